/*
 * Navigation helper whose static factories each wrap one action from the cart screen, to product
 * selection, top-up or sale point selection, as NavDirections without arguments; the private
 * constructor prevents instances.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class CartFragmentDirections {
  private CartFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCartFragmentToSelectProductsFragment() {
    return new ActionOnlyNavDirections(R.id.action_cartFragment_to_selectProductsFragment);
  }

  @NonNull
  public static NavDirections actionCartFragmentToTopUpFragment() {
    return new ActionOnlyNavDirections(R.id.action_cartFragment_to_topUpFragment);
  }

  @NonNull
  public static NavDirections actionCartFragmentToSelectSalePointFragment() {
    return new ActionOnlyNavDirections(R.id.action_cartFragment_to_selectSalePointFragment);
  }
}
