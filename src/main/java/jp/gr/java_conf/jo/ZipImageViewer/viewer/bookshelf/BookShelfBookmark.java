/*
 * Shows one bookmark over the tiled shelf background. updatePanel rebuilds the contents from the
 * bookmark: a thumbnail of the marked page sits beside labelled title, volume, page and author
 * values and an editable comment. The confirm button copies the comment into the bookmark and
 * queues it with the sync manager. When the thumbnail calls doAction, the book opens at that page
 * and the folder tree moves to the book's path. One shared instance comes from getInstance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanelObserver;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

/**
 * <p>
 * しおり情報の表紙パネルクラスです。
 * </p>
 *
 */
public class BookShelfBookmark extends AbstractBookShelf
						implements ThumbnailPanelObserver {

	private final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	private static BookShelfBookmark instance = null;

	/** 本棚の高さ */
	private final int heightOfBookShelf = (int)Math.round(bgImage.getHeight() * 0.63);

	/** しおり情報表示用パネル */
	private JPanel bibPanel;

	/** しおり情報(VO) */
	private Bookmark bookmark;

	/** コメントテキストエリア */
	private JTextArea textArea;

	/** 本情報(VO) */
	private u672c book;

	/**
	 * <p>
	 * コンストラクタです。
	 * </p>
	 */
	private BookShelfBookmark() {
		// BorderLayout lets updatePanel put the generated info panel in CENTER so that it fills
		// the whole area.
		setLayout(new BorderLayout());
	}

	/**
	 * <p>
	 * インスタンスを取得します。
	 * </p>
	 * @return インスタンス
	 */
	public static BookShelfBookmark getInstance() {

		if (instance == null) {
			synchronized(BookShelfBookmark.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each constructing a panel.
				if (instance == null) {
					instance = new BookShelfBookmark();
				}
			}
		}

		return instance;
	}

	/**
	 * <p>
	 * しおり情報でパネルを更新します。
	 * </p>
	 *
	 * @param bookmark しおり情報
	 */
	@Override
	public void updatePanel(Bookmark bookmark) {

		this.bookmark = bookmark;

		// Clearing first drops the previous bookmark's panel, so repeated calls replace the
		// contents instead of stacking panels.
		removeAll();

		JPanel bibPanel = getBibPanel(bookmark);

		add(bibPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds a new grid on each call. The thumbnail sits in column 0 spanning five rows, and
	 * label/value pairs fill columns 1 and 2 on rows 0 to 3. The comment spans columns 1 and 2 on
	 * row 4, and the button sits in column 3 of row 4.
	 */
	private JPanel getBibPanel(Bookmark bkmark) {

		bibPanel = new JPanel();
		//GridBagLayout 生成
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		bibPanel.setLayout(layout);
		// The panel is transparent so the texture painted by paintComponent shows behind the
		// labels.
		bibPanel.setOpaque(false);

		//サムネイルパネルの生成
		ThumbnailPanel thumbnail =
			new ThumbnailPanel(
					bkmark.getBook().getPageInBook(bkmark.getしおり位置()),
					bkmark.getしおり位置(),
					heightOfBookShelf, this, null);
		// run is invoked directly on the calling thread before the thumbnail is placed in the
		// grid.
		thumbnail.run();
		Insets i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 0, 0, 1, 5, i, thumbnail);

		//タイトルラベルを生成
		book = bkmark.getBook();
		JLabel label = new JLabel(rBundle.getString("タイトル"));
		label.setForeground(Color.GREEN);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 1, 0, 1, 1, i, label);

		//タイトル情報ラベルを生成
		label = new JLabel(book.getタイトル());
		label.setForeground(Color.LIGHT_GRAY);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 2, 0, 1, 1, i, label);

		//巻(話)ラベルを生成
		label = new JLabel(rBundle.getString("巻(話)"));
		label.setForeground(Color.GREEN);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 1, 1, 1, 1, i, label);

		//巻(話)情報ラベルを生成
		label = new JLabel(String.valueOf(book.get巻()));
		label.setForeground(Color.LIGHT_GRAY);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 2, 1, 1, 1, i, label);

		//ページラベルを生成
		label = new JLabel(rBundle.getString("ページ"));
		label.setForeground(Color.GREEN);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 1, 2, 1, 1, i, label);

		//ページ情報ラベルを生成
		label = new JLabel(String.valueOf(bkmark.getしおり位置()));
		label.setForeground(Color.LIGHT_GRAY);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 2, 2, 1, 1, i, label);

		//著者ラベルを生成
		label = new JLabel(rBundle.getString("著者"));
		label.setForeground(Color.GREEN);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 1, 3, 1, 1, i, label);

		//著者情報ラベルを生成
		label = new JLabel(book.get著者());
		label.setForeground(Color.LIGHT_GRAY);
		i = new Insets(1, 10, 1, 10);
		setComponent(bibPanel, layout, gbc, 2, 3, 1, 1, i, label);

		//コメントを生成
		textArea = new JTextArea(bkmark.getコメント(), 9, 30);
		textArea.setForeground(Color.WHITE);
		textArea.setBackground(Color.DARK_GRAY);
		i = new Insets(1, 10, 1, 5);
		setComponent(bibPanel, layout, gbc, 1, 4, 2, 1, i, textArea);

		//コメント変更ボタン
		final JButton button = new JButton(rBundle.getString("確定"));
		// The 115-pixel top inset moves the button down within its cell on row 4.
		i = new Insets(115, 5, 5, 5);
		setComponent(bibPanel, layout, gbc, 3, 4, 1, 1, i, button);

		//ボタン押下時リスナを生成
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener reads the bookmark and textArea fields at click time, so it acts on
				// whatever the latest updatePanel installed. Edits to the text stay out of the
				// bookmark until the button is pressed.
				bookmark.setコメント(textArea.getText());
				IBooksFactory.getInstance().getManagerFactory().getSyncManager().addModifiedVO(bookmark);
			}
		});

		return bibPanel;
	}

	/**
	 * Opens the book held in the book field and replaces that field with the object openBook
	 * returns. It then closes the book currently open, shows the file at pagePosition and moves
	 * the folder tree to the book's path.
	 */
	@Override
	public void doAction(int pagePosition) {

		IBooksVO vo = IBooksVO.getInstance();
		
		//ブックマークした本を開く
		book = vo.openBook(book, true, false);

		IBooksUtils utils = IBooksUtils.getInstance();
		
		//今開いている本を閉じる
		utils.closeBook(vo.get現在開いている本(), book);

		//開く
		utils.openFile(book, pagePosition);
		
		//フォルダツリーの位置を本の位置にする
		FolderView view = 
			IBooksFactory.getInstance()
						 .getViewerFactory()
						 .getFolderTreeFactory()
						 .getFolderView();
		//位置変更
		view.openPath(book.getパス());
	}

	/**
	 * Nothing follows when the single thumbnail finishes loading; there is no progress to count
	 * here.
	 */
	@Override
	public void notifyLoadComplete(ThumbnailPanel imagePanel) {}

	/**
	 * <p>
	 * コンポーネントをパネルに追加します。<br>
	 * </p>
	 *
	 * @param panel  追加先パネル
	 * @param layout パネルのレイアウトマネージャ
	 * @param gbc    コンストレイン
	 * @param r      １行目の挿入位置
	 * @param c      １列目の挿入位置
	 * @param w      行の幅
	 * @param h      列の幅
	 * @param insets コンポーネント間のスペース
	 * @param comp   追加コンポーネント
	 */
	private void setComponent(JPanel panel, GridBagLayout layout, 
			GridBagConstraints gbc, int r, int c, int w, int h, Insets insets,
			JComponent comp) {
		// r goes to gridx and c to gridy, so r picks the column and c the row, while w and h set
		// the spans.
		gbc.gridx = r;
		gbc.gridy = c;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.insets = insets;
		// GridBagLayout stores a copy of the constraints, which is why the same gbc object can be
		// changed and reused for every component.
		layout.setConstraints(comp, gbc);
		panel.add(comp);
	}

	@Override
	protected void paintComponent(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;

		//テクスチャつきペイントの生成
		TexturePaint texture =
			new TexturePaint(bgImage,
					new Rectangle(bgImage.getWidth(),
								  bgImage.getHeight()));
		// The texture rectangle matches the image size, so the picture repeats in tiles from the
		// top-left corner across a panel larger than it.
		g2d.setPaint(texture);
		//塗りつぶし
		g2d.fillRect(0, 0, getWidth(), getHeight());
		//コンポーネントの描画
		paintChildren(g);
	}
}
