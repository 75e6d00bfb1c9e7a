/*
 * History panel that places the history tree from the viewer factory in the centre of a
 * BorderLayout and passes each updateHistory call on to that same tree, looked up again through
 * the factory every time.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.history;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksHistory;

/**
 * 
 * IBooksHistory の標準実装クラス。履歴タブのパネルで、履歴ツリーを載せる。
 * 
 */
public class StandardIBooksHistoryImpl extends JPanel implements IBooksHistory {
	private static StandardIBooksHistoryImpl instance = null;

	private StandardIBooksHistoryImpl() {
		setLayout(new BorderLayout());
		// The tree is reached through the factory chain, so the factories must be usable before
		// the first getInstance.
		add(IBooksFactory.getInstance().getViewerFactory().getBookHistoryFactory().getBookHistoryTree(),
				BorderLayout.CENTER);
	}

	public static StandardIBooksHistoryImpl getInstance() {
		if (instance == null) {
			synchronized (StandardIBooksHistoryImpl.class) {
				if (instance == null) {
					instance = new StandardIBooksHistoryImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void updateHistory(u672c book) {
		// The changed book, or null, is passed on as given.
		IBooksFactory.getInstance().getViewerFactory().getBookHistoryFactory().getBookHistoryTree()
				.updateHistory(book);
	}
}
