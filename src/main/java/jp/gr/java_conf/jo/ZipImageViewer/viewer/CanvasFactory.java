package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.IBooksSlider;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

/**
 * Supplies the central canvas, its slider and spinner, the image canvases and per-type canvas
 * states.
 */
public interface CanvasFactory {

    /**
     * 中央パネルIF取得
     * 
     * @return IBooksCanvas
     */
    public IBooksCanvas getIBooksCanvas();
    
    /**
     * スライダーIF取得
     * 
     * @return IBooksSlider
     */
    public IBooksSlider getIBooksSlider();
    
    /**
     * スピナーIF取得
     * 
     * @return IBooksSlider
     */
    public IBooksSlider getCanvasSpinner();
    
    /**
     * イメージ表示キャンバス取得
     * 
     * @return ImageCanvas
     */
    public ImageCanvas getImageCanvas();
    
    /**
     * 標準イメージ表示キャンバス取得
     * 
     * @return ImageCanvas
     */
    public ImageCanvas getStandardImageCanvas();
    
    /**
     * スクロールイメージ表示キャンバス取得
     * 
     * @return ImageCanvas
     */
    public ImageCanvas getScrolledImageCanvas();
    
    /**
     * キャンバスステート取得
     *
     * @param state StateType
     * @return CanvasState
     */
    public CanvasState getCanvasState(CanvasState.StateType state);
    
    

}
