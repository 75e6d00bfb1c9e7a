/*
 * Shows the shelf hierarchy held by BookShelfVO as a Swing tree built on AbstractBookTreeView, as
 * one lazily created shared instance. Right-clicking stores the clicked path in the inherited path
 * field, and the popup's new-shelf item later reads that field. The item registers a unique
 * position under the clicked node, rebuilds that node, and calls updatePanel on the shared tree.
 * Each updatePanel overload rebuilds the whole tree and then walks it along the position's path
 * stack, expanding each matching level.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.manager.UpperPanelManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractBookTreeView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.NotLeafNode;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBookShelfRoot;

import org.apache.log4j.Logger;

/**
 * 本棚フォルダのツリーを表示するパネル
 */
public class BookShelfTree extends AbstractBookTreeView implements UpperPanelManager {

	static Logger log = Logger.getLogger(BookShelfTree.class.getName());

	/** ツリーView */
	private static BookShelfTree instance;
	/** 開いたときに位置するパス */
	private String position = InnerTree.ROOT;
	/** 新規本棚を追加するメニュー */
	private JMenuItem addMenu;

	/**
	 * Shared registry of shelf positions, checked for duplicates and extended when a shelf is
	 * added.
	 */
	private final BookShelfVO bookShelfVO = BookShelfVO.getInstance();

	/**
	 * Registers itself as the superclass's shared instance, then wraps the tree's current renderer
	 * in the shared TreeBookCellRenderer; the cast needs that renderer to be a
	 * DefaultTreeCellRenderer.
	 */
	private BookShelfTree() {
		superInstance = this;
		tree.setCellRenderer(TreeBookCellRenderer.getInstance(((DefaultTreeCellRenderer) tree.getCellRenderer())));
		log.debug("BookShelfTree の初期化が完了しました。");
	}
	/**
	 * Double-checked lazy creation: only the first call constructs the view, and every later call
	 * returns the same object.
	 */
	public static BookShelfTree getInstance() {
		if (instance == null) {
			synchronized (BookShelfTree.class) {
				if (instance == null) {
					instance = new BookShelfTree();
				}
			}
		}
		return instance;
	}

	/** {@inheritDoc} */
	@Override
	protected JPopupMenu setupPopupMenu(JPopupMenu popupMenu) {
		// The base items are added first, so the new-shelf item is appended after them.
		super.setupPopupMenu(popupMenu);
		addMenu = new JMenuItem(rBundle.getString("新規本棚"));
		addMenu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// path is the node last clicked, stored by showPopup; with nothing under the
				// cursor it is null and the action does nothing.
				if(path == null) {
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				TreeUserObject object = (TreeUserObject) node.getUserObject();

				String position;
				// A child of the root is the root string plus the name, while a deeper shelf joins
				// its parent's position and the name with the separator.
				if(InnerTree.ROOT.equals((String) object.getObject())) {
					position = InnerTree.ROOT + "new BookShelf";
				} else {
					position = ((String) object.getObject()) + InnerTree.SEPARATOR + "new BookShelf";
				}
				// 登録済みと同じ位置は登録させない
				while(bookShelfVO.isExists(position)) {
					position += "I";
				}

				bookShelfVO.add(position);
				NotLeafNode child = new NotLeafNode();
				child.setUserObject(new TreeBookShelf(position));
				node.add(child);
				node.removeAllChildren();
				IBooksUtils.getInstance().setNode(node, true, false);

				((DefaultTreeModel) tree.getModel()).reload();

				// The shared tree is fetched through the factory chain and reopened at the new
				// position, which also rebuilds the whole tree.
				BookShelfTree bst = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfTree();
				bst.updatePanel(position);
			}
		});
		popupMenu.add(addMenu);
		return popupMenu;
	}

	/** {@inheritDoc} */
	@Override
	public void updatePanel(String position) {
		// Rebuilds first, then expands along the path; a null position keeps the last opened one.
		reconstructTree();
		openCurrentBookShelf(position);
	}
	/** {@inheritDoc} */
	@Override
	public void updatePanel(u672c book) {
		reconstructTree();
		openCurrentBookShelf(book.getTreePosition());
	}
	/** {@inheritDoc} */
	@Override
	public void updatePanel(Bookmark bookmark) {
		reconstructTree();
		openCurrentBookShelf(bookmark.getBook().getTreePosition());
	}

	/**
	 * 本棚オブジェクトの位置までツリーを開く
	 */
	protected void openCurrentBookShelf(String position) {
		// A null argument reuses the stored position, which starts as InnerTree.ROOT.
		if(position != null) {
			this.position = position;
		}
		List<String> srcList = IBooksUtils.getInstance().getPathStack(this.position);

		DefaultMutableTreeNode node = rootNode;
		int cumulativeIndex = 0;
		for(int i=0; i<srcList.size(); i++) {
			DefaultMutableTreeNode childNode = null;
			// Searches the current node's children for the entry's display text; if nothing
			// matches, node stays put and the next entry is searched at the same depth.
			for(int j=0; j<node.getChildCount(); j++) {
				childNode = (DefaultMutableTreeNode)node.getChildAt(j);
				TreeUserObject tuo = (TreeUserObject)childNode.getUserObject();
				if(srcList.get(i).equals(tuo.toString())) {
					node = childNode;
					// The matched node is refreshed by setNode before its row is expanded and
					// before the next entry is searched among its children.
					IBooksUtils.getInstance().setNode(node, true, true);
					// Row is the running count plus the child index plus one: with the root at row
					// 0, a match at index 2 expands row 3, and a match at index 0 below it then
					// expands row 4.
					tree.expandRow(cumulativeIndex + j + 1);
					cumulativeIndex += j + 1;
					break;
				}
			}
		}
	}

	/**
	 * Keeps the selection on the item under the cursor and enables the new-shelf item per node
	 * before the popup shows.
	 */
	protected class BookShelfTreeMouseAdapter extends AbstractFolderView.AbstractTreeMouseAdapter {

		protected BookShelfTreeMouseAdapter() {
			super();
		}

		/** {@inheritDoc} */
		@Override
		protected DefaultMutableTreeNode showPopup(MouseEvent e, boolean isShow) {
			// Stores the path for the menu action; a click on empty space returns null and shows
			// no popup.
			path = tree.getPathForLocation(e.getX(), e.getY());
			if (path == null) return null;

			// マウスが乗っている項目しか選択できないようにする
			TreePath[] paths = tree.getSelectionPaths();
			// Reselects only when the selection is not exactly this one path, so a multi-selection
			// collapses to the clicked item.
			if (paths == null || paths.length != 1 || !path.equals(paths[0])) {
				tree.setSelectionPath(path);
			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			TreeUserObject obj = (TreeUserObject)node.getUserObject();
			// Adding a shelf needs both the node's isAble(8) check and the view's enable flag.
			addMenu.setEnabled(obj.isAble(8) && enable);
			// The base popup is always asked to show, whatever isShow was.
			super.showPopup(e, true);
			return node;
		}
	}

	@Override
	protected void addMouseListener() {
		tree.addMouseListener(new BookShelfTreeMouseAdapter());
		// Two clicks toggle a node's expansion.
		tree.setToggleClickCount(2);
	}

	@Override
	public Dimension getPreferredSize() {
		// Asks for as much space as possible, letting the layout stretch the tree.
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}

	@Override
	protected DefaultMutableTreeNode getRootNode(File file) {
		TreeUserObject tuo = new TreeBookShelfRoot();
		DefaultMutableTreeNode node = new NotLeafNode();
		node.setUserObject(tuo);
		return node;
	}
}
