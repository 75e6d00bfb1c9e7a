/*
 * Adds tab operations to ImageCanvas: advance or delete a tab, list the tabs' u672c objects, reach
 * the selected inner canvas.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface TabbedImageCanvas extends ImageCanvas{

	public abstract void incrementTab();

	public abstract u672c deleteTab();

	public abstract List<u672c> getTabBookList();

	public abstract ImageCanvas getSelectedInnerCanvas();

}
