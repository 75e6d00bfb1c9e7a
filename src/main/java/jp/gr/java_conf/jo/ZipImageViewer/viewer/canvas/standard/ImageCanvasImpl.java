/*
 * Panel that draws the current page by handing painting and preferred size to a pluggable
 * CanvasState. It listens to SystemEnv and its ImageInfo. A canvas-state event makes it look up
 * the new state in the canvas factory and run the old state's postProcess and then the new state's
 * preProcess. The loupe flag switches between the DRAW_LOUPE and DEFAULT states, the fit flags and
 * scale decide whether original-size display is enabled, and rotation repaints. set本 swaps the
 * book and reruns the same exit and entry steps.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

import org.apache.log4j.Logger;

public class ImageCanvasImpl extends JPanel implements ImageCanvas, PropertyChangeListener
{
	static Logger log = Logger.getLogger(ImageCanvasImpl.class.getName());

	/**
	 * Shared handler from getInstance; the thumbnail state detaches and deactivates it while it is
	 * active.
	 */
	final CanvasMouseAdapter mouseAdapter = CanvasMouseAdapter.getInstance();

	/**
	 * Package-visible so canvas states such as the thumbnail view can read and set it directly.
	 */
	u672c book = null;

	/** 表示状態インスタンス */
	CanvasState canvasState ;

	/**
	 * 同じ内部ステート変更イベントを重複して処理しないための前回値。
	 * <br>
	 */
	private CanvasState.StateType oldOldValue = CanvasState.StateType.DEFAULT;
	/**
	 * Both start at DEFAULT, so a first event going from DEFAULT to DEFAULT is skipped.
	 */
	private CanvasState.StateType oldNewValue = CanvasState.StateType.DEFAULT;


	/**
	 * デフォルトコンストラクタ。
	 */
	public ImageCanvasImpl()
	{
		setName("canvas");
		setForeground(Color.BLACK);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		SystemEnv env = SystemEnv.getInstance();

		// 初期状態の設定
		canvasState = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasState(env.getState());

		addMouseListener(mouseAdapter);

		env.addPropertyChangeListener(this);
		env.getImageInfo().addPropertyChangeListener(this);
	}

	/**
	 * 描画。
	 */
	@Override
    protected void paintComponent(Graphics g)
    {
		// 先に呼ばないと背景で上書きされてしまう
		super.paintComponent(g);

		// The state draws only when a book with at least one page is set; otherwise only the
		// background is painted.
		PageInBook[] pages = (book == null) ? null : book.getPageEntries();
		if(book != null  &&  pages != null  &&  pages.length > 0)
		{
			canvasState.paintComponent((Graphics2D)g);
		}
	}

	/**
	 * サイズを通知。
	 * @return サイズ。
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// Relies on canvasState being non-null, which the constructor sets from the factory.
		Dimension dim = canvasState.getPreferedSize(this);
		log.debug("PrefferredSize: " + dim.getWidth() + "x" + dim.getHeight() + "px");

		return dim;
	}

	/**
	 * 本の設定。
	 * @param book 本。
	 */
	@Override
	public void set本(u672c book)
	{
		// A null book, or the one already shown, is ignored. Mouse handling is off while entries
		// load, and the new book is kept only if loadEntries returns true.
		if (book != null  &&  !book.equals(this.book))
		{
			mouseAdapter.setActive(false);
			if (book.loadEntries(false))
			{
				this.book = book ;

				// 前処理、後処理の呼び出し
				if (canvasState != null)
				{
					// Running the current state's exit and entry steps rebuilds it for the new
					// book; for example, the thumbnail view discards the old thumbnails and makes
					// new ones.
					canvasState.postProcess(this);
					canvasState.preProcess(this);
				}

			}

			mouseAdapter.setActive(true);
		}
	}

	/**
	 * 本の取得。
	 * @return 本。
	 */
	@Override
	public u672c get本()
	{
		return book ;
	}

	/**
	 * 表示状態の変更
	 * @param state 表示状態
	 */
	private void setState(CanvasState state)
	{
		// 同一である場合は、何もしない。
		if (state.equals(canvasState))
		{
			return ;
		}

		// 変更後処理
		if (canvasState != null)
		{
			canvasState.postProcess(this);
		}

		canvasState = state;

		// 変更前処理
		canvasState.preProcess(this);

		repaint();
	}

	@Override
	/**
	 * プロパティ変更イベント
	 * @param evt プロパティ変更イベント。
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		SystemEnv env = SystemEnv.getInstance();
		ImageInfo info = env.getImageInfo();

		// 内部ステートの変更
		if ("キャンバス状態".equals(evt.getPropertyName()))
		{
			// 表示本が変更されている場合、何もしない
			if (book != null  &&  !book.equals(IBooksVO.getInstance().get現在開いている本())) return ;

			// 前回と変更値が同じ場合は何もしない
			if (oldOldValue.equals(evt.getOldValue())  &&  oldNewValue.equals(evt.getNewValue())) return;
			else
			{
				// The pair is stored before switching, so the same transition delivered again is
				// dropped.
				oldOldValue = (CanvasState.StateType)evt.getOldValue();
				oldNewValue = (CanvasState.StateType)evt.getNewValue();
			}

			// The new value is mapped to a state object by the factory; setState runs the exit and
			// entry steps only if that object differs from the current one.
			setState(IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasState((CanvasState.StateType)evt.getNewValue()));
		}
		else if("ルーペ表示".equals(evt.getPropertyName()))
		{
			if (env.isルーペ表示())
			{
				env.setState(CanvasState.StateType.DRAW_LOUPE);

				log.debug("ルーペ表示: on だけど... 実際は？ " + env.isルーペ表示());
			}
			else
			{
				env.setState(CanvasState.StateType.DEFAULT);

				log.debug("ルーペ表示: off だけど... 実際は？ " + env.isルーペ表示());
			}
			repaint();
		}
		else if ("ウィンドウサイズに合わせる".equals(evt.getPropertyName())
				  ||  "ウィンドウサイズ(幅)に合わせる".equals(evt.getPropertyName())
				  ||  "ウィンドウサイズ(高)に合わせる".equals(evt.getPropertyName()))
		{
			// Original size is offered only when no fit mode is on and the scale is exactly 1.0;
			// scale 1.5 with every fit flag off still disables it.
			if (env.isウィンドウサイズに合わせる()  ||  env.isウィンドウサイズ幅に合わせる()  ||  env.isウィンドウサイズ高に合わせる()  ||  info.getScale() != 1.0)
			{
				// ウィンドウサイズ依存の変更の場合、倍率グレー化
				info.setViewOriginalSize(false);
			}
			else
			{
				// 倍率グレー化解除
				info.setViewOriginalSize(true);
			}

			// 再描画
			repaint();
		}
		else if ("倍率".equals(evt.getPropertyName()))
		{
			// While scaling is active, all three fit flags are cleared and their menu items
			// unticked, so the menus match the flags.
			if (env.isScalingImage())
			{
				// ウィンドウサイズに合わせるチェックを外す
				env.setウィンドウサイズに合わせる(false, false);
				env.setウィンドウサイズ幅に合わせる(false, false);
				env.setウィンドウサイズ高に合わせる(false, false);

				MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
				factory.getAdoptWindowMenu().getModel().setSelected(false);
				factory.getAdoptWindowWidthMenu().getModel().setSelected(false);
				factory.getAdoptWindowHeightMenu().getModel().setSelected(false);
			}

			if (env.getImageInfo().getScale() == 1.0)
			{
				// 倍率グレー化解除
				info.setViewOriginalSize(true);
			}
			else
			{
				// 倍率グレー化
				info.setViewOriginalSize(false);
			}

			repaint();
		}
		else if ("回転".equals(evt.getPropertyName()))
		{
			repaint();
		}
	}

}
