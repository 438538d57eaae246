/*
 * Static factories for the two actions that leave the sale point type screen, each an
 * ActionOnlyNavDirections carrying no arguments; they use the same action IDs the fragment passes
 * straight to navigate.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class SelectSalePointTypeRestrictionFragmentDirections {
  /**
   * Private constructor, so only the static methods are used.
   */
  private SelectSalePointTypeRestrictionFragmentDirections() {
  }

  public static NavDirections actionSelectSalePointTypeRestrictionFragmentToSalePointTypeSpendingCapFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_selectSalePointTypeRestrictionFragment_to_salePointTypeSpendingCapFragment);
  }

  public static NavDirections actionSelectSalePointTypeRestrictionFragmentToProductRestrictionTypeFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_selectSalePointTypeRestrictionFragment_to_productRestrictionTypeFragment);
  }
}
