package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.TabList;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.TabbedImageCanvas;

import org.apache.log4j.Logger;

/**
 * タブ表示時の画像キャンバス。
 * <br>
 * タブ一つに本一冊を表示する。i 番目のタブは TabList の i 番目の本を ScrolledImageCanvasImpl で表示し、
 * タブを切り替えるとその本を開く。
 */
public class TabbedScrollingImageCanvasImpl extends JTabbedPane
		implements TabbedImageCanvas, ChangeListener, PropertyChangeListener {

	static Logger log = Logger.getLogger(TabbedScrollingImageCanvasImpl.class.getName());

	// シングルトンインスタンス保持
	private static TabbedScrollingImageCanvasImpl instance;

	/** キャンバスの状態 */
	private CanvasState canvasState;

	/** コンストラクタ */
	private TabbedScrollingImageCanvasImpl() {

		// コンポーネント名のセット
		setName(IBooksConstants.TAB_CANVAS);

		// 保存されているタブを復元する
		syncTabs();
		// Without stored tabs one empty tab is kept: the first time tabs are turned on,
		// IBooksCanvasImpl.toggleTabView removes the last tab, as it does with the dummy tab it
		// adds when turning them off.
		if (getTabCount() == 0) {
			addTab("", new ScrolledImageCanvasImpl());
		}

		// 環境設定の状態に応じたキャンバスの状態を取得
		canvasState = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory()
				.getCanvasState(SystemEnv.getInstance().getState());

		// 環境設定プロパティ変更リスナを追加
		SystemEnv.getInstance().addPropertyChangeListener(this);
	}

	/**
	 * TabbedScrollingImageCanvasImpl のインスタンスを返します。
	 *
	 * @return TabbedScrollingImageCanvasImpl のインスタンス。
	 */
	public static TabbedScrollingImageCanvasImpl getInstance() {
		// Created on first call. The constructor builds the tabs from TabList and registers as a
		// SystemEnv listener, and that happens only once.
		if (instance == null) {
			synchronized (TabbedScrollingImageCanvasImpl.class) {
				if (instance == null) {
					instance = new TabbedScrollingImageCanvasImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * 本の設定。本がタブにあればそのタブを、なければ本のタブ位置か選択中のタブを本に入れ替えて選択する。
	 * @param book 本。
	 */
	@Override
	public void set本(u672c book) {
		TabList tabs = TabList.getInstance();
		// A book already in a tab is only selected. TabList is not changed.
		int index = tabs.contains(book);
		if (index == -1) {
			// A tab number set beforehand (IBooksCanvasImpl.toggleTabView sets 0) wins over the
			// selected tab; with no tab at all the book gets a new one.
			index = (book.getタブNo() >= 0 && book.getタブNo() < tabs.size()) ? book.getタブNo() : getSelectedIndex();
			// -1 means no tab is selected. The index can also be past the list, for example the
			// empty tab the constructor keeps while TabList is empty (index 0, size 0); then the
			// book is appended instead.
			if (index == -1 || index >= tabs.size()) {
				tabs.append(book);
				index = tabs.size() - 1;
			} else {
				tabs.set(index, book);
			}
			// Keeps the book's tab number equal to its position in TabList.
			book.setタブNo(index);
		}
		// Tabs are synced before selecting, because a newly appended book has no tab until
		// syncTabs adds it.
		syncTabs();
		// Selecting another tab fires stateChanged, which opens that tab's book unless it is
		// already the open book.
		setSelectedIndex(index);
		updateTabMenu();
	}

	@Override
	public u672c get本() {
		// Null when no tab is selected.
		ScrolledImageCanvasImpl canvas = getSelectedInnerCanvas();
		return (canvas == null) ? null : canvas.get本();
	}

	/**
	 * タブを追加する。新しいタブは Default Book を表示し、本を開くとその本に入れ替わる。
	 */
	@Override
	public void incrementTab() {
		TabList tabs = TabList.getInstance();
		u672c book = DefaultBook.getInstance();
		tabs.append(book);
		// The new book is last, so its tab number is size - 1. For example, after the append makes
		// size 3, the number is 2.
		book.setタブNo(tabs.size() - 1);
		syncTabs();
		// 選択したタブの本(Default Book)が開かれる
		setSelectedIndex(tabs.size() - 1);
		updateTabMenu();
		log.debug("タブを追加しました。タブ数: " + tabs.size());
	}

	/**
	 * 選択中のタブを削除し、そのタブの本を返す。削除後に選択されたタブの本が開かれる。
	 * @return 削除したタブの本。
	 */
	@Override
	public u672c deleteTab() {
		TabList tabs = TabList.getInstance();
		// A tab must be selected. With none, index is -1 and get(index) throws.
		int index = getSelectedIndex();
		u672c book = tabs.getタブリスト().get(index);
		tabs.delete(index);
		// Removing the selected tab fires stateChanged, which opens the book of the tab selected
		// next; the tab list is already updated by then.
		removeTabAt(index);
		// Re-titles the tabs and reassigns their books after later tabs shift down one place, so
		// tab i again shows book i.
		syncTabs();
		updateTabMenu();
		log.debug("タブを削除しました。本: " + book.getタイトル());
		return book;
	}

	@Override
	public List<u672c> getTabBookList() {
		return TabList.getInstance().getタブリスト();
	}

	@Override
	public ScrolledImageCanvasImpl getSelectedInnerCanvas() {
		// The cast holds because every tab is added with a ScrolledImageCanvasImpl, both in the
		// constructor and in syncTabs.
		return (ScrolledImageCanvasImpl) getSelectedComponent();
	}

	/**
	 * タブの切替。選択されたタブの本を開く。
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// Only while tabs are shown; the book already open and a book being closed are not opened
		// again (IBooksUtils.closeBook selects the closing book's tab).
		int index = getSelectedIndex();
		// Tab count and TabList size can differ while tabs are added or removed, and each of those
		// selection changes calls this method.
		if (!SystemEnv.getInstance().isタブ表示() || index < 0 || index >= TabList.getInstance().size()) {
			return;
		}
		u672c book = getTabBookList().get(index);
		if (book.equals(IBooksVO.getInstance().get現在開いている本()) || book.getStatus() == u672c.CLOSING) {
			return;
		}
		log.debug("タブ " + index + " の本を開きます: " + book.getタイトル());
		IBooksUtils.getInstance().openFile(IBooksVO.getInstance().openBook(book, true, true));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// 画像キャンバスの状態が変更された場合(タブ表示中のみ)
		if ("キャンバス状態".equals(evt.getPropertyName()) && SystemEnv.getInstance().isタブ表示()) {

			// The new value of this property must be a CanvasState.StateType.
			CanvasState.StateType stateType = (CanvasState.StateType)evt.getNewValue();

			// 指定されたキャンバスの状態を取得
			setState(IBooksFactory.getInstance()
					.getViewerFactory().getCanvasFactory().getCanvasState(stateType));
		}
	}

	/**
	 * キャンバスの表示状態を変更する。
	 * @param state 表示状態
	 */
	private void setState(CanvasState state) {

		// 同じ状態の場合は処理しない
		if (state.equals(canvasState))
			return;

		// The old state's postProcess runs before the new state's preProcess, so exactly one state
		// is current on this component.
		if (canvasState != null)
			canvasState.postProcess(this);
		canvasState = state;
		canvasState.preProcess(this);
		repaint();
	}

	/**
	 * タブを TabList に合わせる。i 番目のタブに i 番目の本の題名と本を設定する。
	 */
	private void syncTabs() {
		List<u672c> books = getTabBookList();
		// Surplus tabs are removed from the end, so tabs 0 to size-1 stay matched to the same
		// TabList positions.
		while (getTabCount() > books.size()) {
			removeTabAt(getTabCount() - 1);
		}
		while (getTabCount() < books.size()) {
			addTab("", new ScrolledImageCanvasImpl());
		}
		for (int i = 0; i < books.size(); i++) {
			u672c book = books.get(i);
			setTitleAt(i, book.getタイトル());
			ScrolledImageCanvasImpl canvas = (ScrolledImageCanvasImpl) getComponentAt(i);
			// A canvas is given a book only when it shows a different one (compared with equals),
			// so an unchanged tab is not set again.
			if (!book.equals(canvas.get本())) {
				canvas.set本(book);
			}
		}
	}

	/**
	 * タブの追加・削除メニューの活性化。削除はタブが複数ある時だけ可とする。
	 */
	private void updateTabMenu() {
		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		factory.getAddTabMenu().setEnabled(IBooksVO.getInstance().isEnableAddTabMenu());
		// Delete is enabled only with two or more tabs, so this menu cannot remove the last tab.
		factory.getDeleteTabMenu().setEnabled(TabList.getInstance().size() > 1);
	}
}
