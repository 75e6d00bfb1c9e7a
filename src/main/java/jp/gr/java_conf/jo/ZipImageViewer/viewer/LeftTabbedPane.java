/*
 * Adds registBook to the page-update callback; registBook ties a tree to a book so that later
 * showPage calls for that book reach the tree.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

public interface LeftTabbedPane extends UpdateNodeForViewPage {
    
    /**
     * 本単位での更新を登録
     * @param tree UpdateNodeForViewPage
     * @param book u672c
     */
    public void registBook(UpdateNodeForViewPage tree, u672c book);

}
