/*
 * A margin-free toggle button that shows an image icon loaded by resource name and class; its
 * preferred and maximum sizes are fixed to that image's pixel size at construction.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;

public class ImageToggleButton extends JToggleButton {
    /**
     * Not updated if the icon is changed later.
     */
    private final Dimension dim;

    public ImageToggleButton(String rName, Class clazz) {
        BufferedImage dlImage = IBooksUtils.getInstance().getIcon(clazz, rName);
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
}
