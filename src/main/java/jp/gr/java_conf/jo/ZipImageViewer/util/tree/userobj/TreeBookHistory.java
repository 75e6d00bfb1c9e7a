/*
 * A book entry in the history list. It reuses TreeBook but shows no children, deletes itself from
 * get履歴リスト, and opens the book on both single and double click. Before opening, oneClickAction
 * checks that the file still exists; if it does not, it shows an error dialog, refreshes the
 * history tree and returns null instead of opening. An open also points the folder view at the
 * book's directory.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

public class TreeBookHistory extends TreeBook {

    public TreeBookHistory(final u672c book) {
        super(book);
    }

    @Override
    public TreeUserObject[] listFiles(final boolean isHist) {
        // Always returns an empty array, so history entries never expand.
        final List<TreeUserObject> retList = new ArrayList<>();

        return retList.toArray(new TreeUserObject[retList.size()]);
    }

    @Override
    public boolean delete() {
        // A null from the history map means the book was not listed; the history flag is cleared
        // only when the removal succeeded.
        if (IBooksVO.getInstance().get履歴リスト().remove(getBook()) == null) {
            return false;
        }

        getBook().set履歴リストフラグ(false);
        return true;
    }

    @Override
    public ClickResult oneClickAction(
        final DefaultMutableTreeNode node,
        final UpdateNodeForViewPage tree
    ) {
        // The dialog text is the book's toString followed by the localized message; the history
        // tree is then rebuilt so the missing entry can be dropped.
        if (!getBook().getファイル().exists()) {
            final InformationPanel infoPanel = IBooksFactory.getInstance()
                .getViewerFactory().getInformationFactory().getInformationPanel();
            infoPanel.showMessageDialog(
                null,
                "" + getBook().toString() + " " +
                        rBundle.getString(" は存在しません！"),
                rBundle.getString("警告！"),
                JOptionPane.ERROR_MESSAGE
            );
            final ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
            factory.getBookHistoryFactory().getBookHistoryTree().updateHistory(null);
            return null;
        }
        // First call opens the book without a canvas and yields the instance to use. The shown
        // book is then closed in its favor, and the second call with setCanvas true returns the
        // instance that openFile and openPath use. registBook uses getBook() instead.
        u672c book = IBooksVO.getInstance()
            .openBook(getBook(), true, false);

        final IBooksUtils utils = IBooksUtils.getInstance();
        utils.closeBook(IBooksVO.getInstance().get現在開いている本(), book);
        book = IBooksVO.getInstance().openBook(book, true, true);
        utils.openFile(book);

        log.debug("本を選択: " + getBook());
        if (SystemEnv.getInstance().isImageOnly()) {
            IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane().registBook(tree, getBook());
        }

        final FolderView view = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory().getFolderView();
        // Shows the directory that holds the book in the folder view.
        view.openPath(book.getパス());

        return new ClickResult(node);
    }

    @Override
    public ClickResult doubleClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        return oneClickAction(node, tree);
    }

}
