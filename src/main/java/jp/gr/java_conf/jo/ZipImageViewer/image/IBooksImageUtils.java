/*
 * Shared image helpers for sizing, rotating, scaling and brightness-adjusting BufferedImages, held
 * as one eagerly created instance. createBufferedImage builds an empty destination sized by
 * dividing by a factor, and both getScaledImage and getRescaleImage draw into it. Scaling picks
 * its algorithm from the SystemEnv setting. The Graphics2D route applies the renderingHints map,
 * which getScaledImage also writes an antialiasing entry into and getDefaultRenderingHints hands
 * out as the same map object.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.RescaleOp;
import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

import org.apache.log4j.Logger;

public class IBooksImageUtils {
	static Logger log = Logger.getLogger(IBooksImageUtils.class.getName());
	/** Singleton*/
	private static final IBooksImageUtils instance;
	/**
	 * Quality-oriented hints set by the constructor; the antialiasing key is added later by
	 * getScaledImage and keeps the value chosen for the last image scaled that way.
	 */
	private final Map<RenderingHints.Key, Object> renderingHints = new HashMap<>();


	static {
		instance = new IBooksImageUtils();
	}


	private IBooksImageUtils() {
		renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		// 品質優先
		renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
	}


	public static IBooksImageUtils getInstance() {
		return instance;
	}


	/**
	 *  縮小倍率または拡大倍率を用いて算出したサイズの空のイメージを生成する。
	 * @param image 元イメージ
	 * @param factor 縮小倍率または拡大倍率
	 * @param swap 幅と高さを入れ替える場合は true
	 * @return 生成したイメージ
	 */
	public BufferedImage createBufferedImage(BufferedImage image, double factor, boolean swap) {
		// Dividing by factor shrinks for factors above 1 and enlarges below 1: a 1000x750 image
		// with factor 4 gives 250x188, since 187.5 rounds up.
		int width = (int) Math.round(image.getWidth() / factor);
		int height = (int) Math.round(image.getHeight() / factor);
		if (swap) {
			int tmp = width;
			width = height;
			height = tmp;
		}

		BufferedImage scalingImage;
		// Indexed images need the source's IndexColorModel passed in, because the type constant
		// alone does not carry the palette.
		if (image.getColorModel() instanceof IndexColorModel) {
			IndexColorModel indexColorModel = (IndexColorModel) image.getColorModel();
			scalingImage = new BufferedImage(width, height, image.getType(), indexColorModel);
		} else if (image.getType() == BufferedImage.TYPE_CUSTOM) {
			// TYPE_CUSTOM では生成できないため TYPE_INT_ARGB を用いる。
			scalingImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		} else {
			scalingImage = new BufferedImage(width, height, image.getType());
		}
		return scalingImage;
	}


	/**
	 * 右回転の場合の外形値変換処理を生成する。
	 * @param image
	 * @param degree
	 * @return
	 */
	public AffineTransform getRotateAffineTransform(BufferedImage image, int degree) {
		AffineTransform affineTransform = new AffineTransform();
		// Zero returns the identity. For 90 and 270 the angles are swapped, and the translation
		// moves the rotated image back into positive coordinates. With a 100x200 image and degree
		// 90, translate(0,100) then a 270 degree rotate sends (100,0) to (0,0) and (0,200) to
		// (200,100), so the result spans 200x100. Any other degree gets no translation.
		if(degree == 0) {
			return affineTransform;
		}
		double moveX = 0;
		double moveY = 0;

		if (degree == 270) {
			moveX = image.getHeight();
			degree = 90;

		} else if(degree == 180) {
			moveX = image.getWidth();
			moveY = image.getHeight();

		} else if(degree == 90) {
			moveY = image.getWidth();
			degree = 270;
		}

		affineTransform.translate(moveX, moveY);
		affineTransform.rotate(Math.toRadians(degree));
		return affineTransform;
	}


	/**
	 * 指定した縮小倍率・拡大倍率にイメージを変換する。
	 * @param image 対象イメージ
	 * @param factor 縮小倍率または拡大倍率
	 * @return BufferedImage 縮小倍率または拡大倍率に変換した後のイメージデータ
	 */
	public BufferedImage getScaledImage(BufferedImage image, double factor) {
		log.debug("BufferedImage(source): " + image);

		BufferedImage scalingImage = createBufferedImage(image, factor, false);
		SystemEnv env = SystemEnv.getInstance();

		// AffineTransformOp offers only nearest-neighbor, bilinear and bicubic interpolation.
		// REPLICATE and AREA_AVERAGING therefore go through getScaledInstance, and the result is
		// drawn onto the destination.
		if(env.get拡大縮小法() == InterPollation.REPLICATE ||
		env.get拡大縮小法() == InterPollation.AREA_AVERAGING) {
			// Scaling with Graphics
			Image tmpImage = image.getScaledInstance(
				(int) Math.round(image.getWidth() / factor),
				(int) Math.round(image.getHeight() / factor),
				env.getScaleType());
			Graphics2D g2d = scalingImage.createGraphics();
			// Indexed images are drawn without antialiasing; the entry is stored in the shared
			// map, so it stays there for later callers.
			if (image.getType() == BufferedImage.TYPE_BYTE_INDEXED) {
				renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			} else {
				renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			g2d.setRenderingHints(renderingHints);
			g2d.drawImage(tmpImage, 0, 0, null);
			g2d.dispose();

		} else {
			// Scaling with AffineTransformOp
			AffineTransformOp atOp = new AffineTransformOp(
					AffineTransform.getScaleInstance(1 / factor, 1 / factor),
					env.getScaleType());
			atOp.filter(image, scalingImage);
		}

		log.debug("BufferedImage(dest): " + scalingImage);
		return scalingImage;
	}


	/**
	 * RescaleOp を使って明るさを調整する。
	 * Image の単純再生は以下の例を用いる。<br>
	 * private float[] scales = { 2f, 2f, 2f, 1f };<br>
	 * private float[] offsets = new float[4];<br>
	 * @param srcImage	元イメージ
	 * @param f	スケールの配列
	 * @param offset	オフセットの配列
	 * @return	加工済の BufferedImage
	 */
	public BufferedImage getRescaleImage(BufferedImage srcImage, float[] f, float[] offset) {
		// 新しい Image を生成
		BufferedImage destImage = createBufferedImage(srcImage, 1.0, false);

		RescaleOp op;
		// RescaleOp multiplies each band by its scale, adds its offset and clips the result to the
		// band's range. The destination is the source's size because factor 1.0 is passed.
		op = new RescaleOp(f, offset, null);
		op.filter(srcImage, destImage);
		return destImage;
	}


	/**
	 * イメージを縮小拡大時のレンダリングヒントを取得する。
	 * @return
	 */
	public Map<RenderingHints.Key, Object> getDefaultRenderingHints() {
		return renderingHints;
	}


	/** レンダリングの画像拡大時のアルゴリズム */
	public enum InterPollation {
		REPLICATE,
		AREA_AVERAGING,
		NEAREST_NEIGHBOR,
		BILINEAR,
		BICUBIC,
	}
}
