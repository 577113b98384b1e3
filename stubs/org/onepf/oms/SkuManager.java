// Stand-in for org.onepf.oms.SkuManager (OpenIAB, not served): a plain map of store SKUs.
package org.onepf.oms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the application's SKUs to each store's SKUs.
 */
public class SkuManager {
    private static final SkuManager INSTANCE = new SkuManager();

    private final Map<String, List<String>> storeSkus = new HashMap<>();

    private SkuManager() {
    }

    public static SkuManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the store's SKUs, or null when none is mapped for the store
     */
    public Collection<String> getAllStoreSkus(String storeName) {
        return storeSkus.get(storeName);
    }

    /**
     * Adds the mapping without any checks, so empty names and repeated mappings are kept, while
     * OpenIAB's mapSku checks its arguments and throws on a bad mapping.
     */
    public SkuManager mapSku(String sku, String storeName, String storeSku) {
        List<String> skus = storeSkus.get(storeName);
        if (skus == null) {
            skus = new ArrayList<>();
            storeSkus.put(storeName, skus);
        }
        skus.add(storeSku);
        return this;
    }
}
