/*
 * Checks that the copy-to-clipboard menu copies the current page's image, not the first page's. A
 * temp folder gets two PNG pages of different size and color. The folder is opened on the Swing
 * thread and moved to page 2, and the test waits for that page's image info before clicking the
 * menu item. It then reads the system clipboard back as an image and compares its size and one
 * pixel.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyToClipboardMenuTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copiesTheCurrentPageImage() throws Exception {
		ProgramFixture.startFresh();
		File dir = tmp.newFolder("book");
		ImageIO.write(ProgramFixture.image(30, 40, Color.RED), "png", new File(dir, "1.png"));
		ImageIO.write(ProgramFixture.image(50, 20, Color.BLUE), "png", new File(dir, "2.png"));
		ProgramFixture.onSwing(() -> {
			IBooksUtils.getInstance().openFile(dir);
			IBooksVO.getInstance().get現在開いている本().set現在ページ(2, false);
		});
		// Polls until the current page's image info is non-null, so the menu click runs only once
		// page 2 has something to copy.
		ProgramFixture.waitFor(() -> IBooksVO.getInstance().get現在開いている本().getCurrentPageInBook().get画像情報() != null);

		ProgramFixture.onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getCopyToClipboardMenu().doClick());

		// getData with imageFlavor yields a java.awt.Image; the cast expects the copied image to
		// be a BufferedImage.
		BufferedImage copied = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		assertEquals(50, copied.getWidth());
		assertEquals(20, copied.getHeight());
		// (25, 10) is the middle of the 50x20 page; a copy of page 1 (30x40, red) would fail on
		// the size and on this pixel.
		assertEquals(Color.BLUE.getRGB(), copied.getRGB(25, 10));
	}
}
