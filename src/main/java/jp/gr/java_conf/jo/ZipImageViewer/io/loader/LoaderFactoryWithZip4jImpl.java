/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and a fresh
 * one-element array holding only the Zip4j loader. Through FolderLoaderImpl, that loader is the
 * only one asked to open archives.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス。
 *
 */
public class LoaderFactoryWithZip4jImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jImpl クラス
	 */
	public static LoaderFactoryWithZip4jImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jImpl.class) {
				// Checked again under the class lock so racing callers create only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jImpl();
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
		ArchiveLoader[] loaders = {ZipLoaderByZip4jImpl.getInstance()};
		return loaders;
	}

}
