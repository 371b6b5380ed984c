/*
 * Runs the indexers and the searcher in the order a caller needs. Inserts create the index, and
 * the searcher is given an analyzer before it searches. Each later update or delete shows up in
 * the same searcher's next search.
 */
package com.torderio.gmap.search.engine.example;

import com.torderio.gmap.search.engine.indexer.DeleteDocIndexer;
import com.torderio.gmap.search.engine.indexer.InsertDocIndexer;
import com.torderio.gmap.search.engine.indexer.UpdateDocIndexer;
import com.torderio.gmap.search.engine.searcher.DefaultSearcher;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;

import org.apache.lucene.analysis.standard.StandardAnalyzer;

/**
 * 示例: 把几篇文章写入给出的(或一个新的临时)索引目录, 修改一篇, 删除一篇, 每步之后分页检索.
 */
public class SearchExample {

    /**
     * The indexed bean: its id and title properties become the document fields, and search hands
     * hits back as instances of it, which print casts.
     */
    public static class Article {
        private String id;

        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private static Article article(String id, String title) {
        Article article = new Article();
        article.setId(id);
        article.setTitle(title);
        return article;
    }

    private static void print(String step, Collection hits) {
        System.out.println("== " + step + ": " + hits.size() + " hit(s)");
        for (Iterator it = hits.iterator(); it.hasNext();) {
            Article article = (Article) it.next();
            System.out.println("   " + article.getId() + " - " + article.getTitle());
        }
    }

    public static void main(String[] args) throws Exception {
        // With no argument a new temporary directory is used, so the run starts from an empty
        // index.
        String dir = args.length > 0 ? args[0] : Files.createTempDirectory("gmap-index").toString();
        System.out.println("index folder: " + new File(dir).getAbsolutePath());
        InsertDocIndexer inserter = new InsertDocIndexer(dir);
        inserter.index(article("1", "lucene search engine"));
        inserter.index(article("2", "quartz job scheduler"));
        inserter.index(article("3", "search portal pages"));

        DefaultSearcher searcher = new DefaultSearcher(dir);
        searcher.setAnalyzer(new StandardAnalyzer());
        // The last two arguments are a start offset and a count: 0,10 is the first ten hits and
        // 1,1 is only the second hit.
        print("search 'search', first page of 10", searcher.search(new Article(), "search", 0, 10));
        print("search 'search', second hit only", searcher.search(new Article(), "search", 1, 1));

        // Replaces article 3 by its id; with its new title only article 1 still matches 'search'.
        new UpdateDocIndexer(dir).index(article("3", "portal menus"));
        print("after updating article 3", searcher.search(new Article(), "search", 0, 10));

        // Only the id is filled in, which is enough to remove the article.
        new DeleteDocIndexer(dir).index(article("1", null));
        // Article 1 is gone and article 2 has neither word, so only article 3 remains, found
        // through 'portal'.
        print("after deleting article 1", searcher.search(new Article(), "search OR portal", 0, 10));

        try {
            searcher.search(new Article(), "", 0, 10);
        } catch (IllegalArgumentException e) {
            System.out.println("empty search string: IllegalArgumentException: " + e.getMessage());
        }
    }
}
