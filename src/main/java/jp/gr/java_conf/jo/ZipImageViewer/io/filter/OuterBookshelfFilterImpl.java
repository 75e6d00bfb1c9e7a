package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lists directories plus bookshelf data files named ZipImageViewer*.dat.
 */
public class OuterBookshelfFilterImpl extends FileFilter {

    private static OuterBookshelfFilterImpl instance;

    private OuterBookshelfFilterImpl() {
    }

    public static OuterBookshelfFilterImpl getInstance() {
        if (instance == null) {
            synchronized (OuterBookshelfFilterImpl.class) {
                if (instance == null) {
                    instance = new OuterBookshelfFilterImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean accept(final File f) {
        final String name = f.getName();
        if (f.isDirectory()) {
            // Directories are always shown so the chooser can navigate.
            return true;
        }
        // The exact name ZipImageViewer.dat is excluded, while numbered or suffixed variants are
        // accepted; the match is case-sensitive.
        if (name.equals("ZipImageViewer.dat")) {
        	return false;
        }
        if (name.startsWith("ZipImageViewer") && name.endsWith(".dat")) {
        	return true;
        }
        return false;
    }

    @Override
    public String getDescription() {
        return ".dat";
    }
}
