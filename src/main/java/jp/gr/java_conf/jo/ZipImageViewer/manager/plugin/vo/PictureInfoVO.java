/*
 * Holds image facts that a plugin reports. The fields start as null or -1, so a reader can tell
 * which values the plugin never set.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo;

import javax.imageio.ImageTypeSpecifier;

/**
 * プラグインが読み込んだ画像の情報です。空の VO を本体が渡し、プラグインが値をセットします。
 */
public class PictureInfoVO {

	/**
	 * 画像形式名。
	 */
	private String format = null;
	/**
	 * 幅/高さの比。-1 は不明。
	 */
	private float aspectRatio = -1;
	/**
	 * Null until the plugin sets it.
	 */
	private ImageTypeSpecifier type = null;

	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public float getAspectRatio() {
		return aspectRatio;
	}
	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
	public ImageTypeSpecifier getType() {
		return type;
	}
	public void setType(ImageTypeSpecifier type) {
		this.type = type;
	}
}
