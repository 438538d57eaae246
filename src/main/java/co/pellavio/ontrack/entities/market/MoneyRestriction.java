package co.pellavio.ontrack.entities.market;

/**
 * Spending cap over all purchases of a customer (restriction type 0): value is the amount, and
 * mode picks the period (0 daily, 1 weekly, 2 monthly).
 */
public class MoneyRestriction {

    private int id;
    private int type;
    private int mode;
    private int value;

    public MoneyRestriction(int id, int type, int mode, int value) {
        this.id = id;
        this.type = type;
        this.mode = mode;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
