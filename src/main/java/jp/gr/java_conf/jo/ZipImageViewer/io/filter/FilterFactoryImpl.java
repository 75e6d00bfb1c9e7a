package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.io.FilterFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class FilterFactoryImpl implements FilterFactory {

	private static FilterFactoryImpl instance;

	private FilterFactoryImpl() {
	}

	/**
	 * Double-checked creation; the field is not volatile, so the lock alone guarantees that one
	 * instance is built.
	 */
	public static FilterFactory getInstance() {
		if (FilterFactoryImpl.instance == null) {
			synchronized (FilterFactoryImpl.class) {
				if (FilterFactoryImpl.instance == null) {
					FilterFactoryImpl.instance = new FilterFactoryImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * The result follows the image-only setting at call time, so callers should not cache it
	 * across a settings change.
	 */
	@Override
	public IBooksFilter getNormalFilter() {
		// With image-only on, this returns IBooksFilterImpl, which still accepts archive suffixes,
		// not ImageOnlyFilter.
		if (SystemEnv.getInstance().isImageOnly()) {
			return IBooksFilterImpl.getInstance();
		} else {
			return NonFilteringFilterImpl.getInstance();
		}
	}

	@Override
	public IBooksFilter getNonFilteringFilter() {
		return NonFilteringFilterImpl.getInstance();
	}

	@Override
	public IBooksFilter getIBooksFilter() {
		return IBooksFilterImpl.getInstance();
	}

	@Override
	public IBooksFilter getImageOnlyFilter() {
		return ImageOnlyFilter.getInstance();
	}



	@Override
	public FileFilter getJarFileFilter() {
		return JarFileFilter.getInstance();
	}
}
