/*
 * Declares a single call that takes any object and applies it to an index.
 */
package com.torderio.gmap.search.engine;

public interface Indexer {
    public void index(Object obj);
}
