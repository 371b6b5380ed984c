/*
 * Resolves the Lucene index location from the application environment configuration and opens it
 * as a filesystem Directory.
 */
package com.torderio.gmap.search.engine.util;

import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.search.engine.EngineKeys;

import java.io.IOException;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class SearchUtils {
	/**
	 * 获取索引文件路径
	 * 
	 * @return 得到lucene索引文件路径
	 */
	public static String getIndexPath() {
		return ApplusContext.getEnvironmentConfig().get(EngineKeys.KEY_INDEX_DIR);
	}

	/**
	 * 得到索引目录
	 */
	public static Directory getIndexDir() throws IOException {
		return FSDirectory.getDirectory(SearchUtils.getIndexPath());
	}
}
