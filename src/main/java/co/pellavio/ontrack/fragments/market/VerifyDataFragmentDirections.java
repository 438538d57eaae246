/*
 * Builds the argument-free navigation actions out of the verify data screen. They lead to editing
 * data, to assigning trackables to the wallet and to getting started, and each matches an action
 * id that VerifyDataFragment also navigates with directly. The private constructor keeps the class
 * from being instantiated.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class VerifyDataFragmentDirections {
  private VerifyDataFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionVerifyDataFragmentToEditDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifyDataFragment_to_editDataFragment);
  }

  @NonNull
  public static NavDirections actionVerifyDataFragmentToAssignTrackablesToWalletFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifyDataFragment_to_assignTrackablesToWalletFragment);
  }

  @NonNull
  public static NavDirections actionVerifyDataFragmentToGetStartedFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifyDataFragment_to_getStartedFragment);
  }
}
