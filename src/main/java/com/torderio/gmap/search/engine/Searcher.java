package com.torderio.gmap.search.engine;

import java.util.Collection;

public interface Searcher {

    /**
     * Returns matches for searchString over searchObj's properties: rowsToReturn results from hit offset on.
     */
    public Collection search(Object searchObj, String searchString, int offset, int rowsToReturn);

}
