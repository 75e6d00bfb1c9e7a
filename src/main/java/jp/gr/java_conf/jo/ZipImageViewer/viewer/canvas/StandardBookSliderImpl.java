/*
 * A lazily created, shared JSlider that mirrors and sets the page of the open u672c. "ページ"
 * property changes from a u672c go through IBooksSliderImpl, which calls setProperties to move the
 * slider. Slider moves reach stateChanged, which writes the value back to the book, refreshes the
 * tooltip and repacks or repaints the viewer frame. The slider adds itself as a change listener in
 * setProperties, not in the constructor.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.beans.PropertyChangeEvent;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

public class StandardBookSliderImpl extends JSlider
	implements IBooksSlider, ChangeListener {

	static Logger log = Logger.getLogger(StandardBookSliderImpl.class.getName());

	private static StandardBookSliderImpl instance = null;

	private StandardBookSliderImpl(){
		super(1, 1, 1);
		this.setMajorTickSpacing(10);
		this.setMinorTickSpacing(1);
		this.setPaintTrack(true);
	}

	public static StandardBookSliderImpl getInstance(){
		if (instance == null) {
			synchronized(StandardBookSliderImpl.class){
				if (instance == null) {
					instance = new StandardBookSliderImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if(e.getSource() == StandardBookSliderImpl.instance){
			u672c currentBook = IBooksVO.getInstance().get現在開いている本();
			if(currentBook == null){
				//開いている本がなければ最終アクセス順の先頭を選ぶ
				TreeMap<u672c, u672c> map = new TreeMap<u672c, u672c>(
						IBooksFactory.getInstance().getComparatorFactory().getLastAccessDateComparator());
				Map<u672c, u672c> srcMap = IBooksVO.getInstance().getAllBooks();
				// The copy is made under the source map's lock so the sorted map is filled from
				// one consistent state.
				synchronized(srcMap){
					map.putAll(srcMap);
				}
				// Takes the first book in last-access order; with no books loaded, next() throws
				// NoSuchElementException.
				currentBook = map.keySet().iterator().next();
				log.debug("currentBook: null -> " + currentBook.getタイトル());
			}
			// Writes back only in status 2 and only when the page differs, so a value already
			// equal to the book's page sets nothing.
			if(
					currentBook.getStatus() == 2
					&& currentBook.get現在ページ(false) != getValue()
					){
				currentBook.set現在ページ(this.getValue(), false);
			}
			log.debug("変更後: (タイトル, 変更前ページ, 現在ページ, getValue()) = ("
					+ currentBook.getタイトル()
					+ ", " + currentBook.get変更前ページ()
					+ ", " + currentBook.get現在ページ(false)
					+ ", " + this.getValue()
					+ ")");
			// For value 7 whose file is b.png the tooltip becomes "7:b.png".
			if(currentBook.getPageEntries() != null){
				this.setToolTipText(this.getValue() + ":" + currentBook.getCurrentPageInBook().getファイル名());
			}
			JFrame viewer = (JFrame)IBooksFactory.getInstance().getViewerFactory().getViewer();
			if (viewer != null) {
				SystemEnv env = SystemEnv.getInstance();
				// In full-screen mode the frame keeps its size and is only repainted.
				if (!env.isフルスクリーン()) {
					viewer.setPreferredSize(env.getPrefferedSize());
					viewer.pack();
				}
				viewer.repaint();
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(! "ページ".equals(evt.getPropertyName())) {
			return;
		}
		// The cast assumes every "ページ" event comes from a u672c; any other source throws
		// ClassCastException here.
		u672c book = (u672c) evt.getSource();
		if( book instanceof DefaultBook
				|| book.getStatus() == 1
				|| book.getStatus() == 3
				|| book.getStatus() == 0
				){
			return;
		}
		IBooksSliderImpl.getInstance().propertyChange(evt, this);
	}

	@Override
	public void setProperties(int min, int max, int value, String toolTip) {
		log.debug("(Min, Max, Value, ToolTip) = ("
				+ min
				+ ", " + max
				+ ", " + value
				+ ", " + toolTip
				+")");
		// Detaching first keeps these model updates from firing stateChanged, which would write
		// the value straight back to the book.
		removeChangeListener(this);
		this.getModel().setMinimum(min);
		this.getModel().setMaximum(max);
		this.getModel().setValue(value);
		this.setToolTipText(toolTip);
		addChangeListener(this);
	}

}
