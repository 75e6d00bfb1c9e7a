package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * しおりのPropertyChangeのリスナクラス
 *
 */
public class BookmarkPropertyChangeListener extends SimplePropertyChangeListener {
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// This listener works on the currently open book rather than the event source, and it
		// expects that book to be non-null.
		final u672c bk = IBooksVO.getInstance().get現在開いている本();
		
		// A book for which isOuter() is true is not added to the set that gets saved, though the
		// tree and history are still updated below.
		if(!bk.isOuter()) {
			super.propertyChange(evt);
		}

		final String propNm = evt.getPropertyName();

		// しおりが変更された場合、本棚ツリーの表示を更新
		if("しおり".equals(propNm)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();

			fcty.getBookShelfFactory().getBookShelfTree()
					.updatePanel(IBooksVO.getInstance().get現在開いている本().getTreePosition());
			
			// 履歴を更新
			fcty.getBookHistoryFactory().getIBooksHistory().updateHistory(bk);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof BookmarkPropertyChangeListener;
	}
}
