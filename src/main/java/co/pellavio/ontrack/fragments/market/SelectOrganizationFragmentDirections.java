/*
 * Builds navigation requests for the moves out of the organization-selection screen. Three static
 * factories return plain action-only directions for the welcome, verify-data and
 * assign-trackables-to-wallet destinations. The home destination instead gets its own builder,
 * which collects a code and a name through chained setters. That builder keeps the values in a map
 * and turns them into a Bundle when the navigation controller asks for arguments. It defines
 * equality and hashing over both values plus the action id.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

public class SelectOrganizationFragmentDirections {
  private SelectOrganizationFragmentDirections() {
  }

  /**
   * Returns a fresh builder with no arguments set; setCode and setName can be chained on it
   * because each returns the same instance.
   */
  @NonNull
  public static ActionSelectOrganizationFragmentToHomeFragment actionSelectOrganizationFragmentToHomeFragment() {
    return new ActionSelectOrganizationFragmentToHomeFragment();
  }

  @NonNull
  public static NavDirections actionSelectOrganizationFragmentToWelcomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectOrganizationFragment_to_welcomeFragment);
  }

  @NonNull
  public static NavDirections actionSelectOrganizationFragmentToVerifyDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectOrganizationFragment_to_verifyDataFragment);
  }

  @NonNull
  public static NavDirections actionSelectOrganizationFragmentToAssignTrackablesToWalletFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectOrganizationFragment_to_assignTrackablesToWalletFragment);
  }

  public static class ActionSelectOrganizationFragmentToHomeFragment implements NavDirections {
    /**
     * Holds only the keys "code" and "name". A key is absent until its setter runs, and
     * getArguments and equals check that presence separately from the value.
     */
    private final HashMap arguments = new HashMap();

    private ActionSelectOrganizationFragmentToHomeFragment() {
    }

    /**
     * The runtime check means a stored code is never null; calling again overwrites the earlier
     * value.
     */
    @NonNull
    public ActionSelectOrganizationFragmentToHomeFragment setCode(@NonNull String code) {
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("code", code);
      return this;
    }

    @NonNull
    public ActionSelectOrganizationFragmentToHomeFragment setName(@NonNull String name) {
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("name", name);
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Both keys are always written to the Bundle; a key whose setter never ran is given the
      // four-letter string "null", not a null reference.
      Bundle __result = new Bundle();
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
      ActionSelectOrganizationFragmentToHomeFragment that = (ActionSelectOrganizationFragmentToHomeFragment) object;
      // Presence is compared before values, so a builder with a key set is not equal to one
      // without it; values are then compared with null-aware equals.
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
    @SuppressWarnings("RestrictedApi")
    public int hashCode() {
      // Folds code, name and action id together with the multiplier 31, using 0 for an unset
      // value. With neither set the result is 31*(31*(31*1+0)+0)+actionId, that is 29791 plus the
      // action id.
      int result = 1;
      result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
      result = 31 * result + (getName() != null ? getName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectOrganizationFragmentToHomeFragment(actionId=" + getActionId() + "){"
          + "code=" + getCode()
          + ", name=" + getName()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      // Every instance returns this same id, so two builders can differ in equals only through
      // their code and name.
      return R.id.action_selectOrganizationFragment_to_homeFragment;
    }
  }
}
