/*
 * Builds the navigation request from the market home screen to the QR screen.
 * actionHomeFragmentToQrFragment returns an empty action, and setCode and setName fill its
 * argument map and return the same object for chaining. When navigating, the navigation controller
 * asks getArguments for the Bundle it hands to the QR screen, which reads the keys "code" and
 * "name". equals, hashCode and toString all combine the two arguments with the fixed action id.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

/**
 * Navigation actions leaving the market home screen that carry arguments. The QR action takes the
 * wallet's code and name. The class cannot be instantiated.
 */
public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ActionHomeFragmentToQrFragment actionHomeFragmentToQrFragment() {
    // Each call gives a fresh action with neither argument set, so callers chain setCode and
    // setName on it before navigating.
    return new ActionHomeFragmentToQrFragment();
  }

  public static class ActionHomeFragmentToQrFragment implements NavDirections {
    /**
     * Keyed by argument name. A key is present only after its setter has run, which is how
     * getArguments and equals tell an unset argument from a set one.
     */
    private final HashMap arguments = new HashMap();

    private ActionHomeFragmentToQrFragment() {
    }

    @NonNull
    public ActionHomeFragmentToQrFragment setCode(@NonNull String code) {
      // The @NonNull annotation is not enforced at run time, so a null is rejected here before it
      // can reach the map.
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      // A second call overwrites the first value, so the last setCode before navigation wins.
      this.arguments.put("code", code);
      return this;
    }

    @NonNull
    public ActionHomeFragmentToQrFragment setName(@NonNull String name) {
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("name", name);
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset argument goes into the bundle as the string "null", like the other directions.
      if (arguments.containsKey("code")) {
        String code = (String) arguments.get("code");
        __result.putString("code", code);
      } else {
        __result.putString("code", "null");
      }
      if (arguments.containsKey("name")) {
        String name = (String) arguments.get("name");
        __result.putString("name", name);
      } else {
        __result.putString("name", "null");
      }
      return __result;
    }

    @NonNull
    public String getCode() {
      // Returns what setCode stored; before setCode there is no entry and the map yields null.
      return (String) arguments.get("code");
    }

    @NonNull
    public String getName() {
      return (String) arguments.get("name");
    }

    @Override
    @SuppressWarnings("RestrictedApi")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionHomeFragmentToQrFragment that = (ActionHomeFragmentToQrFragment) object;
      if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
        return false;
      }
      if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
        return false;
      }
      if (arguments.containsKey("name") != that.arguments.containsKey("name")) {
        return false;
      }
      if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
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
      // Combines code, name and action id with the usual 31 multiplier, the same fields equals
      // compares, so equal actions hash alike.
      result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
      result = 31 * result + (getName() != null ? getName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToQrFragment(actionId=" + getActionId() + "){"
          + "code=" + getCode()
          + ", name=" + getName()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_homeFragment_to_qrFragment;
    }
  }
}
