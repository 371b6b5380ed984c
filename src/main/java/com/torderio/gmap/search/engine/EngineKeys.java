/*
 * A shared constant holding the configuration key for the index directory.
 */
package com.torderio.gmap.search.engine;

public interface EngineKeys {
    public final String KEY_INDEX_DIR = "indexDir";

}
