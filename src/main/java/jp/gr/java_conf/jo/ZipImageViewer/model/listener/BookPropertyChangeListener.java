/*
 * Reacts to property changes fired by a u672c. Each event first goes to
 * SimplePropertyChangeListener so the changed object is queued with the SyncManager, then the
 * property name picks the work: 本棚フラグ refreshes the bookshelf panel, 履歴フラグ refreshes the history,
 * ページ tells the left tabbed pane which page path to show and in which direction, and 表示順序 re-sorts
 * the book's page entries. The last sort type applied is kept in the listener instance, so a
 * repeated 表示順序 value does no work.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPane;

/**
 * {@link u672c 本}のPropertyChangeのリスナクラス
 *
 */
public class BookPropertyChangeListener extends SimplePropertyChangeListener {
	
	/** 表示順序の前の状態 */
	private int prevSortType = -1;

	/**
	 * {@inheritDoc}
	 * 
	 * <p>本にて変化があったプロパティ名毎に処理を実行します。</p>
	 * <ul>
	 * <li>本棚フラグ</li>
	 * <li>履歴フラグ</li>
	 * <li>ページ</li>
	 * <li>表示順序</li>
	 * </ul>
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		final u672c book = (u672c)evt.getSource();
		final SystemEnv env = SystemEnv.getInstance();

		super.propertyChange(evt);

		final String trgt = evt.getPropertyName();
		
		// 本棚フラグが変更された場合、本棚を更新
		if ("本棚フラグ".equals(trgt)) {
			IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf().updatePanel(book);
		}
		
		// 履歴フラグが変更された場合、履歴を更新
		if ("履歴フラグ".equals(trgt)) {
			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			fcty.getBookHistoryFactory().getIBooksHistory().updateHistory(book);
		}	
		
		// ページが変更された場合、表示しているページを変化させる
		if ("ページ".equals(trgt)) {
			// 画面スクロールを無効化
			env.getImageInfo().setAlterViewMethod(true);

			final ViewerFactory fcty = IBooksFactory.getInstance().getViewerFactory();
			final LeftTabbedPane panel = fcty.getLeftTabbedPane();

			// Old and new values are unboxed, so a ページ event must carry non-null Integers or this
			// throws NullPointerException.
			int page = (Integer)evt.getOldValue();
			int nextPage = (Integer)evt.getNewValue();
			int max = book.getページ数();
			PageInBook pageInBook = book.getCurrentPageInBook();

			if (pageInBook != null) {
				// 次のページ情報を取得
				String pagePath = pageInBook.getForwardPath();

				UpdateNodeForViewPage.ShowType pageTy;

				// Example with 10 pages: 4 to 5 is NEXT_PAGE, 5 to 4 is PREV_PAGE, 1 to 10 is
				// PREV_PAGE, 10 to 1 is NEXT_PAGE, and 3 to 7 is A_PAGE. The one-step tests come
				// first, so in a 2-page book 1 to 2 is NEXT_PAGE through the first branch.
				if (nextPage == page + 1) {	// 1ページ右へ
					pageTy = UpdateNodeForViewPage.ShowType.NEXT_PAGE;
				} else if (nextPage == page - 1) {	// 1ページ左へ
					pageTy = UpdateNodeForViewPage.ShowType.PREV_PAGE;
				} else if (nextPage == max && page == 1) {	// 先頭から最終ページへ
					pageTy = UpdateNodeForViewPage.ShowType.PREV_PAGE;
				} else if (nextPage == 1 && page == max) {	// 最終ページから先頭へ
					pageTy = UpdateNodeForViewPage.ShowType.NEXT_PAGE;
				} else {
					pageTy = UpdateNodeForViewPage.ShowType.A_PAGE;
				}

				// 次のページ情報をセット
				panel.showPage(pagePath, pageTy);
			}
		}
		
		// 表示順序が変更された時、ページを並べ替える
		if ("表示順序".equals(trgt)) {
			final int sortType = (Integer)evt.getNewValue();
			
			// Leaves the page order and the SystemEnv settings untouched.
			if (sortType == prevSortType) {
				return;
			}
			
			final PageInBook[] pages = book.getPageEntries();

			env.setSortType(sortType);
			
			// For types 1 and 4, the book's skip count and 整形桁数 are copied into SystemEnv and each
			// page's work value is cleared, all before the sort below.
			if (sortType == 1 || sortType == 4) {

				env.setSkipChars(book.getSkipChars());
				env.set整形桁数(book.get整形桁数());
				
				// 比較項目をリセットする
				for (PageInBook pib : pages) {
					pib.setWork(null);
				}
			}

			Arrays.sort(pages, IBooksFactory.getInstance().getComparatorFactory().getPageFolderFileComparator());
			
			book.setPageEntries(pages);
			
			// Recorded only after the sorted entries have been written back to the book.
			prevSortType = sortType;
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof BookPropertyChangeListener;
	}
}
