/*
 * Holds one shared set of view settings (channel brightness factors, scale, rotation, alpha
 * presence and original-size mode) and turns the factors into per-image-type arrays. Each channel,
 * scale and rotation setter stores its value, sets alterViewMethod, fires an event through the
 * shared PropertyChangeSupport and copies the value into the book returned by
 * IBooksVO.getInstance().get現在開いている本() when that is not null. Nothing here sets alterViewMethod
 * back to false; only setAlterViewMethod(false) does.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ImageInfo {

	/**
	 * Created on the first getInstance call.
	 */
	private static ImageInfo instance = null;

	protected volatile PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * Neutral value: a factor of 1 leaves a channel unchanged and a scale of 1 keeps the size.
	 * Every factor and the scale start here, and isCustomizeBrightness compares against it.
	 */
	public static float DEFAULT = 1F;

	/**
	 * Property name of the event fired by setHasAlpha, so listeners can match on it.
	 */
	public static String HAS_ALPHA = "hasAlpha";

	/**
	 * 透過値
	 */
	private float alphaF = DEFAULT;

	/**
	 * 赤値
	 */
	private float redF = DEFAULT;

	/**
	 * 緑値
	 */
	private float greenF = DEFAULT;

	/**
	 * 青値
	 */
	private float blueF = DEFAULT;

	private double scale = DEFAULT;

	private boolean hasAlpha = false;

	/**
	 * Passed to listeners as 回転 and to the open book through set回転; PageImage.getImage treats 0 as
	 * unrotated.
	 */
	private int rotate = 0;

	private boolean viewOriginalSize = true;

	private boolean alterViewMethod = false;

	/**
	 * The field is checked before and after taking the class lock, so the lock is taken only while
	 * the instance is still null, and a caller that waited on the lock does not create a second
	 * one.
	 */
	public static ImageInfo getInstance() {
		if (instance == null) {
			synchronized (ImageInfo.class) {
				if (instance == null) {
					instance = new ImageInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * True as soon as any one of the four factors differs from 1, e.g. redF 1.2 with the others at
	 * 1. The float comparison is exact, so 1.0000001 also counts.
	 */
	public boolean isCustomizeBrightness() {
		if (alphaF != DEFAULT || redF != DEFAULT || greenF != DEFAULT || blueF != DEFAULT) {
			return true;
		}
		return false;
	}

	/**
	 * False for binary, indexed and custom image types and true for every other code; getFs and
	 * getOffsets return null for the indexed and custom types too.
	 */
	public boolean isCustomizble(int imageType) {
		if (imageType == BufferedImage.TYPE_BYTE_BINARY || imageType == BufferedImage.TYPE_BYTE_INDEXED || imageType == BufferedImage.TYPE_CUSTOM) {
			return false;
		}
		return true;
	}

	/**
	 * RescaleOp takes the factors in colour component order, whatever the byte order of the image
	 * type: red, green, blue, then alpha, e.g. ABGR gives {red, green, blue, alpha}. Gray types
	 * get the mean of the three colour factors: (1.2 + 0.9 + 0.9) / 3 = 1.0. Unlisted types,
	 * including TYPE_INT_BGR and TYPE_INT_ARGB_PRE, fall through only where no case matches, and
	 * the result is null.
	 */
	public float[] getFs(int imageType) {
		switch (imageType) {
			case BufferedImage.TYPE_4BYTE_ABGR:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				return new float[]{redF, greenF, blueF, alphaF};
			case BufferedImage.TYPE_3BYTE_BGR:
			case BufferedImage.TYPE_INT_BGR:
				return new float[]{redF, greenF, blueF};
			case BufferedImage.TYPE_BYTE_INDEXED:
			case BufferedImage.TYPE_CUSTOM:
				return null;
			case BufferedImage.TYPE_USHORT_565_RGB:
			case BufferedImage.TYPE_USHORT_555_RGB:
				return new float[]{redF, greenF, blueF};
			case BufferedImage.TYPE_INT_ARGB:
			case BufferedImage.TYPE_INT_ARGB_PRE:
				return new float[]{redF, greenF, blueF, alphaF};
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_USHORT_GRAY:
				return new float[]{(redF + greenF + blueF) / 3F};
			case BufferedImage.TYPE_INT_RGB:
				return new float[]{redF, greenF, blueF};
		}
		return null;
	}
	/**
	 * For every type this array has the same length as the getFs array, e.g. 4 for TYPE_INT_ARGB
	 * and 1 for TYPE_BYTE_GRAY. Both return null for the indexed, custom and unlisted types, so
	 * the two always form a matching pair of factors and zero offsets.
	 */
	public float[] getOffsets(int imageType) {
		switch (imageType) {
			case BufferedImage.TYPE_4BYTE_ABGR:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				return new float[]{0, 0, 0, 0};
			case BufferedImage.TYPE_3BYTE_BGR:
			case BufferedImage.TYPE_INT_BGR:
				return new float[]{0, 0, 0};
			case BufferedImage.TYPE_BYTE_INDEXED:
			case BufferedImage.TYPE_CUSTOM:
				return null;
			case BufferedImage.TYPE_USHORT_565_RGB:
			case BufferedImage.TYPE_USHORT_555_RGB:
				return new float[]{0, 0, 0};
			case BufferedImage.TYPE_INT_ARGB:
			case BufferedImage.TYPE_INT_ARGB_PRE:
				return new float[]{0, 0, 0, 0};
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_USHORT_GRAY:
				return new float[]{0F};
			case BufferedImage.TYPE_INT_RGB:
				return new float[]{0, 0, 0};
		}
		return null;
	}

	public float getAlphaF() {
		return alphaF;
	}
	public void setAlphaF(float alphaF) {
		float old = this.alphaF;
		this.alphaF = alphaF;
		// The flag is set before listeners run, so a listener reading isAlterViewMethod already
		// sees true.
		this.setAlterViewMethod(true);
		// PropertyChangeSupport drops the event when old and new are equal, e.g. 1.0 to 1.0, yet
		// the flag above and the copy to the open book below still happen.
		changes.firePropertyChange("α", old, alphaF);
		if (IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setAlphaF(alphaF);
		}
	}

	public float getBlueF() {
		return blueF;
	}
	public void setBlueF(float blueF) {
		float old = this.blueF;
		this.blueF = blueF;
		setAlterViewMethod(true);
		changes.firePropertyChange("青", old, blueF);
		if (IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setBlueF(blueF);
		}
	}

	public float getGreenF() {
		return greenF;
	}
	public void setGreenF(float greenF) {
		float old = this.greenF;
		this.greenF = greenF;
		setAlterViewMethod(true);
		changes.firePropertyChange("緑", old, greenF);
		if (IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setGreenF(greenF);
		}
	}

	public float getRedF() {
		return redF;
	}
	public void setRedF(float redF) {
		float old = this.redF;
		this.redF = redF;
		setAlterViewMethod(true);
		changes.firePropertyChange("赤", old, redF);
		if (IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setRedF(redF);
		}
	}

	public double getScale() {
		return scale;
	}
	/**
	 * Unlike the channel setters, this skips the event and the copy to the open book when the
	 * scale is unchanged, though alterViewMethod is still set.
	 */
	public void setScale(double scale) {
		double old = this.scale;
		this.scale = scale;
		setAlterViewMethod(true);
		if (old != scale) {
			changes.firePropertyChange("倍率", old, scale);
			if (IBooksVO.getInstance().get現在開いている本() != null) {
				IBooksVO.getInstance().get現在開いている本().setScale(scale);
			}
		}
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		int old = this.rotate;
		this.rotate = rotate;
		setAlterViewMethod(true);
		changes.firePropertyChange("回転", old, rotate);
		if (IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().set回転(rotate);
		}
	}

	public boolean isHasAlpha() {
		return hasAlpha;
	}

	/**
	 * Fires HAS_ALPHA only on a real change, and neither sets alterViewMethod nor touches the open
	 * book.
	 */
	public void setHasAlpha(boolean hasAlpha) {
		boolean old = this.hasAlpha;
		this.hasAlpha = hasAlpha;
		if(old != hasAlpha) {
			changes.firePropertyChange(HAS_ALPHA, old, hasAlpha);
		}
	}

	public boolean isAlterViewMethod() {
		return alterViewMethod;
	}

	public void setAlterViewMethod(boolean alterViewMethod) {
		this.alterViewMethod = alterViewMethod;
	}

	public boolean isViewOriginalSize() {
		return viewOriginalSize;
	}

	/**
	 * Fires no event and updates no book; only alterViewMethod shows that the display mode
	 * changed.
	 */
	public void setViewOriginalSize(boolean zoomSize) {
		this.viewOriginalSize = zoomSize;
		this.alterViewMethod = true;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

}
