/*
 * One shared listener for the thumbnail menu: each action sets SystemEnv's canvas state to
 * THUMBNAIL_VIEW and logs it, and the listener itself does not touch the canvas.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

/**
 * サムネイル表示メニューに登録するアクション。
 * キャンバスをサムネイル一覧表示状態にする。サムネイルをクリックするとデフォルト状態に戻る。
 */
public class ThumbnailAction implements ActionListener {

	static Logger log = Logger.getLogger(ThumbnailAction.class.getName());

	// インスタンス
	private static ThumbnailAction instance;

	/** コンストラクタ */
	private ThumbnailAction() {
	}

	/** ファクトリメソッド */
	public static ThumbnailAction getInstance() {
		// Created lazily; the second null check inside the lock keeps two threads from each
		// building an instance.
		if (instance == null) {
			synchronized (ThumbnailAction.class) {
				if (instance == null) {
					instance = new ThumbnailAction();
				}
			}
		}
		return instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Neither the event nor its source is read, so every trigger leads to the same state.
		SystemEnv.getInstance().setState(CanvasState.StateType.THUMBNAIL_VIEW);
		log.debug("サムネイル表示が選択されました。");
	}
}
