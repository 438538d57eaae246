/*
 * Navigation directions for the three outcomes of CreditCardFragment. The error and pending
 * actions carry no arguments and are plain ActionOnlyNavDirections. The success action keeps an
 * int balance in a HashMap and writes it into a Bundle under the key "balance" when navigation
 * asks for its arguments. CreditCardFragment uses only the success builder; it reaches the other
 * two screens by their action IDs directly.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

public class CreditCardFragmentDirections {
  /**
   * The constructor is private, so the class is used only through its static factory methods.
   */
  private CreditCardFragmentDirections() {
  }

  @NonNull
  public static ActionCreditCardFragmentToTopUpSuccessStateFragment actionCreditCardFragmentToTopUpSuccessStateFragment(
      ) {
    return new ActionCreditCardFragmentToTopUpSuccessStateFragment();
  }

  @NonNull
  public static NavDirections actionCreditCardFragmentToTopUpErrorStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_creditCardFragment_to_topUpErrorStateFragment);
  }

  @NonNull
  public static NavDirections actionCreditCardFragmentToTopUpPendingStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_creditCardFragment_to_topUpPendingStateFragment);
  }

  public static class ActionCreditCardFragmentToTopUpSuccessStateFragment implements NavDirections {
    /**
     * Keyed by argument name. An absent key means setBalance was never called.
     */
    private final HashMap arguments = new HashMap();

    private ActionCreditCardFragmentToTopUpSuccessStateFragment() {
    }

    @NonNull
    public ActionCreditCardFragmentToTopUpSuccessStateFragment setBalance(int balance) {
      this.arguments.put("balance", balance);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A missing balance is written as 0, so the destination always receives the key.
      if (arguments.containsKey("balance")) {
        int balance = (int) arguments.get("balance");
        __result.putInt("balance", balance);
      } else {
        __result.putInt("balance", 0);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_creditCardFragment_to_topUpSuccessStateFragment;
    }

    /**
     * Returns 0 when setBalance was never called, the same default that getArguments passes.
     * equals, hashCode and toString read it too.
     */
    @SuppressWarnings("unchecked")
    public int getBalance() {
      Object balance = arguments.get("balance");
      return balance == null ? 0 : (int) balance;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCreditCardFragmentToTopUpSuccessStateFragment that = (ActionCreditCardFragmentToTopUpSuccessStateFragment) object;
      // Presence is compared first because getBalance returns 0 both for an unset balance and for
      // a balance of zero. Without this test, an unset action would equal one set to 0.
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
      // Unset and zero balances get the same hash. That is allowed, because equals is what tells
      // them apart.
      result = 31 * result + getBalance();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCreditCardFragmentToTopUpSuccessStateFragment(actionId=" + getActionId() + "){"
          + "balance=" + getBalance()
          + "}";
    }
  }
}
