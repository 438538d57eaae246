/*
 * Describes the navigation actions that leave the payroll deduction screen. The pending and error
 * actions carry no arguments and are wrapped in ActionOnlyNavDirections. The success action stores
 * an int balance in a map and turns it into a Bundle when the navigation controller asks for its
 * arguments.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

/**
 * The private constructor leaves the static factories as the only entry points.
 */
public class PayrollDeductionFragmentDirections {
  private PayrollDeductionFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPayrollDeductionFragmentToTopUpPendingStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_payrollDeductionFragment_to_topUpPendingStateFragment);
  }

  @NonNull
  public static ActionPayrollDeductionFragmentToTopUpSuccessStateFragment actionPayrollDeductionFragmentToTopUpSuccessStateFragment(
      ) {
    return new ActionPayrollDeductionFragmentToTopUpSuccessStateFragment();
  }

  @NonNull
  public static NavDirections actionPayrollDeductionFragmentToTopUpErrorStateFragment() {
    return new ActionOnlyNavDirections(R.id.action_payrollDeductionFragment_to_topUpErrorStateFragment);
  }

  public static class ActionPayrollDeductionFragmentToTopUpSuccessStateFragment implements NavDirections {
    /**
     * Holds arguments by name; balance is stored boxed and unboxed on read.
     */
    private final HashMap arguments = new HashMap();

    private ActionPayrollDeductionFragmentToTopUpSuccessStateFragment() {
    }

    @NonNull
    public ActionPayrollDeductionFragmentToTopUpSuccessStateFragment setBalance(int balance) {
      // Returns the same instance, so the call can be chained onto the factory as the fragment
      // does.
      this.arguments.put("balance", balance);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // When setBalance was never called, the bundle still carries balance as 0, so the
      // destination always finds the key.
      if (arguments.containsKey("balance")) {
        int balance = (int) arguments.get("balance");
        __result.putInt("balance", balance);
      } else {
        __result.putInt("balance", 0);
      }
      return __result;
    }

    public int getBalance() {
      // The stored value is unboxed back to an int, or 0 when "balance" was never set.
      if (!arguments.containsKey("balance")) {
        return 0;
      }
      return (int) arguments.get("balance");
    }

    @Override
    public int getActionId() {
      return R.id.action_payrollDeductionFragment_to_topUpSuccessStateFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPayrollDeductionFragmentToTopUpSuccessStateFragment that = (ActionPayrollDeductionFragmentToTopUpSuccessStateFragment) object;
      // Compares presence as well as value, so an unset balance and an explicit 0 are unequal even
      // though getBalance returns 0 for both.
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
      // The combination starts at 1 with multiplier 31: a balance of 5 gives 31*36 plus the action
      // id, that is 1116 plus the id.
      result = 31 * result + getBalance();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reports the action id and the balance, or 0 when none was set.
      return "ActionPayrollDeductionFragmentToTopUpSuccessStateFragment(actionId=" + getActionId() + "){"
          + "balance=" + getBalance()
          + "}";
    }
  }
}
