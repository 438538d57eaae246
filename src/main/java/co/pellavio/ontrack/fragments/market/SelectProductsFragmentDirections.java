/*
 * Builds navigation directions for the three actions leaving the product selection screen. Each
 * method wraps one action id with no arguments. The private constructor keeps the class from being
 * instantiated, so only its static methods are used.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class SelectProductsFragmentDirections {
  private SelectProductsFragmentDirections() {
  }

  public static NavDirections actionSelectProductsFragmentToProductFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectProductsFragment_to_productFragment);
  }

  public static NavDirections actionSelectProductsFragmentToCartFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectProductsFragment_to_cartFragment);
  }

  public static NavDirections actionSelectProductsFragmentToPickUpDatesFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectProductsFragment_to_pickUpDatesFragment);
  }
}
