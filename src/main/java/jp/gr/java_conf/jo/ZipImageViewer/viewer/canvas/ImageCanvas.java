/*
 * Contract for a canvas that holds one u672c, set and read back.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface ImageCanvas {
	public abstract void set本(u672c book);

	public abstract u672c get本();

}
