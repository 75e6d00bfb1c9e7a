/*
 * Updates the upper panel from a tree position, a u672c book or a Bookmark.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface UpperPanelManager {
	void updatePanel(String position);
	void updatePanel(u672c book);
	void updatePanel(Bookmark bm);
}
