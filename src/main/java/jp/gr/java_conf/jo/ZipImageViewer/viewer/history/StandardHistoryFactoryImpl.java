/*
 * Factory for the history view: the eager singleton returns StandardIBooksHistoryImpl's panel and
 * BookHistoryTree's tree, each from its own getInstance, so every call gives the same objects.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.history;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookHistoryFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksHistory;

/**
 * Hands out the history tab panel and its tree; both are shared singletons.
 */
public class StandardHistoryFactoryImpl implements BookHistoryFactory {
	/**
	 * Built when the class loads, so getInstance needs no lock.
	 */
	private static final StandardHistoryFactoryImpl instance = new StandardHistoryFactoryImpl();

	private StandardHistoryFactoryImpl() {
	}

	public static StandardHistoryFactoryImpl getInstance() {
		return instance;
	}

	@Override
	public IBooksHistory getIBooksHistory() {
		return StandardIBooksHistoryImpl.getInstance();
	}

	@Override
	public BookHistoryTree getBookHistoryTree() {
		return BookHistoryTree.getInstance();
	}
}
