/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and a fresh array
 * holding only the Zip4j and JUnRar loaders, with no PDF loader. FolderLoaderImpl asks them in
 * this order and uses the first that accepts a name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス。
 *
 */
public class LoaderFactoryWithZip4jAndJUnRarImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jAndJUnRarImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jAndJUnRarImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jAndJUnRarImpl クラス
	 */
	public static LoaderFactoryWithZip4jAndJUnRarImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jAndJUnRarImpl.class) {
				// Checked again under the class lock so racing callers create only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jAndJUnRarImpl();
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
		ArchiveLoader[] loaders = {ZipLoaderByZip4jImpl.getInstance(), RarLoaderByJUnRarImpl.getInstance()};
		return loaders;
	}

}
