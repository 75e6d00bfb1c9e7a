/*
 * Serves as the top node of the credit tree, reporting itself as a root and a readable directory.
 * Its listFiles builds the two top-level branches, a CreditZipImageViewer followed by a
 * CreditPluginRoot. It holds no data of its own: its label is empty and its depth is its only
 * state. Every edit, open, save and click hook answers false, an empty list or null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * クレジットのルートクラス
 */
public class CreditRoot implements TreeUserObject {

	/**
	 * Zero mask; isAble passes only a menu value of 0.
	 */
	private static final int ableMenu = 0;
	/**
	 * Depth slot written and read only through setDepth and getDepth.
	 */
	protected int depth = 0;

	/**
	 * コンストラクタ
	 */
	public CreditRoot() {
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listRoots()
	 */
	@Override
	public TreeUserObject[] listRoots() {
		// For the root, listRoots and listFiles give the same two branches.
		return listFiles(false);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listFiles(boolean)
	 */
	@Override
	public TreeUserObject[] listFiles(final boolean force) {

		// New branch objects are created on every call, so nothing is cached between calls, and
		// force is ignored.
		final List<TreeUserObject> retList = new ArrayList<TreeUserObject>();

		final TreeUserObject zipImageViewer = new CreditZipImageViewer();
		final TreeUserObject pluginRoot = new CreditPluginRoot();

		// The application credit is added before the plugin branch, and the returned array keeps
		// that order.
		retList.add(zipImageViewer);
		retList.add(pluginRoot);

		// The result always holds exactly two entries.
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
		// Unlike CreditPluginRoot and the nodes below it, this node reports itself as the root.
		return true;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isAble(int)
	 */
	@Override
	public boolean isAble(final int menu) {
		// Zero mask: menu 1 gives 1 & 0 = 0, not 1, so false; only 0 is accepted.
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
		// A double click is routed to the single-click handler and also yields null.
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
		// The root's label is an empty string rather than a bundle text.
		return "";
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
		// Archive text reuses the same empty label.
		return toString();
	}
}
