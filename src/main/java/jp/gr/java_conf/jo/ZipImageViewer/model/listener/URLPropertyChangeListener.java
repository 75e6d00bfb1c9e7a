/*
 * After the superclass queues the changed object, a URL change makes the bibliographic tree reload
 * the currently open book.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;

/**
 * URLのPropertyChangeのリスナクラス
 *
 */
public class URLPropertyChangeListener extends SimplePropertyChangeListener {
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		super.propertyChange(evt);

		final String trgt = evt.getPropertyName();
		// URLが変更された場合、書誌情報画面の書誌ツリーを更新
		if ("URL".equals(trgt)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			// The tree is given the current book from IBooksVO, not the event source, so it shows
			// whichever book is open when the event fires.
			fcty.getBibInfoFactory().getBibInfoTree().set本(IBooksVO.getInstance().get現在開いている本());
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof URLPropertyChangeListener;
	}
}
