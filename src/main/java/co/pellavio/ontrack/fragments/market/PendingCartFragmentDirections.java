/*
 * Navigation directions for the pending cart screen. Each static factory wraps one action id from
 * the navigation graph in an ActionOnlyNavDirections, which carries no arguments. The private
 * constructor keeps the class from being instantiated.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class PendingCartFragmentDirections {
  private PendingCartFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPendingCartFragmentToSelectPendingProductsFragment() {
    return new ActionOnlyNavDirections(R.id.action_pendingCartFragment_to_selectPendingProductsFragment);
  }

  @NonNull
  public static NavDirections actionPendingCartFragmentToTopUpFragment() {
    return new ActionOnlyNavDirections(R.id.action_pendingCartFragment_to_topUpFragment);
  }

  @NonNull
  public static NavDirections actionPendingCartFragmentToSelectSalePointFragment() {
    return new ActionOnlyNavDirections(R.id.action_pendingCartFragment_to_selectSalePointFragment);
  }
}
