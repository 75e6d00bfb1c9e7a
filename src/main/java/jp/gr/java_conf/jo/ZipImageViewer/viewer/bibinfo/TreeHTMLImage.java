/*
 * Leaf tree node wrapping one image element of an HTML document; it has no children and labels
 * itself with the image's alt text.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

import org.lobobrowser.html.domimpl.HTMLImageElementImpl;

/**
 * 
 * HTML 文書の image 要素を表現するクラス。
 * 
 * 
 */
public class TreeHTMLImage extends AbstractTreeHTML {
	private static final int ableMenu = 129;
	private final HTMLImageElementImpl image;

	/**
	 * コンストラクタ。
	 * 
	 * @param image
	 *            HTML 文書の image 要素
	 */
	public TreeHTMLImage(HTMLImageElementImpl image) {
		this.image = image;
	}

	@Override
	public TreeUserObject[] listFiles(boolean forec) {
		return new TreeUserObject[0];
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public boolean isAble(int menu) {
		// True only when every bit set in menu is also set in ableMenu; for example menu 0 always
		// passes, while menu 2 fails because 2 & 129 is 0.
		return (menu & ableMenu) == menu;
	}

	@Override
	public Object getObject() {
		return image;
	}

	@Override
	public String toString() {
		// Falls back to the base URI when the element has no alt value.
		if (image.getAlt() != null) {
			return image.getAlt();
		} else
			return image.getBaseURI();
	}

}
