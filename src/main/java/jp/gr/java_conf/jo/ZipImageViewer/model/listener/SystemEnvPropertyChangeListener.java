/*
 * Queues the changed settings object for saving through the superclass, then maps four property
 * names to info dialog views: メモリ情報 to MEMORY_INFO, 画像調整 to BRIGHTNESS_CUSTOMIZE, 環境設定 to
 * ENV_SETTING and オートプレイ to AUTO_PLAY. For a matching name, it asks the dialog to refresh that
 * view.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksInfoDialog;

/**
 * 環境設定のPropertyChangeのリスナクラス
 *
 */
public class SystemEnvPropertyChangeListener extends SimplePropertyChangeListener {
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// The superclass runs first, so the settings object is queued even when the property name
		// matches none of the checks below.
		super.propertyChange(evt);

		// The checks are separate ifs, but an event carries one name, so at most one dialog view
		// is refreshed per event.
		final String trgt = evt.getPropertyName();

		// メモリ情報が変更された場合
		if ("メモリ情報".equals(trgt)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			fcty.getInformationFactory().getIBooksInfoDialog()
					.updateEnv(IBooksInfoDialog.viewType.MEMORY_INFO);
		}
		
		// 画像調整が変更された場合
		if ("画像調整".equals(trgt)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			fcty.getInformationFactory().getIBooksInfoDialog()
					.updateEnv(IBooksInfoDialog.viewType.BRIGHTNESS_CUSTOMIZE);
		}
		
		// 環境設定が変更された場合
		if ("環境設定".equals(trgt)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			fcty.getInformationFactory().getIBooksInfoDialog()
					.updateEnv(IBooksInfoDialog.viewType.ENV_SETTING);
		}
		
		// オートプレイが変更された場合
		if ("オートプレイ".equals(trgt)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			fcty.getInformationFactory().getIBooksInfoDialog()
					.updateEnv(IBooksInfoDialog.viewType.AUTO_PLAY);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof SystemEnvPropertyChangeListener;
	}
}
