/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and a fresh
 * three-loader array: Zip4j, JUnRar, then PDFBox. FolderLoaderImpl takes the first loader that
 * accepts a name, so this order decides precedence.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス。
 *
 */
public class LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl クラス
	 */
	public static LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl.class) {
				// Checked again under the class lock so racing callers create only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jAndJUnRarAndPdfBoxImpl();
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
		ArchiveLoader[] loaders = new ArchiveLoader[3];
		loaders[0] = ZipLoaderByZip4jImpl.getInstance();
		loaders[1] = RarLoaderByJUnRarImpl.getInstance();
		// PdfLoaderByPDFBoxImpl.getInstance builds a new object, so each array holds its own PDF
		// loader.
		loaders[2] = PdfLoaderByPDFBoxImpl.getInstance();
		return loaders;
	}

}
