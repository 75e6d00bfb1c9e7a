/*
 * Models one page inside a book archive, keeping its archive location as separator-free path lists
 * (パス, interPath, ファイル名) that IBooksUtils converts to and from strings. load画像情報 loads the images
 * lazily through the factory's ImageLoader, using the parent book and pageNo, under the same lock
 * that dispose uses to release them. renamePage and deletePage change the archive through the
 * ArchiveLoader given to setLoader, and they need the loader, temp file and parent book set first.
 * dispose(false) frees only the images, while dispose(true) also clears the location and may
 * delete an extracted temp file.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.io.File;
import java.io.IOException;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.exception.ArchiveIOException;
import jp.gr.java_conf.jo.ZipImageViewer.image.ImageLoader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;

/**
 * ブックの子ページを表す。
 */
public class PageInBook implements Cloneable, AbstractTreeData{

	/** 親アーカイブのディレクトリ階層 */
	private java.util.List<String> パス = new java.util.ArrayList<String>();
	/** 子ページのファイル名 */
	private java.util.List<String> ファイル名 = new java.util.ArrayList<String>();
	/** アーカイブ内階層 */
	private java.util.List<String> interPath = new java.util.ArrayList<String>();
	
	/** 展開したテンポラリファイル名 */
	private File 一時ファイル = null;
	/** 子ページのファイルサイズ */
	private long サイズ = 0L;
	
	/** ファイルの更新日時 */
	private java.util.Date 更新日時 = null;
	/** ページの画像情報 */
	private PageImage[] 画像情報 = null;
	/** 後でexecutorから画像情報が得られることを保証するフラグ */
	private volatile java.util.concurrent.Future<PageImage[]> 引換券 = null;
	
	/** 親ブック */
	private u672c parentBook = null;
	/** アーカイブオープン用ロケータ */
	private ArchiveLoader loader = null;
	/** ブック内のページ番号 */
	private int pageNo = -1;
	/** ツリーの親からのインデックス */
	private String treePosition;
	/** 作業文字列 */
	private String work;
	/** ツリー上のフォルダを表す場合true */
	private boolean folder = false;
	
	
	public PageInBook() {
	}
	
	/**
	 * コピーコンストラクタ。
	 * ファイル系のリソースの実体はコピーしない。
	 */
	public PageInBook(PageInBook source){
		// Re-splits the source's joined path and name strings into new lists, so the copy shares
		// no path list with the source. pageNo, loader, treePosition and work are not copied, so
		// pageNo stays -1 and load画像情報 on the copy does nothing until setPageNo is called.
		this(source.getパス(), source.getファイル名());
		this.interPath = copyStack(source.interPath);
		this.folder = source.folder;
		
		this.サイズ = source.サイズ;
		if(source.一時ファイル != null){
			// Builds a new File from the same path string, so the file on disk is not duplicated
			// and dispose(true) on either object may delete the file both point to.
			this.一時ファイル = new File(source.一時ファイル.toString());
		}
		
		this.parentBook = source.parentBook;
		
		// The Future and images start null, so the copy loads its own images instead of sharing
		// arrays that dispose on the source would empty.
		this.引換券 = null;
		
		this.画像情報 = null;
		
		if(source.更新日時 != null)
			this.更新日時 = new java.util.Date(source.更新日時.getTime());
	}
	

	/**
	 * Returns a new ArrayList with the same strings in the same order; an empty source gives an
	 * empty list.
	 */
	private java.util.List<String> copyStack(java.util.List<String> srcList){
		java.util.List<String> destList = new java.util.ArrayList<String>();
		for(String str : srcList){
			destList.add(str);
		}
		return destList;
	}
	
	public PageInBook(String path, String name) {
		パス = IBooksUtils.getInstance().getPathStack(path);
		ファイル名 = IBooksUtils.getInstance().getPathStack(name);
	}


	/**
	 * ページの画像情報を返す。
	 * @return 画像情報
	 */
	public PageImage[] get画像情報() {
		return 画像情報;
	}
	
	/**
	 * ページへアクセスして画像情報を返す。
	 * @return 画像情報
	 */
	public PageImage[] load画像情報(){
		// Locks on this, the same lock dispose uses, so images cannot be released while they load
		// and two threads cannot both load them.
		synchronized (this) {
			// Loads at most once: a non-null array is returned as it is, and with pageNo -1
			// (unset) the current value, possibly null, is returned.
			if(画像情報 == null && pageNo != -1){
				ImageLoader loader = IBooksFactory.getInstance().getImageFactory().getImageLoader();
				try{
					画像情報 = loader.getImage(parentBook, pageNo);
				}catch(java.io.IOException e){
					// A failure returns null and leaves 画像情報 null, so a later call tries again.
					return null;
				}catch(NullPointerException e){
					return null;
				}
			}
		}
		return 画像情報;
	}

	/**
	 * ページ名を変更する。一時ファイルとしてのみ開いた場合は
	 * リネームを行わない。
	 * 
	 * @param dest 変更後ページ名
	 * @return 成否
	 * @throws IOException 
	 */
	public boolean renamePage(String dest) throws java.io.IOException{
		IBooksUtils util = IBooksUtils.getInstance();
		// Edits only when the loader allows it and the temp file's path stack equals パス; per the
		// method comment, a different path means the page was only opened as a temp file. loader
		// and 一時ファイル must be set or this throws NullPointerException.
		if(loader.isEditable() && util.equalsPathStack(
				util.getPathStack(一時ファイル.getPath()), パス)){
			try{
				String path;
		    	// The stack holds no separators, so on non-Windows a leading separator is added to
		    	// make the path absolute.
		    	if(!IBooksConstants.isWindows())
		    		path = java.io.File.separator + getパス();
		    	else
		    		path = getパス();
		    	loader.renameElement(new File(path), getファイル名(), dest, parentBook.getEncoding(), parentBook.getパスワード());
		    	// The in-memory name changes only after renameElement returns without throwing.
		    	setファイル名(dest);
		    	return true;
			}catch(ArchiveIOException e){
				// On an archive failure the loader is disposed and false is returned; other
				// IOExceptions reach the caller.
				loader.dispose();
				return false;
			}
		}
		return false;
	}

	/**
	 * ページを削除する。一時ファイルとしてのみ開いた場合は
	 * 削除を行わない。
	 * 
	 * @return 成否
	 * @throws IOException 
	 */
	public boolean deletePage() throws java.io.IOException{
		IBooksUtils util = IBooksUtils.getInstance();
		if(loader.isEditable() && util.equalsPathStack(
				util.getPathStack(一時ファイル.getPath()), パス)){
			try{
		    	// Unlike renamePage, this passes the page's full file from getFile rather than the
		    	// directory path.
		    	loader.deleteElement(getFile(), getファイル名(), parentBook.getEncoding(), parentBook.getパスワード());
		    	return true;
			}catch(ArchiveIOException e){
				loader.dispose();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * ページの画像情報をセットする。
	 * @param 画像情報
	 */
	public void set画像情報(PageImage[] 画像情報) {
		this.画像情報 = 画像情報;
	}

	/**
	 * ページの実ファイルを返す。
	 * 
	 * @return ターゲットファイル 
	 */
	public File getFile(){
    	String filename = "";
    	// For example, if getパス() returns "home/u" and the name is "p.jpg", non-Windows gives
    	// "/home/u/p.jpg".
    	if(!IBooksConstants.isWindows()) filename = java.io.File.separator;
    	filename = filename
    			+ getパス() + java.io.File.separator + getファイル名();
    	return new File(filename);
	}
	
	/**
	 * 後でexecutorから画像情報が得られることを保証するフラグを返す。
	 * @return 引換券
	 */
	public java.util.concurrent.Future<PageImage[]> get引換券() {
		return 引換券;
	}

	/**
	 * 後でexecutorから画像情報が得られることを保証するフラグをセットする。
	 * @param 引換券
	 */
	public void set引換券(java.util.concurrent.Future<PageImage[]> 引換券) {
		this.引換券 = 引換券;
	}

	/**
	 * ページのファイルサイズを返す。
	 * @return サイズ
	 */
	public long getサイズ() {
		return サイズ;
	}

	/**
	 * ページのファイルサイズをセットする。
	 * @param サイズ
	 */
	public void setサイズ(long サイズ) {
		this.サイズ = サイズ;
	}

	@Override
	public String getパス() {
		return IBooksUtils.getInstance().getPathString(パス);
	}

	/**
	 * 展開パスをセットする。'/'または'\'区切りで渡される
	 * 文字列はセパレータの無い内部クラス模式でセットされる。
	 * @param パス
	 */
	public void setパス(String パス) {
		// Null clears the existing list in place, so a list already taken from getパスStack empties
		// too; a non-null value replaces it with a new list.
		if(パス == null)
			this.パス.clear();
		else
			this.パス = IBooksUtils.getInstance().getPathStack(パス);
	}

	@Override
	public String getファイル名() {
		return IBooksUtils.getInstance().getPathString(ファイル名);
	}

	/**
	 * ファイル名をセットする。'/'または'\'区切りで渡される
	 * 文字列はセパレータの無い内部クラス模式でセットされる。
	 * @param ファイル名
	 */
	public void setファイル名(String ファイル名) {
		if(ファイル名 == null)
			this.ファイル名.clear();
		else
			this.ファイル名 = IBooksUtils.getInstance().getPathStack(ファイル名);
	}

	/**
	 * ページのファイルの更新日時を返す。
	 * @return 更新日時
	 */
	public java.util.Date get更新日時() {
		return 更新日時;
	}

	/**
	 * ページのファイルの更新日時をセットする。
	 * @param 更新日時
	 */
	public void set更新日時(java.util.Date 更新日時) {
		this.更新日時 = 更新日時;
	}

	/**
	 * ページの一時ファイルを返す。
	 * @return 一時ファイル
	 */
	public File get一時ファイル() {
		return 一時ファイル;
	}

	/**
	 * ページの一時ファイルをセットする。
	 * @param 一時ファイル
	 */
	public void set一時ファイル(File 一時ファイル) {
		this.一時ファイル = 一時ファイル;
	}

	/**
	 * 親ブックを返す。
	 * @return 親ブック
	 */
	public u672c getParentBook() {
		return parentBook;
	}

	/**
	 * 親ブックをセットする。
	 * @param parentBook 親ブック
	 */
	public void setParentBook(u672c parentBook) {
		this.parentBook = parentBook;
	}

	/**
	 * ページバインディング情報による同値判定を行う。
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof PageInBook)) return false;
		PageInBook page = (PageInBook)obj;
		// Equality compares only the joined パス, interPath and ファイル名 strings; pageNo, size, dates
		// and the parent book are ignored.
		if(!getパス().equals(page.getパス())) return false;
		if(!getInterPath().equals(page.getInterPath())) return false;
		if(!getファイル名().equals(page.getファイル名())) return false;
		return true;
	}

	public ArchiveLoader getLoader() {
		return loader;
	}


	public void setLoader(ArchiveLoader loader) {
		this.loader = loader;
	}
	
	
	@Override
	public int getPageNo() {
		return pageNo;
	}


	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public java.util.Date get日時() {
		return 更新日時;
	}

	@Override
	public String getTreePosition() {
		return treePosition;
	}

	@Override
	public void setTreePosition(String treePosition) {
		this.treePosition = treePosition;
	}

	@Override
	public String getWork() {
		return work;
	}

	@Override
	public void setWork(String work) {
		this.work = work;
	}

	@Override
	public boolean isFolder() {
		return folder;
	}
	
	public void setFolder(boolean folder) {
		this.folder = folder;
	}


	@Override
	public String getInterPath() {
		return IBooksUtils.getInstance().getPathString(interPath);
	}
	
	public void setInterPath(String interPath) {
		if(interPath == null)
			this.interPath.clear();
		else
			this.interPath = IBooksUtils.getInstance().getPathStack(interPath);
	}
	

	/**
	 * Returns the live list, not a copy, so changes made through it change this page.
	 */
	@Override
	public java.util.List<String> getパスStack() {
		return パス;
	}


	public java.util.List<String> getInterPathStack() {
		return interPath;
	}


	public java.util.List<String> getファイル名Stack() {
		return ファイル名;
	}


	/**
	 * For example, interPath "ch1" and name "01.jpg" give "ch1/01.jpg", and an empty interPath
	 * gives just the name; '/' is used on every platform.
	 */
	public String getForwardPath() {
		StringBuilder builder = new StringBuilder();
		if(interPath.size() > 0){
			builder.append(getInterPath());
			builder.append("/");
		}
		builder.append(getファイル名());
		return builder.toString();
	}
	
	/**
	 * 保持している内部リソースを破棄する。
	 * 画像を切り替えるときなどに呼出し、キャッシングして画像を出し入れしたい場合は
	 * allにfalseを与えるるものとする。
	 * @param all 全ての情報を破棄する場合true
	 */
	@Override
	public void dispose(boolean all){
		synchronized (this) {
			// The Future is dropped first; this does not cancel its task.
			set引換券(null);
			PageImage[] pageImage = 画像情報;
			if( pageImage != null ){
				for(int i = 0; i< pageImage.length; i++){
					// Each image is disposed and its slot is set to null in the array itself, so a
					// caller still holding the array from get画像情報 sees nulls.
					pageImage[i].dispose();
					pageImage[i] = null;
				}
				set画像情報(null);
			}
			
			if(all){
				IBooksUtils util = IBooksUtils.getInstance();
				// Deletes the temp file only when its path stack differs from パス, the reverse of
				// the test renamePage and deletePage use, so the page's own file is kept.
				if(一時ファイル != null && 
					!util.equalsPathStack(
							util.getPathStack(一時ファイル.getPath()), パス)
				){
					一時ファイル.delete();
				}
				// The location is cleared only after the delete test, because that test reads パス.
				setパス(null);
				setInterPath(null);
				setファイル名(null);
				set更新日時(null);
				set一時ファイル(null);
			}
		}
	}
	

	@Override
	public String toString() {
		// For example, page 3 named "01.jpg" gives "3: 01.jpg".
		return "" + pageNo + ":" + " " + getファイル名();
	}

}
