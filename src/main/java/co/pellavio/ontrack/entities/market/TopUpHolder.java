/*
 * Collects the choices for a wallet top-up and turns them into a JSON request body: the amount,
 * the payment method, and either PSE or credit card details. getJson reads the selected
 * organization and its user from MarketManager, and the login email from shared preferences, so
 * those must be available before it is called. Bank or card details go into the body only when
 * MarketManager reports no payment redirect.
 */
package co.pellavio.ontrack.entities.market;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;

import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

public class TopUpHolder {

    /**
     * Top-up amount, sent unchanged as "amount" and formatted with 100d for the description.
     */
    private int value;
    private PaymentMethod paymentMethod;
    private Pse pse;
    private CreditCard creditCard;

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Pse getPse() {
        return pse;
    }

    public void setPse(Pse pse) {
        this.pse = pse;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    /**
     * paymentMethod must be set, since switching on a null enum throws NullPointerException; CASH,
     * NEQUI and BANCOLOMBIA have no case and return an empty string.
     */
    public String getPaymentMethodAsString() {
        String method = "";
        switch (paymentMethod) {
            case PSE:
                method = ApplicationManager.getContext().getString(R.string.payment_type_pse);
                break;

            case CREDIT_CARD:
                method = ApplicationManager.getContext().getString(R.string.payment_type_credit_card);
                break;

            case PAYROLL_DEDUCTION:
                method = ApplicationManager.getContext().getString(R.string.payment_type_payroll_deduction);
                break;
        }
        return method;
    }

    public JsonObject getJson() {
        User user = MarketManager.getInstance().getSelectedOrganization().getUser();
        JsonObject rootJsonObject = new JsonObject();
        rootJsonObject.addProperty("email", SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
        // Only PSE, CREDIT_CARD and PAYROLL_DEDUCTION map to a "type" value; other methods leave
        // the property out.
        if (paymentMethod == PaymentMethod.PSE) {
            rootJsonObject.addProperty("type", "pse");
        } else if (paymentMethod == PaymentMethod.CREDIT_CARD) {
            rootJsonObject.addProperty("type", "credit_card");
        } else if (paymentMethod == PaymentMethod.PAYROLL_DEDUCTION) {
            rootJsonObject.addProperty("type", "payroll_deduction");
        }
        rootJsonObject.addProperty("fk_ontrack_organization", MarketManager.getInstance().getSelectedOrganization().getId());
        rootJsonObject.addProperty("amount", value);
        // Example: value 5000 with CREDIT_CARD gives "Recarga: " plus the formatted 5000 plus "
        // método: CREDIT_CARD", using the enum constant name rather than the localized label.
        rootJsonObject.addProperty("description", "Recarga: " + Operations.getCurrencyFormattedValue(value, 100d) + " método: " + paymentMethod.name());
        JsonObject payinInfoJsonObject = new JsonObject();
        // With a payment redirect, or for any other method, payin_info stays an empty object. The
        // PSE branch needs pse with a person type and bank set; the card branch needs creditCard
        // set.
        if (!MarketManager.getInstance().hasPaymentRedirect() && paymentMethod == PaymentMethod.PSE) {
            payinInfoJsonObject.addProperty("personType", pse.getPersonType().name());
            payinInfoJsonObject.addProperty("financialInstitutionCode", pse.getBank().getBankCode());
        } else if (!MarketManager.getInstance().hasPaymentRedirect() && paymentMethod == PaymentMethod.CREDIT_CARD) {
            // saveCard is sent as the string "1", not as a boolean.
            payinInfoJsonObject.addProperty("saveCard", "1");
            JsonObject cardJsonObject = new JsonObject();
            cardJsonObject.addProperty("cardHolderName", creditCard.getCardHolderName());
            cardJsonObject.addProperty("cardNumber", creditCard.getCardNumber());
            cardJsonObject.addProperty("expirationMonth", creditCard.getExpirationMonth());
            cardJsonObject.addProperty("expirationYear", creditCard.getExpirationYear());
            cardJsonObject.addProperty("cvc", creditCard.getCvc());
            payinInfoJsonObject.add("card", cardJsonObject);
        }
        rootJsonObject.add("payin_info", payinInfoJsonObject);
        JsonObject payerJsonObject = new JsonObject();
        // The payer block repeats the login email and takes name, phone, ID number and ID type
        // abbreviation from the selected organization's user.
        payerJsonObject.addProperty("name", user.getFirstName() + " " + user.getLastName());
        payerJsonObject.addProperty("email", SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
        payerJsonObject.addProperty("phone", user.getMobilePhone());
        JsonObject documentJsonObject = new JsonObject();
        documentJsonObject.addProperty("documentId", user.getIdNumber());
        documentJsonObject.addProperty("type", user.getIdentificationType().getAbbreviation());
        payerJsonObject.add("document", documentJsonObject);
        /** Billing address with fixed zip code, state and city **/
        JsonObject billingAddressJsonObject = new JsonObject();
        billingAddressJsonObject.addProperty("zipCode", "111111");
        billingAddressJsonObject.addProperty("state", "Cundinamarca");
        billingAddressJsonObject.addProperty("city", "Bogotá");
        billingAddressJsonObject.addProperty("street", user.getAddress());
        // Both street and number receive the same full address string from the user.
        billingAddressJsonObject.addProperty("number", user.getAddress());
        payerJsonObject.add("billingAddress", billingAddressJsonObject);
        rootJsonObject.add("payer", payerJsonObject);
        return rootJsonObject;
    }

    /**
     * CASH, NEQUI and BANCOLOMBIA are valid values here, but getJson gives them no type and
     * getPaymentMethodAsString gives them no label.
     */
    public enum PaymentMethod {
        PSE, CREDIT_CARD, CASH, NEQUI, BANCOLOMBIA, PAYROLL_DEDUCTION
    }
}
