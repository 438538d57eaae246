/*
 * Builds the navigation actions that leave the wallet movements screen. Four factories return
 * ActionOnlyNavDirections carrying just an action id. The top-up success factory returns a builder
 * that can also carry an int balance, which becomes part of the Bundle produced by getArguments.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

public class WalletMovementsFragmentDirections {
  private WalletMovementsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWalletMovementsFragmentToOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_walletMovementsFragment_to_orderFragment);
  }

  @NonNull
  public static ActionWalletMovementsFragmentToTopUpSuccessStateFragment actionWalletMovementsFragmentToTopUpSuccessStateFragment() {
    return new ActionWalletMovementsFragmentToTopUpSuccessStateFragment();
  }

  @NonNull
  public static NavDirections actionWalletMovementsFragmentToTopUpErrorStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_walletMovementsFragment_to_topUpErrorStateFragment);
  }

  @NonNull
  public static NavDirections actionWalletMovementsFragmentToTopUpPendingStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_walletMovementsFragment_to_topUpPendingStateFragment);
  }

  @NonNull
  public static NavDirections actionWalletMovementsFragmentToSelectDatesFilterFragment() {
    return new ActionOnlyNavDirections(R.id.action_walletMovementsFragment_to_selectDatesFilterFragment);
  }

  public static class ActionWalletMovementsFragmentToTopUpSuccessStateFragment implements NavDirections {
    /**
     * Raw map of the arguments set so far; whether the "balance" key is present is what tells an
     * unset balance apart from one set to 0.
     */
    private final HashMap arguments = new HashMap();

    private ActionWalletMovementsFragmentToTopUpSuccessStateFragment() {
    }

    @NonNull
    public ActionWalletMovementsFragmentToTopUpSuccessStateFragment setBalance(int balance) {
      this.arguments.put("balance", balance);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The Bundle always contains "balance": the value that was set, or 0 when setBalance was
      // never called.
      if (arguments.containsKey("balance")) {
        int balance = (int) arguments.get("balance");
        __outBundle.putInt("balance", balance);
      } else {
        __outBundle.putInt("balance", 0);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_walletMovementsFragment_to_topUpSuccessStateFragment;
    }

    @SuppressWarnings("unchecked")
    public int getBalance() {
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
      ActionWalletMovementsFragmentToTopUpSuccessStateFragment that = (ActionWalletMovementsFragmentToTopUpSuccessStateFragment) object;
      // Two actions are equal only when both set or both left out the balance, their balances
      // match, and their action ids match.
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
      // Example: with balance 5, result becomes 31 * 1 + 5 = 36, then 31 * 36 + the action id.
      result = 31 * result + getBalance();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWalletMovementsFragmentToTopUpSuccessStateFragment(actionId=" + getActionId() + "){"
          + "balance=" + getBalance()
          + "}";
    }
  }
}
