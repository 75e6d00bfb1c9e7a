package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;

/**
 * イメージファイルのみを受け付ける
 * 
 */
public class ImageOnlyFilter extends FileFilter implements IBooksFilter {

	private static ImageOnlyFilter instance;

	private Set<String> suffixes = new TreeSet<String>();
	private Set<String> ignoreSuffixes = new TreeSet<String>();

	/**
	 * Same image suffixes as IBooksFilterImpl but no archive suffixes, so archives are hidden.
	 */
	private ImageOnlyFilter() {

		String[] names = ImageIO.getReaderFormatNames();
		for (final String name : names) {
			final String lower = name.toLowerCase();
			if (!this.suffixes.contains(lower)) {
				this.suffixes.add(lower);
			}
		}

		final Iterator<ImagePlugin> plugins = IBooksFactory.getInstance()
				.getManagerFactory().getPluginManager().getImagePlugins();
		while (plugins.hasNext()) {
			final ImagePlugin plugin = plugins.next();
			final PluginInfoVO vo = plugin.getPluginInfo();
			final Set<String> set = vo.getSuffixes();
			for (final String name : set) {
				final String lower = name.toLowerCase();
				if (this.suffixes.contains(lower) == false) {
					this.suffixes.add(lower);
				}
			}
		}

		this.ignoreSuffixes.add(".bash_sessions");
		this.ignoreSuffixes.add(".cache");
		this.ignoreSuffixes.add(".config");
		this.ignoreSuffixes.add(".documentrevisions-v100");
		this.ignoreSuffixes.add(".eclipse");
		this.ignoreSuffixes.add(".fseventsd");
		this.ignoreSuffixes.add(".git");
		this.ignoreSuffixes.add(".lobo");
		this.ignoreSuffixes.add(".local");
		this.ignoreSuffixes.add(".m2");
		this.ignoreSuffixes.add(".oracle_jre_usage");
		this.ignoreSuffixes.add(".p2");
		this.ignoreSuffixes
				.add(".pkinstallsandboxmanager-systemsoftware");
		this.ignoreSuffixes.add(".spotlight-v100");
		this.ignoreSuffixes.add(".sts4");
		this.ignoreSuffixes.add(".subversion");
		this.ignoreSuffixes.add(".svn");
		this.ignoreSuffixes.add(".trash");
		this.ignoreSuffixes.add(".trashes");
		this.ignoreSuffixes.add(".vim");
		this.ignoreSuffixes.add(".vol");
	}

	public static ImageOnlyFilter getInstance() {
		if (instance == null) {
			synchronized (ImageOnlyFilter.class) {
				if (instance == null) {
					instance = new ImageOnlyFilter();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean accept(final String entryName) {
		// The suffix must be in the list and not in the ignore list.
		final String suffix = IBooksUtils.getInstance().getSuffix(entryName);
		if (this.suffixes.contains(suffix)
				&& !this.ignoreSuffixes.contains(suffix)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean accept(final File f) {
		final String name = f.getName().toLowerCase();
		// Directories are still accepted so the user can navigate, minus hidden and listed ones.
		if (f.isDirectory()) {
			final String lastElements = IBooksUtils.getInstance()
					.getLastElements(name, File.separator);
			if (!ignoreSuffixes.contains(lastElements)
					&& !name.startsWith(".")) {
				return true;
			}
			return false;
		}
		return this.accept(name);
	}

	@Override
	public String getDescription() {
		final StringBuffer buffer = new StringBuffer();
		final Iterator<String> iterator = this.suffixes.iterator();
		while (iterator.hasNext()) {
			final String suffix = iterator.next();
			buffer.append(suffix).append(", ");
		}
		// An empty suffix set makes position -1, and substring then throws.
		final int position = buffer.lastIndexOf(",");
		return buffer.substring(0, position).toString();
	}

	/**
	 * Returns the backing set, not a copy.
	 */
	public Set<String> getSuffixes() {
		return suffixes;
	}
}
