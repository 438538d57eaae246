/*
 * Navigation directions for EditDataFragment: one action with no arguments, leading to the
 * assign-trackables-to-wallet screen and built as an ActionOnlyNavDirections.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class EditDataFragmentDirections {
  private EditDataFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionEditDataFragmentToAssignTrackablesToWalletFragment() {
    return new ActionOnlyNavDirections(R.id.action_editDataFragment_to_assignTrackablesToWalletFragment);
  }
}
