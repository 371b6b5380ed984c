package com.torderio.gmap.search.engine;

import java.util.Collection;

public interface Searcher {

    /**
     * Returns matches for keyword in obj's index, paged by pageIndex with topCount results.
     */
    public Collection search(Object obj, String keyword, int pageIndex, int topCount);

}
