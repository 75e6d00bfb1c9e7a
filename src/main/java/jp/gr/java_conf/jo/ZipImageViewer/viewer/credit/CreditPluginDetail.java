/*
 * Models the leaf of the credit tree that shows a plugin's description text behind a localized
 * label. CreditPlugin builds it from the plugin info's detail field, placing it after the author
 * leaf. It has no children and reports itself as a readable file. Its edit, open, save and click
 * hooks return false, an empty list or null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * プラグイン詳細の表示クラス
 */
public class CreditPluginDetail implements TreeUserObject {

	/**
	 * Zero menu mask; isAble therefore accepts only a menu value of 0.
	 */
	private static final int ableMenu = 0;
	/**
	 * Shared bundle, used only by toString for the key 説明.
	 */
	private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * Depth slot written by setDepth and read back by getDepth; no other method here uses it.
	 */
	protected int depth = 0;
	/**
	 * Description kept exactly as passed in, without any check, and only read by toString.
	 */
	private String detail;

	/**
	 *
	 * @param detail プラグインの説明
	 */
	public CreditPluginDetail(final String detail) {
		this.detail = detail;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listRoots()
	 */
	@Override
	public TreeUserObject[] listRoots() {
		// As a leaf it has no roots, so this is the empty array that listFiles builds.
		return listFiles(false);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listFiles(boolean)
	 */
	@Override
	public TreeUserObject[] listFiles(final boolean force) {
		// Nothing is added, so every call returns a new array of length zero and force is ignored.
		final List<TreeUserObject> retList = new ArrayList<TreeUserObject>();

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
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isFile()
	 */
	@Override
	public boolean isFile() {
		// isFile true together with isDirectory false marks this as a leaf, consistent with its
		// empty child list.
		return true;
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
		// ableMenu 0 clears every bit of menu: menu 1 gives 0, which differs from 1, so false;
		// menu 0 gives true.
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
		// A double click is routed to oneClickAction and so also returns null.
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
		// Label is the bundle text for 説明, a colon, a space and the description; description D
		// gives "<label>: D".
		return rBundle.getString("説明") + ":" + " " + detail;
	}

	/**
	 * Task ids are dropped; this leaf keeps no task state.
	 */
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
		// Archive text is the same as the tree label.
		return toString();
	}
}
