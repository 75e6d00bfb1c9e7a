/*
 * Drives the canvas while an image is shown normally. It finds the inner image canvas inside a
 * tabbed, scrolling or plain container, turns the viewer's menus on before the state runs and off
 * after it, and sizes the canvas to the current page image before each paint. The preProcess
 * methods store that canvas in the inherited canvas field, which prePaintComponent, the scale
 * calculations and the loupe subclass all read, so a preProcess call or getPreferedSize must come
 * before painting. Scale, rotation and the view-mode flags live in the shared ImageInfo and
 * SystemEnv singletons, and the wheel handler only writes a new scale and an original-size flag
 * there.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

/**
 *  画像をキャンバスに表示しているときの 状態。
 * 
 */
public class CanvasStateDefault extends AbstractCanvasState 
		implements MouseWheelListener
{
    /**
     * Subclasses such as the loupe state also log through this logger.
     */
    static Logger log = Logger.getLogger(CanvasStateDefault.class.getName());
	
    /**
     * Registers as the DEFAULT state type.
     */
    public CanvasStateDefault()
    {
    	super(CanvasState.StateType.DEFAULT);
    }

    /**
     * Lets a subclass reuse all the default behaviour under its own state type; the loupe state
     * passes DRAW_LOUPE.
     */
    public CanvasStateDefault(CanvasState.StateType tp)
    {
    	super(tp);
    }
    
	@Override
	protected void preProcess(JTabbedPane canvas)
	{
		// Works only when the container is a TabbedScrollingImageCanvasImpl whose selected tab
		// wraps an ImageCanvasImpl. The image canvas of the tab selected at this moment becomes
		// the target.
		this.canvas = (ImageCanvasImpl)((TabbedScrollingImageCanvasImpl)canvas).getSelectedInnerCanvas().getImageCanvas();
	}

	/**
	 * Nothing is found for a bare scroll pane, so the canvas field keeps whatever an earlier call
	 * stored.
	 */
	@Override
	protected void preProcess(JScrollPane canvas)
	{
	}

	@Override
	protected void preProcess(JPanel canvas)
	{
		// The panel itself is the image canvas, and a panel of any other type fails the cast.
		this.canvas = (ImageCanvasImpl)canvas;
	}

	@Override
	protected void preProcessMenu(JTabbedPane canvas)
	{
        preProcessMenu();
	}

	@Override
	protected void preProcessMenu(JScrollPane canvas)
	{
	}

	@Override
	protected void preProcessMenu(JPanel canvas)
	{
        preProcessMenu();
	}
	
	/**
	 * Enables the shared menus for the default state. Window-fit stays off while the image is
	 * rotated. Range selection also needs a book that is not view-only. A null canvas only skips
	 * the range-selection check.
	 */
	private void preProcessMenu()
	{
        enableFileMenu();
        enableFullScreenMenu();
        enableLoupeMenu(true);
        enableRotateMenu(true);
        enableViewportMenu(true);
        // With a nonzero rotation the window-fit menu is left as it was, not disabled.
        if (ImageInfo.getInstance().getRotate() == 0)
        {
            enableWindowAdoptMenu(true);
        }
        enableThumbnailViewMenu(true);
        enableTabMenu();
        
        if(canvas != null)
        {
            // The null check comes first, so a canvas without a book never reaches isViewOnly.
            if((canvas.book != null) && (!canvas.book.isViewOnly()))
            {
                if(ImageInfo.getInstance().getRotate() == 0)
                {
                    enableImageRangeSelectMenu(true);
                }
            }
        }

        enableHistoryMenu();

        enableOuterBookshelfMenu();

        enableMemoryInfoMenu();
        
        enableImageCustomizeMenu();
        enableAutoPlayMenu();
        enableEnvSettingMenu();
        
        log.debug("メニューを有効化。");
	}
	
	@Override
	protected void postProcess(JTabbedPane canvas)
	{
		// Re-enables every tab, so tabs disabled elsewhere become selectable again when this state
		// ends.
		for(int i = 0; i < canvas.getTabCount(); i ++)
		{
			canvas.setEnabledAt(i, true);
		}
	}

	@Override
	protected void postProcess(JScrollPane canvas)
	{
	}

	@Override
	protected void postProcess(JPanel canvas)
	{
	}

	@Override
	protected void postProcessMenu(JTabbedPane canvas)
	{
        postProcessMenu();
	}

	@Override
	protected void postProcessMenu(JScrollPane canvas)
	{
	}

	@Override
	protected void postProcessMenu(JPanel canvas)
	{
        postProcessMenu();
	}
	
	/**
	 * Unlike the enabling side, this disables every menu without conditions, including those left
	 * untouched because of rotation or a view-only book.
	 */
	private void postProcessMenu()
	{
        disableFileMenu();
        disableFullScreenMenu();
        disableLoupeMenu(true);
        disableRotateMenu(true);
        disableViewportMenu(true);
        disableWindowAdoptMenu(true);
        disableImageRangeSelectMenu(true);
        disableHistoryMenu();
        disableThumbnailViewMenu(true);
        disableOuterBookshelfMenu();
        disableMemoryInfoMenu();
        disableImageCustomizeMenu();
        disableAutoPlayMenu();
        disableEnvSettingMenu();
        disableTabMenu();
        
        log.debug("メニューを無効化。");
	}
	
    /**
     * Runs before each paint. It loads the current page image and, only when the alter-view flag
     * is set, works out the canvas size again from the original size or a fitted scale. It then
     * swaps width and height for quarter turns and clears the flag so later paints skip the
     * resize. A failed load does nothing.
     */
    @Override
	protected void prePaintComponent(Graphics2D g)
	{
        SystemEnv env = SystemEnv.getInstance();
		
        // イメージ情報取得
        ImageInfo info = env.getImageInfo();
        
        int rotate = info.getRotate();
        double scale = info.getScale();

        PageInBook[] pages = (canvas.book == null ? null : canvas.book.getPageEntries());
        boolean loadSuccess = canvas.book.loadCurrentImage();
        if(loadSuccess)
        {
            // キャンバスにイメージを設定
            PageInBook pageInBook = canvas.book.getCurrentPageInBook();
            // Holds the page's monitor while its image array is read and its modified image is
            // replaced.
            synchronized(pageInBook)
            {
                PageImage[] pageImages = pageInBook.get画像情報();
                // With no image yet, the paint stops and a repaint is asked for within 1
                // millisecond. The alter-view flag stays set, so the resize happens on the retry
                // that finds the image.
                if(pageImages == null)
                {
                    // 画像情報にイメージが無い。
                    // 1フレームだけ待って再描画する。
                    canvas.repaint(1);
                    return;
                }
                
                // Only the first page image is used for sizing and for finding alpha.
                PageImage currentImage = pageImages[0];

                ImageInfo imageInfo = ImageInfo.getInstance();
                // The alpha flag comes from the original image's color model on every successful
                // paint, not only when resizing.
                imageInfo.setHasAlpha(currentImage.getOriginalImage().getColorModel().hasAlpha());
                
                if(info.isAlterViewMethod())
                {
                    // イメージサイズ更新
                    if(info.isViewOriginalSize())
                    {
                        // オリジナルサイズ表示
                        canvas.setSize(currentImage.getWidth(), currentImage.getHeight());
                        log.debug("画像更新: Image 情報(" + 
                                          currentImage.getWidth() + "x" 
                                          + currentImage.getHeight() + "px) in scale " 
                                          + scale + " size!");
                        
                        // Imageインスタンス解放
                        if(rotate == 0)
                        {
                            currentImage.setModifiedImage(null);
                        }
                        else
                        {
                            currentImage.setModifiedImage(currentImage.getModifiedImage());
                        }
                    }
                    else
                    {
                        env.setScalingImage(false);

                        // イメージ側で設定された倍率にサイズ変更
                        if(env.isウィンドウサイズに合わせる())
                        {
                            // Fits both dimensions. For example, a 1600x1000 image in an 800x600
                            // area gives min(0.5, 0.6) = 0.5. The result is written back to
                            // ImageInfo so later paints and the wheel start from it.
                            scale = calcAdaptWindowScale(currentImage.getWidth(), 
                                                                       currentImage.getHeight(), 
                                                                       false);
                            imageInfo.setScale(scale);
                        }
                        else if(env.isウィンドウサイズ幅に合わせる())
                        {
                            // Fits the width only; calcAdaptWindowScale may take the scrollbar
                            // width off.
                            scale = calcAdaptWindowScale(currentImage.getWidth(), 
                                                                       currentImage.getHeight(),
                                                                       true);
                            imageInfo.setScale(scale);
                        }
                        else if(env.isウィンドウサイズ高に合わせる())
                        {
                            // Fits the height only; calcAdaptWindowScaleHeight may take the
                            // scrollbar width off.
                            scale = calcAdaptWindowScaleHeight(currentImage.getWidth(), 
                                                                            currentImage.getHeight());
                            imageInfo.setScale(scale);
                        }

                        // With no fit mode set, scale is still the value read from ImageInfo at
                        // the start. The scaling utility receives the scale's reciprocal, and the
                        // canvas takes the scaled image's exact pixel size.
                        BufferedImage scaledImg = IBooksImageUtils.getInstance().
                                                      getScaledImage(currentImage.
                                                                     getOriginalImage(), 
                                                                     1.0 / scale);
                        currentImage.setModifiedImage(scaledImg);
                        canvas.setSize(new Dimension(
                                            scaledImg.getWidth(),
                                            scaledImg.getHeight()));
                        log.debug("画像更新: Image 情報(" + 
                                          scaledImg.getWidth() + "x" 
                                          + scaledImg.getHeight() + "px) in scale " 
                                          + scale + " size!");
                        
                    }

                    
                    // A quarter turn swaps the axes, so a 400x300 canvas becomes 300x400. Any
                    // other rotation value keeps the size just set.
                    if(rotate == 90 || rotate == 270)
                    {
                        Dimension size = canvas.getSize();
                        canvas.setSize((int)size.
                                              getHeight(),
                                              (int)size.
                                              getWidth());
                        log.debug("画像更新: Image 情報(" + 
                                          size.getHeight()+ "x" 
                                          + size.getWidth() + "px )in scale" 
                                          + scale + " size!");
                    }

                    // Clearing the flag stops the resize on later paints until something sets the
                    // flag again.
                    info.setAlterViewMethod(false);
                }
            }

            // Page numbers from get現在ページ start at one, hence the -1 when indexing the page
            // entries.
            log.info("" 
                    + pages[canvas.book.get現在ページ(false)-1].
                            getパス()
                    + "[" + canvas.book.get現在ページ(false) + "]"
                    + " = " 
                    + pages[canvas.book.
                            get現在ページ(false)-1].
                            getファイル名());
        }
	}

	@Override
	protected void postPaintComponent(Graphics2D g)
	{
	}
	
	/**
	 * Last size taken from a real image, starting at 0x0. It is returned while the current page's
	 * image is null, so the preferred size keeps its previous value.
	 */
	private Dimension prevDim = new Dimension(0, 0);
	/**
	 * Also points the canvas field at the given panel. When a current page image exists, it
	 * returns that image's size for the current rotation, with width and height swapped at 90 and
	 * 270 degrees. With no page image at all, it returns the parent's size.
	 */
	@Override
	public Dimension getPreferedSize(JPanel panel)
	{
		this.canvas = (ImageCanvasImpl)panel;

		int rotate = SystemEnv.getInstance().getImageInfo().getRotate();
		if(canvas.book != null &&
                canvas.book.getCurrentPageInBook() != null &&
                canvas.book.getCurrentPageInBook().get画像情報() != null &&
                canvas.book.getCurrentPageInBook().get画像情報()[0] != null)
		{
            PageImage page = canvas.book.getCurrentPageInBook().get画像情報()[0];
            // A null image here falls back to prevDim, not to the parent size.
            BufferedImage img = page.getImage(rotate, false);
            if (img == null)
            	return prevDim;
            Dimension dim = new Dimension(img.getWidth(), img.getHeight());
            if(rotate == 90 || rotate == 270)
            {
                int tmp = dim.width;
                dim.width = dim.height;
                dim.height = tmp;
            }
            prevDim = dim;
            return dim;
		}
		else
		{
			return canvas.getParent().getSize();
		}
	}

    /**
     * Finds the scale at which the image height fills the area of the canvas's grandparent.
     * Example: an area of 800x600 and an image of 2000x1000 give 0.6. The scaled width of 1200 is
     * more than 800, so the scale becomes (600 - bar) / 1000, where bar is the look-and-feel's
     * ScrollBar.width.
     */
    protected double calcAdaptWindowScaleHeight(int width, 
    											int height)
    {
        // Viewport の幅と高さを取得
        Dimension dim = canvas.getParent()
                                .getParent()
                                .getSize();

        double retVal = ((double)dim.height / height);
        int resizedWidth = (int)Math.round(retVal * width);
        if(dim.width < resizedWidth)
        {
            // スクロールバー幅を加味して、拡大率を補正しなおす。
            int barPix = ((Integer)UIManager.get("ScrollBar.width")).intValue();

            retVal = (dim.height - barPix) / (double)height;
        }

        log.debug("retVal = min(" + dim.width + " / " + width + ", "
                + dim.height + " / " + height + ") = min(" +
                ((double)dim.width / width) + ", " +
                ((double)dim.height / height) + ") = "
                + retVal);

        return retVal;
    }

	/**
	 * Width-based scale against the grandparent's size. With widthOnly, a scaled height taller
	 * than the area takes the bar width off: an 800x600 area and a 1000x2000 image give 0.8, the
	 * height 1600 is more than 600, so the scale is (800 - bar) / 1000. Without widthOnly, the
	 * result is the smaller of the width and height ratios.
	 */
	protected double calcAdaptWindowScale(int width, 
											int height,
											boolean widthOnly)
	{
		// Viewport の幅と高さを取得
		Dimension dim = canvas.getParent()
								.getParent()
								.getSize();

		double retVal = ((double)dim.width / width);
		int resizedHeight = (int)Math.round(retVal * height);
		// The scrollbar correction applies only with widthOnly, because in the fit-both case the
		// min step below already limits the height.
		if(widthOnly && dim.height < resizedHeight)
		{
			// スクロールバー幅を加味して、拡大率を補正しなおす。
			int barPix = ((Integer)UIManager.get("ScrollBar.width")).intValue();

			retVal = (dim.width - barPix) / (double)width;
		}

		if(!widthOnly)
		{
			retVal 
				= Math.min(retVal, 
						   (double)dim.height / height);
		}
            
        log.debug("retVal = min(" + dim.width + " / " + width + ", "
				+ dim.height + " / " + height + ") = min(" +
				((double)dim.width / width) + ", " +
				((double)dim.height / height) + ") = "
				+ retVal);

		return retVal;
        
	}

	/**
	 * Each wheel notch changes the scale by 5% of its current value, and the changes compound.
	 * From 1.0, a rotation of -1 gives 1.05 and a rotation of +1 gives 0.95.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
        SystemEnv env = SystemEnv.getInstance();
        ImageInfo info = env.getImageInfo();
        
        // ホイールの回転量から、拡大率を設定。
        // 100% を中心に、マウス・ホイールの一目盛りが5%と
        // 仮定し、拡大率の変化率を求める。
        double tmpScale = info.getScale() * 
                              (100 - (e.getWheelRotation() * 5)) / 
                               (double)100;
        // Exact equality: original-size view turns on only when the product is exactly 1.0. For
        // example, one notch back from 0.95 gives 0.9975, so original-size view stays off.
        if(tmpScale == 1.0)
        {
        	info.setViewOriginalSize(true);
        }
        else
        {
        	info.setViewOriginalSize(false);
        }
        info.setScale(tmpScale);
	}

}
