/*
 * Bundles a chosen bank with whether the payer is a natural or legal person. Both are fixed at
 * construction and read-only.
 */
package co.pellavio.ontrack.entities.market;

public class Pse {

    public enum PersonType {
        NATURAL, LEGAL
    }

    private PersonType personType;
    private Bank bank;

    public Pse(PersonType personType, Bank bank) {
        this.personType = personType;
        this.bank = bank;
    }

    public PersonType getPersonType() {
        return personType;
    }

    public Bank getBank() {
        return bank;
    }
}
