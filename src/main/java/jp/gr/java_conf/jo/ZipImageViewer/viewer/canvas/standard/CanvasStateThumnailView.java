/*
 * Thumbnail-grid state of the image canvas. On entry it disables the surrounding controls, centers
 * a progress bar and starts one ThumbnailPanel per page of the open book. Each panel reports back
 * through notifyLoadComplete, which raises loadInstances. A 100 ms timer copies that count into
 * the bar and repaints once every panel has reported; paintComponent then swaps the bar for a
 * GridLayout of thumbnails. Resizes recompute the column count, postProcess clears everything and
 * re-enables the controls, and doAction opens the chosen page and returns to the default state.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.UIManager;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanelObserver;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

import org.apache.log4j.Logger;

/**
 * ViewerCanvasクラスの内部状態を表すクラスです。
 * <br><br>
 * サムネイル一覧表示状態。<br>
 *
 */
public class CanvasStateThumnailView extends AbstractCanvasState implements CanvasState,
		ActionListener, ComponentListener,
		ThumbnailPanelObserver
{
	private static Logger log = Logger.getLogger(CanvasStateThumnailView.class.getName());

	/**
	 * One panel per page, in page order, index i showing page i+1; only panels in this list are
	 * counted, and init empties it on entry and exit.
	 */
	protected Vector<ThumbnailPanel> thumbnailPanels = new Vector<ThumbnailPanel>();
	/**
	 * Built only once every thumbnail has loaded and null before that, so getPreferedSize reads it
	 * only after isCompleted is set.
	 */
	protected GridLayout layout;

	// 読み込みが完了したサムネイル数
	protected int loadInstances = 0;
	/**
	 * Thumbnails per row, set by calcClumns and applied both when the grid is built and on resize.
	 */
	protected int columns;
	protected final JProgressBar progressBar = new JProgressBar();
	/**
	 * Ticks every 100 ms with this object as listener; started in preProcess and stopped by
	 * actionPerformed once every panel has reported.
	 */
	protected final Timer timer = new Timer(100, this);
	/**
	 * Set once paintComponent has replaced the bar with the grid; it stops later paints from
	 * rebuilding the grid and switches getPreferedSize to the grid's size.
	 */
	protected boolean isCompleted = false;
	/**
	 * Thumbnail width in pixels, handed to each ThumbnailPanel and used as the column width in
	 * calcClumns.
	 */
	protected int width = 80;
	/**
	 * Horizontal and vertical gap between grid cells; calcClumns adds half of it (5, by integer
	 * division) to each column.
	 */
	protected final int gap = 10;

	public CanvasStateThumnailView()
	{
		super(CanvasState.StateType.THUMBNAIL_VIEW);

		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		progressBar.setBounds(0, 0, 200, 30);
		progressBar.setPreferredSize(new Dimension(200, 30));

	}

	/**
	 * 変更前処理(ImageTabbedPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void preProcess(JTabbedPane canvas)
	{
		int curTabIndex = canvas.getSelectedIndex();

		for (int i = 0; i < canvas.getTabCount(); i++)
		{
			if (i != curTabIndex)
			{
				// Every tab but the selected one is disabled while this state is active;
				// postProcess re-enables the same tabs.
				canvas.setEnabledAt(i, false);
			}
		}
	}

	/**
	 * 変更前処理(ImageScrollPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void preProcess(JScrollPane canvas)
	{
	}

	/**
	 * 変更前処理(ImageCanvas)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void preProcess(JPanel canvas)
	{
		// The field is taken from the argument so init, calcClumns, the timer and painting all
		// work on this canvas.
		this.canvas = (ImageCanvasImpl)canvas;

		if (this.canvas.book == null)
		{
			this.canvas.book = IBooksVO.getInstance().get現在開いている本();
		}
		else if (!this.canvas.book.equals(IBooksVO.getInstance().get現在開いている本()))
		{
			// If the canvas holds a book other than the currently open one, nothing is set up: no
			// controls are disabled, no timer starts and no thumbnails are made.
			return ;
		}


		PageInBook[] pages = this.canvas.book.getPageEntries();
		// Entries are loaded on demand so the page array can size both the progress bar and the
		// thumbnail loop.
		if (pages == null) {
			this.canvas.book.loadEntries(false);
			pages = this.canvas.book.getPageEntries();
		}


		// The canvas's usual mouse handler is detached and deactivated here; postProcess
		// reattaches it.
		canvas.removeMouseListener(this.canvas.mouseAdapter);
		this.canvas.mouseAdapter.setActive(false);


		// UI クリック不許可
		// 左ペインのタブと本棚を直接選択不許可
		((JTabbedPane)IBooksFactory.getInstance().getViewerFactory()
				.getLeftTabbedPane()
				).setEnabled(false);
		// 本棚のブックを選択不許可
		JPanel bookPanel = IBooksFactory.getInstance().getViewerFactory()
						.getBookShelfFactory()
						.getBookShelfPanel();
		bookPanel.setEnabled(false);
		// 右ペインのスライダーの変更できないように
		((JSlider)IBooksFactory.getInstance().getViewerFactory()
				.getCanvasFactory().getIBooksSlider())
				.setEnabled(false);
		// 右ペインのスピナーの変更できないように
		((JComponent)IBooksFactory.getInstance().getViewerFactory()
				.getCanvasFactory().getCanvasSpinner())
				.setEnabled(false);

		// Lets componentResized adjust the column count while this state is active.
		canvas.addComponentListener(this);

		calcClumns();
		// init must come before the bar is added, because it removes every child of the canvas and
		// resets the load counters.
		init();


		progressBar.setMaximum(pages.length);
		progressBar.setValue(0);

		// The grandparent's size, the area logged as the scroll pane's size, is used to center the
		// bar.
		Dimension dimCanvas = canvas.getParent().getParent().getSize();
		log.debug("ScrollPane's size: " + dimCanvas.width + "x" + dimCanvas.height + "px");


		// プログレスバーをWiondwサイズの中央に配置する
		// 表示サイズを取得
		Dimension dimProgressBar = progressBar.getPreferredSize();
		// 四角の始点座標を計算
		// （ウィンドウの幅－コンポーネントの幅）／ ２
		int wInsets = (dimCanvas.width - dimProgressBar.width) / 2;
		// （ウィンドウの高さ－コンポーネントの高さ）／ ２
		int hInsets = (dimCanvas.height - dimProgressBar.height) / 2;
		// Example: an 800x600 area and the 200x30 bar give wInsets 300 and hInsets 285; the same
		// values are used as the padding and the insets of the single GridBag cell.
		log.debug("(wInsets, hInsets) = " + wInsets + ", " + hInsets + ")");

		// Canvas のレイアウトマネージャを GridBagLayout に変更
		canvas.setLayout(new GridBagLayout());


		// GridBagConstraints をインスタンス化
		GridBagConstraints gbc = new GridBagConstraints();
        // 格子の座標設定
        gbc.gridx = 0;
        gbc.gridy = 0;
        // セルの内側にコンポーネントを配置するスペースの設定
        gbc.ipadx = wInsets;
        gbc.ipady = hInsets;
        // セルの中に最低限必要なスペースの設定
        gbc.insets = new Insets(hInsets, wInsets, hInsets, wInsets);
		// GridBagLayout に GridBagConstraints を設定してコンポーネントを配置
		canvas.add(progressBar, gbc);


		// タイマースタート
		timer.start();


		for (int i = 0; i < pages.length; i++)
		{
			// The second argument is the page number counted from 1, and this object is the
			// observer that receives notifyLoadComplete.
			ThumbnailPanel imagePanel = new ThumbnailPanel(pages[i], i+1, width, this, null);
			imagePanel.setName("thumbnail"+i);
			// Each panel joins the list before start(), so its report passes the list check in
			// notifyLoadComplete.
			thumbnailPanels.add(imagePanel);

			imagePanel.start();
		}

		log.debug("サムネイル数: " + thumbnailPanels.size());
	}

	/**
	 * 変更前処理(ImageTabbedPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void preProcessMenu(JTabbedPane canvas)
	{
		// 未使用
	}

	/**
	 * 変更前処理(ImageScrollPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void preProcessMenu(JScrollPane canvas)
	{
		// 未使用
	}

	/**
	 * 変更前処理(ImageCanvas)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void preProcessMenu(JPanel canvas)
	{
		// Bookmark registration is disabled while thumbnails are shown; postProcessMenu turns it
		// back on.
		disableRegisterBookmarkMenu();
	}

	private void init()
	{
    	// Shared reset for entry and exit: it drops the bar and any thumbnails, empties the list
    	// so reports from old panels are ignored, and clears the counter and the completion flag.
    	canvas.removeAll();
    	thumbnailPanels.clear();
    	loadInstances = 0;
    	isCompleted = false;

		// The canvas takes exactly the visible area, so the bar can be centered until the grid
		// takes over sizing.
		Dimension dim = canvas.getParent().getParent().getSize();
		canvas.setSize(dim);
		canvas.setPreferredSize(dim);

		log.debug("ScrollPane's size: " + dim.width + "x" + dim.height + "px");
	}

	/**
	 * 変更後処理(ImageTabbedPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void postProcess(JTabbedPane canvas)
	{
		int curTabIndex = canvas.getSelectedIndex();

        for (int i = 0; i < canvas.getTabCount(); i++)
        {
        	if (i != curTabIndex)
        	{
        		canvas.setEnabledAt(i, true);
        	}
        }
	}
	/**
	 * 変更後処理(ImageScrollPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void postProcess(JScrollPane canvas)
	{
        canvas.revalidate();
	}
	/**
	 * 変更後処理(ImageCanvas)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void postProcess(JPanel canvas)
	{
		// Removing the layout and calling init discards the grid; a report that arrives later from
		// one of these panels no longer matches the list.
		canvas.setLayout(null);
		init();

		canvas.addMouseListener(this.canvas.mouseAdapter);
		this.canvas.mouseAdapter.setActive(true);

		// After this state is left, resizes no longer change the canvas layout.
		canvas.removeComponentListener(this);

		// UI クリック許可(解除)
		// 右ペインのスライダーの変更できるようにする
		((JSlider)IBooksFactory.getInstance().getViewerFactory()
				.getCanvasFactory().getIBooksSlider())
				.setEnabled(true);
		// 右ペインのスピナーの変更できるようにする
		((JComponent)IBooksFactory.getInstance().getViewerFactory()
				.getCanvasFactory().getCanvasSpinner())
				.setEnabled(true);
		// 左ペインのタブと本棚を直接選択できるようにする
		((JTabbedPane)IBooksFactory.getInstance().getViewerFactory()
				.getLeftTabbedPane()
				).setEnabled(true);
		// 本棚のブックを選択許可
		JPanel bookPanel = IBooksFactory.getInstance().getViewerFactory()
						.getBookShelfFactory()
						.getBookShelfPanel();
		bookPanel.setEnabled(true);
	}

	/**
	 * 変更後処理(ImageTabbedPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void postProcessMenu(JTabbedPane canvas)
	{
		// 未使用
	}
	/**
	 * 変更後処理(ImageScrollPane)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void postProcessMenu(JScrollPane canvas)
	{
		// 未使用
	}
	/**
	 * 変更後処理(ImageCanvas)。<br>
	 * @param canvas 対象コンポーネントインスタンス。
	 */
	@Override
	protected void postProcessMenu(JPanel canvas)
	{
		enableRegisterBookmarkMenu();
	}

	/**
	 * 表示処理前処理(Graphics2D)。
	 * @param g 表示対象コンポーネントインスタンス。
	 */
	@Override
	protected void prePaintComponent(Graphics2D g) { }

	/**
	 * 表示処理。<br>
	 * ImageCanvas に対して、paintComponent メソッドを呼び出す場合に呼び出してください。<br>
	 * @param g 表示対象コンポーネントインスタンス。
	 */
	@Override
	public void paintComponent(java.awt.Graphics2D g)
	{
			log.debug("paintComponent(Graphics g): " + this);

			// The grid is built once, on the first paint after every panel has reported; the
			// timer's repaint usually triggers it.
			if (!isCompleted  &&  loadInstances == thumbnailPanels.size())
			{
				// The canvas is hidden while the bar is swapped for the grid, so a half-filled
				// layout is never shown.
				canvas.setVisible(false);
				canvas.remove(progressBar);

				// パネルインスタンス生成
				layout = new GridLayout(0, columns, gap, gap);
				// サムネイルのインスタンスを配置する
				canvas.setLayout(layout);
				for (int i = 0; i < thumbnailPanels.size(); i++)
				{
					ThumbnailPanel thumbnailPanel = thumbnailPanels.elementAt(i);
					// Panels go in list order, so cells read left to right, top to bottom, in page
					// order.
					canvas.add(thumbnailPanel);
					log.debug("PrefferedSize(" + i + ") = " + thumbnailPanels.elementAt(i).getPreferredSize());
				}

				isCompleted = true;
				canvas.setVisible(true);
				// Revalidating after isCompleted is set makes the scroll pane ask getPreferedSize
				// again and pick up the grid's size.
				canvas.revalidate();
				canvas.repaint();
			}
	}

	/**
	 * 表示処理後処理(Graphics2D)。
	 * @param g 表示対象コンポーネントインスタンス。
	 */
	@Override
	protected void postPaintComponent(Graphics2D g) { }

	/**
	 * サイズ通知。<br>
	 * ImageCanvas に対して、getPreferredSize メソッドを呼び出す場合に呼び出してください。<br>
	 * @param panel 対象コンポーネントインスタンス。
	 */
	@Override
	public Dimension getPreferedSize(JPanel panel)
	{
		// Taking the canvas from the argument lets this answer even before preProcess has run.
		canvas = (ImageCanvasImpl)panel;

		if (isCompleted)
		{
			// Example: 40 thumbnails in 8 columns give 5 rows, with 10-pixel gaps between cells.
			return layout.preferredLayoutSize(canvas);
		}

		// While loading, the canvas claims just the visible area around the centered bar.
		Dimension dim = canvas.getParent().getParent().getSize();
		log.debug("ScrollPane's size: " + dim.width + "x" + dim.height + "px");

		return dim;
	}

	/**
	 * Synchronized so that concurrent reports each count; a report from a panel not in the list,
	 * such as one from an earlier run, is dropped.
	 */
	@Override
	public synchronized void notifyLoadComplete(ThumbnailPanel imagePanel)
	{
		if (!thumbnailPanels.contains(imagePanel))
		{
			return;
		}
		loadInstances++;

		log.debug("Page: " + imagePanel.getPage() + ", loadInstances = " + loadInstances);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only timer ticks are handled; with the string painted, 12 of 40 pages loaded shows 30%.
		if (e.getSource() == timer)
		{
			progressBar.setValue(loadInstances);
			if (loadInstances == thumbnailPanels.size())
			{
				// Once every report is in, the timer stops and the repaint lets paintComponent
				// build the grid.
				timer.stop();

				canvas.revalidate();
				canvas.repaint();
			}
		}
	}

	/**
	 * Receives the index of the chosen thumbnail, makes that page current in the open book,
	 * returns the canvas to the DEFAULT state and reopens the folder tree's current path.
	 */
	@Override
	public void doAction(int index)
	{
		// 現在のページ..を指定
        IBooksVO.getInstance().get現在開いている本()
        			.set現在ページ(index, true);

		// デフォルト状態に変更
		SystemEnv.getInstance().setState(CanvasState.StateType.DEFAULT);


		// ツリーのアイコンをもう一度パネルに適用する
		FolderView view = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory().getFolderView();
		view.openPath(view.getPath());

	}

	/**
	 * Example: width 80 plus half the gap gives 85 pixels per column; a 700-pixel area less a
	 * 17-pixel scroll bar leaves 683, and 683/85 floors to 8 columns. The scroll bar width comes
	 * from the look and feel via UIManager.
	 */
	private boolean calcClumns()
	{
		// 列数を再計算し、変更があった場合のみ true を返す
		log.debug("canvas.getSize().width: " + canvas.getParent().getParent().getSize().width);
		int barPix = ((Integer)UIManager.get("ScrollBar.width")).intValue();
		int columns = (int)Math.floor((double)(canvas.getParent().getParent().getSize().width-barPix)/(width+gap/2));

		if (this.columns != columns)
		{
			this.columns = columns;

			return true;
		}

		return false;
	}

	/**
	 * Before the grid exists the new count is only stored for when the grid is built; after that
	 * it is also set on the live GridLayout.
	 */
	@Override
	public void componentResized(ComponentEvent e)
	{
		// 一列のサムネイル数を再計算
		boolean isAltered = calcClumns();

		// サムネイルテーブルのの幅が変わった場合のみ、カラム数を設定し直す。
		if (isAltered  &&  canvas.getLayout() instanceof GridLayout)
		{
			((GridLayout)canvas.getLayout()).setColumns(columns);
		}
	}

	@Override
	public void componentHidden(ComponentEvent e)
	{
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
	}
}
