/*
 * Models a leaf node of the credit tree that shows one plugin author's name and mail address as a
 * single label. CreditPlugin creates it from a plugin's info, and the tree gets its text through
 * toString, which joins a bundle label with the two stored strings. It has no children and reports
 * itself as a readable file rather than a directory, archive or root. Every edit, open, save or
 * click hook answers false, an empty list or null.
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
 * プラグイン作者の表示クラス
 */
public class CreditAuthorName implements TreeUserObject {

	/**
	 * Shared bundle instance, used only by toString to fetch the label for the key 作者.
	 */
	private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
	/**
	 * Zero mask of allowed menu actions; with it, isAble holds only for a menu value of 0.
	 */
	private static final int ableMenu = 0;
	/**
	 * Tree depth slot, written by setDepth and read by getDepth; no other method here reads it.
	 */
	protected int depth = 0;

	/**
	 * Both strings are kept as given, with no check, and only toString reads them.
	 */
	private String author;
	private String email;

	/**
	 *
	 * @param author 作者名
	 * @param email 作者のメールアドレス
	 */
	public CreditAuthorName(final String author, final String email) {
		this.author= author;
		this.email = email;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listRoots()
	 */
	@Override
	public TreeUserObject[] listRoots() {
		// A leaf has no roots of its own, so this returns the same empty array as listFiles.
		return listFiles(false);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listFiles(boolean)
	 */
	@Override
	public TreeUserObject[] listFiles(final boolean force) {

		// The list stays empty, so each call returns a new zero-length array whatever force is.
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
		// With ableMenu 0 the mask clears every bit: menu 4 gives 4 & 0 = 0, which differs from 4,
		// so false; only menu 0 gives 0 == 0, so true.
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
		// A double click does the same as a single click, which here yields null.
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
		// Builds the label as the bundle text for key 作者, a colon and a space, the author, a
		// space, then the address in angle brackets; name N and address M give "<label>: N <M>".
		return rBundle.getString("作者") + ":" + " " + author + " " + "<" + email + ">";
	}

	/**
	 * Task ids are ignored; this node keeps no task state.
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
