/*
 * Panel for auto play: an interval field, a choice between the open book and the bookmarks, a
 * random check box and a start toggle. Pressing the toggle checks the interval, switches SystemEnv
 * to the AUTO_PLAY state and starts a Swing timer. Each tick calls showNext, which moves the open
 * book one page on or to a random page, or opens the next or a random bookmark, then repaints the
 * canvas. Releasing the toggle stops the timer and returns the state to DEFAULT when it is still
 * AUTO_PLAY.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

/**
 * オートプレイの設定と開始・停止を行うパネル<p>
 * 開始中はキャンバスをオートプレイ状態（CanvasStateAutoPlay）にし、更新間隔ごとに
 * 現在開いている本のページ、またはしおりを順に（ランダムなら無作為に）表示する。
 */
public class AutoPlayPanel extends JPanel implements ActionListener {
	static final Logger log = Logger.getLogger(AutoPlayPanel.class.getName());

	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	private static AutoPlayPanel instance;

	/** 更新間隔（秒）の初期値 */
	public static final int DEFAULT_INTERVAL = 5;

	/** 開始 */
	private JToggleButton start;
	/** 更新間隔（秒） */
	private JTextField intervalText;
	/** 対象：現在開いている本 */
	private JRadioButton currentBook;
	/** 対象：しおり */
	private JRadioButton bookmark;
	/** ランダム */
	private JCheckBox random;

	/** 表示を更新するタイマー（イベントディスパッチスレッドで動く） */
	private final Timer timer;
	/**
	 * Shared source for the random page and bookmark picks.
	 */
	private final Random rnd = new Random();
	/** 最後に表示したしおりの位置 */
	private int bookmarkIndex = -1;

	private AutoPlayPanel(){
		setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.BLUE), rBundle.getString(IBooksConstants.AUTO_PLAY),
				TitledBorder.CENTER, TitledBorder.TOP));

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();

		// Row counter for the grid; each row's last setComponents call moves it on with y++.
		int y = 0;
		// 更新間隔
		setComponents(layout, gbc, 0, y, 1, new JLabel(rBundle.getString(IBooksConstants.UPDATE_INTERVAL) + ":" + " "));
		intervalText = new SimpleTextField(IBooksConstants.UPDATE_INTERVAL);
		intervalText.setText(DEFAULT_INTERVAL + "");
		setComponents(layout, gbc, 1, y, 1, intervalText);
		setComponents(layout, gbc, 2, y++, 1, new JLabel(rBundle.getString(IBooksConstants.SECONDS)));

		// 対象
		setComponents(layout, gbc, 0, y, 1, new JLabel(rBundle.getString(IBooksConstants.TARGET) + ":" + " "));
		currentBook = new JRadioButton(rBundle.getString("現在開いている本"), true);
		currentBook.setName("現在開いている本");
		setComponents(layout, gbc, 1, y, 1, currentBook);
		bookmark = new JRadioButton(rBundle.getString("しおり"));
		bookmark.setName("しおり");
		setComponents(layout, gbc, 2, y++, 1, bookmark);
		// The group makes the two targets exclusive; currentBook starts selected.
		ButtonGroup target = new ButtonGroup();
		target.add(currentBook);
		target.add(bookmark);

		// ランダム
		setComponents(layout, gbc, 0, y, 1, new JLabel(rBundle.getString(IBooksConstants.RANDOM) + ":" + " "));
		random = new JCheckBox();
		random.setName(IBooksConstants.RANDOM);
		setComponents(layout, gbc, 1, y++, 1, random);

		// 開始（押されている間はオートプレイ中）
		start = new JToggleButton(rBundle.getString(IBooksConstants.START));
		start.setName(IBooksConstants.START);
		start.addActionListener(this);
		setComponents(layout, gbc, 0, y, 1, start);

		// This delay is only a starting value; actionPerformed sets both delays from the field
		// before each start.
		timer = new Timer(DEFAULT_INTERVAL * 1000, new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				showNext();
			}
		});
	}

	/**
	 * インスタンス取得
	 *
	 * @return AutoPlayPanel
	 */
	public static AutoPlayPanel getInstance() {
		if (instance == null) {
			synchronized(AutoPlayPanel.class){
				if(instance == null){
					instance = new AutoPlayPanel();
				}
			}
		}

		return instance;
	}

	/**
	 * The one GridBagConstraints is reused for every component; setConstraints stores a copy, so
	 * changing gbc for the next component does not move earlier ones.
	 */
	private void setComponents(GridBagLayout layout, GridBagConstraints gbc, int x, int y, int gw, JComponent component){
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = gw;
		gbc.insets = new Insets(2, 2, 2, 2); // 余白
		layout.setConstraints(component, gbc);
		add(component);
	}

	/**
	 * 開始の切り替え
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		SystemEnv env = SystemEnv.getInstance();

		if(start.isSelected()){
			int seconds;
			try {
				// A blank or non-numeric entry counts as zero, e.g. "abc" gives 0 and the start is
				// refused.
				seconds = Integer.parseInt(intervalText.getText());
			} catch (NumberFormatException nfe) {
				seconds = 0;
			}
			// オートプレイは通常表示からのみ始める
			if(seconds <= 0 || env.getState() != CanvasState.StateType.DEFAULT){
				// Releasing the toggle from code fires no ActionEvent, so the stop branch does not
				// run for a refused start.
				start.setSelected(false);
				return;
			}
			// Both delays are in milliseconds: an interval of 5 waits 5000 ms before the first
			// change and between changes.
			timer.setInitialDelay(seconds * 1000);
			timer.setDelay(seconds * 1000);
			// Resets the bookmark position so a sequential run begins at the first bookmark, since
			// (-1 + 1) % n is 0.
			bookmarkIndex = -1;
			intervalText.setEnabled(false);

			// キャンバスをオートプレイ状態にする（操作部品のロックは CanvasStateAutoPlay が行う）
			env.setState(CanvasState.StateType.AUTO_PLAY);
			timer.start();
			log.debug("オートプレイ開始: " + seconds + "秒");
		} else {
			timer.stop();
			intervalText.setEnabled(true);
			// Only AUTO_PLAY is reset, so a state switched elsewhere in the meantime is kept.
			if(env.getState() == CanvasState.StateType.AUTO_PLAY){
				env.setState(CanvasState.StateType.DEFAULT);
			}
			log.debug("オートプレイ停止");
		}
	}

	/**
	 * 次のページ、またはしおりを表示する
	 */
	private void showNext(){
		if(bookmark.isSelected()){
			// The bookmarks of all books are gathered afresh on each tick, in the order the
			// bookmark map's values give.
			List<Bookmark> bookmarks = new ArrayList<Bookmark>();
			for(BookmarkInBook bInBook : IBooksVO.getInstance().getしおりリスト().values()){
				bookmarks.addAll(bInBook.getBookmarks());
			}
			// With no bookmarks the tick does nothing, and the canvas is not repainted.
			if(bookmarks.isEmpty()){
				return;
			}
			// Sequential mode wraps round: with 3 bookmarks the index goes 0, 1, 2, 0, and if
			// bookmarks were removed meanwhile the modulo keeps it in range.
			bookmarkIndex = random.isSelected() ? rnd.nextInt(bookmarks.size()) : (bookmarkIndex + 1) % bookmarks.size();
			Bookmark bm = bookmarks.get(bookmarkIndex);

			// 本棚にしおりを表示し、そのしおりの本とページを開く
			IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf().updatePanel(bm);
			IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfBookmark().doAction(bm.getしおり位置());
		} else {
			u672c book = IBooksVO.getInstance().get現在開いている本();
			// 最終ページの次は先頭ページに戻る（u672c#set現在ページ）
			int page = random.isSelected() ? rnd.nextInt(book.getページ数()) + 1 : book.get現在ページ(false) + 1;
			// Pages are 1-based: random mode draws nextInt(n) + 1, so 1 to 20 for a 20-page book,
			// while sequential mode asks for the current page + 1.
			book.set現在ページ(page, false);
		}

		// キャンバスの描画更新
		JPanel canvas = (JPanel) IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksCanvas();
		// revalidate comes before repaint, so layout changes for the new page are applied before
		// drawing; the canvas must be a JPanel for the cast.
		canvas.revalidate();
		canvas.repaint();
	}
}
