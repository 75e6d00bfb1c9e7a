/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and a fresh array
 * of the Zip4j loader followed by the PDFRenderer loader, with no RAR loader. FolderLoaderImpl
 * picks the first loader whose isArchive accepts a name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス。
 *
 */
public class LoaderFactoryWithZip4jAndPdfRendererImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jAndPdfRendererImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jAndPdfRendererImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jAndPdfRendererImpl クラス
	 */
	public static LoaderFactoryWithZip4jAndPdfRendererImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jAndPdfRendererImpl.class) {
				// Checked again under the class lock so racing callers create only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jAndPdfRendererImpl();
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
		ArchiveLoader[] loaders = {ZipLoaderByZip4jImpl.getInstance(),
				PdfLoaderByPDFRendererImpl.getInstance()};
		return loaders;
	}

}
