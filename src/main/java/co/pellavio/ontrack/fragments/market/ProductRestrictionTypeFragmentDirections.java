/*
 * Builds the navigation action from the restriction-type screen to the restriction product
 * selection screen, carrying one int argument, "mode". The static factory returns an empty action.
 * setMode stores the value in an argument map, and getArguments turns that map into the Bundle the
 * navigator reads. equals, hashCode and toString are based on the mode and the action id.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

public class ProductRestrictionTypeFragmentDirections {
  private ProductRestrictionTypeFragmentDirections() {
  }

  @NonNull
  public static ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment actionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment(
      ) {
    return new ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment();
  }

  public static class ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment implements NavDirections {
    /**
     * A raw map of argument values keyed by name; "mode" is the only key this class writes.
     */
    private final HashMap arguments = new HashMap();

    private ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment(
        ) {
    }

    @NonNull
    public ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment setMode(int mode) {
      this.arguments.put("mode", mode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset mode is bundled as 0, the total-restriction value.
      if (arguments.containsKey("mode")) {
        int mode = (int) arguments.get("mode");
        __result.putInt("mode", mode);
      }
      else {
        __result.putInt("mode", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_productRestrictionTypeFragment_to_selectRestrictionProductsFragment;
    }

    @SuppressWarnings("unchecked")
    public int getMode() {
      // There is no default here: mode must be set first, or the null map value fails the int
      // cast. equals, hashCode and toString all call this.
      return (int) arguments.get("mode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment that = (ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment) object;
      // Whether mode is present is compared before its value.
      if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
        return false;
      }
      if (getMode() != that.getMode()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With mode 1: result = 31 * 1 + 1 = 32, then 31 * 32 + actionId = 992 + actionId.
      result = 31 * result + getMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment(actionId=" + getActionId() + "){"
          + "mode=" + getMode()
          + "}";
    }
  }
}
