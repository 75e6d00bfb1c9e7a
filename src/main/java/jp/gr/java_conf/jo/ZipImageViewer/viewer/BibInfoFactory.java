/*
 * Declares the accessors the viewer uses to get the bibliographic-information parts: the
 * IBooksBibInfo interface, its tree, table and button panel, and a PropertyChangeListener for
 * changes to the current book. LeftTabbedPaneImpl casts getIBooksBibInfo() to JPanel, so an
 * implementation must return a JPanel subtype.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo.BibInfoTable;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo.BibInfoTree;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo.ButtonPanel;

public interface BibInfoFactory {

    /**
     * 書誌情報IF取得
     * 
     * @return IBooksBibInfo
     */
    public IBooksBibInfo getIBooksBibInfo();

    /**
     * 書誌情報ツリー取得
     * 
     * @return BibInfoTree
     */
    public BibInfoTree getBibInfoTree();

    /**
     * 書誌情報テーブル取得
     * 
     * @return BibInfoTable
     */
    public BibInfoTable getBibInfoTable();

    /**
     * ボタンパネル取得
     * 
     * @return ButtonPanel
     */
    public ButtonPanel getButtonPanel();

    /**
     * 本のプロパティ変更イベント取得
     * 
     * @return PropertyChangeListener
     */
    public PropertyChangeListener getCurrentBookPropertyChangeListener();
}
