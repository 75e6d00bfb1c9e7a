/*
 * Base for tree nodes backed by a java.io.File. It lists drive roots and directory children and
 * turns each accepted File into the matching node kind: archive, file-system book, folder or plain
 * file. It also carries out delete and rename on disk. Children get the same filter, so the whole
 * subtree is filtered alike. Open, close, save and single-click do nothing here, and a
 * double-click on a folder in image-only mode reopens the current book from that folder.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * 通常ファイルを表す基本クラス。
 *
 */
public abstract class AbstractTreeFile implements TreeUserObject {
	// 変数
	protected static final IBooksResourceBundle rBundle = 
			IBooksResourceBundle.getInstance();
	/**
	 * Supplies roots, root tests and the system display names used by toString.
	 */
	protected final FileSystemView view = FileSystemView.getFileSystemView();
	protected final FileFilter filter;
	/**
	 * Not final, so subclasses may repoint it; listFiles throws when it is null.
	 */
	protected File file;
	protected TaskIdentify taskId;
	protected int depth = 0;
	
	public AbstractTreeFile(File file, FileFilter filter){
		this.file = file;
		this.filter = filter;
	}
	
	@Override
	public TreeUserObject[] listRoots(){
		// Roots are sorted with the application's file comparator instead of being kept in
		// platform order.
		File[] files = view.getRoots();
		// 独自のソート順でソートする。
		Arrays.sort(files, IBooksFactory.getInstance().getComparatorFactory().getFileComparator());
		
		return file2MyFile(files);
	}
	
	@Override
	public TreeUserObject[] listFiles(boolean force){
		if(file == null){
			throw new RuntimeException("file is null!");
		}
		// 表示対象のファイルのみにフィルタリングする。
		File[] files = file.listFiles(IBooksFactory.getInstance().getFilterFactory().getIBooksFilter());
		// An unreadable directory makes File.listFiles return null, and file2MyFile passes that
		// through, so callers get null rather than an empty array.
		if(files == null){
			return file2MyFile(files);
		}
		Comparator<File> comparator = IBooksFactory.getInstance().getComparatorFactory().getFileComparator();
		// At a Windows root only indices 3 through length-2 are sorted, so the first three entries
		// and the last keep platform order; children of a Windows root are not sorted at all.
		if(isWindowsDesktop(file)){
			Arrays.sort(files, 3, files.length - 1, comparator);
		}else if(!isWindowsDesktop(file.getParentFile())){
			// Windowsのデスクトップ直下はソートしない
			Arrays.sort(files, comparator);
		}
		return file2MyFile(files);
	}
	
	private boolean isWindowsDesktop(File f){
		// True only for a FileSystemView root while running on Windows.
		if(view.isRoot(f) && IBooksConstants.isWindows()){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean canRead(){
		return file.canRead();
	}
	
	@Override
	public boolean isFile(){
		return file.isFile();
	}
	
	@Override
	public boolean isArchive(){
		return false;
	}
	
	/**
	 * Fileの配列をTreeUserObjectの配列に変換する。
	 * 
	 * @param files
	 * @return
	 */
	private TreeUserObject[] file2MyFile(File[] files){
		List<AbstractTreeFile> list = new ArrayList<AbstractTreeFile>();
		AbstractTreeFile[] myFiles = null;
		IBooksUtils utils = IBooksUtils.getInstance();
		if(files != null){
			for(int i=0;i<files.length;i++){
				// Each File is checked again against this node's filter after the application
				// filter used for listing, and rejected entries are dropped.
				if(filter.accept(files[i])){
					// An archive counts only as a regular file; a directory whose name marks a
					// file-system book becomes a book node, other directories become folder nodes,
					// and everything else becomes a plain file node.
					if(files[i].isFile() && utils.isArchive(files[i])){
						list.add(new TreeArchive(files[i], filter));						
					}else if(files[i].isDirectory()){
						if(utils.isFSBook(files[i].getName())){
							list.add(new TreeFSBook(files[i], filter));
						} else {
							list.add(new TreeFSFolder(files[i], filter));
						}
					}else{
						list.add(new TreeFSFile(files[i], filter));
					}
				}
			}
			myFiles = list.toArray(new AbstractTreeFile[list.size()]);
		}
		return myFiles;
	}

	/**
	 * ファイルの編集(変更、削除等)可否判定メソッド
	 * @param file
	 * @return
	 */
	protected boolean isEditable(File file){
		FileSystemView fsv = FileSystemView.getFileSystemView();

		// Roots, drives, computer nodes, file-system roots and non-file-system entries are
		// refused, as are unwritable files and the exact user.home path.
		if(fsv.isRoot(file) ||
				!fsv.isFileSystem(file) ||
				fsv.isDrive(file) ||
				fsv.isComputerNode(file) ||
				fsv.isFileSystemRoot(file)){
			return false;
		}else{
			// 書き込み可能かどうかと、ホームディレクトリかどうかのみのチェック
			if(file.canWrite() && !file.toString().equals(System.getProperty("user.home"))){
				return true;
			}else{
				return false;
			}
		}
	}
	
	@Override
	public boolean delete(){
		if(file.isFile()){
			return file.delete();
		} else if (file.isDirectory()){
			// Because of &&, the directory itself is deleted only after all its contents were
			// removed.
			return (recursiveDelete(file) && file.delete());
		}
		return false;
	}

	protected boolean recursiveDelete(File d){
		// listFiles returns null if the directory cannot be read, and the delete then fails.
		File[] files = d.listFiles();
		if(files == null){
			return false;
		}
		// Deletion stops at the first entry that cannot be edited or removed, so entries deleted
		// before it stay deleted and the result is false.
		for(File f : files){
			// ファイルの編集可否を判定する。システムファイルなどは編集できない。
			if(!isEditable(f)){
				return false;
			}

			if(f.isDirectory()){
				boolean result = recursiveDelete(f);
				if(result){
					if(!f.delete()){
						return false;
					}
				} else {
					return false;
				}
			} else if (f.isFile()){
				if(!f.delete()){
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean renameTo(TreeUserObject dest){
		// Only file nodes and string nodes give a target name; any other node makes the rename
		// return false.
		if(!(dest instanceof AbstractTreeFile) && 
				!(dest instanceof TreeString)){
			return false;
		}else{
			String destStr;
			if(dest instanceof AbstractTreeFile){
				destStr = dest.getObject().toString();
			}else{
				destStr = (String)dest.getObject();
			}
			String destName = IBooksUtils.getInstance().getLastElements(
					destStr, File.separator);
			File newFile;
			// When the last element equals the whole string, the target is a bare name and is
			// placed beside the current file: if "b.zip" comes back unchanged, "C:\books\a.zip"
			// becomes "C:\books\b.zip"; otherwise the target is taken as a full path.
			if(destStr.equals(destName)){
				newFile = new File(file.getParent() + File.separator + destStr);
			}else{
				newFile = new File(destStr);
			}
			// The stored path is updated before File.renameTo runs, whatever the rename then
			// returns.
			IBooksVO.getInstance().renameFilePath(file, newFile);
			return file.renameTo(newFile);
		}
	}
	
	/**
	 * 外部本棚フォルダをダブルクリックで開く処理を実行する。
	 */
	@Override
	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree){ return null; };
	/**
	 * 外部本棚フォルダをダブルクリックで閉じる処理を実行する。
	 */
	@Override
	public ClickResult closeObj(DefaultMutableTreeNode node){ return null; };
	/**
	 * 外部本棚フォルダをダブルクリックで保存する処理を実行する。
	 */
	@Override
	public ClickResult saveObj(DefaultMutableTreeNode node){ return null; };
	/**
	 * フォルダノードをシングルクリックする処理を実行する。
	 */
	@Override
	public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree){ return null; };

	/**
	 * フォルダノードをダブルクリックする処理を実行する。
	 */
	@Override
	public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree){ 
		// Only directories in image-only mode react, and every path returns null.
		if(file.isDirectory() && SystemEnv.getInstance().isImageOnly()){
			// 現在開いている本を閉じる
			IBooksUtils utils = IBooksUtils.getInstance();
			// The open book is closed first so the folder can become the current book.
			utils.closeBook(IBooksVO.getInstance().get現在開いている本(), file);
			// クリックしたフォルダの内容で本を開く
			utils.openFile(file);
		}
		return null;
	}
	
	/**
	 * InputStreamを取得する。
	 * @return
	 * @throws IOException
	 */
	@Override
	public InputStream getInputStream() throws IOException{
		return null;
	}
	
	// **********************  ユーティリティ  ******************** //
	@Override
	public Object getObject(){ return file; };
	@Override
	public String getPath(){ return file.getPath(); };
	public File toFile(){ return file; }
	@Override
	public String toString(){
		// The label is the platform's display name, which may differ from getName.
		return view.getSystemDisplayName(file);
	}

	@Override
	public void setTaskIdentify(TaskIdentify taskId) {
		this.taskId = taskId;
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
	public boolean isOuterBookShelf() {
		return false;
	}
	
	@Override
	public String toStringForArchive() {
		return toString();
	}
}
