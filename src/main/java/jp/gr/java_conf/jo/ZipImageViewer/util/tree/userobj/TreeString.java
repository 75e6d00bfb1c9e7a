/*
 * A minimal tree user object that only wraps a string. Other nodes use it as a rename destination,
 * reading the new name from getObject. It has no children, stream or path, and it refuses delete,
 * rename and drag-and-drop. Every action returns null. Depth is stored but not otherwise used.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * ＴｒｅｅＵｓｅｒＯｂｊｅｃｔの簡略版。
 *
 */
public class TreeString implements TreeUserObject {

	/**
	 * With mask 0, isAble passes only a menu value of 0.
	 */
	private static final int ableMenu = 0;

	private String string;
	protected int depth = 0;

	public TreeString(String str) {
		string = str;
	}

	public TreeUserObject[] listRoots() {
		// An empty array, so any traversal finds no children.
		return new TreeUserObject[0];
	}

	public TreeUserObject[] listFiles(boolean force) {
		return new TreeUserObject[0];
	}

	public boolean canRead() {
		return true;
	}

	public boolean isDirectory() {
		return false;
	}
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isArchive() {
		return false;
	}

	public boolean isRoot() {
		return false;
	}

	public boolean isAble(int menu) {
		return (menu & ableMenu) == menu;
	}

	/**
	 * このクラスは、書棚関連ではないため。
	 */
	public boolean isOuterBookShelf() {
		return false;
	}

	/**
	 * このクラスは削除の対象外。
	 */
	public boolean delete() {
		return false;
	}

	/**
	 * このクラスはリネームの対象外。
	 */
	public boolean renameTo(TreeUserObject dest) {
		return false;
	}

	@Override
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
		return new ArrayList<>();
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree) {
		return null;
	}

	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	public ClickResult closeObj(DefaultMutableTreeNode node) {
		return null;
	}

	public ClickResult saveObj(DefaultMutableTreeNode node) {
		return null;
	}

	public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	public InputStream getInputStream() {
		return null;
	}

	public Object getObject() {
		// Callers that treat this node as a rename destination cast this result to String.
		return string;
	}

	/**
	 * パスを持たないため、空文字を返す。
	 */
	public String getPath() {
		return "";
	}

	public String toString() {
		return string;
	}

	@Override
	public void setTaskIdentify(TaskIdentify taskId) {
		// NOP
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(int depth) {
		this.depth = depth;
	}

	@Override
	public String toStringForArchive() {
		// The raw string is returned, with no path trimming by depth.
		return toString();
	}
}
