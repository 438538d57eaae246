/*
 * Holds the single int argument, balance, that the success screen receives, and converts it
 * between a Bundle, a SavedStateHandle and this object. Each reader and each writer falls back to
 * 0 when the key is absent, so these conversions always produce a value. The Builder makes
 * instances with a chosen balance, starting empty or from a copy of an existing instance.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TopUpSuccessStateFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private TopUpSuccessStateFragmentArgs() {
  }

  private TopUpSuccessStateFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TopUpSuccessStateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TopUpSuccessStateFragmentArgs __result = new TopUpSuccessStateFragmentArgs();
    // Sets this class's loader on the Bundle before any value is read from it.
    bundle.setClassLoader(TopUpSuccessStateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("balance")) {
      int balance;
      balance = bundle.getInt("balance");
      __result.arguments.put("balance", balance);
    } else {
      // A missing key becomes 0, so an instance from fromBundle always holds a balance.
      __result.arguments.put("balance", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TopUpSuccessStateFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TopUpSuccessStateFragmentArgs __result = new TopUpSuccessStateFragmentArgs();
    if (savedStateHandle.contains("balance")) {
      int balance;
      // Unboxes the stored Integer into an int before it is put back into the map.
      balance = savedStateHandle.get("balance");
      __result.arguments.put("balance", balance);
    } else {
      __result.arguments.put("balance", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getBalance() {
    // Unboxes the stored Integer. On an instance built without setBalance the key is absent, and
    // the unboxing throws NullPointerException.
    return (int) arguments.get("balance");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // Writes 0 when no balance is held, matching the readers' default.
    if (arguments.containsKey("balance")) {
      int balance = (int) arguments.get("balance");
      __outBundle.putInt("balance", balance);
    } else {
      __outBundle.putInt("balance", 0);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("balance")) {
      int balance = (int) arguments.get("balance");
      __outSavedStateHandle.set("balance", balance);
    } else {
      __outSavedStateHandle.set("balance", 0);
    }
    return __outSavedStateHandle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TopUpSuccessStateFragmentArgs that = (TopUpSuccessStateFragmentArgs) object;
    // Key presence is compared before the values.
    if (arguments.containsKey("balance") != that.arguments.containsKey("balance")) {
        return false;
    }
    if (getBalance() != that.getBalance()) {
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With result starting at 1 the hash is 31 + balance, e.g. 31 + 500 = 531.
    result = 31 * result + getBalance();
    return result;
  }

  @Override
  public String toString() {
    return "TopUpSuccessStateFragmentArgs{"
        + "balance=" + getBalance()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull TopUpSuccessStateFragmentArgs original) {
      // Copies the entries into the Builder's own map, so later setBalance calls leave the
      // original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public TopUpSuccessStateFragmentArgs build() {
      // The private constructor copies the map, so reusing the Builder after build leaves earlier
      // results unchanged.
      TopUpSuccessStateFragmentArgs result = new TopUpSuccessStateFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBalance(int balance) {
      this.arguments.put("balance", balance);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getBalance() {
      // Throws NullPointerException unless setBalance was called first, because the key is absent
      // until then.
      return (int) arguments.get("balance");
    }
  }
}
