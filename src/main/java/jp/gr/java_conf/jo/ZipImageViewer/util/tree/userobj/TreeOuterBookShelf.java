/*
 * A tree node for an external bookshelf kept in its own .dat file and listed in IBooksVO. Opening
 * it imports the file, removes the shelf's own placeholder from the bookshelf VO and refreshes the
 * bookshelf panels and history tree. A missing file shows a warning. Renaming changes the shelf
 * name and renames its file to match. Deleting unregisters it from the VO list and, only if that
 * removal succeeds, from the bookshelf VO.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfTree;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.HandleOuterBookshelfAction;

/**
 * 外部本棚を表すツリーオブジェクト。
 * 開くと外部本棚ファイルを読み込む。
 *
 */
public class TreeOuterBookShelf extends TreeBookShelf {

	// TreeOuterBookShelfのデフォルト利用可能メニュー
	private static final int ableMenu = 263;

	private final OuterBookShelf outerBookShelf;

	public TreeOuterBookShelf(OuterBookShelf outerBookShelf) {
		// The superclass gets the shelf's full tree path: its position, the separator, then its
		// name.
		super(outerBookShelf.getTreePosition() + InnerTree.SEPARATOR + outerBookShelf.getName());
		this.outerBookShelf = outerBookShelf;
	}

	public boolean isAble(int menu) {
		return (menu & ableMenu) == menu;
	}

	public boolean isOuterBookShelf() {
		return true;
	}

	public boolean delete() {
		List<OuterBookShelf> list = IBooksVO.getInstance().get外部本棚();
		// The bookshelf VO is touched only if the shelf was really in the registered list.
		boolean retVal = list.remove(outerBookShelf);
		if (retVal)
			bookShelfVO.remove(outerBookShelf);
		return retVal;
	}

	/**
	 * 外部本棚の名前を変更し、外部本棚ファイルも合わせてリネームする。
	 */
	public boolean renameTo(TreeUserObject dest) {
		if (dest instanceof TreeString) {
			String name = (String) dest.getObject();
			// The name is set before the file rename, so it stays changed even when the rename
			// fails.
			outerBookShelf.setName(name);
			// 以後は、外部本棚ファイルのリネーム
			String appendName = outerBookShelf.getTreePosition() + InnerTree.SEPARATOR + outerBookShelf.getName();
			appendName = appendName.replace(InnerTree.SEPARATOR + InnerTree.SEPARATOR, InnerTree.SEPARATOR);
			// Doubled separators are collapsed, then each separator becomes "-". With separator S,
			// position "S shelf" and name "x" give "S shelf S x", which becomes "-shelf-x", so the
			// file is named ZipImageViewer-shelf-x.dat in the same directory.
			appendName = appendName.replace(InnerTree.SEPARATOR, "-");
			File oldName = new File(outerBookShelf.getFullパス());
			File newName = new File(oldName.getParent() + File.separator + "ZipImageViewer" + appendName + ".dat");
			boolean retVal = oldName.renameTo(newName);
			if (retVal)
				outerBookShelf.setFullパス(newName.getPath());
			return retVal;
		}
		return false;
	}

	@Override
	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
		try {
			InputStream is = new FileInputStream(new File(outerBookShelf.getFullパス()));
			HandleOuterBookshelfAction.getInstance().importOuterBookShelf(is, outerBookShelf, true);
			// The opened flag is set only after the import returns without error.
			outerBookShelf.setOpend(true);
		} catch (FileNotFoundException e) {
			// 外部本棚ファイルが存在しない場合、本棚ＶＯからも消す
			InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
			String mesg = String.format(rBundle.getString("外部本棚 %1$s は存在しません。外部本棚の登録からやり直して下さい。"), outerBookShelf.getFullパス());
			infoPanel.showMessageDialog(null, mesg, rBundle.getString("警告！"), 0);
			bookShelfVO.remove(outerBookShelf);
			// This return still runs the finally block below, so the panels are refreshed on this
			// path as well.
			return null;
		} finally {
			// The finally block runs on success, on a missing file and on any other exception, so
			// the shelf is always removed from the bookshelf VO and every tree is refreshed.
			bookShelfVO.remove(outerBookShelf); // 読み込み失敗時も含めて消す
			// 外部本棚を開いた後は、各ツリーを更新する
			ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
			IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf()
					.updatePanel(getPosition(outerBookShelf));
			BookShelfTree bst = factory.getBookShelfFactory().getBookShelfTree();
			bst.updatePanel(outerBookShelf.getTreePosition());
			factory = IBooksFactory.getInstance().getViewerFactory();
			factory.getBookHistoryFactory().getBookHistoryTree().updateHistory(null);
		}
		// On success, the parent node is handed back in the result.
		return new ClickResult((DefaultMutableTreeNode) node.getParent());
	}

	public String toString() {
		return outerBookShelf.getName();
	}

}
