/*
 * Draws the credit tree's nodes by first letting the wrapped base renderer build the label, then
 * replacing its icon and text according to the node's user object type. One shared instance is
 * made lazily, and its three icons are loaded once when it is built.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractTreeBookCellRenderer;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

public class CreditCellRenderer extends AbstractTreeBookCellRenderer {

	private static CreditCellRenderer instance = null;
	/**
	 * Icons come from images beside this class, except the bookmark icon, which is loaded relative
	 * to TreeUserObject.
	 */
	private final ImageIcon blank = new ImageIcon(IBooksUtils.getInstance().getIcon(CreditCellRenderer.class, "img/blank.png"));
	private final ImageIcon star = new ImageIcon(IBooksUtils.getInstance().getIcon(TreeUserObject.class, "img/bookmarkIcon.png"));
	private final ImageIcon nakaguro = new ImageIcon(IBooksUtils.getInstance().getIcon(CreditCellRenderer.class, "img/nakaguro.png"));

	/**
	 * コンストラクタ
	 * @param renderer 基になるセルレンダラ
	 */
	private CreditCellRenderer(final DefaultTreeCellRenderer renderer) {
		super(renderer);
	}

	/**
	 * インスタンスを生成する
	 * @param defaultCellIcon 基になるセルレンダラ
	 * @return セルレンダラのインスタンス
	 */
	public static CreditCellRenderer getInstance(final DefaultTreeCellRenderer defaultCellIcon) {

		// Double-checked creation means only the first call's renderer argument is used; later
		// calls return the existing instance and ignore their argument.
		if (instance == null) {
			synchronized (CreditCellRenderer.class) {
				if (instance == null) {
					instance = new CreditCellRenderer(defaultCellIcon);
				}
			}
		}

		return instance;
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value,
			final boolean isSelected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		// The base call must run first so selection, focus and colours are set before the icon and
		// text are replaced.
		final JLabel c = (JLabel)super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

		if (value instanceof DefaultMutableTreeNode) {

			final DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			final Object obj = node.getUserObject();

			// Plugin nodes get one icon, the two top-level groups get the star, and author and
			// detail leaves get a blank icon; any other object keeps whatever the base renderer
			// set.
			if (obj instanceof CreditPlugin) {
				c.setIcon(nakaguro);
				c.setText(obj.toString());
			} else if (obj instanceof CreditZipImageViewer || obj instanceof CreditPluginRoot) {
				c.setIcon(star);
				c.setText(obj.toString());
			} else if (obj instanceof CreditAuthorName || obj instanceof CreditPluginDetail) {
				c.setIcon(blank);
				c.setText(obj.toString());
			}
		}

		return c;
	}
}
