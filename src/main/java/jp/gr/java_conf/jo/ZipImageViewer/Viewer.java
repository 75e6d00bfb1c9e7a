package jp.gr.java_conf.jo.ZipImageViewer;

import javax.swing.JSplitPane;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * ビューアーのウィンドウ（通常表示、シンプル表示、フルスクリーン表示）を表します。
 */
public interface Viewer {

	/**
	 * フルスクリーン表示用に設定します。
	 *
	 * @param splitPane 表示する分割ペイン
	 * @return 取り外した分割ペイン
	 */
	JSplitPane setViewerForFullScreen(JSplitPane splitPane);

	/**
	 * ウィンドウ表示用に設定します。
	 */
	void setViewerForWindow();

	/**
	 * 本を設定します。
	 *
	 * @param book 本
	 */
	void set本(u672c book);
}
