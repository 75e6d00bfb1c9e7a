/*
 * Tree node that lists each image element of an HTML document as a TreeHTMLImage child, labelled
 * with a localized text from the resource bundle.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

import org.lobobrowser.html.domimpl.HTMLDocumentImpl;
import org.lobobrowser.html.domimpl.HTMLImageElementImpl;
import org.w3c.dom.html2.HTMLCollection;

public class TreeHTMLImageRoot extends TreeHTMLRoot {
	/**
	 * With a mask of 0, isAble holds only for menu 0.
	 */
	private static final int ableMenu = 0;

	public TreeHTMLImageRoot(HTMLDocumentImpl html) {
		super(html);
	}

	@Override
	public TreeUserObject[] listFiles(boolean forec) {
		List<TreeUserObject> list = new ArrayList<>();
		HTMLCollection images = html.getImages();
		int length = images.getLength();
		for (int i = 0; i < length; i++) {
			list.add(new TreeHTMLImage((HTMLImageElementImpl) images.item(i)));
		}

		// A document without images yields the inherited getNullLists() result instead of a new
		// empty array.
		if (list.size() == 0)
			return getNullLists();
		else
			return list.toArray(new TreeUserObject[list.size()]);
	}

	@Override
	public boolean isAble(int menu) {
		return (menu & ableMenu) == menu;
	}

	@Override
	public String toString() {
		return rBundle.getString("画像一覧");
	}

}
