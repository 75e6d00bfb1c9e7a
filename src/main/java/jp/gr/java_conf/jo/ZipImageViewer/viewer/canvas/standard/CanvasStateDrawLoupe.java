/*
 * Draws a magnifying loupe over the shown image at the mouse position, and reuses the default
 * state's canvas lookup, sizing and paint preparation. Mouse motion on the panel canvas stores the
 * pointer and repaints. After each paint, drawLoupe maps the pointer back through the rotation,
 * cuts the matching square out of a rescaled copy of the page image, puts it into a framed round
 * or square buffer and paints that at the pointer. The motion listener is added in preProcess and
 * removed in postProcess, so these two must run in pairs. If the image is too small or the pointer
 * cannot be mapped, the loupe is switched off and a warning is queued.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

/**
 *  ルーペ表示時の 状態。
 * 
 */
public class CanvasStateDrawLoupe extends CanvasStateDefault 
									implements CanvasState, MouseMotionListener
{
	/**
	 * Last pointer position in canvas coordinates; it is (-1, -1) until the first mouse move.
	 */
	Point point;
	
	public CanvasStateDrawLoupe()
	{
		super(StateType.DRAW_LOUPE);
		point = new Point(-1, -1);
	}
	
	@Override
	protected void preProcess(JPanel canvas)
	{
		super.preProcess(canvas);

		// super.preProcess has already pointed this.canvas at the panel, so the listener goes on
		// the image canvas itself.
		this.canvas.addMouseMotionListener(this);
	}

	/**
	 * Replaces the default menu setup instead of adding to it: only the loupe menu and, at zero
	 * rotation, window-fit are enabled.
	 */
	@Override
	protected void preProcessMenu(JPanel canvas)
	{
        enableLoupeMenu(true);
        if (ImageInfo.getInstance().getRotate() == 0)
        {
            enableWindowAdoptMenu(true);
        }
	}
	
	@Override
	protected void postProcess(JPanel canvas)
	{
		super.postProcess(canvas);

		this.canvas.removeMouseMotionListener(this);
	}

	/**
	 * Mirrors preProcessMenu by disabling only the two menus it may have enabled.
	 */
	@Override
	protected void postProcessMenu(JPanel canvas)
	{
        disableLoupeMenu(true);
        disableWindowAdoptMenu(true);
	}
	
    @Override
	protected void postPaintComponent(Graphics2D g)
	{
        SystemEnv env = SystemEnv.getInstance();
        int rotate = env.getImageInfo().getRotate();

        // Drawing happens only when the pointer is not beyond the preferred width and height.
        // Negative coordinates pass this test and are handled inside drawLoupe.
        if(point.x <= canvas.getPreferredSize().width
           && point.y <= canvas.getPreferredSize().height)
        {
        	// On failure the loupe is switched off before the dialog is shown, so the warning is
        	// not raised again on every repaint. The modal dialog opens after the paint.
        	if(!drawLoupe(g, env, rotate))
        	{
        		env.setルーペ表示(false, true);
        		// The final local lets the queued Runnable capture the information panel.
        		final InformationPanel infoPanel 
        			= IBooksFactory.
	        				getInstance().
	        				getViewerFactory().
	        				getInformationFactory().
	        				getInformationPanel();
        		EventQueue.invokeLater(new Runnable() {
        			public void run() {
        				infoPanel.showMessageDialog(canvas, 
        						"拡大元の画像のサイズが小さすぎて拡大表示ができません。"
        						+ "この場合、ルーペではなく画像そのものを拡大表示して下さい。", 
        						"警告！", 
        						JOptionPane.ERROR_MESSAGE);
        			}
        		});
        	}
        }
	}

	/**
	 * Returns false only when the pointer cannot be mapped or the page image is smaller than the
	 * loupe buffer. It returns true otherwise, including when the mapped pointer is outside the
	 * image and nothing is drawn.
	 */
	protected boolean drawLoupe(Graphics2D g, SystemEnv env, 
			int rotate)
	{
        // イメージ情報からマウス座標の調整。
        BufferedImage modifiedImage = canvas.book.getCurrentPageInBook().get画像情報()[0].getImage(rotate, false);
                        
        IBooksImageUtils utils = IBooksImageUtils.getInstance();
        AffineTransform mForm = utils.getRotateAffineTransform(modifiedImage, rotate);
        Point point = new Point();
        try
		{
			// The pointer is mapped back through the rotation into unrotated image coordinates;
			// the stored screen position is kept.
			mForm.inverseTransform(this.point, point);
		}
		catch (NoninvertibleTransformException e)
		{
			// 座標を逆変換できない場合は失敗
			return false;
		}

        int size = env.getルーペ拡大範囲();
        double factor = env.getルーペ拡大率();
        // Side of the output buffer in pixels: a range of 200 at factor 2 gives 100.
        int destSize = (int)Math.round(size / factor);

        BufferedImage sourceImage = canvas.book.getCurrentPageInBook().
								get画像情報()[0].getImage(rotate, true);

        // The size check uses the image from getImage(rotate, false), while the drawing below uses
        // getImage(rotate, true).
        if(modifiedImage.getWidth() < destSize || 
           modifiedImage.getHeight() < destSize)
        {
        	// 原本のイメージが小さすぎて、これを拡大しても、実際に見てたイメージよりも
        	// 小さくなってしまうので、ルーぺ表示しない。

        	return false;
        }
        if(point.x < 0 ||
           point.y < 0)
		{
			// マウス座標がイメージ領域外の場合、なにもしない。
			return true;
		}
                        
        // 回転変換。
        AffineTransform form = utils.getRotateAffineTransform(sourceImage, rotate);

        double scale = ImageInfo.getInstance().getScale();
        // setToScale resets the whole matrix, so form ends up as a pure scale of scale / factor.
        form.setToScale(scale / factor, scale / factor);

        Point tmpPoint = new Point();
        // Half the buffer side. With size 200 and factor 2, diff is 50, and a mapped pointer at
        // (300, 400) gives a 100x100 rectangle starting at (100, 150).
        int diff = (int)Math.round((size / factor) / 2);
                        
        tmpPoint.x = (int)Math.round((point.x / factor) - diff);
        tmpPoint.y = (int)Math.round((point.y / factor) - diff);

        int rect = (int)Math.round((size / factor));

        Rectangle dRect = new Rectangle(tmpPoint);
        dRect.width = rect;
        dRect.height = rect;

        // The scratch image is created from sourceImage with the ratio factor / scale, and the
        // source is drawn into it through form before the square is cut out.
        BufferedImage tmpImg = utils.createBufferedImage(sourceImage,
        							factor / scale,
                                    false);

        Graphics2D g2d = tmpImg.createGraphics();
        g2d.setTransform(form);
        g2d.drawImage(sourceImage, 0, 0, canvas);
        
        // getSubimage shares tmpImg's raster, so the trimmed square stays usable after the
        // Graphics is disposed.
        BufferedImage img = trimImage(tmpImg, dRect);
        g2d.dispose();
                        
        // Four-byte ABGR keeps the area outside a round clip transparent.
        BufferedImage tmpImage = 
            new BufferedImage(destSize, destSize, BufferedImage.TYPE_4BYTE_ABGR);
        Map<RenderingHints.Key, Object> hints = IBooksImageUtils.getInstance().
        						getDefaultRenderingHints();
        // インデックスカラー画像ではアンチエイリアスを無効にする。
        if(sourceImage.getType() == BufferedImage.TYPE_BYTE_INDEXED)
        {
            hints.put(RenderingHints.KEY_ANTIALIASING,
                      RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        else
        {
            hints.put(RenderingHints.KEY_ANTIALIASING,
                                      RenderingHints.VALUE_ANTIALIAS_ON);
        }
        g2d = tmpImage.createGraphics();
        g2d.setRenderingHints(hints);
        // 丸トリミング
        if(env.is丸ルーペ())
        {
            Shape shape = new Ellipse2D.Double(0, 0, destSize, destSize);
            g2d.setClip(shape);
        }

        log.debug("(destSize, img.getWidth(), img.getHeight()) = ("
                + destSize + ", " + img.getWidth(canvas) + ", "
                + img.getHeight(canvas) + ")");
        // Places the trimmed square in the buffer and lines it up again when it was clipped at an
        // image edge.
        copyImgToBuffer(g2d, img, destSize, dRect);

        // 枠線。
        if(env.is丸ルーペ())
        {
            // The clip is removed first so the ellipse does not trim the frame strokes.
            g2d.setClip(null);
            // Three nested outlines one pixel apart: dark on the outside and inside, with a light
            // one between.
            g2d.setColor(Color.DARK_GRAY); 
            g2d.drawOval(0, 0, destSize, destSize);
            g2d.drawOval(2, 2, destSize - 4, destSize - 4);
            g2d.setColor(Color.LIGHT_GRAY);
            g2d.drawOval(1, 1, destSize - 2, destSize - 2); 
        }
        else
        {
            g2d.setColor(Color.DARK_GRAY); 
            g2d.drawRect(0, 0, destSize, destSize);
            g2d.drawRect(2, 2, destSize - 4, destSize - 4);
            g2d.setColor(Color.LIGHT_GRAY);
            g2d.drawRect(1, 1, destSize - 2, destSize - 2); 
        }

        // affineTransform is an inherited field. It is moved so the buffer's top-left sits diff
        // pixels up and left of the mapped pointer, which centres the loupe on it.
        affineTransform.translate(point.x - diff, 
        			point.y - diff);
        g.drawImage(tmpImage, affineTransform, canvas);

        g2d.dispose();
        
        return true;
	}

    /**
     * Keeps the rectangle inside the image before getSubimage. Example: x = -20 with width 100
     * gives x 0 and width 80. x = 450 with width 100 on a 500-wide image gives width 50. The
     * height works the same way.
     */
    private BufferedImage trimImage(BufferedImage srcImg,
                                    Rectangle rect)
    {
        int xRect = Math.max(rect.x, 0);
        int yRect = Math.max(rect.y, 0);
        
        int wRect = rect.width + Math.min(rect.x, 0);
        if((rect.x + rect.width) > srcImg.getWidth())
        {
            wRect = srcImg.getWidth() - rect.x;
        }
        int hRect = rect.height + Math.min(rect.y, 0);
        if((rect.y + rect.height) > srcImg.getHeight())
        {
            hRect = srcImg.getHeight() - rect.y;
        }
                        
        return srcImg.getSubimage(
                            xRect, 
                            yRect, 
                            wRect, 
                            hRect);
    }
    
    /**
     * When the trimmed square is narrower or shorter than the buffer, the clipped edge decides
     * where it goes. If it was clipped on the left or top, it is pushed right or down so its
     * pixels keep their place; otherwise it sits at the top-left. Example: an 80-wide piece
     * clipped on the left, in a 100 buffer, is drawn at x 20.
     */
    protected void copyImgToBuffer(Graphics2D g2d, 
    								Image img, 
    								int size, 
    								Rectangle destRect)
    {
        if(img.getWidth(canvas) < size && 
           img.getHeight(canvas) < size)
        {
            if(destRect.x < 0 && destRect.y < 0)
            {
                // イメージの右下を合わせる。
                g2d.drawImage(img, size - img.getWidth(canvas),
                                    size - img.getHeight(canvas),
                                    canvas);
            }
            else if(destRect.x < 0)
            {
                // イメージの右端を合わせる。
                g2d.drawImage(img, size - img.getWidth(canvas),
                                    0,
                                    canvas);
            }
            else if(destRect.y < 0)
            {
                // イメージの下端を合わせる。
                g2d.drawImage(img, 0,
                                    size - img.getHeight(canvas),
                                    canvas);
                            
            }
            else
            {
                // イメージの左上を合わせる。
                g2d.drawImage(img, 0, 
                                    0, 
                                    canvas);
            }
        }
        else if(img.getWidth(canvas) < size)
        {
        	if(destRect.x < 0)
                g2d.drawImage(img, size - img.getWidth(canvas), 
                                    0, canvas);
        	else
        		g2d.drawImage(img, 0, 0, canvas);
        }
        else if(img.getHeight(canvas) < size)
        {
        	if(destRect.y < 0)
        		g2d.drawImage(img, 0, 
                                    size - img.getHeight(canvas), 
                                    canvas);
        	else
        		g2d.drawImage(img, 0, 0, canvas);
        }
        else
        {
        	g2d.drawImage(img, 0, 0, canvas);
        }
        
    }

	/**
	 * Dragging does not move the loupe; only plain motion updates the pointer.
	 */
	@Override
	public void mouseDragged(MouseEvent e)
	{
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		// The full repaint runs prePaintComponent and then postPaintComponent, which draws the
		// loupe at this point.
		point = e.getPoint();
		
		canvas.repaint();
	}

}
