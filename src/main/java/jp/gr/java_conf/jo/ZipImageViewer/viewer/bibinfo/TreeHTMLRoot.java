/*
 * Root tree node for a parsed HTML document, labelled with its title and expanding into two
 * children that share the same document: the image list and the link list.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.util.concurrent.Future;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

import org.lobobrowser.html.domimpl.HTMLDocumentImpl;

/**
 * 
 * HTML 文書を表現するクラス。
 * 
 * 
 */
public class TreeHTMLRoot extends AbstractTreeHTML {
	private static final int ableMenu = 1;
	protected HTMLDocumentImpl html;
	protected Future<HTMLDocumentImpl> future;

	/**
	 * コンストラクタ。
	 * 
	 * @param html
	 *            HTML 文書を表した DOM Document
	 */
	public TreeHTMLRoot(HTMLDocumentImpl html) {
		this.html = html;
		// Marks this node as the tree's root in the inherited root field.
		root = this;
	}

	@Override
	public TreeUserObject[] listFiles(boolean forec) {
		// A root built without a document has no children and an empty label.
		if (html == null)
			return new TreeUserObject[0];

		TreeUserObject[] lists = new TreeUserObject[2];
		lists[0] = new TreeHTMLImageRoot(html);
		lists[1] = new TreeHTMLLinkRoot(html);
		return lists;
	}

	@Override
	public TreeUserObject[] listRoots() {
		return listFiles(false);
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isAble(int menu) {
		// Mask 1 lets isAble accept only menu 0 and menu 1.
		return (menu & ableMenu) == menu;
	}

	@Override
	public String getPath() {
		return "";
	}

	@Override
	public Object getObject() {
		return html;
	}

	@Override
	public String toString() {
		if (html == null)
			return "";
		else
			return html.getTitle();
	}

}
