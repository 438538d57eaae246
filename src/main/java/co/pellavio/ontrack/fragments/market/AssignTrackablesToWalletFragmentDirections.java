/*
 * Navigation helper with a single factory that wraps the action from the wallet-assignment screen
 * to the get-started screen as a NavDirections object that carries no arguments.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class AssignTrackablesToWalletFragmentDirections {
  private AssignTrackablesToWalletFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAssignTrackablesToWalletFragmentToGetStartedFragment() {
    return new ActionOnlyNavDirections(R.id.action_assignTrackablesToWalletFragment_to_getStartedFragment);
  }
}
