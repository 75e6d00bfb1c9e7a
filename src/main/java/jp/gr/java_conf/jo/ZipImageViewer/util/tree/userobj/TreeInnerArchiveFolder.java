/*
 * A tree node for a folder inside a nested archive. Its targets are built from "/" plus the page's
 * forward path. Its children are made the same way as in TreeInnerArchive: entries whose names are
 * archives become TreeInnerArchive nodes, other folders become TreeInnerArchiveFolder nodes, and
 * files become TreeInnerArchiveFile nodes. Mask 33 (32 | 1) limits its menus.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;

/**
 * アーカイブ内のアーカイブに含まれるフォルダを表すツリーオブジェクト。
 *
 */
public class TreeInnerArchiveFolder extends TreeArchiveFolder {

	// TreeInnerArchiveFolderのデフォルト利用可能メニュー
	private static final int ableMenu = 33;

	public TreeInnerArchiveFolder(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
		super(parser, tree, index, filter);
	}

	protected String getTarget() {
		return "/" + pageInBook.getForwardPath();
	}

	// サブのターゲット。自身のファイル名を除いたものを加える
	protected String getSubTarget(AbstractTreeData tree) {
		// String.replace removes every occurrence of this folder's name from the child's name, not
		// just the leading one. For example, with the folder named "dir", the child "dir/a.jpg" is
		// reduced to "/a.jpg" and appended to the target.
		return getTarget() + tree.getファイル名().replace(file.getName(), "");
	}

	protected AbstractTreeArchive getTreeArchiveFolder(EntryParser parser, AbstractTreeData tree, int n, FileFilter filter) {
		// アーカイブかどうかを判断
		if (IBooksUtils.getInstance().isArchive(tree.getファイル名()))
			return new TreeInnerArchive(parser, tree, n, false, filter);
		else
			return new TreeInnerArchiveFolder(parser, tree, n, filter);
	}

	protected AbstractTreeArchive getTreeArchiveFile(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
		return new TreeInnerArchiveFile(parser, tree, index, filter);
	}

	public boolean isAble(int menu) {
		// Only menus 0, 1, 32 and 33 pass.
		return (menu & ableMenu) == menu;
	}

}
