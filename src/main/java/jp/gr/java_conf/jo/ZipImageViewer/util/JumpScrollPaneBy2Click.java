/*
 * Scroll pane whose scroll bars jump to the opposite end when the thumb is double-clicked, instead
 * of paging as a plain click does. Both bars are created through the overridden factory methods.
 * Each bar gets the one shared ScrollMouseListener and has this pane as its adjustment listener,
 * so any value change repaints the pane. A resize listener keeps each bar's block increment equal
 * to the pane's size, so a track click moves one full pane width or height.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicScrollBarUI;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.ScrolledImageCanvasImpl;

/** <p>
 * <code>JScrollPane</code> がデフォルトで提供する <code>JScrollBar</code> だとクリックで単純にページめくりしてしまう。
 * 本クラスでは、<code>JScrollBar</code> のつまみ上でダブルクリックすると、
 * 現在位置に応じて反対側の端へとジャンプさせる機能を実現する。
 * </p>
 *
 */
public class JumpScrollPaneBy2Click extends JScrollPane implements AdjustmentListener {

	/**
	 * Lets the anonymous and inner listeners reach the pane; it is assigned only after super()
	 * returns, and it is read only in event handlers.
	 */
	protected final JumpScrollPaneBy2Click instance = this;

	/**
	 * Has no initializer, which matters because getScrollMouseListener can run from the
	 * JScrollPane constructor, before field initializers run; an initializer would wipe the
	 * listener created there.
	 */
	private MouseListener mouseListener;

	public JumpScrollPaneBy2Click() {
		super();
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				Dimension dim = instance.getSize();
				instance.getHorizontalScrollBar().setBlockIncrement(dim.width);
				instance.getVerticalScrollBar().setBlockIncrement(dim.height);
			}
		});
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		JScrollBar sb = new ThumbAccessibleScrollBar(JScrollBar.HORIZONTAL);
		sb.addMouseListener(this.getScrollMouseListener());
		sb.addAdjustmentListener(this);
		return sb;
	}

	@Override
	public JScrollBar createVerticalScrollBar() {
		JScrollBar sb = new ThumbAccessibleScrollBar(JScrollBar.VERTICAL);
		sb.addMouseListener(this.getScrollMouseListener());
		sb.addAdjustmentListener(this);
		return sb;
	}

	/** スクロールバーのアジャスト時に呼び出されるメソッド
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		this.repaint();
	}

	/** スクロールバー関連のマウスリスナー返却
	 * @return スクロールバー関連のマウスリスナー
	 */
	private MouseListener getScrollMouseListener() {
		// Double-checked creation, so both bars receive the same listener object.
		if(this.mouseListener == null) {
			synchronized(ScrolledImageCanvasImpl.class) {
				if(this.mouseListener == null) {
					this.mouseListener = new ScrollMouseListener();
				}
			}
		}
		return this.mouseListener;
	}
	
	/** スクロールバーのつまみ上でダブルクリック時に、現在位置に応じて最小値または最大値へジャンプさせるためのリスナ。<br />
	 * 「LookAndFeel依存処理」
	 */
	class ScrollMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() != 2) {
				return;
			}
			ThumbAccessibleScrollBar sb = (ThumbAccessibleScrollBar)e.getSource();
			if(sb.getUI() instanceof BasicScrollBarUI) {
				if(((BasicScrollBarUI)sb.getUI()).isThumbRollover()){
					int min = sb.getMinimum();
					int max = sb.getMaximum();
					int cur = sb.getUnmodifiedValue();		// スクロールバークリックで突発的に例外が発生しない限り（JScrollBarの実装を今後ある程度信用）この値を信じる
					// Example with min 0 and max 1000: centor is 500, so a thumb at 200 jumps to
					// 1000, which the model clamps to max minus the visible extent, and a thumb at
					// 700 jumps to 0.
					int centor = (int)Math.floor(min+max/2.0);
					if(cur < centor){
						sb.setValue(max);
					} else {
						sb.setValue(min);
					}
				}
			}
			instance.repaint();
		}
	}

	/** スクロールバー設定前の値を保持するスクロールバー */
	protected class ThumbAccessibleScrollBar extends JScrollBar {
		/**
		 * Holds the argument of the last setValue call on this bar, stored before the model clamps
		 * it; it is 0 until setValue is first called.
		 */
		private int unmodifiedValue;
		public ThumbAccessibleScrollBar(int orient) {
			super(orient);
		}
		@Override
		public void setValue(int value){
			unmodifiedValue = value;
			super.setValue(value);
		}
		public int getUnmodifiedValue(){
			return unmodifiedValue;
		}
	}

}
