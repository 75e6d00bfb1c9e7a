/*
 * Shows the books of one folder as a row of spine thumbnails, with a progress bar while they load.
 * updatePanel clears the panel, reads the book list for the position, builds one SpinePanel per
 * book and starts them. Each finished spine calls notifyLoadComplete, which counts it and starts
 * its cover. A 100 ms Swing timer copies that count to the bar; once every spine is counted and
 * the viewport has a size, it swaps the bar for one row of spines. doAction opens the chosen book
 * and syncs the folder tree.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JViewport;
import javax.swing.Timer;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanelObserver;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

import org.apache.log4j.Logger;

/**
 * <p>
 * 本棚パネルとしての機能を提供します。<br>
 * どのフォルダの本棚パネルを開きたい場合でも、本クラスのインスタンスを取得して
 * 引数にパスを設定して使用してください。
 * 本クラスはSingletonです。
 * </p>
 *
 */
public class BookShelfPanel extends AbstractBookShelf
							implements ThumbnailPanelObserver, ActionListener {

	static Logger log = Logger.getLogger(BookShelfPanel.class.getName());

	private static BookShelfPanel instance = null;

	/** 更新のためのタイマー(ロード進捗を表示するためのタイマー) */
	private Timer timer = new Timer(100, this);

	/** １段の本を行に追加するパネル */
	private InnerBookShelfPanel rowBookShelf;

	/** 推奨サイズ */
	private Dimension prefereredSize;

	/** 本棚の高さ */
	private final int heightOfBookShelf;

	/** スペースサイズ */
	private final int inset = 5;

	/** 本棚の位置 */
	private String position = InnerTree.ROOT;

	/** 本の配列 */
	private u672c[] bookList;

	/** 本棚パネルのレイアウトマネージャ */
	private GridBagLayout gbLayout = new GridBagLayout();

	/** 本棚パネルのコンストレイント */
	private GridBagConstraints gbc = new GridBagConstraints();

	/** 本を保持するマップ */
	private Map<u672c, SpinePanel> spineList =
		new TreeMap<u672c, SpinePanel>(
				IBooksFactory.getInstance()
							 .getComparatorFactory()
							 .getBookComparator());

	/**
	 * <p>
	 * コンストラクタです。
	 * </p>
	 */
	private BookShelfPanel() {
		log.debug("BookShelfPanelを初期化します。");
		
		//本棚の高さ
		heightOfBookShelf = (int) Math.round(bgImage.getHeight() * .84);

		log.debug("position を取得します。");

		position = SystemEnv.getInstance().getTreePosition();

		log.debug("パネルをアップデートします。");
		// Field initialisers such as the timer, layout and spine map have already run, so
		// updatePanel finds them ready here. The saved tree position decides the first shelf
		// shown.
		updatePanel(position);

		log.debug("BookShelfPanel の初期化が完了しました。");
	}

	/**
	 * <p>
	 * インスタンスを取得します。
	 * </p>
	 * @return インスタンス
	 */
	public static BookShelfPanel getInstance() {

		if (instance == null) {
			synchronized(BookShelfPanel.class) {
				if (instance == null) {
					instance = new BookShelfPanel();
				}
			}
		}

		return instance;
	}

	/**
	 * <p>
	 * 本棚のコンポーネントを初期化します。<br>
	 * </p>
	 */
	private void init() {

		// Each spine receives its position in bookList as its index; this is the same array
		// doAction indexes into.
		bookList = bookShelfVO.getBookList(position);

		for (int i = 0; i < bookList.length; i++) {
			setupSpineThumbnail(bookList[i], i);
		}
	}

	/**
	 * <p>
	 * ロード処理を行います。<br>
	 * </p>
	 *
	 */
	public void loadStart() {

		//プログレスバーの設定
		setupProgressBar(bookList);

		if (bookList.length > 0) {
			//進捗表示用タイマーを開始する
			timer.start();
			log.info("本棚のロードを開始します。ロード済/冊数: " +
					loadImages + "/"+
					bookList.length);
		}

		//背表紙のロードを開始する
		for (int i = 0; i < bookList.length; i++) {
			// init must already have filled spineList from this same bookList, otherwise get
			// returns null here.
			spineList.get(bookList[i]).start();
		}
	}

	/**
	 * <p>
	 * 本棚パネルに表紙も設定する。<br>
	 * </p>
	 */
	private void addBooks() {

		//ビューポートが表示範囲を取得するまでタイマーで待つ
		Dimension dim = ((JViewport)(getParent())).getViewSize();
		// The parent must be a JViewport. Until it reports a non-zero view size, the timer is
		// restarted and this method runs again on a later tick.
		Dimension dim0 = new Dimension(0, 0);
		if (dim.equals(dim0)) {
			timer.start();
			return;
		}
		remove(progressBar);
		setLayout(gbLayout);

		log.debug("|bookList| = " + bookList.length);
		log.debug("|spineList| = " + spineList.size());

		//本の数と背表紙パネルの数が異なり、背表紙の無い本がある場合に再度読み込む
		if (bookList.length != spineList.size()
				&& !spineList.keySet().containsAll(Arrays.asList(bookList))) {
			// A count mismatch with a book missing from spineList means spines were lost to a
			// concurrent change, so the whole shelf is reloaded.
			updatePanel(position);
			return;
		}

		rowBookShelf = new InnerBookShelfPanel(heightOfBookShelf,
												inset);

		//本リストから本棚パネルに設定
		for (int i = 0; i < bookList.length; i++) {

			SpinePanel spine = spineList.get(bookList[i]);
			rowBookShelf.add(spine);
		}
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		//空白
		int bMargin = bgImage.getHeight() - heightOfBookShelf - inset;
		gbc.insets = new Insets(inset, inset, bMargin, inset);
		gbLayout.setConstraints(rowBookShelf, gbc);
		add(rowBookShelf);
	}

	/** 使用可、不可 */
	private boolean enable = true;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The flag is kept so that doAction can ignore requests while the panel is disabled.
		enable = enabled;
	}
	
	/**
	 * <p>
	 * 背表紙サムネイルを設定します。
	 * </p>
	 *
	 * @param book  本Value Object
	 * @param index 本棚パネル内での位置
	 */
	private void setupSpineThumbnail(u672c book, int index) {

		//背表紙
		int page = book.get背表紙ページ();

		//背表紙ロード
		spineList.put(book, new SpinePanel(
				book, book.getPageInBook(page), heightOfBookShelf,
				this, index, true));
	}

	@Override
	protected void paintComponent(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;

		//テクスチャつきペイントの生成
		TexturePaint texture =
			new TexturePaint(bgImage,
					new Rectangle(bgImage.getWidth(),
								  bgImage.getHeight()));
		g2d.setPaint(texture);
		//塗りつぶし
		g2d.fillRect(0, 0, getWidth(), getHeight());

		if (rowBookShelf != null) {
			//コンポーネントの描画
			rowBookShelf.paintComponent(g);
		}
	}

	@Override
	public synchronized void notifyLoadComplete(ThumbnailPanel panel) {

		// Callbacks from spines no longer in the map, such as ones from a shelf that clear
		// replaced, are ignored so they do not raise the count. Synchronization keeps callbacks
		// that arrive together from losing increments.
		if (!spineList.containsValue(panel)) {
			return;
		}

		//ロード完了通知
		loadImages++;

		log.debug("ロード進捗: "
				+ loadImages
				+ "/"
				+ bookList.length
				+ " in "
				+ position
				+ ".");

		SpinePanel spinePanel = (SpinePanel)panel;

		//表紙をロード
		spinePanel.loadCoverThumbnail();
	}

	@Override
	public void doAction(int index) {

		if (!enable) {
			return;
		}

		// index must lie within bookList. openBook is called with its last argument false, the
		// current book is closed, and openBook is called again with true. Each returned object
		// replaces book before the file is opened.
		u672c book = bookList[index];

		//本を開く
		//まず閲覧のみで開く
		IBooksVO vo = IBooksVO.getInstance();
		
		book = vo.openBook(book, true, false);

		//今覗いている本を閉じてから実際に開く
		IBooksUtils utils = IBooksUtils.getInstance();
		utils.closeBook(vo.get現在開いている本(), book);

		book = vo.openBook(book, true, true);

		//本を開く
		utils.openFile(book);

		//画像再描画
		repaint();

		//フォルダツリーの位置を本の位置にする
		FolderView view = 
			IBooksFactory.getInstance()
						 .getViewerFactory()
						 .getFolderTreeFactory()
						 .getFolderView();
		//位置変更
		view.openPath(book.getパス());
	}

	public String getPosition() {
		return position;
	}

	/**
	 * <p>
	 * パネルを更新します。
	 * </p>
	 *
	 * @param position 本棚の位置
	 */
	@Override
	public synchronized void updatePanel(String position) {

		if (position != null) {
			this.position = position;
		}

		SystemEnv.getInstance().setTreePosition(position);
		// Passing loadImages as n resets the counter to zero, for example 7 - 7 = 0. The true flag
		// empties spineList so that init rebuilds every spine.
		clear(true, this.loadImages);
		init();
		loadStart();
	}

	@Override
	public Dimension getPreferredSize() {

		//margin
		Insets i = getInsets();

		// Width follows the row of spines once it exists, otherwise the background width. Height
		// is always the background height plus insets, and the minimum and maximum sizes return
		// the same value.
		int width;
		width = (rowBookShelf == null)? bgImage.getWidth(): rowBookShelf.getPreferredSize().width;

		prefereredSize =
			new Dimension(width + i.left + i.right,
						  bgImage.getHeight() + i.top + i.bottom);
		return prefereredSize;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	@Override
	public void updatePanel(u672c book) {

		// View-only books leave the shelf as it is; any other change reloads the shelf at the
		// book's tree position.
		if (book.isViewOnly()) {
			return;
		}

		log.debug("更新のあった本: " + book.toString());

		updatePanel(book.getTreePosition());
	}

	/**
	 * <p>
	 * 本棚パネルをクリアします。
	 * </p>
	 *
	 * @param clearSpineList 背表紙リストから解放するか否か
	 * @param n              更新後にロード数から引かれる値
	 */
	private void clear(boolean clearSpineList, int n) {

		removeAll();

		//オブジェクトクリア
		if (rowBookShelf != null) {
			rowBookShelf.removeAll();
			rowBookShelf = null;
		}

		//背表紙リストをクリア
		if (clearSpineList) {
			spineList.clear();
		}
		log.debug("loadImages: (更新前, 更新後) = ("
				+ loadImages
				+ ", "
				+ (this.loadImages - n)
				+ ")");
		this.loadImages -= n;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == timer) {

			progressBar.setValue(loadImages);

			// The count is compared with spineList.size() rather than bookList.length. The two
			// differ when the comparator treats two books as equal, because the TreeMap then keeps
			// one entry for both.
			if (loadImages == spineList.size()) {

				// The timer stops before addBooks, which starts it again if the viewport has no
				// size yet.
				timer.stop();

				addBooks();

				//レイアウトの再配置
				revalidate();
				repaint();
			}
		}
	}
}
