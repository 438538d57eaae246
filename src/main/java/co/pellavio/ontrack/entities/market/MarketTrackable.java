package co.pellavio.ontrack.entities.market;

/**
 * A wallet customer's code with its cart, as saved in a pending cart.
 */
public class MarketTrackable {

    private String code;
    private Cart cart;

    public MarketTrackable(String code, Cart cart) {
        this.code = code;
        this.cart = cart;
    }

    public String getCode() {
        return code;
    }

    public Cart getCart() {
        return cart;
    }
}
