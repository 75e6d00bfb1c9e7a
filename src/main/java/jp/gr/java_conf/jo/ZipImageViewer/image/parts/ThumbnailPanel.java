/*
 * Shows one page of a book as a transparent, optionally rounded thumbnail that loads in the
 * background and reports clicks. start() queues run() on a shared pool of 16 threads; run loads
 * the page through the factory's ImageLoader, scales it to the target width, builds the clip and
 * hover-border shapes, and then calls the observer's notifyLoadComplete from that pool thread.
 * Until then image is null, so the preferred size is only the insets and the panel paints as a
 * plain panel. A click flashes a filtered copy and passes the page index to the observer's
 * doAction.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.ImageLoader;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;

import org.apache.log4j.Logger;

public class ThumbnailPanel extends JPanel implements MouseListener, Runnable {
    static Logger log = Logger.getLogger(ThumbnailPanel.class.getName());
    /**
     * Shared by every panel, so at most 16 thumbnails load at once and the rest wait in its queue.
     */
    private static final ExecutorService ex = Executors.newFixedThreadPool(16);

    private Shape shape;
    private Shape borderShape;
    private final PageInBook pageInBook;

    private final int index;
    private final ThumbnailPanelObserver observer;

    private Image image;
    private final double width;
    private final int arcSize = 16;
    private final Rectangle region;

    private boolean isClickedView = true;
    /**
     * Must be set with setBorder(boolean) before run executes, or the rounded clip and border
     * shapes are not built.
     */
    private boolean isBorder = true;
    private boolean isMouseEnter = false;

    public ThumbnailPanel(
            PageInBook pageInBook,
            int index,
            double width,
            ThumbnailPanelObserver observer,
            Rectangle region) {


        this.pageInBook = pageInBook;
        this.index = index;
        this.width = width;
        this.observer = observer;
        this.region = region;

        log.debug("(index, width) = (" + index + ", " + width + ")");
        log.debug("pageInBook = " + pageInBook.toString());
        if (region != null) log.debug("region = (" + region.x + ", " + region.y + ", " + region.width + ", " + region.height + ")");

        // This is the Swing Border overload, distinct from setBorder(boolean) below.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);
        addMouseListener(this);
        setToolTipText("p" + index);
    }

    public void start() {
        ex.submit(this);
    }

    @Override
    public void run() {
        try {
            IBooksUtils utils = IBooksUtils.getInstance();
            log.debug("(parentBook, loader) = (" + utils.isNull(pageInBook.getParentBook()) + ", " + utils.isNull(pageInBook.getLoader()) + ")");
            ImageLoader loader = IBooksFactory.getInstance().getImageFactory().getImageLoader();
            // Asks the loader for a tenth more than the target width; the scale factor below comes
            // from whatever width is actually returned.
            PageImage[] pageImages = loader.getImage(pageInBook, region, (int) (width * 1.1));
            // Ratio of loaded width to target width, the same form ImageButton.resizeIcon passes;
            // for example, a loaded width of 880 and a width of 100 give 8.8.
            double factor = pageImages[0].getOriginalImage().getWidth() / width;
            BufferedImage img = IBooksImageUtils.getInstance().getScaledImage(pageImages[0].getOriginalImage(), factor);
            image = img;

            log.debug("factor = " + factor);

            // With isBorder false both shapes stay null, so painting is not clipped, no hover
            // border is drawn and contains accepts every point.
            if (isBorder) {
                shape = new RoundRectangle2D.Double(
                        0,
                        0,
                        img.getWidth(),
                        img.getHeight(),
                        arcSize,
                        arcSize);

                // Inset by one pixel on each side so the stroke drawn on hover lies inside the
                // clip.
                borderShape = new RoundRectangle2D.Double(
                        1,
                        1,
                        image.getWidth(this) - 2,
                        image.getHeight(this) - 2,
                        arcSize,
                        arcSize);
            }

            if (observer != null) {
                observer.notifyLoadComplete(this);
            }

            log.debug(new String(pageInBook.getファイル名() + ": (width, height) = (" + img.getWidth() + ", " + img.getHeight() + ")"));
        } catch (IOException e) {
            // On failure the observer is not notified and the panel keeps its empty size.
            log.error(e.getMessage());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Insets i = getInsets();
        int width = i.left + i.right;
        int height = i.top + i.bottom;

        if (image != null) {
            width += image.getWidth(this);
            height += image.getHeight(this);
        }

        log.debug("PreferredSize: " + width + "x" + height + "px");

        return new Dimension(width, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (image != null) {
            Graphics2D g2d = (java.awt.Graphics2D) g;
            if (isBorder) g2d.clip(shape);
            g2d.drawImage(image, 0, 0, this);
            if (isMouseEnter && borderShape != null) {
                g2d.setColor(java.awt.Color.CYAN);
                g2d.draw(borderShape);
            }
        } else {
            super.paintComponent(g);
        }
    }

    @Override
    public void mousePressed(java.awt.event.MouseEvent e) {
    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent e) {
    }

    @Override
    public boolean contains(int x, int y) {
        // Once a rounded shape exists, mouse hit tests succeed only inside it, so the cut-off
        // corners ignore the pointer.
        if (shape != null) {
            return shape.contains(x, y);
        } else {
            return true;
        }
    }

    public int getPage() {
        return index;
    }

    public Image getImage() {
        return image;
    }

    public void setClickedView(boolean flag) {
        isClickedView = flag;
    }

    public void setBorder(boolean flag) {
        isBorder = flag;
    }

    @Override
    public void mouseClicked(java.awt.event.MouseEvent e) {
        if (isClickedView && image != null) {
            // Briefly show a highlighted version of the thumbnail as click feedback
            final Image backup = image;
            ImageProducer ip = new FilteredImageSource(image.getSource(), new SelectedImageFilter());
            image = Toolkit.getDefaultToolkit().createImage(ip);

            // Draws the filtered copy synchronously, because the sleep below blocks the event
            // thread and a queued repaint would not run until after the original image is
            // restored.
            paintImmediately(0, 0, image.getWidth(this), image.getHeight(this));

            try {
                Thread.sleep(80);
            } catch (InterruptedException ex) {
                // If interrupted, returns with the highlighted image still set and without calling
                // doAction.
                log.error(ex.getMessage());
                return;
            }

            image = backup;
        }

        if (observer != null) {
            observer.doAction(index);
        }
    }

    @Override
    public void mouseEntered(java.awt.event.MouseEvent e) {
        // An enter event at a point outside the rounded shape is treated as an exit.
        if (contains(e.getX(), e.getY())) {
            isMouseEnter = true;
            repaint();
        } else {
            mouseExited(e);
        }
    }

    @Override
    public void mouseExited(java.awt.event.MouseEvent e) {
        isMouseEnter = false;
        repaint();
    }
}
