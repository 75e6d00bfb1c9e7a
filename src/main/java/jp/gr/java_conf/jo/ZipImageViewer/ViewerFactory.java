/*
 * Declares getters for the viewer window and the factories and panels it is built from.
 * IBooksFactory returns one of two implementations depending on whether the bookshelf is used, so
 * any code that asks for a part here must work with both.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.BibInfoFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookHistoryFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookShelfFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CreditFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.FolderTreeFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksToolBar;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.InformationFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPane;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.task.TaskView;

/**
 * ビューアーの各種コンポーネントを取得するためのファクトリー
 */
public interface ViewerFactory {

	/**
	 * ZipImageViewer.main casts this result to JFrame and shows it, so an implementation must
	 * return a JFrame.
	 */
	Viewer getViewer();

	/**
	 * IBooksFactory.getIBooksMenu reaches the menu through this factory.
	 */
	MenuFactory getMenuFactory();

	IBooksToolBar getIBooksToolBar();

	/**
	 * TreeFSBook registers a newly opened book with this pane when images-only mode is on.
	 */
	LeftTabbedPane getLeftTabbedPane();

	BibInfoFactory getBibInfoFactory();

	BookShelfFactory getBookShelfFactory();

	FolderTreeFactory getFolderTreeFactory();

	BookHistoryFactory getBookHistoryFactory();

	CanvasFactory getCanvasFactory();

	InformationFactory getInformationFactory();

	CreditFactory getCreditFactory();

	TaskView getTaskView();

	JPanel getLeftPanel();
}
