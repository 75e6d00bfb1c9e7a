/*
 * Singleton tree cell renderer that lets a wrapped DefaultTreeCellRenderer build the base label,
 * then sets the icon, text and tooltip from the type of the node's user object. The ".." entry,
 * FileSystemTreeFile, archive folders, inner archives and book or book-folder items get the shared
 * folder icon and their own toString text. Archive files and other book items get the file icon.
 * Other archives and other tree files use FileSystemView's system icon, display name and path.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractTreeCellRenderer;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeFSBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeFile;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFile;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFolder;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeFSBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeFSBookFolder;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeInnerArchive;

import org.apache.log4j.Logger;

/**
 * ファイルツリーのセルレンダラー(ラベルの作成くん)です。
 * <p>
 * ノードの種類ごとにアイコン、表示名、ツールチップを設定します。
 * </p>
 * 
 */
public class TreeFileCellRenderer extends AbstractTreeCellRenderer {

	static Logger log = Logger.getLogger(TreeFileCellRenderer.class.getName());

	/**
	 * Shared instance; all callers of getInstance get this same renderer.
	 */
	private static TreeFileCellRenderer instance;

	/**
	 * Wrapped renderer that builds the base JLabel; its open and closed icons are reset on every
	 * call.
	 */
	private DefaultTreeCellRenderer renderer;

	/**
	 * フォルダで使用するアイコンは独自のものですが、それ以外はシステム標準のエクスペリエンスを提供します。
	 */
	private final FileSystemView fileSystemView;

	/**
	 * シングルトンのオブジェクトを取得するメソッドです。
	 * 
	 * @param renderer
	 *            セルレンダラー
	 * @return インスタンス
	 */
	public static TreeFileCellRenderer getInstance(
			DefaultTreeCellRenderer renderer) {
		// Only the renderer given on the first call is kept; later calls return the existing
		// instance and ignore their argument.
		if (instance == null) {
			synchronized (TreeFileCellRenderer.class) {
				if (instance == null) {
					instance = new TreeFileCellRenderer(renderer);
				}
			}
		}
		return instance;
	}

	/**
	 * セルレンダラーのコンストラクタです。
	 * 
	 * @param renderer
	 *            フォルダやファイル名の書式
	 */
	private TreeFileCellRenderer(DefaultTreeCellRenderer renderer) {
		this.fileSystemView = FileSystemView.getFileSystemView();
		this.renderer = renderer;
	}

	/**
	 * ラベルを取得します。
	 * <p>
	 * フォルダやルートは独自で、テキストを整えます。
	 * それ以外は{@link FileSystemView}を使い、情報の取得をします。
	 * </p>
	 * 
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Nodes whose user object is not an AbstractTreeFile keep this file icon; every other
		// branch below sets its own.
		renderer.setClosedIcon(fileIcon);
		renderer.setOpenIcon(fileIcon);
		final JLabel c = (JLabel) renderer.getTreeCellRendererComponent(tree,
				value, isSelected, expanded, leaf, row, hasFocus);
		// For a selected row the label is made non-opaque and given the non-selection text and
		// background colours.
		if (isSelected) {
			c.setOpaque(false);
			c.setForeground(renderer.getTextNonSelectionColor());
			c.setBackground(renderer.getBackgroundNonSelectionColor());
		}
		if (value instanceof DefaultMutableTreeNode) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object o = node.getUserObject();
			if (o instanceof AbstractTreeFile) {
				AbstractTreeFile tf = (AbstractTreeFile) o;
				// The file is read once and used by the system-icon branches and the debug log.
				final File file = tf.toFile();
				// ノードの種類ごとに、名前やアイコンを変える。
				if (o instanceof ParentTreeFile
						|| o instanceof FileSystemTreeFile) {
					// 親ノードや特殊なファイルノード
					c.setIcon(folderIcon);
					c.setText(tf.toString());
					// The tooltip carries the full path, since the text is only the short name or
					// "..".
					c.setToolTipText(tf.getPath());
				} else if (o instanceof AbstractTreeArchive) {
					AbstractTreeArchive taf = (AbstractTreeArchive) o;
					if (taf instanceof TreeArchiveFolder
							|| taf instanceof TreeArchiveFile
							|| taf instanceof TreeInnerArchive) {
						// ArchiveFolderは共通のアイコン
						if (taf instanceof TreeArchiveFolder
								|| taf instanceof TreeInnerArchive) {
							c.setIcon(folderIcon);
						} else {
							c.setIcon(fileIcon);
						}
						c.setText(tf.toString());
						// The label is reused for every row, so the tooltip is cleared explicitly
						// to drop one left over from an earlier row.
						c.setToolTipText(null);
					} else {
						// Any other archive is shown like an ordinary file, using the system icon,
						// display name and path of toFile().
						c.setIcon(this.fileSystemView.getSystemIcon(file));
						c.setText(this.fileSystemView.getSystemDisplayName(file));
						c.setToolTipText(file.getPath());
					}
				} else if (o instanceof AbstractTreeFSBook) {
					AbstractTreeFSBook fsb = (AbstractTreeFSBook) o;
					if (fsb instanceof TreeFSBook
							|| fsb instanceof TreeFSBookFolder) {
						c.setIcon(folderIcon);
					} else {
						c.setIcon(fileIcon);
					}
					c.setText(tf.toString());
					c.setToolTipText(null);
				} else {
					// 一般的なアイテム
					log.debug("file: " + file.getAbsolutePath());
					// Fallback for AbstractTreeFile types not matched above, shown with the system
					// icon and display name.
					c.setIcon(this.fileSystemView.getSystemIcon(file));
					c.setText(this.fileSystemView.getSystemDisplayName(file));
					c.setToolTipText(file.getPath());
				}
			}
		}
		return c;
	}
}
