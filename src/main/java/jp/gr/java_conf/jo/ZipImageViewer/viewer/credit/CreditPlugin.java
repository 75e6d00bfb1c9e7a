/*
 * Represents one installed plugin as a branch of the credit tree, labelled with its name and
 * version. It wraps a plugin info object and, when asked for its children, builds an author leaf
 * and a detail leaf from that object's fields. It answers as a readable directory that is neither
 * a root nor an archive. Its editing, opening, saving and click hooks do nothing and return false,
 * an empty list or null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * プラグインの表示クラス
 */
public class CreditPlugin implements TreeUserObject {

	/**
	 * Zero mask, so isAble is true only for a menu value of 0.
	 */
	private static final int ableMenu = 0;

	/**
	 * Plugin info read on every listFiles and toString call; it must be non-null, since both
	 * dereference it.
	 */
	private PluginInfoVO vo;
	/**
	 * Depth slot kept for the tree code through setDepth and getDepth.
	 */
	protected int depth = 0;

	/**
	 *
	 * @param vo プラグイン情報
	 */
	public CreditPlugin(final PluginInfoVO vo) {
		this.vo = vo;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listRoots()
	 */
	@Override
	public TreeUserObject[] listRoots() {
		// Roots and children are the same two leaves here.
		return listFiles(false);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listFiles(boolean)
	 */
	@Override
	public TreeUserObject[] listFiles(final boolean force) {

		final List<TreeUserObject> retList = new ArrayList<TreeUserObject>();
		
		// Author comes before detail, and the returned array keeps that order; new leaf objects
		// are built on every call, so none are shared between calls.
		retList.add(new CreditAuthorName(vo.getAuthor(), vo.getEmail()));
		retList.add(new CreditPluginDetail(vo.getDetail()));
		
		// force has no effect; the result always holds exactly two entries.
		return retList.toArray(new TreeUserObject[retList.size()]);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#canRead()
	 */
	@Override
	public boolean canRead() {
		return true;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isDirectory()
	 */
	@Override
	public boolean isDirectory() {
		// Unlike the leaves below it, this node reports itself as a directory, matching the two
		// children listFiles returns.
		return true;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isFile()
	 */
	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isArchive() {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isRoot()
	 */
	@Override
	public boolean isRoot() {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isAble(int)
	 */
	@Override
	public boolean isAble(final int menu) {
		// With ableMenu 0, menu 2 gives 2 & 0 = 0, which differs from 2, so false; only menu 0
		// passes.
		return (menu & ableMenu) == menu;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#delete()
	 */
	@Override
	public boolean delete() {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#renameTo(jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject)
	 */
	@Override
	public boolean renameTo(final TreeUserObject dest) {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#dragAndDropFrom(jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject[])
	 */
	@Override
	public List<Boolean> dragAndDropFrom(final TreeUserObject[] tuos) {
		return new ArrayList<Boolean>();
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#updateObject(jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult updateObject(final UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult openObj(final DefaultMutableTreeNode node, final UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult closeObj(final DefaultMutableTreeNode node) {
		return null;
	}

	@Override
	public ClickResult saveObj(final DefaultMutableTreeNode node) {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#oneClickAction(javax.swing.tree.DefaultMutableTreeNode, jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult oneClickAction(final DefaultMutableTreeNode node, final UpdateNodeForViewPage tree) {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#doubleClickAction(javax.swing.tree.DefaultMutableTreeNode, jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult doubleClickAction(final DefaultMutableTreeNode node, final UpdateNodeForViewPage tree) {
		// A double click falls through to the single-click handler, which returns null.
		return oneClickAction(node, tree);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#getInputStream()
	 */
	@Override
	public InputStream getInputStream() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#getObject()
	 */
	@Override
	public Object getObject() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#getPath()
	 */
	@Override
	public String getPath() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#toString()
	 */
	@Override
	public String toString() {
		// Label is the name, a space, "ver." and the version with no space between; name X and
		// version 1.2 give "X ver.1.2".
		return vo.getPluginName() + " " + "ver." + vo.getVersion();
	}

	@Override
	public void setTaskIdentify(final TaskIdentify taskId) {
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(final int depth) {
		this.depth = depth;
	}

	@Override
	public boolean isOuterBookShelf() {
		return false;
	}

	@Override
	public String toStringForArchive() {
		// Archive text reuses the tree label.
		return toString();
	}
}
