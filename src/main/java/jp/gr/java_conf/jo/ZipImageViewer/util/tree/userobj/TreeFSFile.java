/*
 * A tree node for a single file on disk. Which menus it enables depends on whether the file is
 * editable. A single click in image-only mode closes the open book and opens this file. It can
 * open a raw input stream on the file. It can also name itself by its last `depth` path elements.
 * Drag-and-drop onto it accepts nothing, and double clicks and updates do nothing.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * ファイルシステム上のファイルを表すツリーオブジェクト。
 */
public class TreeFSFile extends AbstractTreeFile {
	// 編集未許可の場合の利用可能メニュー
	private static final int notEditableMenu = 65;
	// 編集許可の場合の利用可能メニュー
	private static final int editableMenu = 69;

	public TreeFSFile(File file, FileFilter filter) {
		super(file, filter);
	}

	public boolean isRoot() {
		return false;
	}

	public boolean isDirectory() {
		return false;
	}

	/**
	 * A menu request passes only if every bit it sets is also in the mask. For example, with the
	 * file editable, menu 4 gives 4 & 69 = 4 and passes; without edit rights, 4 & 65 = 0 and it
	 * fails. A menu of 0 always passes.
	 */
	public boolean isAble(int menu) {
		if (isEditable(file))// 編集可能な状態かどうかによって、利用可能メニューを規定
			return (menu & editableMenu) == menu;
		return (menu & notEditableMenu) == menu;
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
		return new ArrayList<>();
	}

	@Override
	public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		// 画像だけのときは、現在開いている本を閉じてこのファイルを開く。
		if (SystemEnv.getInstance().isImageOnly()) {
			IBooksUtils utils = IBooksUtils.getInstance();
			// The book that is open now is closed first, with this file passed along, so that the
			// open that follows replaces it.
			utils.closeBook(IBooksVO.getInstance().get現在開いている本(), file);
			utils.openFile(file);
		}
		return null;
	}

	@Override
	public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		// The caller owns the returned stream and must close it.
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			log.error(e.getMessage());
		}
		// A missing or unreadable file is logged and gives null, so callers such as
		// TreeFSFolder.makeFile must check for null.
		return null;
	}

	@Override
	public String toStringForArchive() {
		// The result joins the last `depth` elements of the absolute path with "/". For example,
		// if the stack is [home, u, a, b.jpg] and depth is 2, then startIndex is 2 and the result
		// is "a/b.jpg".
		List<String> list = IBooksUtils.getInstance().getPathStack(file.getAbsolutePath());
		StringBuffer buf = new StringBuffer();
		int startIndex = list.size() - depth;
		for (int i = startIndex; i < list.size(); i++) {
			buf.append("/");
			buf.append(list.get(i));
		}

		// This drops the leading "/". It requires 1 <= depth <= list size: with depth 0 the buffer
		// stays empty and substring(1) throws, and a larger depth makes startIndex negative.
		return buf.substring(1);
	}
}
