/*
 * The ".." entry placed first in each FolderView level. It reports itself as a root and a
 * directory so the view treats it as something to double-click, and it refuses delete, rename,
 * drop and update. FolderView recognises it by type and pops its history rather than opening the
 * wrapped folder.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeFile;

/**
 * 以前のフォルダの状態に戻す機能をラベルで実現するためのクラスです。
 * <p>
 * ラベル："..":一覧の一番上に表示されます。
 * </p>
 * 
 */
public class ParentTreeFile extends AbstractTreeFile {
	
	private static final int ableMenu = 1;
	
	public ParentTreeFile(File file, FileFilter filter) {
		super(file, filter);
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isAble(int menu) {
		// True only when every bit of menu lies within ableMenu; with ableMenu 1, the values 0 and
		// 1 pass while 2 or 3 fail.
		return (menu & ableMenu) == menu;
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
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
		return new ArrayList<Boolean>();
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage nodeObj) {
		return null;
	}

	/**
	 * ドットドットを返します。
	 * 
	 * @return ドットドット
	 */
	public String toString() {
		return "..";
	}

}
