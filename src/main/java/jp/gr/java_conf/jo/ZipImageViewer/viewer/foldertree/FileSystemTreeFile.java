/*
 * Wraps a folder and its filter as the top-level node of the folder view. It always reports itself
 * as a readable root directory with an empty path. Delete, rename and drag and drop are refused,
 * updateObject returns null, and the label comes from the resource bundle. Everything else comes
 * from AbstractTreeFile.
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
 * 表示用のルートディレクトリ相当のクラス<br>
 * Systemの仮想ルートディレクトリではなく、ZipImageViewer の絶対ルートディレクトリとする<br>
 * （FolderViewにはZipImageViewerがファイルを扱う際の絶対ルートディレクトリは表示しない）
 * 
 * 
 */
public class FileSystemTreeFile extends AbstractTreeFile {

	/**
	 * Mask for isAble: only menu values 0 and 1 pass, for example isAble(1) gives 1 == 1, while
	 * isAble(3) gives 1 != 3.
	 */
	private final static int ableMenu = 0x01;

	/**
	 * @param file
	 *            操作対象フォルダ
	 * @param fileFilter
	 *            フィルタ
	 */
	public FileSystemTreeFile(File file, FileFilter fileFilter) {
		super(file, fileFilter);
	}

	@Override
	public boolean isRoot() {
		return true;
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
	public boolean isAble(int menu) {
		return (ableMenu & menu) == menu;
	}
	@Override
	public boolean delete() {
		return false;
	}
	@Override
	public boolean renameTo(TreeUserObject toFile) {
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
	public String getPath() {
		// An empty path, not the wrapped folder's path, is reported for this root.
		return "";
	}
	@Override
	public String toString() {
		return rBundle.getString("ファイルシステム");
	}

}
