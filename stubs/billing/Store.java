package billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app store's billing service. It offers no product and every purchase is
 * unpaid; only a test's own call to offer() may change that.
 */
public class Store {
    private static final Map<String, Boolean> products = new HashMap<String, Boolean>();

    /** For tests only: offers a product, paid for or not. */
    public static void offer(String id, boolean paid) {
        products.put(id, paid);
    }

    /** The products found for the id. */
    public static List<String> search(String id) {
        List<String> found = new ArrayList<String>();
        if (products.containsKey(id)) {
            found.add(id);
        }
        return found;
    }

    /** The purchase's data, or null when it is not paid. */
    public static String purchase(String id) {
        return Boolean.TRUE.equals(products.get(id)) ? "{\"productId\":\"" + id + "\"}" : null;
    }
}
