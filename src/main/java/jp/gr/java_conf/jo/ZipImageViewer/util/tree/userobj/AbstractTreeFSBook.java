/*
 * Base for tree objects that show the inside of a book folder on the file system. An EntryParser
 * built from the folder's absolute path supplies entries, and listFiles turns them into folder,
 * nested-archive and file nodes through overridable factory methods before sorting them. getTarget
 * and getSubTarget give the in-book path used to query the parser. updateObject reopens the folder
 * as a book, reloads its pages, reparses and returns the current page name, so the tree and viewer
 * show the folder's present state.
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
 * ファイルシステム上の書籍フォルダのツリーの基本クラス。
 *
 */
public abstract class AbstractTreeFSBook extends AbstractTreeFile{
	/**
	 * Shared with every child the factory methods create, so one parse serves the whole book
	 * subtree.
	 */
	protected EntryParser parser;
	protected boolean isRoot = true;
	
	// 書籍内パスのルート
	public static String ROOT = "/";
	
	/**
	 * コンストラクタ
	 * @param file 書籍フォルダ
	 * @param filter ファイルフィルタ
	 */
	public AbstractTreeFSBook(File file, FileFilter filter){
		super(file, filter);
		parser = new EntryParser(file.getAbsolutePath());
	}
	
	/**
	 * ファイルリストの一覧取得処理。
	 * 形式ごとの差分は
	 * getTarget、getSubTarget、getTreeFSBookFolder、getTreeFSBookFileの各
	 * メソッド内で処理を変えてもらう。
	 */
	@Override
	public TreeUserObject[] listFiles(boolean force){
		parser.parse(force);
		String target = getTarget();				// 対象のディレクトリ名を取得
		List<TreeUserObject> list =  new ArrayList<TreeUserObject>();
		AbstractTreeData[] folders = parser.getChildFolders(target);  // ディレクトリ
		// Folder counts include every nested file, so direct files are numbered after all of them;
		// subfolders with 3 and 5 files give 8, and the first direct file gets index 9.
		int cumulativeTotal = 0; // 表示順のもっとも大きい値を算出
		for(int i=0;i<folders.length;i++){
			String subTarget = getSubTarget(folders[i]);
			// getChildFiles()メソッドは自分の子供にあたるエントリー一覧を返すもので
			// getAllChildFiles()メソッドはすべての孫の一覧を返す。
			// 孫も含めたすべてのエントリー数が必要なので
			// このメソッドを使用する。
			int n = parser.getAllChildFiles(subTarget).length;
			list.add(getTreeFSBookFolder(parser, folders[i], n, filter)); // ディレクトリ(アーカイブ含む)も追加
			cumulativeTotal += n;
		}
		AbstractTreeData[] files = parser.getChildFiles(target);  // ファイル
		for(int i=0;i<files.length;i++){
			// ファイルをリストに追加する。
			// ファイルリストの登録順で値を連番化し、その順番でソートする。
			list.add(getTreeFSBookFile(parser, files[i], 
					(i+1+cumulativeTotal), filter));
		}
		// ソート
		Collections.sort(list, new TreeUserObjectComparator(file));
		// The array is sized to the list length, so toArray fills it in place.
		return list.toArray(new TreeUserObject[folders.length + files.length]);
	}
	
	/**
	 * 対象のディレクトリを算出する。(書籍内のファイルパス)
	 * @return
	 */
	protected String getTarget(){
		// A path is built only when isRoot is false: parent "x\y" on Windows with name "book"
		// gives "/x/y/book", and a parent that is the separator or absent gives "/book".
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
	 * TreeInnerArchive(書籍内アーカイブ)とTreeFSBookFolder(書籍内フォルダ)の切り替え。
	 * @param parser
	 * @param tree
	 * @param n
	 * @param filter
	 * @return
	 */
	protected TreeUserObject getTreeFSBookFolder(EntryParser parser, 
			AbstractTreeData tree, int n, FileFilter filter){
		// n, the count of all files nested under the folder, goes to either kind of node.
		if(IBooksUtils.getInstance().isArchive(tree.getファイル名())){
			// アーカイブは書籍内アーカイブとして表示する
			return new TreeInnerArchive(parser, tree, n, true, filter);
		}else{
			// 通常のフォルダはフォルダとして表示
			return new TreeFSBookFolder(parser, tree, n, filter);
		}
	}
	
	/**
	 * ファイルに表示するオブジェクトのファクトリーメソッド。
	 * TreeFSBookFile(書籍内ファイル)の生成。
	 * @param parser
	 * @param tree
	 * @param index
	 * @param filter
	 * @return
	 */
	protected AbstractTreeFSBook getTreeFSBookFile(EntryParser parser, 
			AbstractTreeData tree, int index, FileFilter filter){
		// index is the display-order number from listFiles that the sort uses.
		return new TreeFSBookFile(parser, tree, index, filter);
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree){
		// Reopens the folder as a book through the shared value object, so the reload below works
		// on the book the viewer holds.
		IBooksVO vo = IBooksVO.getInstance();
		u672c book = vo.openBook(this.file, false, false);
		if(book.getPageEntries() != null){
			// The first page's loader is disposed before the entries are cleared and loaded again;
			// a plain image in the book folder has no loader.
			if(book.getPageEntries().length>0 && book.getPageEntries()[0].getLoader() != null){
				book.getPageEntries()[0].getLoader().dispose();
			}
			book.setPageEntries(null);
			book.loadEntries(false);
		}
		// Reparsing after the reload lets the next listFiles see entries added or removed on disk.
		parser.reparse();

		// The book is registered on the left tabbed pane only in image-only mode.
		if(SystemEnv.getInstance().isImageOnly()){
			IBooksFactory.getInstance().getViewerFactory()
			.getLeftTabbedPane().registBook(tree, book);
		}
		// The result carries no node, only the name of the book's current page.
		return new ClickResult(null, book.getCurrentPageInBook().getファイル名());
	}
}
