/*
 * Runs a Lucene full-text search over an index directory and turns the hits back into beans of the
 * same class as a sample object. search validates its arguments, then getPropertyQuery builds one
 * OR-style query over every property that PropertyUtils reports for the sample, parsing the same
 * search string against each property's field. A fresh IndexSearcher is opened for each call and
 * closed in the finally block. getBeanList then clones the sample once per hit in the requested
 * window and fills each property from that hit's stored field values. The analyzer must be set
 * before searching, because every QueryParser uses it.
 */
package com.torderio.gmap.search.engine.searcher;

import com.torderio.gmap.search.engine.Searcher;
import com.torderio.gmap.search.engine.util.PropertyUtils;
import com.torderio.gmap.search.engine.util.SearchUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class DefaultSearcher implements Searcher {
	private static final Logger log = Logger.getLogger(DefaultSearcher.class);
	/**
	 * Filesystem path of the Lucene index; the no-argument constructor reads it from configuration
	 * through SearchUtils.
	 */
	protected String indexDir;
	/**
	 * Analyzer given to every QueryParser in getPropertyQuery; it is null until setAnalyzer is
	 * called.
	 */
	protected Analyzer analyzer;

	/**
	 * @return Returns the analyzer.
	 */
	public Analyzer getAnalyzer() {
		return analyzer;
	}

	/**
	 * @param analyzer
	 *            The analyzer to set.
	 */
	public void setAnalyzer(Analyzer analyzer) {
		this.analyzer = analyzer;
	}

	public DefaultSearcher() {
		indexDir = SearchUtils.getIndexPath();
	}

	public DefaultSearcher(String indexDir) {
		this.indexDir = indexDir;
	}

	/**
	 * Checked exceptions from query parsing, index I/O and bean reflection are logged and rethrown
	 * as RuntimeException, so callers only see unchecked failures.
	 */
	public Collection search(Object searchObj, String searchString, int offset, int rowsToReturn) {
		checkParameters(searchObj, searchString, offset, rowsToReturn);

		BooleanQuery query = null;
		try {
			query = (BooleanQuery) getPropertyQuery(searchObj, searchString);
		} catch (ParseException e) {
			log.error(e);
			throw new RuntimeException(e);
		}
		// The base getPropertyQuery never returns null, but a subclass override can; in that case
		// no index is opened.
		if (query == null) {
			return null;
		}
		IndexSearcher searcher = null;
		try {
			searcher = getSearcher();
			Hits hits = searcher.search(query);
			return getBeanList(searchObj, hits, offset, rowsToReturn);
		} catch (IOException e) {
			log.error(e);
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			log.error(e);
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			log.error(e);
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			log.error(e);
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			log.error(e);
			throw new RuntimeException(e);
		} finally {
			// An exception thrown by close is swallowed, so it cannot replace the result or the
			// exception already leaving the try block.
			try {
				if (searcher != null) {
					searcher.close();
				}

			} catch (IOException ex) {
			}
		}
	}
	
	/**
	 * Zero is accepted for both numbers, and rowsToReturn of 0 yields an empty list rather than an
	 * error.
	 */
	private void checkParameters(Object searchObj, String searchString, int offset, int rowsToReturn){
		if (offset < 0) {
			throw new IllegalArgumentException("参数offset不能小于0");
		}
		if (rowsToReturn < 0) {
			throw new IllegalArgumentException("参数rowsToReturn不能小于0");
		}
		if (searchString == null || searchString.length() == 0) {
			throw new IllegalArgumentException("参数searchString不能为空");
		}
		if (searchObj == null) {
			throw new IllegalArgumentException("参数searchObj不能为null");
		}
	}

	protected Query getPropertyQuery(Object searchObj, String searchString) throws ParseException {
		// With properties name and city and the search string park, the query becomes name:park
		// SHOULD city:park, so a document matching either field is a hit.
		BooleanQuery query = new BooleanQuery();
		Map properties = PropertyUtils.getProperties(searchObj);
		Set set = properties.entrySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			QueryParser parser = new QueryParser(entry.getKey().toString(), analyzer);
			Query queryPart = parser.parse(searchString);
			query.add(queryPart, BooleanClause.Occur.SHOULD);
		}
		return query;
	}

	protected IndexSearcher getSearcher() throws IOException {
		return new IndexSearcher(indexDir);
	}

	protected Collection getBeanList(Object searchObj, Hits hits, int offset, int rowsToReturn)
			throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException,
			NoSuchMethodException {
		List result = new ArrayList();
		int hitCount = hits.length();
		Map properties = PropertyUtils.getProperties(searchObj);

		// The window stops at whichever end comes first; offset 10, rowsToReturn 5 and 12 hits
		// give indexes 10 and 11, so two beans are returned; an offset past the last hit gives an
		// empty list.
		for (int i = offset; i < offset + rowsToReturn && i < hitCount; i++) {
			// Each hit gets its own clone, so a property that is not overwritten below keeps the
			// sample object's value.
			Object copy = BeanUtils.cloneBean(searchObj);
			Document doc = hits.doc(i);
			Set set = properties.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = entry.getKey().toString();
				// All stored values of the field are passed as a String array, so multi-valued
				// fields are carried over whole.
				String[] values = doc.getValues(key);
				for(int j = 0;j<values.length;j++){
					System.out.println(key + " : " + values[j]);
				}
				PropertyUtils.setProperty(copy, key, values);
			}
			result.add(copy);
		}
		return result;
	}
}
