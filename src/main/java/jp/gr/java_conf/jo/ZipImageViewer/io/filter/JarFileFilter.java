package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;
import java.util.TreeSet;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;

/**
 * Jarフィルタ
 *
 */
public class JarFileFilter implements FileFilter {

	private static JarFileFilter instance;
	private Set<String> suffixes = new TreeSet<String>();

	/**
	 * Lower-case only; accept lower-cases the name, so "A.JAR" still matches.
	 */
	private JarFileFilter() {
		suffixes.add("jar");
	}

	public static JarFileFilter getInstance() {
		if (instance == null) {
			synchronized (JarFileFilter.class) {
				if (instance == null) {
					instance = new JarFileFilter();
				}
			}
		}
		return instance;
	}


    @Override
    public boolean accept(final File f) {
        final String name = f.getName().toLowerCase();
        final String suffix = IBooksUtils.getInstance().getSuffix(name);
        return suffixes.contains(suffix);
    }

}
