/*
 * Wraps one Image as clipboard contents. It offers only DataFlavor.imageFlavor, returns the image
 * for that flavor and rejects any other, and it only logs when clipboard ownership is lost.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * クリップボードへ転送する画像を保持するクラスです。
 */
public class ImageSelection implements Transferable, ClipboardOwner {

	static Logger log = Logger.getLogger(ImageSelection.class.getName());

	/** 画像のフレーバーだけを扱う */
	private static final DataFlavor[] supportedFlavors = { DataFlavor.imageFlavor };

	private final Image image;

	public ImageSelection(Image image) {
		// The image is kept by reference, not copied.
		this.image = image;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// Returns a clone so that a caller changing the array cannot alter the shared static one.
		return supportedFlavors.clone();
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// equals with a null argument gives false, so a null flavor counts as unsupported.
		return DataFlavor.imageFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor)) {
			return image;
		}
		// Any other flavor, including null, ends here with UnsupportedFlavorException, as the
		// Transferable contract requires.
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		log.debug("クリップボードの所有権を失いました。");
	}
}
