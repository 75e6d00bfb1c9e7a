/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and a fresh array
 * of the Zip4j loader followed by the PDFBox loader, with no RAR loader. FolderLoaderImpl uses the
 * first one whose isArchive accepts a name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス
 *
 */
public class LoaderFactoryWithZip4jAndPdfBoxImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jAndPdfBoxImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jAndPdfBoxImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jAndPdfBoxImpl クラス
	 */
	public static LoaderFactoryWithZip4jAndPdfBoxImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jAndPdfBoxImpl.class) {
				// Checked again under the class lock so racing callers create only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jAndPdfBoxImpl();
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
		ArchiveLoader[] loaders = new ArchiveLoader[2];
		loaders[0] = ZipLoaderByZip4jImpl.getInstance();
		// PdfLoaderByPDFBoxImpl.getInstance builds a new object, so each array gets its own PDF
		// loader.
		loaders[1] = PdfLoaderByPDFBoxImpl.getInstance();
		return loaders;
	}

}
