/*
 * Provides the one navigation action from the wallet orders screen to the order screen, and it
 * carries only its action id with no arguments.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class WalletOrdersFragmentDirections {
  private WalletOrdersFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWalletOrdersFragmentToOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_walletOrdersFragment_to_orderFragment);
  }
}
