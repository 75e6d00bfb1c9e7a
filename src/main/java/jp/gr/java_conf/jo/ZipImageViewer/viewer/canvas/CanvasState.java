package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * ImageCanvasImpl の状態を表すインタフェース。<br>
 * 処理はImageCanvasImpl#paintComponent(Graphics)内にて実行されるため、処理内で極力重い処理（大量のIO、DB接続等）を行わないよう設計すること。
 */
public interface CanvasState {

    /**
     * 状態タイプの定義。
     */
    public enum StateType {
        DEFAULT, DRAW_LOUPE, THUMBNAIL_VIEW,
        /**
         * The state types SELECT_IMG_RANGE_COVOR and SELECT_IMG_RANGE_SPINE map to
         * CanvasStateClipImage with the COVER and SPINE clip types. DUMMY has no matching state in
         * the factory.
         */
        SELECT_IMG_RANGE_COVOR,
        SELECT_IMG_RANGE_SPINE,
        AUTO_PLAY,
        DUMMY,
    }

    /**
     * 画像描画の前処理を行う。
     * 
     * @param canvas ImageCanvasImpl
     */
    public void preProcess(ImageCanvas canvas);
    
    /**
     * 画像描画の後処理を行う。
     * 
     * @param canvas ImageCanvasImpl
     */
    public void postProcess(ImageCanvas canvas);

    /**
     * 現在の状態に応じた画像をImageCanvasImpl経由で描画する。
     * 
     * @param g2d 描画先のGraphics2D
     */
    public void paintComponent(Graphics2D g2d);
    
    /**
     * 親のimageCanvasに応じたサイズ変更を行う。
     * 
     * @param canvas imageCanvas
     */
    public Dimension getPreferedSize(JPanel canvas);
}
