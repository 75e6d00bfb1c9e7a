/*
 * Lazily created single factory that picks the loader implementation from the thread setting in
 * SystemEnv on each call.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class ImageFactoryImpl implements ImageFactory {
	private static ImageFactoryImpl instance;

	private ImageFactoryImpl() {}

	public static ImageFactoryImpl getInstance() {
		if (null == instance) {
			synchronized (ImageFactoryImpl.class) {
				if (null == instance) {
					instance = new ImageFactoryImpl();
				}
			}
		}
		return instance;
	}


	@Override
	public ImageLoader getImageLoader() {
		// A maximum thread count above 1 selects the threaded loader; 1 or less selects the
		// standard one.
		if (SystemEnv.getInstance().getMaxThreadNums() > 1) {
			return ThreadImageLoaderImpl.getInstance();
		} else {
			return StandardImageLoaderImpl.getInstance();
		}
	}
}
