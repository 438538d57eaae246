/*
 * Builds the navigation action from the transfer screen to the transfer success screen; it carries
 * no arguments, and the class has no instances.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class TransferFragmentDirections {
  private TransferFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionTransferFragmentToTransferSuccessFragment() {
    return new ActionOnlyNavDirections(R.id.action_transferFragment_to_transferSuccessFragment);
  }
}
