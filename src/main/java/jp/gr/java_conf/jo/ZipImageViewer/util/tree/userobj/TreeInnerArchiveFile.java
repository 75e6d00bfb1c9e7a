/*
 * A file entry inside a nested archive; it acts like TreeArchiveFile but passes only menu 0 or 32.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;

public class TreeInnerArchiveFile extends TreeArchiveFile {

	// TreeInnerArchiveFileのデフォルト利用可能メニュー
	private static final int ableMenu = 32;

	public TreeInnerArchiveFile(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
		super(parser, tree, index, filter);
	}

	public boolean isAble(int menu) {
		return (menu & ableMenu) == menu;
	}
}
