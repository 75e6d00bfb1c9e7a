/*
 * When 現在開いている本 changes to a non-null u672c, copies that book's skip characters, 整形桁数 and sort
 * type into the SystemEnv singleton and hands the book to the bibliographic info view. This class
 * does not extend SimplePropertyChangeListener, so none of these events queues anything for
 * saving.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * 現在開いている本(IBooksVO.get現在開いている本())のPropertyChangeのリスナクラス<br />
 *
 */
public class CurrentBookPropertyChangeListener implements PropertyChangeListener {
	/** 現在開いている本が変更された場合の処理 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		String trgt = evt.getPropertyName();

		// 現在開いている本が変更された場合、各種環境設定を置き換え
		if ("現在開いている本".equals(trgt)) {
			final u672c newBook = (u672c)evt.getNewValue();

			// 新たにセットされた本がnullである場合、戻る
			if (newBook == null) {
				// A null new value leaves SystemEnv and the info view holding the previous book's
				// settings.
				return;
			}

			final SystemEnv env = SystemEnv.getInstance();
			env.setSkipChars(newBook.getSkipChars());
			env.set整形桁数(newBook.get整形桁数());
			env.setSortType(newBook.getSortType());
			IBooksFactory.getInstance().getViewerFactory().getBibInfoFactory().getIBooksBibInfo().set本(newBook);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof CurrentBookPropertyChangeListener;
	}
}
