/*
 * Base for the shelf panels. At construction it loads the shelf background once and keeps the
 * shelf value object, a progress bar and the loadImages counter for subclasses. Its updatePanel
 * handlers do nothing, so each subclass overrides only the updates it reacts to.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.manager.UpperPanelManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * 本棚クラスの抽象クラスです。
 *
 */
abstract public class AbstractBookShelf extends JPanel implements UpperPanelManager {

	/** 本棚Value Object */
	protected final BookShelfVO bookShelfVO = IBooksVO.getInstance().get本棚();
	
	/** 本棚の画像 */
	protected final BufferedImage bgImage; 
	
	/** ロードプログレスバーカウンタ */
	protected final JProgressBar progressBar = new JProgressBar();

	/** ロード数 */
	protected int loadImages = 0;
	
	/**
	 * <p>
	 * コンストラクタです。
	 * </p>
	 */
	protected AbstractBookShelf() {

		//背景を設定(本棚の画像)
		bgImage = IBooksUtils.getInstance().getIcon(this.getClass(),
				"img/hondana.jpg");
	}
	
	/**
	 * <p>
	 * プログレスバーを設定します。
	 * </p>
	 * @param bookList 本リスト
	 */
    protected void setupProgressBar(Object[] bookList) {
		
		// An empty list returns before the layout is changed, so no progress bar is added to the
		// panel.
		if (bookList.length == 0) {
			return;
		}
    	//レイアウト生成
		setLayout (new GridBagLayout());
    	//GridBagLayout生成
    	GridBagConstraints gbc = new GridBagConstraints();
		
		//プログレスバーの初期化
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		progressBar.setBounds(0, 0, 200, 30);
		// The maximum is the book count, so with 12 books and loadImages at 3 the bar shows 25%.
		progressBar.setMaximum(bookList.length);
		// The bar starts from the current counter rather than zero, so a caller must reset
		// loadImages before a new load if it wants an empty bar.
		progressBar.setValue(loadImages);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(progressBar, gbc);
	}
	
	@Override
	public void updatePanel(Bookmark bookmark) {}
	
	@Override
	public void updatePanel(String path) {}

	@Override
	public void updatePanel(u672c book) {}
}
