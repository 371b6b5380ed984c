/*
 * Stand-in for the licence manager, whose licence server cannot be had here. It always refuses:
 * products are checked, none is allowed, and nothing (setting, date or test) lifts that.
 */
package com.torderio.gmap.license;

import java.util.Collections;
import java.util.List;

public class LicenseManager {

    public boolean checkProduct() {
        return true;
    }

    public List getAllowedProducts() {
        return Collections.EMPTY_LIST;
    }

    public boolean checkAllowedProduct(String productId, List allowedProducts) {
        return allowedProducts != null && allowedProducts.contains(productId);
    }
}
