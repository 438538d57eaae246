/*
 * Builds the three navigation actions that leave the PSE screen. The error and pending actions
 * carry no arguments. The success action carries an int "balance", which setBalance stores in a
 * map and getArguments turns into the Bundle, using 0 when it is unset. Success actions are equal
 * when the presence of a balance, its value and the action id all match.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

public class PseFragmentDirections {
  private PseFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPseFragmentToTopUpErrorStateFragment() {
    // ActionOnlyNavDirections holds only the action id, with empty arguments.
    return new ActionOnlyNavDirections(R.id.action_pseFragment_to_topUpErrorStateFragment);
  }

  @NonNull
  public static ActionPseFragmentToTopUpSuccessStateFragment actionPseFragmentToTopUpSuccessStateFragment(
      ) {
    return new ActionPseFragmentToTopUpSuccessStateFragment();
  }

  @NonNull
  public static NavDirections actionPseFragmentToTopUpPendingStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_pseFragment_to_topUpPendingStateFragment);
  }

  public static class ActionPseFragmentToTopUpSuccessStateFragment implements NavDirections {
    /**
     * A raw map of argument values keyed by name; "balance" is the only key used.
     */
    private final HashMap arguments = new HashMap();

    private ActionPseFragmentToTopUpSuccessStateFragment() {
    }

    @NonNull
    public ActionPseFragmentToTopUpSuccessStateFragment setBalance(int balance) {
      this.arguments.put("balance", balance);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset balance is bundled as 0.
      if (arguments.containsKey("balance")) {
        int balance = (int) arguments.get("balance");
        __result.putInt("balance", balance);
      }
      else {
        __result.putInt("balance", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_pseFragment_to_topUpSuccessStateFragment;
    }

    @SuppressWarnings("unchecked")
    public int getBalance() {
      // Like getArguments, an unset balance reads as 0. equals, hashCode and toString all
      // call this.
      if (!arguments.containsKey("balance")) {
        return 0;
      }
      return (int) arguments.get("balance");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPseFragmentToTopUpSuccessStateFragment that = (ActionPseFragmentToTopUpSuccessStateFragment) object;
      // Because presence is compared, an action whose balance was explicitly set to 0 is not equal
      // to an unset one, even though both bundle 0 and hash the same.
      if (arguments.containsKey("balance") != that.arguments.containsKey("balance")) {
        return false;
      }
      if (getBalance() != that.getBalance()) {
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
      // With a balance of 1500: 31 * 1 + 1500 = 1531, then 31 * 1531 + actionId = 47461 +
      // actionId.
      result = 31 * result + getBalance();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // With a balance of 1500 the result ends in "){balance=1500}".
      return "ActionPseFragmentToTopUpSuccessStateFragment(actionId=" + getActionId() + "){"
          + "balance=" + getBalance()
          + "}";
    }
  }
}
