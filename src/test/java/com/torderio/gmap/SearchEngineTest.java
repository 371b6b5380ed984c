/*
 * Indexes Doc beans into a temporary folder and checks paged searches after inserts, an update and
 * a delete, then checks that the searcher refuses bad arguments.
 */
package com.torderio.gmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torderio.gmap.search.engine.indexer.DeleteDocIndexer;
import com.torderio.gmap.search.engine.indexer.InsertDocIndexer;
import com.torderio.gmap.search.engine.indexer.UpdateDocIndexer;
import com.torderio.gmap.search.engine.searcher.DefaultSearcher;

/** Indexing beans into a folder and paged searches over them. */
public class SearchEngineTest {

    /**
     * Covers a plain string, a multi-valued array and an int that is stored as text; the public
     * no-argument constructor makes the empty Doc passed to each search.
     */
    public static class Doc {
        private String id;
        private String title;
        private String[] tags;
        private int rank;

        public Doc() {
        }

        /**
         * With no tags given, tags is an empty array, which adds no tag field.
         */
        Doc(String id, String title, int rank, String... tags) {
            this.id = id;
            this.title = title;
            this.rank = rank;
            this.tags = tags;
        }

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String[] getTags() { return tags; }
        public void setTags(String[] tags) { this.tags = tags; }
        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private List<String> ids(Collection hits) {
        List<String> ids = new ArrayList<String>();
        for (Object hit : hits) {
            ids.add(((Doc) hit).getId());
        }
        return ids;
    }

    @Test
    public void insertUpdateDeleteAndPagedSearch() throws Exception {
        // Points at a subfolder that doesn't exist yet, so there is no index before the first
        // insert.
        String dir = folder.getRoot().getAbsolutePath() + "/index";
        InsertDocIndexer inserter = new InsertDocIndexer(dir);
        inserter.index(new Doc("1", "portal sign on", 5, "sso", "web"));
        inserter.index(new Doc("2", "menu tree export", 3, "menu"));
        inserter.index(new Doc("3", "portal pages", 1, "web"));
        DefaultSearcher searcher = new DefaultSearcher(dir);
        searcher.setAnalyzer(new StandardAnalyzer());

        // 'portal' matches docs 1 and 3.
        List<String> all = ids(searcher.search(new Doc(), "portal", 0, 10));
        assertEquals(2, all.size());
        // Start 1 with count 5 skips the first of the two hits and returns only the second.
        assertEquals(all.subList(1, 2), ids(searcher.search(new Doc(), "portal", 1, 5)));
        // A count of 0 is accepted and gives no hits.
        assertEquals(0, searcher.search(new Doc(), "portal", 0, 0).size());
        Doc hit = (Doc) searcher.search(new Doc(), "sso", 0, 10).iterator().next();
        // The hit comes back with its array in order and its rank converted back from "5" to 5.
        assertArrayEquals(new String[] {"sso", "web"}, hit.getTags());
        assertEquals(5, hit.getRank());

        // Doc 3 is replaced; its new title no longer has 'portal' but has 'engine'.
        new UpdateDocIndexer(dir).index(new Doc("3", "search engine", 1));
        assertEquals("[1]", ids(searcher.search(new Doc(), "portal", 0, 10)).toString());
        assertEquals("[3]", ids(searcher.search(new Doc(), "engine", 0, 10)).toString());

        Doc byId = new Doc();
        byId.setId("1");
        // Only the id is set, which is enough to delete doc 1.
        new DeleteDocIndexer(dir).index(byId);
        assertEquals("[]", ids(searcher.search(new Doc(), "portal", 0, 10)).toString());
        assertEquals("[2]", ids(searcher.search(new Doc(), "menu", 0, 10)).toString());
    }

    @Test
    public void searcherRejectsBadArguments() {
        DefaultSearcher searcher = new DefaultSearcher(folder.getRoot().getAbsolutePath());
        // A negative start, a negative count, an empty or null query and a null prototype must
        // each throw IllegalArgumentException.
        Object[][] cases = {{new Doc(), "x", -1, 1}, {new Doc(), "x", 0, -1}, {new Doc(), "", 0, 1},
                {new Doc(), null, 0, 1}, {null, "x", 0, 1}};
        for (Object[] c : cases) {
            try {
                searcher.search(c[0], (String) c[1], (Integer) c[2], (Integer) c[3]);
                // Reached only if a case was accepted; the message names its arguments.
                fail("accepted " + java.util.Arrays.toString(c));
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
