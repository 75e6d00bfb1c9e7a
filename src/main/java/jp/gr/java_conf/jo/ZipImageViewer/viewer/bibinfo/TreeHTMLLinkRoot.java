/*
 * Tree node that lists the links of an HTML document as TreeHTMLLink children, each of which
 * starts fetching its target as soon as it is created.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

import org.lobobrowser.html.domimpl.HTMLDocumentImpl;
import org.lobobrowser.html.domimpl.HTMLLinkElementImpl;
import org.w3c.dom.html2.HTMLCollection;

public class TreeHTMLLinkRoot extends TreeHTMLRoot {
	private static final int ableMenu = 0;

	public TreeHTMLLinkRoot(HTMLDocumentImpl html) {
		super(html);
	}

	@Override
	public TreeUserObject[] listFiles(boolean forec) {
		List<TreeUserObject> list = new ArrayList<>();
		HTMLCollection links = html.getLinks();
		int length = links.getLength();
		for (int i = 0; i < length; i++) {
			HTMLLinkElementImpl link = (HTMLLinkElementImpl) links.item(i);
			log.debug("link[" + i + "] = \"" + link.getAbsoluteHref() + "\"");

			// Links without an absolute href and mailto links are skipped, since neither gives a
			// page to download; a document with three links, one of them a mailto address, yields
			// two children.
			if (link.getAbsoluteHref() != null
					&& !link.getAbsoluteHref().startsWith("mailto")) {
				list.add(new TreeHTMLLink(link));
			}
		}

		// When no link is kept, the inherited getNullLists() result is returned.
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
		return rBundle.getString("リンク一覧");
	}
}
