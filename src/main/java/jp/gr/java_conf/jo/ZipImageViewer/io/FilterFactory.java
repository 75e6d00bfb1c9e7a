package jp.gr.java_conf.jo.ZipImageViewer.io;

import java.io.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.io.filter.IBooksFilter;

/**
 * Hands out shared filter instances; the choice of filter decides which files and archive entries
 * are shown.
 */
public interface FilterFactory {

	public abstract IBooksFilter getNormalFilter();
	public abstract IBooksFilter getNonFilteringFilter();
	public abstract IBooksFilter getIBooksFilter();
	public abstract IBooksFilter getImageOnlyFilter();
	public abstract FileFilter getJarFileFilter();

}
