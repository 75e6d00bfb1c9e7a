/*
 * Supplies the ImageLoader used to decode and write page images.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image;

public interface ImageFactory {
	public ImageLoader getImageLoader();
}
