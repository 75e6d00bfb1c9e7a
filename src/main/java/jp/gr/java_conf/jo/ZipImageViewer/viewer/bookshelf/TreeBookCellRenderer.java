/*
 * Decorates the tree's default renderer with shelf icons, text and tooltips for nodes whose user
 * object is an AbstractTreeBook. Entries that are neither files nor bookmarks get one of three
 * icons: an outer shelf node, a shelf inside an outer shelf, or an ordinary shelf. One renderer is
 * shared through a lazily created instance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractTreeBookCellRenderer;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBookmark;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeOuterBookShelf;

public class TreeBookCellRenderer extends AbstractTreeBookCellRenderer {

	private static TreeBookCellRenderer instance;

	/**
	 * Each icon is loaded once per renderer from the image resources through IBooksUtils.getIcon.
	 */
	protected final ImageIcon bookShelf = new ImageIcon(IBooksUtils.getInstance().getIcon(TreeBookCellRenderer.class, "img/booksIcon.png"));
	protected final ImageIcon outerBookShelfOpen = new ImageIcon(IBooksUtils.getInstance().getIcon(TreeBookCellRenderer.class, "img/outerBooksOpenIcon.png"));
	protected final ImageIcon outerBookShelfClose = new ImageIcon(IBooksUtils.getInstance().getIcon(TreeBookCellRenderer.class, "img/outerBooksCloseIcon.png"));

	private TreeBookCellRenderer(DefaultTreeCellRenderer renderer){
		super(renderer);
	}
	/**
	 * The renderer argument is used only on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static TreeBookCellRenderer getInstance(DefaultTreeCellRenderer renderer) {
		if (instance == null) {
			synchronized (TreeBookCellRenderer.class) {
				if (instance == null) {
					instance = new TreeBookCellRenderer(renderer);
				}
			}
		}
		return instance;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		JLabel c = (JLabel)super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

		// value: DefaultMutableTreeNode
		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			if (obj instanceof AbstractTreeBook) {
				AbstractTreeBook tb = (AbstractTreeBook) obj;
				// Files and bookmarks keep the icon the base renderer set.
				if(!tb.isFile() && !(tb instanceof TreeBookmark)) {
					// The TreeOuterBookShelf type check runs before isOuterBookShelf, so an outer
					// shelf node gets the closed icon even when that flag is set.
					if (tb instanceof TreeOuterBookShelf) {
						c.setIcon(outerBookShelfClose);
					} else if (tb.isOuterBookShelf()) {
						c.setIcon(outerBookShelfOpen);
					} else {
						c.setIcon(bookShelf);
					}
				}

				// Text and tooltip are set for every AbstractTreeBook, files included; other user
				// objects keep the base renderer's output.
				c.setText(tb.toString());
				c.setToolTipText((tb.getPath()));
			}
		}
		return c;
	}

}
