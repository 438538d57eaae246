/*
 * Holds the five card fields as given, with no checks or parsing. All of them are strings, so the
 * month and year keep any leading zeros, and with no setters the values stay fixed after
 * construction.
 */
package co.pellavio.ontrack.entities.market;

/**
 * Card data typed for a credit card top up; TopUpHolder copies it into the payin info.
 */
public class CreditCard {

    private String cardNumber;
    private String cardHolderName;
    private String expirationMonth;
    private String expirationYear;
    private String cvc;

    /**
     * Arguments are stored unchanged; an empty or null field stays that way.
     */
    public CreditCard(String cardNumber, String cardHolderName, String expirationMonth, String expirationYear, String cvc) {
        this.cardNumber = cardNumber;
        this.cardHolderName = cardHolderName;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.cvc = cvc;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getCvc() {
        return cvc;
    }
}
