/*
 * Singleton panel showing one scroll pane whose view switches between the book list panel and the
 * bookmark panel. Both panels come from the BookShelfFactory in the constructor, which also asks
 * the factory for the shelf tree without keeping it. Updates by position or by u672c refresh the
 * book list and put it back in view. A Bookmark update refreshes the bookmark panel and shows it
 * instead, until the next book list update. The maximum size always follows the book list panel,
 * whichever view is shown.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.JumpScrollPaneBy2Click;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookShelfFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfBookmark;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfPanel;

import org.apache.log4j.Logger;

public class UpperPanelManagerImpl extends JPanel implements UpperPanelManager {
	static Logger log = Logger.getLogger(UpperPanelManagerImpl.class.getName());
	private static UpperPanelManagerImpl instance;
	private final BookShelfPanel bookShelfPanel;
	private final BookShelfBookmark bookShelfBookmark;
	private final JumpScrollPaneBy2Click scrollForPanel;

	static enum SelectType {
		SELECTED, DESELECTED
	}

	/**上段パネルをあつかうクラス。本リストとしおりをあつかう。
	 *
	 */
	private UpperPanelManagerImpl() {
		// A default GridLayout has one cell, so the single scroll pane fills the whole panel.
		setLayout(new GridLayout());

		BookShelfFactory factory = IBooksFactory.getInstance()
				.getViewerFactory().getBookShelfFactory();

		// 本リストのインスタンス生成
		log.debug("本リストを初期化します。");
		bookShelfPanel = factory.getBookShelfPanel();
		scrollForPanel = new JumpScrollPaneBy2Click();
		// The book list is the view shown first.
		scrollForPanel.setViewportView(bookShelfPanel);
		scrollForPanel.setAutoscrolls(true);
		scrollForPanel
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollForPanel
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// しおりのインスタンス生成
		log.debug("しおりを初期化します。");
		bookShelfBookmark = factory.getBookShelfBookmark();

		// 本棚ツリーのインスタンス生成
		log.debug("本棚ツリーのインスタンスを生成します。");
		factory.getBookShelfTree();

		add(scrollForPanel);

		log.debug("UpperPanelManagerImp の初期化が完了しました。");
	}

	/** 実体を返す
	 * @return　(UpperPanelManager)　実体
	 */
	public static UpperPanelManagerImpl getInstance() {
		if (instance == null) {
			synchronized (UpperPanelManagerImpl.class) {
				if (instance == null) {
					instance = new UpperPanelManagerImpl();
				}
			}
		}
		return instance;
	}

	/* (非 Javadoc)
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	@Override
	public Dimension getMaximumSize() {
		// Follows the book list panel even while the bookmark panel is in view.
		return bookShelfPanel.getMaximumSize();
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.UpperPanelManager#updatePanel(java.lang.String)
	 */
	@Override
	public void updatePanel(String position){
		// しおりが表示されていても、ここで本リストに戻す。
		bookShelfPanel.updatePanel(position);
		// setViewportView replaces the current view, which is what switches back from the bookmark
		// panel.
		scrollForPanel.setViewportView(bookShelfPanel);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.UpperPanelManager#updatePanel(jp.gr.java_conf.jo.ZipImageViewer.model.u672c)
	 */
	@Override
	public void updatePanel(u672c book){
		bookShelfPanel.updatePanel(book);
		scrollForPanel.setViewportView(bookShelfPanel);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.UpperPanelManager#updatePanel(jp.gr.java_conf.jo.ZipImageViewer.model.u3057u304au308a)
	 */
	@Override
	public void updatePanel(Bookmark bm){
		bookShelfBookmark.updatePanel(bm);
		// The bookmark panel replaces the book list in the viewport.
		scrollForPanel.setViewportView(bookShelfBookmark);
	}
}
