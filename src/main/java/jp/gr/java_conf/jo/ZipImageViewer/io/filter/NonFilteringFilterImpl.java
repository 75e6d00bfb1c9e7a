package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.File;

public class NonFilteringFilterImpl implements IBooksFilter {

	private static NonFilteringFilterImpl instance;

	private NonFilteringFilterImpl() {
	}

	public static NonFilteringFilterImpl getInstance() {
		if (NonFilteringFilterImpl.instance == null) {
			synchronized (NonFilteringFilterImpl.class) {
				if (NonFilteringFilterImpl.instance == null) {
					NonFilteringFilterImpl.instance = new NonFilteringFilterImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean accept(final String suffix) {
		return true;
	}

	@Override
	public boolean accept(final File f) {
		// Accepts every existing path, directories included; the string overload accepts every
		// entry.
		return f.exists();
	}

}
