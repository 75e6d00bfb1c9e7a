/*
 * Builds the viewer's canvas parts: one lazily created factory hands out the shared canvas panel,
 * slider and page field, chooses an image canvas from the SystemEnv flags, and turns each
 * CanvasState.StateType into a new state object. getImageCanvas reads the tab flag on each call
 * and returns either the tabbed canvas or the result of getScrolledImageCanvas.
 * getScrolledImageCanvas in turn picks an embedded browser or a scrolled image canvas by the Www
 * flag. The factory keeps no state of its own besides its instance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksCanvas;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.CanvasStateAutoPlay;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.CanvasStateClipImage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.CanvasStateDefault;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.CanvasStateDrawLoupe;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.CanvasStateThumnailView;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.EmbeddedBrowser;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.ImageCanvasImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.ScrolledImageCanvasImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.TabbedScrollingImageCanvasImpl;

/**
 * イメージキャンバス及びキャンバス関連コンポーネントを生成するファクトリクラス。
 */
public class CanvasFactoryImpl implements CanvasFactory {
    // シングルトンインスタンス保持
    private static CanvasFactoryImpl instance;

    /**
     * Private so that getInstance is the only way to obtain the factory.
     */
    private CanvasFactoryImpl() {
    }

    /**
     * CanvasFactoryのインスタンスを返します。
     *
     * @return CanvasFactoryImplのインスタンス。
     */
    static public CanvasFactoryImpl getInstance() {
        // The instance is created on the first call; the second null check inside the class lock
        // stops a thread that waited on the lock from building another factory.
        if (instance == null) {
            synchronized (CanvasFactoryImpl.class) {
                if (instance == null) {
                    instance = new CanvasFactoryImpl();
                }
            }
        }
        return instance;
    }

    /**
     * IBooksCanvasImpl のインスタンスを返します。
     *
     * @return IBooksCanvasImpl のインスタンス。
     */
    public IBooksCanvas getIBooksCanvas() {
        // Delegates to IBooksCanvasImpl.getInstance, so every call returns the same panel.
        return IBooksCanvasImpl.getInstance();
    }

    /**
     * IBooksSlider のインスタンスを返します。
     *
     * @return StandardBookSliderImpl のインスタンス。
     */
    public IBooksSlider getIBooksSlider() {
        return StandardBookSliderImpl.getInstance();
    }

    /**
     * {@inheritDoc}
     *
     * {@link CanvasTextFieldImpl}のインスタンスを返します。
     */
    @Override
    public IBooksSlider getCanvasSpinner() {
        // Returns the shared CanvasTextFieldImpl, which is a JFormattedTextField and not a
        // JSpinner.
        return CanvasTextFieldImpl.getInstance();
    }

    /**
     * アプリケーション動作環境に応じて次のオブジェクトを生成するファクトリメソッド。
     * <ul>
     * <li>isタブ表示 == true の場合: TabbedScrollingImageCanvasImpl
     * <li>isタブ表示 == false の場合: getScrolledImageCanvas()の戻り値
     * </ul>
     */
    public ImageCanvas getImageCanvas() {
        // The tab flag is read at call time, so a caller switching modes must update the flag
        // before asking for a canvas.
        if (SystemEnv.getInstance().isタブ表示()) {
            // The tabbed canvas is cast both to JTabbedPane and to its own ChangeListener; either
            // cast throws ClassCastException if the object is not both.
            ImageCanvas canvas = TabbedScrollingImageCanvasImpl.getInstance();
            //リスナ登録
            ((JTabbedPane) canvas).addChangeListener((ChangeListener)canvas);
            return canvas;
        }
        // Non-tab mode uses the scrolled-canvas choice below.
        return getScrolledImageCanvas();
    }

    /**
     * ImageCanvasImpl のインスタンスを返します。
     *
     * @return ImageCanvasImpl のインスタンス。
     */
    public ImageCanvas getStandardImageCanvas() {
        // Builds a new ImageCanvasImpl on every call instead of handing out a shared one.
        return new ImageCanvasImpl();
    }

    /**
     * アプリケーション動作環境に応じて次のオブジェクトを生成するファクトリメソッド。
     * <ul>
     * <li>isWww == true の場合: EmbeddedBrowser
     * <li>isWww == false の場合: ScrolledImageCanvasImpl
     * </ul>
     */
    public ImageCanvas getScrolledImageCanvas() {
        // Www mode takes precedence, and each call builds a new component.
        if (SystemEnv.getInstance().isWww()) {
            return new EmbeddedBrowser();
        }
        return new ScrolledImageCanvasImpl();
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory#getCanvasState(CanvasState.StateType)
     */
    public CanvasState getCanvasState(CanvasState.StateType state) {
        // Each recognised type yields a new state object per call, so nothing is carried over from
        // an earlier state.
        if (state == CanvasState.StateType.DEFAULT) {
            return new CanvasStateDefault();
        }
        if (state == CanvasState.StateType.DRAW_LOUPE) {
            return new CanvasStateDrawLoupe();
        }
        if (state == CanvasState.StateType.SELECT_IMG_RANGE_COVOR) {
            // Both clip states use CanvasStateClipImage; the StateType given to the constructor
            // and the ClipType set afterwards must agree, pairing COVOR with COVER and SPINE with
            // SPINE.
            CanvasStateClipImage cs = new CanvasStateClipImage(CanvasState.StateType.SELECT_IMG_RANGE_COVOR);
            cs.setType(CanvasStateClipImage.ClipType.COVER);
            return cs;
        }
        if (state == CanvasState.StateType.SELECT_IMG_RANGE_SPINE) {
            CanvasStateClipImage cs = new CanvasStateClipImage(CanvasState.StateType.SELECT_IMG_RANGE_SPINE);
            cs.setType(CanvasStateClipImage.ClipType.SPINE);
            return cs;
        }
        if (state == CanvasState.StateType.THUMBNAIL_VIEW) {
            return new CanvasStateThumnailView();
        }
        if (state == CanvasState.StateType.AUTO_PLAY) {
            return new CanvasStateAutoPlay();
        }

        // DUMMY and a null argument match no branch and get null, so callers must handle a missing
        // state.
        return null;
    }
}
