/*
 * Navigation directions for the pickup date screen. It offers its single argument-free action
 * toward trackable selection as a NavDirections value.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class PickUpDatesFragmentDirections {
  private PickUpDatesFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPickUpDatesFragmentToSelectTrackablesFragment() {
    return new ActionOnlyNavDirections(R.id.action_pickUpDatesFragment_to_selectTrackablesFragment);
  }
}
