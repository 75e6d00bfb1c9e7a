/*
 * Shows one book's spine as a thumbnail scaled to the shelf height and, with cover loading on,
 * builds a separate cover thumbnail shown inside the tooltip. The spine keeps its rectangle's
 * aspect ratio, and the cover uses the same height ratio widened by 1.3. A listener on the book
 * rebuilds the cover when its cover page or rectangle changes. loadCoverThumbnail handles books
 * whose spine and cover are the same page.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JToolTip;

import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanelObserver;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

/**
 * 背表紙を表す画像パネル
 */
public class SpinePanel extends ThumbnailPanel implements ThumbnailPanelObserver {

	static Logger log = Logger.getLogger(SpinePanel.class.getName());

	private final SpinePanel instance = this;
	private final u672c book;
	private final double heightRatio;
	private ThumbnailPanel cover;
	private JToolTip tip;

	// 表紙を読み込むか
	private final boolean coverLoad;

	/**
	 * コンストラクタ
	 * @param bk 本のオブジェクト
	 * @param heightOfBookShelf 本棚の高さ（本棚画像の高さから計算）
	 * @param obsrvr パネルからの通知を受け取るオブザーバ
	 * @param coverLoad 本棚を開いた時に表紙をロードする場合 true
	 */
	public SpinePanel(u672c bk, PageInBook pageInBook, int heightOfBookShelf, ThumbnailPanelObserver obsrvr, int index, boolean coverLoad) {
		// Width example: shelf height 200 and a spine rectangle 400 high and 60 wide give 200 /
		// 400 * 60 = 30 px.
		super(	pageInBook,
				index,
				(double)heightOfBookShelf / bk.get背表紙位置().height * bk.get背表紙位置().width,
				obsrvr,
				bk.get背表紙位置()
				);

		this.book = bk;
		this.heightRatio = (double)heightOfBookShelf / bk.get背表紙位置().height;
		this.coverLoad = coverLoad;
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The cover is built now only when it is a different page from the spine and its page
		// number is positive; same-page books wait for loadCoverThumbnail.
		if(coverLoad && bk.get背表紙ページ() != bk.get表紙ページ() && bk.get表紙ページ() > 0) {
			getCoverThumbnail();
		}

		setToolTipText(bk.getタイトル());
		book.addPropertyChangeListener(new CoverPropertyChangeListener());
	}
	public class CoverPropertyChangeListener implements PropertyChangeListener {

		/**
		 * プロパティ変更の通知を受け取るオブザーバ
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String trgt = evt.getPropertyName();
			// Only the cover page and cover rectangle properties trigger a rebuild, and only with
			// cover loading on.
			if(("表紙ページ".equals(trgt) || "表紙位置".equals(trgt)) && instance != null && instance.coverLoad) {
				instance.getCoverThumbnail();
			}
		}
	}

	@Override
	public JToolTip createToolTip() {
		// Without a cover, the base tooltip showing the title text is used.
		if (cover != null) {
			tip = new JToolTip(){
				@Override
				public Dimension getPreferredSize() {
					// Sized to the cover's preferred size plus the tooltip's insets so the whole
					// cover fits.
					Dimension dim = new Dimension(cover.getPreferredSize());
					dim.width  += getInsets().left + getInsets().right;
					dim.height += getInsets().top + getInsets().bottom;
					log.debug("ToolTip's Preferred Size: " + dim.width + "x" + dim.height + "px");
					return dim;
				}
			};
			if(cover == null) {
				loadCoverThumbnail();
			}
			tip.setComponent(this);
			tip.setLayout(new BorderLayout());
			tip.add(cover, "Center");
		} else {
			tip = super.createToolTip();
		}
		return tip;
	}
	public void loadCoverThumbnail() {
		// Covers only the case the constructor skips: cover loading on and the cover on the same
		// page as the spine.
		if(coverLoad && book.get背表紙ページ() == book.get表紙ページ()) {
			log.debug("PreferredSize: " + instance.getPreferredSize());
			getCoverThumbnail();
			log.debug("本 \"" + book.getタイトル() + "\" の背表紙のロードが完了したんで表紙のロードを開始します。");
		}
	}
	private void getCoverThumbnail() {
		if(book.get表紙ページ() > 0) {
			Rectangle rect = new Rectangle(book.get表紙位置());
			// With heightRatio 0.5 and a cover rectangle 600 wide, the width is 0.5 * 600 * 1.3 =
			// 390 px.
			double width = heightRatio * rect.width * 1.3;
			// This panel is passed as the cover's observer.
			cover =new ThumbnailPanel(
					book.getPageInBook(book.get表紙ページ()),
					book.get現在ページ(false),
					width,
					this,
					rect
			);
			cover.setClickedView(false);
			cover.setBorder(false);
			cover.start();
		}
	}
	@Override
	public void doAction(int index) {
	}
	@Override
	public Point getToolTipLocation(MouseEvent event) {
		Point p = event.getPoint();
		if(cover != null) {
			// With a cover, the tooltip is shifted left by half the cover's width, centring it on
			// the cursor, and 10 px down.
			p.x -= cover.getPreferredSize().width / 2;
			p.y += 10;
		}
		return p;
	}
	/**
	 * 読み込み完了時に実行される処理。
	 * SpinePanelは読み込み完了時に何もする必要が無いのでログ出力だけ行う。
	 */
	@Override
	public void notifyLoadComplete(ThumbnailPanel imagePanel) {
		log.debug("本" + book.getタイトル() + "の表紙のロードが完了しました。");
	}
}
