/*
 * Tests two image helpers on their own, without starting the program: the highlight filter's pixel
 * arithmetic, and which data flavors the clipboard image selection offers.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The clicked thumbnail's highlight and the clipboard's image transfer. */
public class ImagePartsTest {

	@Test
	public void theHighlightGoesHalfwayToWhiteAndKeepsAlpha() {
		// Input 0x800080ff has alpha 0x80 and channels 0x00, 0x80 and 0xff. Each channel moves
		// halfway to 255, rounding down: 0x00 becomes 0x7f, 0x80 becomes 0xbf and 0xff stays 0xff.
		// Alpha 0x80 is kept.
		assertEquals(0x807fbfff, new SelectedImageFilter().filterRGB(0, 0, 0x8000_80ff));
	}

	@Test(expected = UnsupportedFlavorException.class)
	public void theClipboardImageIsOfferedOnlyAsAnImage() throws Exception {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		ImageSelection selection = new ImageSelection(image);
		assertSame(image, selection.getTransferData(DataFlavor.imageFlavor));
		// The string flavor must throw UnsupportedFlavorException, which the test expects. The
		// image flavor before it must return the very same image object.
		selection.getTransferData(DataFlavor.stringFlavor);
	}
}
