/*
 * Indexes an object through the inherited doIndexDocument with true as its flag.
 */
package com.torderio.gmap.search.engine.indexer;

public class UpdateDocIndexer extends AbstractBuildDocIndexer {

    public UpdateDocIndexer() {

        super.initIndexDir(null);
    }
    
    public UpdateDocIndexer(String indexDir) {

        super.initIndexDir(indexDir);
    }
    
    public void index(Object obj) {

        doIndexDocument(obj, true);

    }

}
