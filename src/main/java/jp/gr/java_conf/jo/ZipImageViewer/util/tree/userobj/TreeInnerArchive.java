/*
 * A tree node for an archive nested inside another archive, backed by its PageInBook entry instead
 * of a file on disk. It builds child nodes itself: entries whose names are archives become further
 * TreeInnerArchive nodes, other folder entries become TreeInnerArchiveFolder nodes, and file
 * entries become TreeInnerArchiveFile nodes. The target strings that address its entries start
 * from ROOT plus the page's forward path. Deletes are refused, and getObject returns the page
 * rather than a File.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * アーカイブ内のアーカイブを表すツリーオブジェクト。
 *
 */
public class TreeInnerArchive extends TreeArchive {

	// TreeInnerArchiveのデフォルト利用可能メニュー
	private static final int ableMenu = 17;

	/**
	 * The page entry inside the enclosing archive; getObject returns it.
	 */
	private final PageInBook page;
	/**
	 * The position number shown as a prefix by toString.
	 */
	private final int index;

	public TreeInnerArchive(EntryParser parser, AbstractTreeData tree, int index, boolean topChild, FileFilter filter) {
		// The File exists only to carry the entry name. The tree argument must be a PageInBook, or
		// the cast below throws ClassCastException.
		super(new File(tree.getファイル名()), filter);
		this.parser = parser;
		page = (PageInBook) tree;
		this.index = index;
	}

	protected String getTarget() {
		return ROOT + page.getForwardPath();
	}

	// サブのターゲット。スラッシュを加える
	protected String getSubTarget(AbstractTreeData tree) {
		// A child entry is addressed as this archive's target, then "/", then the child's name.
		return getTarget() + "/" + tree.getファイル名();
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
		// Mask 17 is 16 | 1, so only menus 0, 1, 16 and 17 pass.
		return (menu & ableMenu) == menu;
	}

	public boolean canRead() {
		return true;
	}

	public boolean isFile() {
		return true;
	}

	public boolean isRoot() {
		return false;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#delete()
	 */
	@Override
	public boolean delete() {
		// Nested archives cannot be deleted from the tree.
		return false;
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree) {
		return null;
	}

	public Object getObject() {
		return page;
	}

	public String toString() {
		// For example, index 3 with entry "x.zip" shows "3: x.zip".
		return "" + index + ":" + " " + file.getName();
	}

}
