/*
 * Tree view of the open book's HTML document, built on AbstractBookTreeView and using the tree,
 * rootNode, menus and reconstructTree that the base class provides. The root node wraps the book's
 * HTMLDocumentImpl in a TreeHTMLRoot, and set本 replaces that object with a new book's document
 * before rebuilding the tree. Instances come from a lazily created singleton.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractBookTreeView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.NotLeafNode;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksBibInfo;

import org.apache.log4j.Logger;
import org.lobobrowser.html.domimpl.HTMLDocumentImpl;

public class BibInfoTree extends AbstractBookTreeView implements IBooksBibInfo {

	static Logger log = Logger.getLogger(BibInfoTable.class.getName());

	private static BibInfoTree instance;

	private BibInfoTree() {
		superInstance = this;
	}

	public static BibInfoTree getInstance() {
		if (instance == null) {
			// Locks on BibInfoTable.class, the same monitor that BibInfoTable.getInstance uses.
			synchronized (BibInfoTable.class) {
				if (instance == null) {
					instance = new BibInfoTree();
				}
			}
		}
		return instance;
	}

	protected void addMouseListener() {
		tree.addMouseListener(new AbstractFolderView.AbstractTreeMouseAdapter());
		// A double click expands or collapses a node.
		tree.setToggleClickCount(2);
	}

	protected DefaultMutableTreeNode getRootNode(File file) {
		final DefaultMutableTreeNode node = new NotLeafNode();
		// The root is built from the currently open book, whatever file is passed in.
		final TreeUserObject tuo = new TreeHTMLRoot(IBooksVO.getInstance().get現在開いている本().getHtml());
		node.setUserObject(tuo);
		return node;
	}

	public void set本(u672c book) {
		final HTMLDocumentImpl html = book.getHtml();
		rootNode.setUserObject(new TreeHTMLRoot(html));
		reconstructTree();

		// The log records whether the book had no HTML document, in which case the root wraps
		// null.
		log.debug("html is " + (html == null ? "" : "not ") + "null!");
	}

	protected JPopupMenu setupPopupMenu(JPopupMenu popupMenu) {
		// The popup holds update and delete items, each using a shared action class from
		// AbstractFolderView.
		updateMenu = new JMenuItem(rBundle.getString("更新"));
		updateMenu.addActionListener(new AbstractFolderView.UpdateAction());
		popupMenu.add(updateMenu);

		renameMenu = new JMenuItem();

		deleteMenu = new JMenuItem(rBundle.getString("削除"));
		deleteMenu.addActionListener(new AbstractFolderView.DeleteAction());
		popupMenu.add(deleteMenu);

		return popupMenu;
	}

}
