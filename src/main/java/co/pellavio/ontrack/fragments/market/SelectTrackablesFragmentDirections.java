/*
 * Holds the single navigation action from trackable selection to product selection, returned as a
 * NavDirections that carries no arguments.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class SelectTrackablesFragmentDirections {
  private SelectTrackablesFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectTrackablesFragmentToSelectProductsFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectTrackablesFragment_to_selectProductsFragment);
  }
}
