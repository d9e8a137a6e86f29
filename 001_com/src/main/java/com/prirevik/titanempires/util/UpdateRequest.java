/*
 * Bundles an UpdateMode with a mutable map of extra parameters keyed by string.
 */
package com.prirevik.titanempires.util;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest {
    /**
     * Starts as null until the caller sets it.
     */
    public UpdateMode mode;

    /**
     * A fresh, empty HashMap is created for each request.
     */
    public Map<String, Object> params = new HashMap<String, Object>();
}
