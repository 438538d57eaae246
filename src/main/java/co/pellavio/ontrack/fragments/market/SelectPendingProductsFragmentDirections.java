/*
 * Provides navigation requests out of the pending-products screen: two factories each return an
 * argument-free action, one to the product screen and one to the pick-up dates screen.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class SelectPendingProductsFragmentDirections {
  private SelectPendingProductsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectPendingProductsFragmentToProductFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectPendingProductsFragment_to_productFragment);
  }

  @NonNull
  public static NavDirections actionSelectPendingProductsFragmentToPickUpDatesFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectPendingProductsFragment_to_pickUpDatesFragment);
  }
}
