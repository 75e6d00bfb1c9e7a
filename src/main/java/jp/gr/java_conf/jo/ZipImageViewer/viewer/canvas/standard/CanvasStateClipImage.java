/*
 * Lets the user drag a rectangle on the current page to register a book's cover or spine region.
 * preProcess(JPanel) backs up scale, rotation, fit flags and page, jumps to the registered page,
 * installs this object as mouse listener and shows the image-selection panel. postProcess(JPanel)
 * undoes all of that. Mouse drags and the panel's coordinate setters keep startPoint, endPoint and
 * dimension in step; the paint hooks draw them as a dashed cyan rectangle or use them as a clip.
 * save divides the rectangle by the current scale to store image coordinates, and getCurrentRange
 * multiplies stored ones back to screen coordinates.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksInfoDialog;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.ImageSelectionPanel;

import org.apache.log4j.Logger;

public class CanvasStateClipImage extends CanvasStateDefault implements CanvasState, MouseListener, MouseMotionListener {
	static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
	static Logger log = Logger.getLogger(CanvasStateClipImage.class.getName());

	/**
	 * COVER stores page and rectangle in one set表紙 call; SPINE stores them separately and also
	 * adds the book to the shelf.
	 */
	public enum ClipType {
		COVER,
		SPINE
	}

	protected ImageSelectionPanel imageSelectionPanel = ImageSelectionPanel.getInstance();
	protected ClipType type;
	protected String msg;
	/**
	 * Selection corners in screen (scaled) coordinates, starting at (-1, -1) until a mouse press,
	 * getCurrentRange or clear sets them.
	 */
	Point startPoint = new Point(-1, -1);
	Point endPoint = new Point(-1, -1);
	/**
	 * Null until getImageSize or getCurrentRange fills it; it is used to clamp drags and by clear
	 * to select the whole image.
	 */
	Dimension imageSize;		// (画面サイズ)
	/**
	 * Kept as endPoint minus startPoint by every setter, so it is negative when the end lies left
	 * of or above the start.
	 */
	Dimension dimension = new Dimension();		// (選択サイズ)
	boolean isClipRangeOnlyView = false;		// 画像指定範囲のみ表示する？

	// 状態を戻す際のバックアップ用メンバ変数
	double backupScale = 1.0;
	double backupPrevScale = 0.0;
	int backupRotate = 0;
	boolean backupAdoptWidowSize = false;
	boolean backupAdoptWidowWidthSize = false;
	boolean backupOriginalSize = false;
	int backupPage = 0;

	Shape shape; // 範囲指定用矩形図形

	/**
	 * Lets the mouse handlers act only between preProcess(JPanel) and postProcess(JPanel).
	 */
	private boolean activeListener = false;
	
// ==============================================================
//	コンストラクタ
// ==============================================================
	public CanvasStateClipImage(StateType type) { super(type); }

// ==============================================================
//	処理開始、終了前後の処理
// ==============================================================
	@Override
	protected void preProcess(JTabbedPane canvas) {
	}
	@Override
	protected void preProcess(JScrollPane canvas) {
	}
	@Override
	protected void preProcess(JPanel canvas) {
		// The cast requires the panel to be an ImageCanvasImpl; the field is used for book and
		// mouseAdapter access.
		this.canvas = (ImageCanvasImpl)canvas;
		// With no book on the canvas yet, the currently open book is used.
		if (this.canvas.book == null) {
			this.canvas.book = IBooksVO.getInstance().get現在開いている本();
		}
		u672c book = this.canvas.book;
		
		// タブを非活性にする
		JTabbedPane tabbedPane = (JTabbedPane)IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane();
		tabbedPane.setEnabled(false);
		JPanel bookPanel = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfPanel();
		bookPanel.setEnabled(false);
		((JSlider)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksSlider()).setEnabled(false);
		((JComponent)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasSpinner()).setEnabled(false);

		canvas.setSize(canvas.getPreferredSize());
		canvas.setForeground(Color.BLACK);
		
		// 「選択画像」タブのパネルへの参照を渡す
		imageSelectionPanel.setCanvasStateClipImage(this);
		
		// 状態を戻すため、バックアップをとっておく
		SystemEnv env = SystemEnv.getInstance();
		backupAdoptWidowSize = env.isウィンドウサイズに合わせる();
		backupAdoptWidowWidthSize = env.isウィンドウサイズ幅に合わせる();
		backupOriginalSize = env.getImageInfo().isViewOriginalSize();
		backupScale = env.getImageInfo().getScale();
		backupRotate = env.getImageInfo().getRotate();
		// -1 is stored as the page when no book is available.
		backupPage = book == null ? -1 : book.get現在ページ(false);
		
		// Rotation is reset to 0 before moving the page, so the selection is made on the unrotated
		// image.
		env.getImageInfo().setRotate(0);
		movePage();		// 指定の表紙のページに移動
		// The page is fitted to the window and original size is switched off, so the scale save
		// later divides by comes from this view.
		env.setウィンドウサイズに合わせる(true, false);
		env.getImageInfo().setViewOriginalSize(false);
		// The canvas's own mouse adapter is switched off so that only this object handles presses
		// and drags; postProcess switches it back on.
		this.canvas.mouseAdapter.setActive(false);
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		activeListener = true;
		
		// 画像位置選択タブを表示
		IBooksInfoDialog dialog = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog();
		JPanel leftPanel = IBooksFactory.getInstance().getViewerFactory().getLeftPanel();
		// In full screen the dialog's base pane is docked at the bottom of the left panel;
		// otherwise it goes back into the dialog. end() undoes each case.
		if (env.isフルスクリーン()) {
			leftPanel.add(dialog.getBasePane(), BorderLayout.SOUTH);
			leftPanel.revalidate();
		} else {
			dialog.setBasePane();
		}
		dialog.show(IBooksInfoDialog.viewType.IMG_SELECT, imageSelectionPanel);
		
		this.canvas.repaint();
	}

	/**
	 * 登録済みの表紙または背表紙のページがあれば、そのページに移動する。
	 */
	private void movePage() {
		u672c book = canvas.book;
		if (book == null) {
			book = IBooksVO.getInstance().get現在開いている本();
		}
		// A registered page of 0 means none (clear stores 0), so the view stays on the current
		// page. With 表紙ページ 5 and type COVER, the book jumps to page 5.
		if (type == ClipType.COVER && book.get表紙ページ() > 0) {
			book.set現在ページ(book.get表紙ページ(), false);
		} else if (type == ClipType.SPINE && book.get背表紙ページ() > 0) {
			book.set現在ページ(book.get背表紙ページ(), false);
		}
	}

	@Override
	protected void preProcessMenu(JTabbedPane canvas) {
	}
	@Override
	protected void preProcessMenu(JScrollPane canvas) {
	}
	@Override
	protected void preProcessMenu(JPanel canvas) {
		// Bookmark registration is off while clipping; postProcessMenu(JPanel) turns it back on.
		disableRegisterBookmarkMenu();
	}
	
	@Override
	protected void postProcess(JTabbedPane canvas) { }
	@Override
	protected void postProcess(JScrollPane canvas) {
	}
	@Override
	protected void postProcess(JPanel canvas) {
		// The listeners are removed before any state is restored, so restoring repaints cannot be
		// handled as drags.
		canvas.removeMouseListener(this);
		canvas.removeMouseMotionListener(this);
		activeListener = false;
		this.canvas.mouseAdapter.setActive(true);
		
		// 画像表示状態を画面表示前の状態に戻す
		SystemEnv env = SystemEnv.getInstance();
		env.getImageInfo().setScale(backupScale);
		env.getImageInfo().setRotate(backupRotate);
		env.setウィンドウサイズに合わせる(backupAdoptWidowSize, true);
		env.setウィンドウサイズ幅に合わせる(backupAdoptWidowWidthSize, true);
		env.getImageInfo().setViewOriginalSize(backupOriginalSize);
		
		// The page is restored last, after scale, rotation and fit flags, so it is shown with the
		// restored settings.
		this.canvas.book.set現在ページ(backupPage, false);

		// タブ、ページ移動スライダを活性にする
		((JSlider)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksSlider()).setEnabled(true);
		((JComponent)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasSpinner()).setEnabled(true);
		JTabbedPane tabbedPane = (JTabbedPane)IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane();
		tabbedPane.setEnabled(true);
		JPanel bookPanel = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfPanel();
		bookPanel.setEnabled(true);
	}
	@Override
	protected void postProcessMenu(JTabbedPane canvas) { }
	@Override
	protected void postProcessMenu(JScrollPane canvas) {}
	@Override
	protected void postProcessMenu(JPanel canvas) {
		enableRegisterBookmarkMenu();
	}

	// ==============================================================
	//	描画
	// ==============================================================
	@Override
	protected void prePaintComponent(Graphics2D g) {
		super.prePaintComponent(g);
		
		// 画像サイズが変わっていたら画像サイズ情報を変更
		if (! canvas.getPreferredSize().equals(imageSize)) {
			imageSelectionPanel.updateImageSize();
		}
		
		// 画像指定範囲のみ表示
		if (isClipRangeOnlyView) {
			// Only the selected rectangle is painted, since the clip is set before the image is
			// drawn.
			shape = new Rectangle2D.Double(startPoint.x, startPoint.y, dimension.width, dimension.height);
			g.setClip(shape);
		}
	}
	
	@Override
	public void postPaintComponent(Graphics2D g) {
		// canvas is null until preProcess has run, so nothing is drawn before that.
		if (canvas != null) {
			Graphics2D g2d = g;
			g2d.setColor(Color.CYAN);
			
			// In clip-only mode the clip itself marks the range, so no outline is drawn.
			if (isClipRangeOnlyView) {
				;
			} else {
				// 範囲指定用矩形
				float[] dash = {
						10.0f, //長い点線の長さ　
						3.0f,  //隙間の長さ
				};
				// The outline is 2 pixels wide, with 10-pixel dashes and 3-pixel gaps.
				g2d.setStroke( 
						new  BasicStroke(
								2.0f,  //線幅
								BasicStroke.CAP_BUTT, 
								BasicStroke.JOIN_MITER, 
								3.0f,  //miter limit
								dash,
								0.0f));
				g2d.drawRect(startPoint.x, startPoint.y, dimension.width, dimension.height);
			}
		}
	}
	
	// ==============================================================
	//	アクションコマンド
	// ==============================================================
	/** 表紙か背表紙か指定 */
	public void setType(ClipType type) {
		this.type = type;
		// msg is the localized name inserted into the save and clear messages.
		if (type == ClipType.COVER) {
			msg = rBundle.getString("表紙");
		} else if (type == ClipType.SPINE) {
			msg = rBundle.getString("背表紙");
		}
	}
	
	/** 登録 */
	public void save() {
		// 必要なのは画像サイズ未変更のサイズなので補正する。
		Rectangle rect = new Rectangle(startPoint.x, startPoint.y, dimension.width, dimension.height);		// 画像範囲
		log.debug("選択画像範囲(選択サイズ): (x, y, width, height) = (" + 
				rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + ")");
		// 画像サイズを戻す
		double scale = SystemEnv.getInstance().getImageInfo().getScale();
		// The on-screen rectangle is converted to image pixels. At scale 0.5, (100, 40, 300, 200)
		// becomes (200, 80, 600, 400).
		rect.x = (int)Math.round(rect.x / scale);
		rect.y = (int)Math.round(rect.y / scale);
		rect.width = (int)Math.round(rect.width / scale);
		rect.height = (int)Math.round(rect.height / scale);
		
		// 画像サイズをもとに戻した座標となる
		log.debug("選択画像範囲(元サイズ): (x, y, width, height) = (" + 
				rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + ")");

		if (type == ClipType.COVER) {
			// A copy of the rectangle is stored together with the current page.
			canvas.book.set表紙(canvas.book.get現在ページ(false), new Rectangle(rect));
		} else if (type == ClipType.SPINE) {
			// For a spine, the page, the rectangle and the shelf panel's current position are
			// stored before the book is added to the shelf.
			canvas.book.set背表紙ページ(canvas.book.get現在ページ(false));
			canvas.book.set背表紙位置(rect);
			canvas.book.setTreePosition(IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfPanel().getPosition());
			log.debug("本: " + canvas.book.toString() + ", 本棚位置: " + canvas.book.getTreePosition());
			IBooksVO.getInstance().addBookTo本棚(canvas.book);
		}
		
		// Both types add the book to the book list.
		IBooksVO.getInstance().addBookToBookList(canvas.book);
		
		String mesg = String.format(rBundle.getString("%1$sを登録しました。"), msg);
		imageSelectionPanel.setMessage(mesg);
		canvas.repaint();
	}
	
	/** クリア */
	public void clear() {
		// Clearing stores page 0 and a null rectangle, so movePage and getCurrentRange treat the
		// region as unregistered.
		if (type == ClipType.COVER) {
			canvas.book.set表紙(0, null);
		} else if (type == ClipType.SPINE) {
			canvas.book.set背表紙ページ(0);
			canvas.book.set背表紙位置(null);
			IBooksVO.getInstance().removeBookFrom本棚(canvas.book);
		}
		IBooksVO.getInstance().removeBookFromBookList(canvas.book);

		// The selection is reset to the whole image, from (0, 0) to imageSize, so imageSize must
		// already be set.
		startPoint.x = 0;
		startPoint.y = 0;
		endPoint.x = dimension.width = imageSize.width;
		endPoint.y = dimension.height = imageSize.height;

		String mesg = String.format(rBundle.getString("%1$sをクリアしました。"), msg);
		imageSelectionPanel.setMessage(mesg);
		
		canvas.repaint();
	}
	
	/** 終了 */
	public void end() {
		// 画像位置選択タブを非表示
		IBooksInfoDialog dialog = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog();
		JPanel leftPanel = IBooksFactory.getInstance().getViewerFactory().getLeftPanel();
		SystemEnv env = SystemEnv.getInstance();
		if (env.isフルスクリーン()) {
			leftPanel.remove(dialog.getBasePane());
			leftPanel.revalidate();
		} else {
			((JDialog)dialog).setVisible(false);
		}
		
		// Leaving this mode switches to the loupe state when loupe display is on, and to DEFAULT
		// otherwise.
		if (env.isルーペ表示()) {
			env.setState(StateType.DRAW_LOUPE);
		} else {
			env.setState(StateType.DEFAULT);
		}
		canvas.repaint();		// リペイント
	}

	/** 指定した範囲のみ表示 */
	public void setClipRangeOnlyView(boolean isClipRangeOnlyView) {
		this.isClipRangeOnlyView = isClipRangeOnlyView;
		canvas.repaint();
	}

	/** 開始Ｘ座標を設定 */
	public void setStartX(int x) {
		// Each coordinate setter recomputes the matching dimension side from the other corner. For
		// example, start x 10 with end x 110 gives width 100.
		startPoint.x = x;
		dimension.width = endPoint.x - startPoint.x;
		canvas.repaint();
	}

	/** 開始Ｙ座標を設定 */
	public void setStartY(int y) {
		startPoint.y = y;
		dimension.height = endPoint.y - startPoint.y;
		canvas.repaint();
	}

	/** 終了Ｘ座標を設定 */
	public void setEndX(int x) {
		endPoint.x = x;
		dimension.width = endPoint.x - startPoint.x;
		canvas.repaint();
	}

	/** 終了Ｙ座標を設定 */
	public void setEndY(int y) {
		endPoint.y = y;
		dimension.height = endPoint.y - startPoint.y;
		canvas.repaint();
	}

	/**
	 * 画像サイズ取得
	 * (本の現在ページの画像サイズを取得する)
	 * 
	 * @return  画像サイズ
	 */
	public Dimension getImageSize() {
		// 本の取得
		if (canvas.book == null) {
			canvas.book = IBooksVO.getInstance().get現在開いている本();
		}
		// If the current image cannot be loaded, the previous imageSize is returned unchanged,
		// which may be null.
		if (canvas.book.loadCurrentImage()) {
			PageInBook page = canvas.book.getCurrentPageInBook();
			BufferedImage img = 
					page.get画像情報()[0].getImage(SystemEnv.getInstance().getImageInfo().getRotate(), false);
			imageSize = new Dimension(img.getWidth(), img.getHeight());
			return imageSize;
		}
		return imageSize;
	}
	
	/**
	 * 現在選択している範囲を取得する
	 * @return  選択範囲
	 */
	public Rectangle getCurrentRange() {
		// The stored rectangle is taken from the currently open book, while the fallback image
		// comes from canvas.book.
		Rectangle rect = null;
		u672c book = IBooksVO.getInstance().get現在開いている本();
		if (type == ClipType.COVER) {
			// The stored rectangle is copied, so the scaling below does not change what the book
			// holds.
			rect = book.get表紙位置() == null ? null : new Rectangle(book.get表紙位置());
		} else if (type == ClipType.SPINE) {
			rect = book.get背表紙位置() == null ? null : new Rectangle(book.get背表紙位置());
		}
		ImageInfo info = SystemEnv.getInstance().getImageInfo();
		if (rect == null) {
			BufferedImage img = 
					canvas.book.getCurrentPageInBook().get画像情報()[0].getImage(info.getRotate(), false);
			rect = new Rectangle(0, 0, img.getWidth(), img.getHeight());
			// imageSize is updated in place here, so it must not be null at this point.
			imageSize.width = img.getWidth();
			imageSize.height = img.getHeight();
		} else {
			// 必要なのは画像サイズの変更後の座標。
			log.debug("選択画像範囲(元サイズ): (x, y, width, height) = (" + 
					rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + ")");
			// 画像サイズを変更する
			double scale = info.getScale();
			// Image coordinates are converted to screen coordinates. At scale 2, (50, 20, 100, 80)
			// becomes (100, 40, 200, 160).
			rect.x = (int)Math.round(rect.x * scale);
			rect.y = (int)Math.round(rect.y * scale);
			rect.width = (int)Math.round(rect.width * scale);
			rect.height = (int)Math.round(rect.height * scale);
			
			// 画面サイズの座標となる
			log.debug("選択画像範囲(画面サイズ): (x, y, width, height) = (" + 
					rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + ")");
		}
		
		// 選択範囲の開始位置終了位置を自動設定
		startPoint.x = rect.x;
		startPoint.y = rect.y;
		endPoint.x = rect.x + rect.width;
		endPoint.y = rect.y + rect.height;
		
		dimension.width = rect.width;
		dimension.height = rect.height;
		
		return rect;
	}
	
	
	// ==============================================================
	//	イベント処理
	// ==============================================================
	@Override
	public void mousePressed(MouseEvent e) {
		if (activeListener) {
			// The press point replaces startPoint without clamping, and the panel shows it.
			startPoint = e.getPoint();
			imageSelectionPanel.setStartPoint(startPoint);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (activeListener) {
			Point tmpPoint = new Point();
			// imageSize is fetched on the first drag that finds it missing.
			if (imageSize == null) {
				log.debug("imageSize = null");
				imageSize = getImageSize();
			}
			if (imageSize != null) {
				log.debug("imageSize = (" + imageSize.width + ", " + imageSize.height + ")");
				// The end point is clamped to imageSize. With an 800x600 image, a drag to (900,
				// 650) ends at (800, 600).
				tmpPoint.x = Math.min(e.getPoint().x, imageSize.width);
				tmpPoint.y = Math.min(e.getPoint().y, imageSize.height);
			} else {
				tmpPoint.x = e.getPoint().x;
				tmpPoint.y = e.getPoint().y;
			}
			endPoint = tmpPoint;
			
			imageSelectionPanel.setEndPoint(endPoint);
			
			// The size is recomputed from both corners on every drag event and is negative when
			// dragging left of or above the start.
			dimension.width = endPoint.x - startPoint.x;
			dimension.height = endPoint.y - startPoint.y;
			canvas.repaint();
		}
	}
	
	@Override public void mouseMoved(MouseEvent e) { }
	@Override public void mouseReleased(MouseEvent e) { }
	@Override public void mouseClicked(MouseEvent e) { }
	@Override public void mouseEntered(MouseEvent e) { }
	@Override public void mouseExited(MouseEvent e) { }

}
