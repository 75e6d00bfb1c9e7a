package jp.gr.java_conf.jo.ZipImageViewer.io.filter;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;

/**
 * Accepts readable images plus archive types, so archives can be opened from a listing.
 */
public class IBooksFilterImpl extends FileFilter implements IBooksFilter {

    private static IBooksFilterImpl instance;

    private Set<String> suffixes = new TreeSet<String>();
    private Set<String> ignoreSuffixes = new TreeSet<String>();
    private ArchiveLoader[] loaders = null;

    /**
     * Suffixes are collected once here; image plugins or loaders registered after the first
     * getInstance call are not seen.
     */
    private IBooksFilterImpl() {

        this.loaders = IBooksFactory
                .getInstance()
                .getLoaderFactory()
                .getArchiveLoaders();

        String[] names = ImageIO.getReaderFormatNames();
        for (final String name : names) {
            // Stored lower-case because accept(File) lower-cases names before the lookup.
            final String lower = name.toLowerCase();
            if (!this.suffixes.contains(lower)) {
                this.suffixes.add(lower);
            }
        }

        final Iterator<ImagePlugin> plugins = IBooksFactory
            .getInstance()
            .getManagerFactory()
            .getPluginManager()
            .getImagePlugins();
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

        // add archive loader's suffix
        for (final ArchiveLoader loader : this.loaders) {
            final List<String> suffix = loader.getSuffix();
            for (int i = 0; i < suffix.size(); i++) {
                this.suffixes.add(suffix.get(i));
            }
        }

        // Names of tool and system folders; with their leading dot they match directory names, and
        // as suffixes they keep such entries out.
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
        this.ignoreSuffixes.add(".pkinstallsandboxmanager-systemsoftware");
        this.ignoreSuffixes.add(".spotlight-v100");
        this.ignoreSuffixes.add(".sts4");
        this.ignoreSuffixes.add(".subversion");
        this.ignoreSuffixes.add(".svn");
        this.ignoreSuffixes.add(".trash");
        this.ignoreSuffixes.add(".trashes");
        this.ignoreSuffixes.add(".vim");
        this.ignoreSuffixes.add(".vol");
    }

    public static IBooksFilterImpl getInstance() {
        if (instance == null) {
            synchronized (IBooksFilterImpl.class) {
                if (instance == null) {
                    instance = new IBooksFilterImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean accept(final String entryName) {
        final String suffix = IBooksUtils.getInstance().getSuffix(entryName);
        // The ignore list wins over the accept list if a name is in both.
        if (this.suffixes.contains(suffix) && !this.ignoreSuffixes.contains(suffix)) {
        	return true;
        }
        return false;

    }

    @Override
    public boolean accept(final File f) {
        final String name = f.getName().toLowerCase();
        // Directories pass unless hidden or listed, so the user can still browse into them.
        if (f.isDirectory()) {
        	final String lastElements = IBooksUtils.getInstance()
        			.getLastElements(name, File.separator);
            // Any name starting with a dot is rejected, so the ignore list only adds checks
            // through lastElements.
            if (!ignoreSuffixes.contains(lastElements) && !name.startsWith(".")) {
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
        // Strips the trailing ", ", e.g. "gif, jpg, " becomes "gif, jpg"; with no suffixes
        // lastIndexOf gives -1 and substring throws.
        final int position = buffer.lastIndexOf(",");
        return buffer.substring(0, position).toString();
    }

    /**
     * The live set is returned, so changes made by callers alter what this filter accepts.
     */
    public Set<String> getSuffixes() {
        return suffixes;
    }
}
