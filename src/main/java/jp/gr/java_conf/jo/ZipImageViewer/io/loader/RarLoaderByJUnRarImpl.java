/*
 * Singleton RAR loader that takes its behaviour from AbstractArchiveLoader, built with a null
 * argument. The parts specific to it are getArchiveFile, which returns the shared
 * ArchiveFileByJUnRar instance, and getImage.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.awt.Rectangle;
import java.io.IOException;

import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;

public class RarLoaderByJUnRarImpl extends AbstractArchiveLoader {

	private static RarLoaderByJUnRarImpl instance;

	protected RarLoaderByJUnRarImpl() {
		super(null);
	}

	public static RarLoaderByJUnRarImpl getInstance() {
		if (instance == null) {
			synchronized (RarLoaderByJUnRarImpl.class) {
				if (instance == null) {
					instance = new RarLoaderByJUnRarImpl();
				}
			}
		}
		return instance;
	}

	@Override
	protected AbstractArchiveFile getArchiveFile(Object obj) {
		// The argument is ignored; every call yields the same instance.
		return ArchiveFileByJUnRar.getInstance();
	}

	@Override
	public PageImage[] getImage(int pageNumber, Rectangle region, int size, String encoding, String password) throws IOException {
		// Returns null for every page, region and size.
		return null;
	}
}
