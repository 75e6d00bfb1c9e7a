/*
 * Checks the image customizing panel's sliders by painting the canvas into an offscreen image and
 * reading a single pixel. It also checks the colour rescale directly on several BufferedImage
 * pixel layouts. The first test opens a one-page folder of a flat colour and waits for it to be
 * painted. It then moves the red, green, blue, alpha and scale sliders and presses リセット. The
 * second test sets factors on ImageInfo and restores the defaults in finally, so later code sees
 * unchanged factors.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSlider;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.ImageCanvasImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageCustomizingPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theFiveSlidersChangeTheShownPageAndResetRestoresIt() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		// a page with an alpha channel, so that α has something to change
		BufferedImage page = new BufferedImage(64, 96, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = page.createGraphics();
		g.setColor(new Color(200, 100, 60));
		g.fillRect(0, 0, 64, 96);
		g.dispose();
		File dir = tmp.newFolder("book");
		ImageIO.write(page, "png", new File(dir, "001.png"));
		onSwing(() -> IBooksUtils.getInstance().openFile(dir));
		ImageCanvasImpl canvas = onSwing(() -> (ImageCanvasImpl) find(frame, "canvas"));
		// Polls until the page has loaded and is painted in its own colour.
		waitFor(() -> shown(canvas).equals(new Color(200, 100, 60)));
		// The background is kept to predict the colour that half alpha blends toward.
		Color background = onSwing(() -> canvas.getBackground());

		onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getImageCusotmizeMenu().doClick());
		ImageCustomizingPanel panel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getBrightnessCustomizengPanel();
		slide(panel, "赤", 50);
		slide(panel, "緑", 200);
		slide(panel, "青", 0);
		// Red 50 halves 200 to 100, green 200 doubles 100 to 200 and blue 0 removes 60, so the
		// slider values act as percentages.
		assertEquals(new Color(100, 200, 0), onSwing(() -> shown(canvas)));
		slide(panel, "α", 50);
		Color half = onSwing(() -> shown(canvas));
		// At α 50 each channel lands halfway between the page colour and the background; red gives
		// (100 + background) / 2, within 2 for rounding.
		assertEquals((100 + background.getRed()) / 2, half.getRed(), 2);
		assertEquals((200 + background.getGreen()) / 2, half.getGreen(), 2);
		slide(panel, "倍率", 200);
		// Scale slider 200 gives a scale of 2.0.
		assertEquals(2.0, ImageInfo.getInstance().getScale(), 0);

		onSwing(() -> ((JButton) find(panel, "リセット")).doClick());
		assertEquals(new Color(200, 100, 60), onSwing(() -> shown(canvas)));
		assertEquals(1.0, ImageInfo.getInstance().getScale(), 0);
		// Reset puts the scale slider back to 100, the value that matches 1.0.
		assertEquals(100, (int) onSwing(() -> ((JSlider) find(panel, "倍率")).getValue()));
	}

	@Test
	public void eachColourFactorActsOnItsOwnColourWhateverTheByteOrderOfThePage() {
		ImageInfo info = ImageInfo.getInstance();
		info.setRedF(0.5f);
		info.setBlueF(2f);
		try {
			for (int type : new int[] { BufferedImage.TYPE_3BYTE_BGR, BufferedImage.TYPE_INT_BGR, BufferedImage.TYPE_INT_ARGB,
					BufferedImage.TYPE_4BYTE_ABGR, BufferedImage.TYPE_INT_RGB }) {
				BufferedImage page = new BufferedImage(4, 4, type);
				// For 200,100,60 with red factor 0.5 and blue 2, the result is red 100, green 100
				// unchanged and blue 120.
				page.setRGB(0, 0, new Color(200, 100, 60).getRGB());
				// getFs and getOffsets take the image type, so each listed layout, whatever its
				// channel order, must give the same colour.
				BufferedImage shown = IBooksImageUtils.getInstance().getRescaleImage(page, info.getFs(type), info.getOffsets(type));
				assertEquals("type " + type, new Color(100, 100, 120), new Color(shown.getRGB(0, 0)));
			}
		} finally {
			info.setRedF(ImageInfo.DEFAULT);
			info.setBlueF(ImageInfo.DEFAULT);
		}
	}

	private static void slide(Container panel, String name, int value) throws Exception {
		onSwing(() -> ((JSlider) find(panel, name)).setValue(value));
	}

	/** The colour the canvas shows near the page's top left corner. */
	private static Color shown(JComponent canvas) {
		// TYPE_INT_RGB drops alpha, so the pixel read back is the colour after blending with the
		// background.
		BufferedImage shot = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = shot.createGraphics();
		canvas.paint(g);
		g.dispose();
		// Pixel (10, 10) is read as a point inside the page's top left area.
		return new Color(shot.getRGB(10, 10));
	}

	/**
	 * Searches depth first; a subtree without the name throws AssertionError, which is caught so
	 * the search goes on with the next sibling, and only the top-level failure escapes.
	 */
	private static Component find(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()))
				return c;
			if (c instanceof Container) {
				try {
					return find((Container) c, name);
				} catch (AssertionError notHere) {
				}
			}
		}
		throw new AssertionError(name);
	}
}
