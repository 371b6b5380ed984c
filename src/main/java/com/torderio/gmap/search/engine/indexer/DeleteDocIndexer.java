/*
 * Removes documents from a Lucene index: each field and value pair that
 * PropertyUtils.getProperties yields for the object becomes a Term, and matching documents are
 * deleted through an IndexReader that is opened per call and closed afterwards.
 */
package com.torderio.gmap.search.engine.indexer;

import com.torderio.gmap.search.engine.util.PropertyUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;

public class DeleteDocIndexer extends AbstractIndexer {

    public DeleteDocIndexer() {
        super.initIndexDir(null);
    }

    public DeleteDocIndexer(String indexDir) {
        super.initIndexDir(indexDir);
    }

    /**
     * An open failure is logged and rethrown as RuntimeException instead of returning null.
     */
    protected IndexReader getIndexReader() {

        IndexReader reader = null;

        try {

            reader = IndexReader.open(indexDir);

        } catch (IOException e) {

            log.error(e);
            throw new RuntimeException(e);

        }
        return reader;
    }

    public void index(Object obj) {

        IndexReader reader = getIndexReader();
        if (reader == null) {
            return;
        }

        try {

            Map properties = PropertyUtils.getProperties(obj);
            Iterator it = properties.entrySet().iterator();

            while (it.hasNext()) {

                Map.Entry item = (Map.Entry) it.next();
                // Each map value is treated as a list of values for the field named by its key; a
                // null or empty list deletes nothing.
                List keys = (List) item.getValue();
                if ((keys == null) || keys.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < keys.size(); i++) {

                    // For example, key "id" with values [3, 7] issues two deletions, id:3 and
                    // id:7, and num reports how many documents each removed.
                    int num = reader.deleteDocuments(new Term(item.getKey().toString(), keys.get(i).toString()));
                    log.info("delete index --- num : " + num + " , key : " + item.getKey() + " , value : " + keys.get(i));

                }

            }

        } catch (IOException e) {

            log.error(e);
            throw new RuntimeException(e);

        } finally {

            // Close errors are ignored, so an exception from the delete loop is the one that
            // propagates.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }

        }

    }

}
