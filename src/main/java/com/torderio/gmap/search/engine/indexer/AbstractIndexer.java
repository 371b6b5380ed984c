/*
 * Base for indexers that resolves the index directory, creates it if absent, and keeps its
 * absolute path for subclasses to open.
 */
package com.torderio.gmap.search.engine.indexer;

import com.torderio.gmap.search.engine.Indexer;
import com.torderio.gmap.search.engine.util.SearchUtils;

import java.io.File;

import org.apache.log4j.Logger;

public abstract class AbstractIndexer implements Indexer {

    protected String indexDir = null;

    static final Logger log = Logger.getLogger(AbstractIndexer.class);

    /**
     * A null argument falls back to SearchUtils.getIndexPath(), so every constructor ends with a
     * stored absolute path.
     */
    public void initIndexDir(String indexDir) {

        if (indexDir == null) {

            indexDir = SearchUtils.getIndexPath();

        }
        File indexFile = new File(indexDir);
        if (!indexFile.exists()) {
            indexFile.mkdirs();
        }
        this.indexDir = indexFile.getAbsolutePath();
    }

}
