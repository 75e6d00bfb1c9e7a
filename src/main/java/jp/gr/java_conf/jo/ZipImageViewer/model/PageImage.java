/*
 * Holds one page's decoded image, an optional modified copy, and its size, format, aspect ratio
 * and image type. getImage uses the shared ImageInfo settings to choose which of the two images to
 * show.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.awt.image.BufferedImage;

import javax.imageio.ImageTypeSpecifier;

import org.apache.log4j.Logger;

public class PageImage {

	static Logger log = Logger.getLogger(PageImage.class.getName());

	/**
	 * -1 and null mean not yet known; width and height are filled in by setOriginalImage.
	 */
	String format = null;
	int width = -1;
	int height = -1;
	float aspectRatio = -1;
	BufferedImage originalImage;
	BufferedImage modifiedImage = null;
	ImageTypeSpecifier type = null;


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
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public BufferedImage getImage(int rotate, boolean forceOriginal) {
		ImageInfo info = SystemEnv.getInstance().getImageInfo();
		log.debug("原寸サイズで表示: " + info.isViewOriginalSize() + ", scaledImage = " + (getModifiedImage() == null ? "null" : getModifiedImage()));
		// && binds before ||, so the original is returned when original-size view is on and rotate
		// is 0, when forced, or when there is no modified image. E.g. original-size view with
		// rotate 90 and a modified image present returns the modified one.
		if (info.isViewOriginalSize() && rotate == 0 || forceOriginal || getModifiedImage() == null) {
			return getOriginalImage();
		} else {
			return getModifiedImage();
		}
	}
	public BufferedImage getOriginalImage() {
		return originalImage;
	}
	public void setOriginalImage(BufferedImage image) {
		this.originalImage = image;
		// Only a non-null image refreshes the size, so clearing the image keeps the last width and
		// height.
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
		}
	}
	public BufferedImage getModifiedImage() {
		return modifiedImage;
	}
	public void setModifiedImage(BufferedImage scaledImage) {
		this.modifiedImage = scaledImage;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public ImageTypeSpecifier getType() {
		return type;
	}
	public void setType(ImageTypeSpecifier type) {
		this.type = type;
	}

	/**
	 * Runs under this object's lock and drops both images, the format and the type; width, height
	 * and aspect ratio keep their values.
	 */
	public synchronized void dispose() {
		setFormat(null);
		setOriginalImage(null);
		setModifiedImage(null);
		setType(null);
	}
	@Override
	public String toString() {
		return "(width, height, format, aspectRatio, type) = "
				+ "(" + width + ", " + height + ", " + format + ", " + aspectRatio + ", " + type + ")";
	}
}
