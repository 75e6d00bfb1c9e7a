/*
 * A margin-free button that shows an image icon; its preferred and maximum sizes equal the current
 * icon's pixel size, and it can rescale its icon to a given width.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;

public class ImageButton extends JButton {
    private Dimension dim;
    /**
     * Unscaled source image; resizeIcon scales from it and never replaces it.
     */
    private BufferedImage dlImage;

    public ImageButton(String rName, Class clazz) {
        dlImage = IBooksUtils.getInstance().getIcon(clazz, rName);
        setIcon(new ImageIcon(dlImage));
        setMargin(new Insets(0, 0, 0, 0));
        dim = new Dimension(dlImage.getWidth(), dlImage.getHeight());
    }

    @Override
    public Dimension getPreferredSize() {
        return dim;
    }

    @Override
    public Dimension getMaximumSize() {
        return dim;
    }

    public void setIcon(BufferedImage image) {
        super.setIcon(new ImageIcon(image));
        dlImage = image;
        dim = new Dimension(dlImage.getWidth(), dlImage.getHeight());
    }

    public void resizeIcon(int width) {
        // For example, a 32x24 image resized to 48 gives factor 1.5, passes 32/48 to
        // getScaledImage and sets the size to 48x36. The ImageIcon overload of setIcon used below
        // leaves dim alone.
        double factor = (double) width / dlImage.getWidth();
        BufferedImage img = IBooksImageUtils.getInstance().getScaledImage(dlImage, 1 / factor);
        setIcon(new ImageIcon(img));
        dim = new Dimension(width, (int) Math.round((double) dlImage.getHeight() * factor));
    }
}
