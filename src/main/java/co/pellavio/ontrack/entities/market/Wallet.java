/*
 * Pairs a customer code with a balance and turns them into display text. It resolves the owning
 * customer through MarketManager to build a label and formats the balance for display.
 */
package co.pellavio.ontrack.entities.market;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;

import global.ontrack.utilsmodule.Operations;

public class Wallet {

    private String code;
    private int balance;

    public Wallet(String code, int balance) {
        this.code = code;
        this.balance = balance;
    }

    public String getCode() {
        return code;
    }

    public Customer getCustomer() {
        // Linear search over all customers; returns the first whose code equals this wallet's
        // code, or null when none does.
        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
            if (customer.getCode().equals(code)) return customer;
        }
        return null;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getName() {
        String result;
        Customer customer = getCustomer();
        // Only a found customer with role 0 gets a label naming their first name; any other role,
        // or no match, uses the generic label.
        if (customer != null && customer.getRole() == 0)
            result = ApplicationManager.getContext().getString(R.string.home_fragment_balance_of, customer.getFirstName());
        else
            result = ApplicationManager.getContext().getString(R.string.home_fragment_your_balance);
        return result;
    }

    public String getStrBalance() {
        // -1 marks an unknown balance and shows "--"; any other value, including 0, is formatted.
        return balance == -1 ? "--" : Operations.getCurrencyFormattedValue(balance, 100d);
    }
}
