/*
 * Serves as the tree user object for a credits node that acts like a read-only folder. It reports
 * itself as a readable directory and refuses delete, rename and drag and drop. Every click, open,
 * close, save and update action returns null. Its children come only from listFiles, which builds
 * one author node from a resource bundle string and a mail address. The only state that changes is
 * depth, which is set through setDepth and read through getDepth.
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
 * クレジット表示でアプリケーション名とバージョンを表すノードのクラス<br>
 * 子ノードとして作者名を持ちます。<br>
 */
public class CreditZipImageViewer implements TreeUserObject {
	
	private final static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * Bit mask for isAble; with 0, (0 & m) == m holds only for m = 0, so for example isAble(1)
	 * gives 0 != 1 and returns false.
	 */
	private final static int ableMenu = 0;

	protected int depth = 0;

	@Override
	public TreeUserObject[] listRoots() {
		// Roots and children are the same one-entry list, and it is never sorted.
		return listFiles(false);
	}

	@Override
	public TreeUserObject[] listFiles(boolean isSortByName) {
		List<TreeUserObject> retList = new ArrayList<>();
		// The name is looked up in the resource bundle with the Japanese text as key; each call
		// creates a new author node and a new array.
		retList.add(new CreditAuthorName(rBundle.getString("山田 一郎"), "author@mail.example"));
		return retList.toArray(new TreeUserObject[retList.size()]);
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isArchive() {
		return false;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isAble(int menu) {
		// Passes only when every bit of menu is also set in ableMenu.
		return (ableMenu & menu) == menu;
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public boolean renameTo(TreeUserObject dest) {
		return false;
	}

	@Override
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuo) {
		return new ArrayList<>();
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult closeObj(DefaultMutableTreeNode node) {
		return null;
	}

	@Override
	public ClickResult saveObj(DefaultMutableTreeNode node) {
		return null;
	}

	@Override
	public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		// Double clicks go through the single-click handler, so both return null.
		return oneClickAction(node, tree);
	}

	@Override
	public InputStream getInputStream() {
		return null;
	}

	@Override
	public Object getObject() {
		return null;
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public String toString() {
		// This text is the node's label in the tree, and toStringForArchive returns it too.
		return "ZipImageViewer ver1.5.26";
	}

	@Override
	public void setTaskIdentify(TaskIdentify taskId) {}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(int depth) {
		this.depth = depth;
	}

	public boolean isOuterBookShelf() {
		return false;
	}

	@Override
	public String toStringForArchive() {
		return toString();
	}
}
