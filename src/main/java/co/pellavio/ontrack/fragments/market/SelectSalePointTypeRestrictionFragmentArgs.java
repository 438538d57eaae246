/*
 * Wraps the integer argument "mode" for the sale point type screen and moves it between a Bundle,
 * a SavedStateHandle and a Builder. Both factory methods put 0 when "mode" is missing, and both
 * writer methods emit 0 when the map lacks it, so the default is the same in every direction.
 * SelectSalePointTypeRestrictionFragment reads it through fromBundle, where 0 leads on to product
 * restrictions.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SelectSalePointTypeRestrictionFragmentArgs implements NavArgs {
  /**
   * Map of argument names to boxed values, here only "mode"; the private constructors fill it.
   */
  private final HashMap arguments = new HashMap();

  private SelectSalePointTypeRestrictionFragmentArgs() {
  }

  private SelectSalePointTypeRestrictionFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SelectSalePointTypeRestrictionFragmentArgs fromBundle(Bundle bundle) {
    SelectSalePointTypeRestrictionFragmentArgs __result = new SelectSalePointTypeRestrictionFragmentArgs();
    bundle.setClassLoader(SelectSalePointTypeRestrictionFragmentArgs.class.getClassLoader());
    // An absent key gives 0, the product restriction path in the fragment.
    if (bundle.containsKey("mode")) {
      int mode;
      mode = bundle.getInt("mode");
      __result.arguments.put("mode", mode);
    } else {
      __result.arguments.put("mode", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static SelectSalePointTypeRestrictionFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    SelectSalePointTypeRestrictionFragmentArgs __result = new SelectSalePointTypeRestrictionFragmentArgs();
    if (savedStateHandle.contains("mode")) {
      int mode;
      // The typed get returns a boxed Integer that is unboxed into mode.
      mode = savedStateHandle.<Integer>get("mode");
      __result.arguments.put("mode", mode);
    } else {
      __result.arguments.put("mode", 0);
    }
    return __result;
  }

  public int getMode() {
    // The unboxing cast relies on the key being present, which both factory methods guarantee.
    return (int) arguments.get("mode");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("mode")) {
      int mode = (int) arguments.get("mode");
      __result.putInt("mode", mode);
    } else {
      __result.putInt("mode", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Falls back to 0 like the readers, so saving and restoring keeps the same default.
    if (arguments.containsKey("mode")) {
      int mode = (int) arguments.get("mode");
      __result.set("mode", mode);
    } else {
      __result.set("mode", 0);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectSalePointTypeRestrictionFragmentArgs that = (SelectSalePointTypeRestrictionFragmentArgs) object;
    // Equality needs the key present on both or on neither, and then equal mode values.
    if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
      return false;
    }
    if (getMode() != that.getMode()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example mode 2 gives 31 + 2 = 33.
    result = 31 * result + getMode();
    return result;
  }

  @Override
  public String toString() {
    return "SelectSalePointTypeRestrictionFragmentArgs{"
        + "mode=" + getMode()
        + "}";
  }

  /**
   * Starts empty or from a copy of given args; setMode returns the builder for chaining, and
   * without setMode the built args carry no "mode" key.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(SelectSalePointTypeRestrictionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public SelectSalePointTypeRestrictionFragmentArgs build() {
      SelectSalePointTypeRestrictionFragmentArgs result = new SelectSalePointTypeRestrictionFragmentArgs(arguments);
      return result;
    }

    public Builder setMode(int mode) {
      this.arguments.put("mode", mode);
      return this;
    }

    public int getMode() {
      return (int) arguments.get("mode");
    }
  }
}
