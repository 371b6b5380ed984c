/*
 * Adds an object through the inherited doIndexDocument with false as its flag.
 */
package com.torderio.gmap.search.engine.indexer;

public class InsertDocIndexer extends AbstractBuildDocIndexer {

    public InsertDocIndexer() {

        super.initIndexDir(null);
    }

    public InsertDocIndexer(String indexDir) {

        super.initIndexDir(indexDir);
    }

    public void index(Object obj) {

        doIndexDocument(obj, false);
    }
}
