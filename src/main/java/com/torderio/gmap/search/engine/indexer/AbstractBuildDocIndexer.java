/*
 * Builds documents from PropertyUtils.getProperties and appends them through a short-lived
 * IndexWriter. For an update, the bean's old document is first removed through DeleteDocIndexer.
 */
package com.torderio.gmap.search.engine.indexer;

import com.torderio.gmap.search.engine.util.PropertyUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;

/**
 * 把对象的每个属性值作为一个存储并分词的字段, 写成一个索引文档.
 */
public abstract class AbstractBuildDocIndexer extends AbstractIndexer {

    /**
     * update为true时, 先按DeleteDocIndexer的方式删除该对象的文档; 索引不存在时新建.
     */
    protected void doIndexDocument(Object obj, boolean update) {
        // Read before any deletion; it decides both whether there is an old document to remove and
        // whether the writer creates a new index.
        boolean exists = IndexReader.indexExists(indexDir);
        if (update && exists) {
            new DeleteDocIndexer(indexDir).index(obj);
        }
        IndexWriter writer = null;
        try {
            // The create flag is !exists, so the first document makes a fresh index and later ones
            // append; UNLIMITED keeps every token of long values.
            writer = new IndexWriter(indexDir, new StandardAnalyzer(), !exists, IndexWriter.MaxFieldLength.UNLIMITED);
            Document doc = new Document();
            Map properties = PropertyUtils.getProperties(obj);
            for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
                Map.Entry item = (Map.Entry) it.next();
                List values = (List) item.getValue();
                for (int i = 0; i < values.size(); i++) {
                    // Multi-valued properties give several fields with the same name and empty
                    // ones give none; values go in as toString text, e.g. rank 5 becomes "5".
                    doc.add(new Field(item.getKey().toString(), values.get(i).toString(), Field.Store.YES,
                            Field.Index.ANALYZED));
                }
            }
            writer.addDocument(doc);
        } catch (IOException e) {
            log.error(e);
            // Logged and rethrown unchecked, so callers need not declare IOException.
            throw new RuntimeException(e);
        } finally {
            try {
                if (writer != null) {
                    // Closing writes the added document to the index; a failure while closing is
                    // only logged.
                    writer.close();
                }
            } catch (IOException e) {
                log.error(e);
            }
        }
    }
}
