/*
 * Wraps the standard image canvas from the canvas factory in a scroll pane and passes book get and
 * set calls through to it. Registers itself as a property change listener on SystemEnv and on
 * every book given to set本. A canvas state event swaps CanvasState objects through postProcess and
 * preProcess, and a page event from the currently open book queues setViewport on the event
 * thread. The scroll listeners record each bar's position, or, while SystemEnv marks that axis as
 * fixed, put the bar back to the recorded position.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.JumpScrollPaneBy2Click;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

import org.apache.log4j.Logger;

/** スクロール可能な画像キャンバス */
public class ScrolledImageCanvasImpl extends JumpScrollPaneBy2Click implements ImageCanvas, PropertyChangeListener {

	static Logger log = Logger.getLogger(ScrolledImageCanvasImpl.class.getName());

	// キャンバスのリスナー
	private final CanvasMouseAdapter mouseAdapter = CanvasMouseAdapter.getInstance();

	/** 自インスタンスの参照 */
	private final ScrolledImageCanvasImpl instance;

	/** 画像キャンバスの実インスタンス */
	private final ImageCanvas canvas;

	/** キャンバスの状態 */
	private CanvasState canvasState;

    /** 縦スクロールバーの位置 */
	private int verticalScrollPosition = 0;

    /** 横スクロールバーの位置 */
	private int horizontalScrollPosition = 0;

    /** コンストラクタ */
    public ScrolledImageCanvasImpl() {

    	// キャンバスファクトリを取得
 		CanvasFactory factory = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory();

 		// インスタンスを取得
		instance = this;

		// キャンバスのインスタンスを取得
		canvas = factory.getStandardImageCanvas();

    		// 自動スクロールを有効化
		setAutoscrolls(true);

		// キャンバスを設定
		setViewportView((JComponent)canvas);

		// コンポーネント名のセット
		setName("scrollpane");

		// 空ボーダーを設定
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// 環境設定の状態に応じたキャンバスの状態を取得
		SystemEnv env = SystemEnv.getInstance();
		// Baseline state that setState compares new states against; setState skips a state equal
		// to this one.
		canvasState = factory.getCanvasState(env.getState());

		// 水平スクロール位置を記録、固定時は記録位置に戻す
		getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// While horizontal scrolling is fixed, every change, whether a drag or a
				// programmatic one, is undone by resetting the model to the last recorded value.
				if (!SystemEnv.getInstance().isHorizontalScrollFix()) {
					horizontalScrollPosition = e.getValue();
				} else {
					instance.getHorizontalScrollBar().getModel().setValue(horizontalScrollPosition);
				}
				instance.repaint();
			}
		});

		// 垂直スクロール位置を記録、固定時は記録位置に戻す
		getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Same rule as the horizontal bar: record the value while not fixed, otherwise
				// restore the recorded value.
				if (!SystemEnv.getInstance().isVerticalScrollFix()) {
					verticalScrollPosition = e.getValue();
				} else {
					instance.getVerticalScrollBar().getModel().setValue(verticalScrollPosition);
				}
				instance.repaint();
			}
		});

		// マウスアダプタを追加
		addMouseListener(mouseAdapter);

		// 環境設定プロパティ変更リスナを追加
		SystemEnv.getInstance().addPropertyChangeListener(this);
    }

    /** ビューポートセット処理 */
    private void setViewport() {

    		// Viewport setting 2 aligns the canvas to the right. For example, a canvas 1200 wide
    		// in a pane 800 wide gives x = 400, so the view scrolls to 400 and shows the right
    		// end. A canvas 600 wide gives x = -200, so a 200 left border pushes the canvas to the
    		// right edge. Setting 1 resets to the left edge.
    		if (SystemEnv.getInstance().getViewport() == 2) {

    			// 仮想横幅 - 画面横幅を計算
        		int x = ((JPanel)canvas).getPreferredSize().width - this.getSize().width;

        		log.debug("(canvas.width, width, x) = (" + ((JPanel)canvas).getPreferredSize().width + ", " + this.getSize().width + ", " + x + ")");

        		// キャンバスが画面より広い場合
	    		if (x > 0) {
	    			// 空ボーダーのサイズ指定
		        	this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	    			// ビューポートの位置を指定
	    			this.getViewport().setViewPosition(new Point(x, 0));

	    		// キャンバスが画面以下の場合
	    		} else {
	    			// 空ボーダーのサイズ指定
	    			this.setBorder(BorderFactory.createEmptyBorder(0, -x, 0, 0));
	    			// ビューポートの位置を指定
	 				this.getViewport().setViewPosition(new Point(0, 0));
	    		}

	    	// 左ビューポートの場合
    		} else if (SystemEnv.getInstance().getViewport() == 1) {
    			// 空ボーダーのサイズ指定
    			this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    			// ビューポートの位置を指定
    			this.getViewport().setViewPosition(new Point(0, 0));

    		// その他の場合
    		} else {
    			// 空ボーダーのサイズ指定
    			this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    		}
    }

	@Override
    public void propertyChange(PropertyChangeEvent evt) {

		// 画像キャンバスの状態が変更された場合
		if ("キャンバス状態".equals(evt.getPropertyName())) {

			// The new value must be a CanvasState.StateType; any other type throws
			// ClassCastException.
			CanvasState.StateType stateType = (CanvasState.StateType)evt.getNewValue();

			// 指定されたキャンバスの状態を取得
			setState(IBooksFactory.getInstance()
					.getViewerFactory().getCanvasFactory().getCanvasState(stateType));

		// 本オブジェクトでページが更新され、かつ現在開いている本と同じ本の場合
		} else if ("ページ".equals(evt.getPropertyName()) && IBooksVO.getInstance().get現在開いている本().equals((u672c)evt.getSource())) {
			// Deferred with invokeLater, so the viewport is adjusted on the AWT event thread after
			// the events already queued, rather than inside the listener call.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					setViewport();
				}
			});
		}
    }

    @Override
	public void set本(u672c book) {

	     // A null book is ignored, leaving the current book, listeners and viewport unchanged.
	     if (book != null) {
	    	 	// Mouse handling is switched off while the viewport and book change and switched
	    	 	// back on afterwards.
	    	 	mouseAdapter.setActive(false);
	    	 	setViewport();
	    	 	canvas.set本(book);
	    	 	mouseAdapter.setActive(true);
	     		// Lets page events from this book reach propertyChange, where they are filtered
	     		// against the currently open book.
	     		book.addPropertyChangeListener(this);
	     		repaint();
	     }

	}

    @Override
	public u672c get本() {
		return canvas.get本();
	}

	/**
	 * キャンバスの表示状態を変更する。
	 * @param state 表示状態
	 */
	private void setState(CanvasState state) {

		// 同じ状態の場合は処理しない
		if (state.equals(canvasState))
			return;

		// canvasState is null only if the factory returned null in the constructor; state itself
		// must be non-null, or the equals check above throws. The old state's postProcess runs
		// before the new state's preProcess.
		if (canvasState != null)
			canvasState.postProcess(this);
		canvasState = state;
		canvasState.preProcess(this);
		repaint();
	}

	/**
	 * Gives callers direct access to the inner canvas that this pane scrolls.
	 */
	public ImageCanvas getImageCanvas() {
		return canvas;
	}
}
