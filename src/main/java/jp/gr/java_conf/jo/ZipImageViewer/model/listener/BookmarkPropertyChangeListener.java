/*
 * Handles property changes whose source is a BookmarkInBook. The bookmark is queued for saving
 * only when its book is not outer. A しおり change then refreshes that book's node in the bookshelf
 * tree and its history entry.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * しおりのPropertyChangeのリスナクラス
 *
 */
public class BookmarkPropertyChangeListener extends SimplePropertyChangeListener {
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// しおりが変更された本
		final u672c bk = ((BookmarkInBook) evt.getSource()).getBook();
		
		// When isOuter is true, only the save-queueing step is skipped; the tree and history
		// updates below still run.
		if(!bk.isOuter()) {
			super.propertyChange(evt);
		}

		final String propNm = evt.getPropertyName();

		// しおりが変更された場合、本棚ツリーの表示を更新
		if("しおり".equals(propNm)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();

			fcty.getBookShelfFactory().getBookShelfTree()
					.updatePanel(bk.getTreePosition());
			
			// 履歴を更新
			fcty.getBookHistoryFactory().getIBooksHistory().updateHistory(bk);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof BookmarkPropertyChangeListener;
	}
}
