package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.FileFilter;

public interface IBooksFilter extends FileFilter {

	/**
	 * Takes a bare entry name, such as an entry inside an archive, rather than a File.
	 */
	public boolean accept(final String suffix);
}
