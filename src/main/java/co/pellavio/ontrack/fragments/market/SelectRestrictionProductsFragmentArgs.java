/*
 * Holds the single integer navigation argument "mode" for the product selection screen and moves
 * it between a Bundle, a SavedStateHandle and a Builder. Both factory methods store 0 when the key
 * is absent, so getMode on args they return always has a value. The fragment reads it once through
 * fromBundle in onViewCreated.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SelectRestrictionProductsFragmentArgs implements NavArgs {
  /**
   * Map of argument names to boxed values; its only key is "mode".
   */
  private final HashMap arguments = new HashMap();

  private SelectRestrictionProductsFragmentArgs() {
  }

  private SelectRestrictionProductsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SelectRestrictionProductsFragmentArgs fromBundle(Bundle bundle) {
    SelectRestrictionProductsFragmentArgs __result = new SelectRestrictionProductsFragmentArgs();
    bundle.setClassLoader(SelectRestrictionProductsFragmentArgs.class.getClassLoader());
    // A missing key falls back to 0, so a caller that passes no arguments gets the product
    // selection mode.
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
  public static SelectRestrictionProductsFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    SelectRestrictionProductsFragmentArgs __result = new SelectRestrictionProductsFragmentArgs();
    if (savedStateHandle.contains("mode")) {
      int mode;
      mode = savedStateHandle.<Integer>get("mode");
      __result.arguments.put("mode", mode);
    } else {
      __result.arguments.put("mode", 0);
    }
    return __result;
  }

  public int getMode() {
    // The cast unboxes the stored Integer and needs the key present, which both factory methods
    // ensure by always storing one.
    return (int) arguments.get("mode");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the same default 0 used when reading, so a round trip through a Bundle keeps the
    // value.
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
    SelectRestrictionProductsFragmentArgs that = (SelectRestrictionProductsFragmentArgs) object;
    // Two args are equal only when both have or both lack "mode" and their mode values match.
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
    // The result is 31 plus the mode, for example 31 for mode 0 and 32 for mode 1.
    result = 31 * result + getMode();
    return result;
  }

  @Override
  public String toString() {
    return "SelectRestrictionProductsFragmentArgs{"
        + "mode=" + getMode()
        + "}";
  }

  /**
   * Builds args by hand; unlike fromBundle it stores no default, so setMode must be called before
   * getMode is read on the builder or on what build returns.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(SelectRestrictionProductsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public SelectRestrictionProductsFragmentArgs build() {
      SelectRestrictionProductsFragmentArgs result = new SelectRestrictionProductsFragmentArgs(arguments);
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
