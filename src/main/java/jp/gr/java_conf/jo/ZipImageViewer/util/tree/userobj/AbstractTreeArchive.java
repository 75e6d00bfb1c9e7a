/*
 * Base for tree objects that show the inside of an archive file. An EntryParser built from the
 * archive's absolute path supplies folder and file entries, and listFiles turns them into child
 * tree objects through overridable factory methods, then sorts them. getTarget and getSubTarget
 * map a node to the in-archive path used to query the parser. updateObject reopens the archive as
 * a book, reloads its page entries and reparses, so later listings reflect the current contents.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * アーカイブ系のツリーの基本クラス。
 *
 */
public abstract class AbstractTreeArchive extends AbstractTreeFile{
	/**
	 * Passed to every child created by the factory methods, so one parse serves the whole archive
	 * subtree.
	 */
	protected EntryParser parser;
	protected boolean isRoot = true;
	
	// アーカイブ内パスのルート
	public static String ROOT = "/";
	
	/**
	 * コンストラクタ
	 * @param file アーカイブファイル
	 * @param filter ファイルフィルタ
	 */
	public AbstractTreeArchive(File file, FileFilter filter){
		super(file, filter);
		parser = new EntryParser(file.getAbsolutePath());
	}
	
	/**
	 * ファイルリストの一覧取得処理。
	 * 形式ごとの差分は
	 * getTarget、getSubTarget、getTreeArchiveFolder、getTreeArchiveFileの各
	 * メソッド内で処理を変えてもらう。
	 */
	@Override
	public TreeUserObject[] listFiles(boolean force){
		parser.parse(force);
		String target = getTarget();				// 対象のディレクトリ名を取得
		List<TreeUserObject> list =  new ArrayList<TreeUserObject>();
		AbstractTreeData[] folders = parser.getChildFolders(target);  // ディレクトリ
		// Each folder's count covers all files beneath it, so cumulativeTotal ends as the file
		// count of all subfolders, and files directly at this level are numbered after it;
		// subfolders holding 4 and 2 files give 6, so the first two direct files get 7 and 8.
		int cumulativeTotal = 0; // 表示順のもっとも大きい値を算出
		for(int i=0;i<folders.length;i++){
			String subTarget = getSubTarget(folders[i]);
			// getChildFiles()メソッドは自分の子供にあたるエントリー一覧を返すもので
			// getAllChildFiles()メソッドはすべての孫の一覧を返す。
			// 孫も含めたすべてのエントリー数が必要なので
			// このメソッドを使用する。
			int n = parser.getAllChildFiles(subTarget).length;
			list.add(getTreeArchiveFolder(parser, folders[i], n, filter)); // ディレクトリ(アーカイブ含む)も追加
			cumulativeTotal += n;
		}
		AbstractTreeData[] files = parser.getChildFiles(target);  // ファイル
		for(int i=0;i<files.length;i++){
			// ファイルをリストに追加する。
			// ファイルリストの登録順で値を連番化し、その順番でソートする。
			list.add(getTreeArchiveFile(parser, files[i], 
					(i+1+cumulativeTotal), filter));
		}
		// ソート
		Collections.sort(list, new TreeUserObjectComparator(file));
		// The array is sized to the exact list length, so toArray fills it instead of allocating
		// another.
		return list.toArray(new TreeUserObject[folders.length + files.length]);
	}
	
	/**
	 * 対象のディレクトリを算出する。(アーカイブ内のファイルパス)
	 * @return
	 */
	protected String getTarget(){
		// A path is built only when isRoot is false: a parent "a\b" on Windows with name "c.zip"
		// gives "/a/b/c.zip", and a parent equal to the separator or absent gives "/c.zip".
		String target;
		if(isRoot){
			target = ROOT;
		}else{
			if(File.separator.equals(file.getParent())){
				target = ROOT + file.getName();
			}else if(file.getParent() == null){
				target = ROOT + file.getName();
			}else{
				target = ROOT + file.getParent().replace(File.separator, "/") 
					+ "/" + file.getName();
			}
		}
		return target;		
	}
	
	protected String getSubTarget(AbstractTreeData tree){
		return ROOT + tree.getファイル名();
	}
	
	/**
	 * フォルダに表示するオブジェクトのファクトリーメソッド。
	 * TreeInnerArchive(アーカイブ内アーカイブ)とTreeArchiveFolder(アーカイブ内フォルダ)の切り替え。
	 * @param parser
	 * @param tree
	 * @param n
	 * @param filter
	 * @return
	 */
	protected AbstractTreeArchive getTreeArchiveFolder(EntryParser parser, AbstractTreeData tree, int n, FileFilter filter){
		// Entries whose name counts as an archive become nested-archive nodes and other folders
		// stay folder nodes; both carry the nested file count n.
		if(IBooksUtils.getInstance().isArchive(tree.getファイル名())){
			return new TreeInnerArchive(parser, tree, n, true, filter);
		}else{
			return new TreeArchiveFolder(parser, tree, n, filter);
		}
	}
	
	/**
	 * ファイルに表示するオブジェクトのファクトリーメソッド。
	 * TreeArchiveFile(アーカイブ内ファイル)の生成。
	 * @param parser
	 * @param tree
	 * @param index
	 * @param filter
	 * @return
	 */
	protected AbstractTreeArchive getTreeArchiveFile(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter){
		return new TreeArchiveFile(parser, tree, index, filter);
	}

	@Override
	public boolean isRoot() {
		return false;
	}
	
	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree){
		// Page entries are cleared and reloaded only when the book already has some, and the first
		// page's loader is disposed before that.
		IBooksVO vo = IBooksVO.getInstance();
		u672c book = vo.openBook(this.file, false, false);
		if(book.getPageEntries() != null){
			if(book.getPageEntries().length>0){
				book.getPageEntries()[0].getLoader().dispose();
			}
			book.setPageEntries(null);
			book.loadEntries(false);
		}
		parser.reparse();
		
		if(SystemEnv.getInstance().isImageOnly()){
			IBooksFactory.getInstance().getViewerFactory()
			.getLeftTabbedPane().registBook(tree, book);
		}
		// The result carries no node, only the file name of the book's current page.
		return new ClickResult(null, book.getCurrentPageInBook().getファイル名());
	}
}
