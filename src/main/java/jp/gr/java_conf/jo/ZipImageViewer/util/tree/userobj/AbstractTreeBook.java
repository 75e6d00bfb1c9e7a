/*
 * Base for bookshelf tree nodes, which wrap shelves, outer shelves and books from the shared
 * BookShelfVO rather than files. bookShelf2TreeBook turns the contents at one shelf position into
 * child nodes, and getPosition builds the position string of an outer shelf. Drag-and-drop,
 * update, open, close, save and stream access do nothing here and return an empty list or null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

public abstract class AbstractTreeBook implements TreeUserObject{

	// 共通変数
	protected static final IBooksResourceBundle rBundle = 
			IBooksResourceBundle.getInstance();
	protected final BookShelfVO bookShelfVO = BookShelfVO.getInstance();
	/**
	 * Stored so a running task can be attached for progress; this class only keeps it.
	 */
	protected TaskIdentify taskId;
	protected int depth = 0;
	
	/**
	 * 指定位置の本棚・外部本棚・本を
	 * ツリー本棚ノードの配列に変換して返す。
	 * @param position
	 * @return
	 */
	protected AbstractTreeBook[] bookShelf2TreeBook(
			String position){
		// 戻り値組み立て。本棚、外部本棚、本の順に並べる
		String[] bookShelfList = bookShelfVO.getBookShelfList(position);
		OuterBookShelf[] outerBookShelfList = bookShelfVO.getOuterBookShelfList(position);
		u672c[] bookList = bookShelfVO.getBookList(position);
		// Children go shelves first, then outer shelves, then books: 2 shelves, 1 outer shelf and
		// 3 books give 6 slots, shelves at 0-1, the outer shelf at 2 and books at 3-5.
		AbstractTreeBook[] treeBooks = new AbstractTreeBook[
		                                                    bookShelfList.length + outerBookShelfList.length + bookList.length];
		int i=0;
		int j=0;
		for(i=0;i<bookShelfList.length;i++){
			treeBooks[i] = new TreeBookShelf(bookShelfList[i]);
		}
		// The total minus the book count ends the outer-shelf range, while j walks
		// outerBookShelfList from 0.
		for(i=bookShelfList.length;i<(treeBooks.length-bookList.length);i++){
			treeBooks[i] = new TreeOuterBookShelf(outerBookShelfList[j]);
			j++;
		}
		// j restarts so books are read from index 0.
		j=0;
		for(i=(bookShelfList.length+outerBookShelfList.length);i<treeBooks.length;i++){
			treeBooks[i] = new TreeBook(bookList[j]);
			j++;
		}	
		return treeBooks;
	}
	// 本棚ではドラッグ＆ドロップ機能は利用しない
	@Override
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos){return new ArrayList<Boolean>();};
	// 本棚ではupdate機能は利用しない
	@Override
	public ClickResult updateObject(UpdateNodeForViewPage tree){return null;};
	// 本棚ではopen機能は利用しない
	@Override
	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree){return null;};
	// 本棚ではclose機能は利用しない
	@Override
	public ClickResult closeObj(DefaultMutableTreeNode node){return null;};
	// 本棚ではsave機能は利用しない
	@Override
	public ClickResult saveObj(DefaultMutableTreeNode node){return null;};
	// 本棚ではInputStream機能は利用しない
	@Override
	public InputStream getInputStream(){return null;};
	
	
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
	
	protected String getPosition(OuterBookShelf obs){
		String pos;
		// A shelf at InnerTree.ROOT is joined to the name directly; deeper positions get
		// InnerTree.SEPARATOR between position and name.
		if(InnerTree.ROOT.equals(obs.getTreePosition())){
			pos = obs.getTreePosition() + obs.getName();
		}else{
			pos = obs.getTreePosition() + InnerTree.SEPARATOR + obs.getName();
		}
		return pos;
	}
}
