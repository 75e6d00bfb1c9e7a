/*
 * A tree node for a folder on disk, which also acts as a book through IBooksVO. Renaming moves the
 * folder on disk and, when it has subfolders, renames them in the VO as well. Deleting removes the
 * book from the VO before deleting on disk. Drag-and-drop copies archive entries into the folder,
 * recursing into archive folders with the shared depth counter raised. File-system items and
 * archives are moved here with renameTo instead. Each copy target is resolved and checked to stay
 * inside this folder before any directory is made.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.FolderLoader;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

public class TreeFSFolder extends AbstractTreeFile {
	// 編集未許可の場合の利用可能メニュー
	private static final int notEditableMenu = 1;
	// 編集許可の場合の利用可能メニュー
	private static final int editableMenu = 73;

	public TreeFSFolder(File file, FileFilter filter) {
		super(file, filter);
	}

	public boolean isRoot() {
		return view.isRoot(file);
	}

	public boolean isDirectory() {
		return true;
	}

	/**
	 * When editable, the mask is 73 | 4 = 77; otherwise it is 1. For example, menu 4 passes only
	 * while the folder is editable, and menu 1 always passes.
	 */
	public boolean isAble(int menu) {
		int editableMenu2 = editableMenu;
		if (isEditable(file))
			editableMenu2 |= 4; // 編集可能な状態なら、メニューを追加
		if (isEditable(file))// 編集可能な状態かどうかによって、利用可能メニューを規定
			return (menu & editableMenu2) == menu;
		return (menu & notEditableMenu) == menu;
	}

	/**
	 * フォルダのリネーム機能を実装する。 子フォルダが無い場合は通常のリネームを行う。
	 * 子フォルダがある場合は、ＶＯ上のフォルダ名も合わせて変更する。
	 */
	public boolean renameTo(TreeUserObject dest) {
		// 子フォルダが無い場合は、通常のリネーム
		if (isNoChildFolders()) {
			// With no subfolders a plain rename is enough; otherwise the folder names held in the
			// VO are renamed too after the disk rename.
			return super.renameTo(dest);
		}
		// 以下は、子フォルダがある場合
		if (!(dest instanceof AbstractTreeFile) && !(dest instanceof TreeString))
			return false;
		// A file node supplies its File's string form; a TreeString supplies the raw text typed by
		// the user.
		String destStr;
		if (dest instanceof AbstractTreeFile)
			destStr = dest.getObject().toString();
		else
			destStr = (String) dest.getObject();

		String destName = IBooksUtils.getInstance().getLastElements(destStr, File.separator);// この場合、直系のみ
		File newFile;
		// A bare name, where the last element equals the whole string, is renamed beside the
		// folder in its parent. A string with separators is used as the full new path.
		if (destStr.equals(destName))
			newFile = new File(file.getParent() + File.separator + destStr);
		else
			newFile = new File(destStr);
		if (!file.renameTo(newFile))
			return false;
		// The VO update runs only after the disk rename succeeds, and it is given the old absolute
		// path together with the new last element.
		IBooksVO.getInstance().renameFolders(file.getAbsolutePath(), destName);
		return true;
	}

	private boolean isNoChildFolders() {
		// listFiles returns null if this is not a readable directory, which is then treated as
		// having subfolders.
		File[] files = file.listFiles();
		if (files == null)
			return false;
		// The loop variable shadows the field `file`, so each child entry is tested here, not this
		// folder.
		for (File file : files) {
			if (file.isDirectory())
				return false;
		}
		return true;
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree) {
		IBooksVO vo = IBooksVO.getInstance();
		u672c book = vo.openBook(file, false, false);
		// The book is looked up through openBook. The result carries the current page's file name,
		// or null when the book has no current page.
		return new ClickResult(null, book.getCurrentPageInBook() == null ? null : book.getCurrentPageInBook().getファイル名());
	}

	@Override
	public boolean delete() {
		// The book entry is dropped from the VO first, even if the disk delete that follows fails.
		IBooksVO.getInstance().deleteBook(file);
		return super.delete();
	}

	/**
	 * フォルダに対するドラッグ＆ドロップ
	 */
	@Override
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {

		// One result is kept per dropped object, in the same order.
		List<Boolean> retVals = new ArrayList<>();
		for (int i = 0; i < tuos.length; i++) {
			TreeUserObject tuo = tuos[i];

			if (tuo instanceof TreeArchiveFile) {
				try {
					retVals.add(makeFile(tuo));
				} catch (IOException e) {
					retVals.add(false);
				}
			} else if (tuo instanceof TreeArchiveFolder) {
				// The shared depth is raised around the recursion, so children of nested archive
				// folders get greater depths. Those depths are what TreeFSFile.toStringForArchive
				// later uses to trim paths.
				depth++;
				tuo.setDepth(depth);
				List<Boolean> tmpVals = dragAndDropFrom(tuo.listFiles(false));
				depth--;
				// A folder counts as copied only if every child succeeded. An empty folder counts
				// as true.
				boolean tmpResult = true;
				for (Boolean b : tmpVals) {
					if (!b)
						tmpResult = false;
				}
				retVals.add(tmpResult);
			} else if (tuo instanceof TreeFSFile || tuo instanceof TreeFSFolder || tuo instanceof TreeArchive)
				retVals.add(tuo.renameTo(this));
			else
				// それ以外はＤ＆Ｄ対象ではない
				retVals.add(false);
			// Progress is reported as the count of top-level items handled so far.
			if (taskId != null)
				taskId.setCurValue(i + 1);
		}
		return retVals;
	}

	/**
	 * アーカイブからこのフォルダに対してドロップ → このフォルダにファイルを作る。
	 */
	public boolean makeFile(TreeUserObject tuo) throws IOException {
		InputStream is = tuo.getInputStream();
		if (is == null)// 入力ストリームが取れない場合
			return false;
		// The target is built from the entry's path inside the archive, below this folder's
		// absolute path.
		String dest = getMakePrepare(file.getAbsolutePath(), tuo.getPath());
		if (dest == null) {// このフォルダの外を指す場合
			// The stream is closed here because it will not be handed on to the loader.
			is.close();
			return false;
		}
		log.debug("" + tuo.getPath() + " is save to " + file.getAbsolutePath() + "!");
		FolderLoader loader = IBooksFactory.getInstance().getLoaderFactory().getFolderLoader();
		loader.copyFileTo(new File(dest), is, "", "");
		return true;
	}

	/**
	 * Returns the full target path, or null if it would leave base. For example, with base
	 * "/books" and target "sub/../../x.jpg", the parent part gives "/books/sub/../..". That
	 * normalizes to "/", so the method returns null before mkdirs runs, and no directory outside
	 * base is created.
	 */
	private String getMakePrepare(String base, String target) {
		Path basePath = Paths.get(base).toAbsolutePath().normalize();
		String dest = base;
		File tmpFile = new File(target);
		// 必要ならフォルダ作成
		if (tmpFile.getParent() != null) {
			// Archive separators in the parent part are turned into the platform separator.
			dest = dest + File.separator + tmpFile.getParent().replaceAll(InnerTree.SEPARATOR, File.separator);
			if (!isInside(basePath, dest))
				return null;
			File tmpFile2 = new File(dest);
			tmpFile2.mkdirs();
		}
		dest = dest + File.separator + tmpFile.getName();
		if (!isInside(basePath, dest))
			return null;
		return dest;
	}

	private boolean isInside(Path basePath, String path) {
		try {
			// Path.startsWith compares whole elements, so "/books2" is not inside "/books". A path
			// that cannot be parsed counts as outside.
			return Paths.get(path).toAbsolutePath().normalize().startsWith(basePath);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	@Override
	public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#openObj(javax
	 * .swing.tree.DefaultMutableTreeNode,
	 * jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult closeObj(DefaultMutableTreeNode node) {
		// 本を閉じてデフォルトの本を開く
		u672c book = IBooksVO.getInstance().openBook(file, false, false);
		IBooksUtils.getInstance().closeBook(book, DefaultBook.getInstance());
		IBooksUtils.getInstance().openFile(DefaultBook.getInstance());
		return null;
	}
}
