/*
 * Archive loader for formats read through an ArchiverPlugin: the plugin goes to the base loader,
 * which gets an ArchiveFileByPlugin built from it through getArchiveFile. getImage here returns
 * null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin;

import java.awt.Rectangle;
import java.io.IOException;

import jp.gr.java_conf.jo.ZipImageViewer.io.loader.AbstractArchiveFile;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.AbstractArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;

public class PluginArchiveLoaderImpl extends AbstractArchiveLoader {
	public PluginArchiveLoaderImpl(ArchiverPlugin plugin) {
		super(plugin);
	}

	@Override
	protected AbstractArchiveFile getArchiveFile(Object plugin) {
		// The argument must be an ArchiverPlugin, or the cast throws ClassCastException.
		return new ArchiveFileByPlugin((ArchiverPlugin) plugin);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.io.loader.AbstractArchiveLoader#getImage(int, java.awt.Rectangle, int, java.lang.String, java.lang.String)
	 */
	@Override
	public PageImage[] getImage(int pageNumber, Rectangle region, int size, String encoding, String password)throws IOException {
		return null;
	}
}
