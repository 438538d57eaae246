package co.pellavio.ontrack.entities.market;

/**
 * A place where orders of a sale point type can be picked up.
 */
public class SalePoint {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
