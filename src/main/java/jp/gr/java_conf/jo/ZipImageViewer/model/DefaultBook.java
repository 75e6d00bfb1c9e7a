/*
 * Provides a single placeholder book: view-only, one page, with the user's home directory as its
 * path. loadEntries gives it one empty page entry the first time it runs. loadCurrentImage fills
 * that entry with an image from the configured default path or the bundled noImage icon, so
 * loadEntries must have run first.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;

import org.apache.log4j.Logger;

public class DefaultBook extends u672c {
    static Logger log = Logger.getLogger(DefaultBook.class.getName());
    private static final DefaultBook instance = new DefaultBook();

    public static DefaultBook getInstance() {
        return instance;
    }

    private DefaultBook() {
        setタイトル("Default Book");
        set現在ページ(1, true);
        setページ数(1);
        setViewOnly(true);
        setパス(System.getProperty("user.home"));
    }

    @Override
    public boolean loadEntries(final boolean isopenOptionPanel) {
        final PageInBook[] pages = getPageEntries();
        // Existing page entries are kept, so repeated calls build the entry only once.
        if (pages == null) {
            final PageInBook[] bEntries = new PageInBook[1];
            final PageInBook bEntry = new PageInBook();
            bEntries[0] = bEntry;
            setPageEntries(bEntries);
        }
        return true;
    }

    @Override
    public boolean loadCurrentImage() {
        final PageImage[] images = new PageImage[1];
        // set default image to memory
        BufferedImage buffImg;
        final PageImage image = new PageImage();
        // process reading image.
        log.debug("reading... img/noImage.png");
        try {
            final SystemEnv env = SystemEnv.getInstance();
            final File file = new File(env.getDefaultBookImagePath());
            // The configured image is used only when its path is set and the file exists;
            // otherwise the bundled icon is read.
            if (!IBooksConstants.isNULL_STRING(env.getDefaultBookImagePath()) &&
                    file.exists()) {
                // in case user has specified image location.
                buffImg = ImageIO.read(file);
            } else {
                buffImg = IBooksUtils.getInstance().getIcon(DefaultBook.class,
                        "img/noImage.png");
            }
            image.setOriginalImage(buffImg);
            image.setWidth(buffImg.getWidth());
            image.setHeight(buffImg.getHeight());
            images[0] = image;
        } catch (IOException e) {
            // On a read error images[0] stays null, and that array is still stored on the page
            // below.
            log.error(e.getMessage());
        }
        // セットされたEntryに画像情報をセット
        final PageInBook[] entries = getPageEntries();
        // Relies on loadEntries having set the page entries.
        entries[0].set画像情報(images);
        return true;
    }
}
