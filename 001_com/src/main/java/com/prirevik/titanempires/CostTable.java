package com.prirevik.titanempires;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.network.GameConnection;

import java.util.List;
import java.util.Set;

/**
 * The store's products: prices, diamond amounts and purchase starts. The arrays are indexed in
 * the order of the implementation's product ids (builder bundles 1 and 10, keep bundles 70, 85 and
 * 100, special diamonds 2 to 5, diamonds 1 to 5).
 */
public interface CostTable {
    /** Diamonds each product gives. */
    int[] PRODUCT_INDICES = { 500, 1000, 7000, 8500, 10000, 1200, 2500, 6500, 14000, 500, 1000, 2000, 5000, 10000 };
    /** Diamonds a special product gives without its bonus, shown crossed out. */
    int[] PRODUCT_COUNTS = { 0, 0, 0, 0, 0, 1000, 2000, 5000, 10000, 0, 0, 0, 0, 0 };
    /** Bonus diamonds of a special product. */
    int[] PRODUCT_PRIORITIES = { 0, 0, 0, 0, 0, 200, 500, 1500, 4000, 0, 0, 0, 0, 0 };

    List<String> getNames();

    /** The price text of a product. */
    String getValue(String productId);

    /** Diamonds the product gives, or -1 for an unknown product. */
    int indexOf(String productId);

    /** Sets the connection purchases are verified through and starts the store. */
    void setConfig(GameConnection connection);

    /** Takes the server's answer to a purchase verification. */
    void setListener(Message message);

    /**
     * Starts buying a product: 1 when the purchase flow started, -1 while another is in progress,
     * -2 when the store is down.
     */
    int findIndex(String productId, String entryPoint, String purchaseId);

    boolean isLoaded();

    /** Products bought and not yet consumed. */
    Set<String> getKeySet();

    /** Whether the product is a special offer. */
    boolean contains(String productId);

    /** Whether the product is a keep bundle. */
    boolean isEnabled(String productId);

    int getCount(String productId);

    int getPriority(String productId);

    /** Whether the product is a builder bundle. */
    boolean isSupported(String productId);
}
