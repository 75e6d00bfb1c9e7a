/*
 * Singleton ZIP loader that takes its behaviour from AbstractArchiveLoader, built with a null
 * argument. The parts specific to it are getArchiveFile, which returns the shared
 * ArchiveFileByZip4j instance, and getImage.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.awt.Rectangle;
import java.io.IOException;

import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;

public class ZipLoaderByZip4jImpl extends AbstractArchiveLoader {

	private static ZipLoaderByZip4jImpl instance;

	protected ZipLoaderByZip4jImpl() {
		super(null);
	}

	public static ZipLoaderByZip4jImpl getInstance() {
		if (instance == null) {
			synchronized (ZipLoaderByZip4jImpl.class) {
				if (instance == null) {
					instance = new ZipLoaderByZip4jImpl();
				}
			}
		}

		return instance;
	}

	@Override
	protected AbstractArchiveFile getArchiveFile(Object obj) {
		// The argument is ignored; every call yields the same instance.
		return ArchiveFileByZip4j.getInstance();
	}

	@Override
	public PageImage[] getImage(int pageNumber, Rectangle region, int size, String encoding, String password) throws IOException {
		// Returns null for every page, region and size.
		return null;
	}
}
