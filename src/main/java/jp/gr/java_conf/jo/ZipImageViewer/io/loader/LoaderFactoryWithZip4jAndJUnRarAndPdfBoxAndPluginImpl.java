/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and an archive
 * loader list mixing plugins with built-in loaders. getArchiveLoaders builds a fresh array on each
 * call. Every ArchiverPlugin from the plugin manager is wrapped in PluginArchiveLoaderImpl and
 * placed first, followed by the Zip4j, JUnRar and PDFBox loaders. FolderLoaderImpl uses the first
 * loader whose isArchive matches, so a plugin is chosen over a built-in loader for the same name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ArchiverPlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginArchiveLoaderImpl;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス。
 *
 *
 *
 */
public class LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl クラス
	 */
	public static LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl.class) {
				// Checked again under the class lock so callers racing past the first test create
				// only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FolderLoader getFolderLoader() {
		return FolderLoaderImpl.getInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArchiveLoader[] getArchiveLoaders() {
		List<ArchiveLoader> list = new ArrayList<ArchiveLoader>();
		Iterator<ArchiverPlugin> iterator = IBooksFactory.getInstance().getManagerFactory().getPluginManager()
				.getArchiverPlugins();
		while (iterator.hasNext()) {
			ArchiverPlugin plugin = iterator.next();
			list.add(new PluginArchiveLoaderImpl(plugin));
		}
		list.add(ZipLoaderByZip4jImpl.getInstance());
		list.add(RarLoaderByJUnRarImpl.getInstance());
		list.add(PdfLoaderByPDFBoxImpl.getInstance());
		// The array is sized from the list, so two plugins give five loaders.
		return list.toArray(new ArchiveLoader[list.size()]);
	}

}
