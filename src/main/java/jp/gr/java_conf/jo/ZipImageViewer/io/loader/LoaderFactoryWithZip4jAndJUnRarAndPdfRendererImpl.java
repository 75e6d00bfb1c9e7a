/*
 * Lazily creates one shared factory that returns the singleton FolderLoaderImpl and a fresh array
 * of the Zip4j, JUnRar and PDFRenderer loaders, in that order. FolderLoaderImpl uses the first
 * loader whose isArchive accepts a file name, so ZIP is tried before RAR and PDF.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * JavaでZIPを読むためにアーカイブローダーは全てインスタンスとして存在するクラス。
 *
 */
public class LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl implements LoaderFactory {
	/** ファクトリのシングルトン使用のため. */
	private static LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl instance = null;

	/**
	 * privateでインスタンスを生成させなくする.
	 */
	private LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl() {
	}

	/**
	 * 自分自身のクラスを返す.
	 *
	 * @return LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl クラス
	 */
	public static LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl getInstance() {
		if (instance == null) {
			synchronized (LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl.class) {
				// Checked again under the class lock so racing callers create only one instance.
				if (instance == null) {
					instance = new LoaderFactoryWithZip4jAndJUnRarAndPdfRendererImpl();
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
									RarLoaderByJUnRarImpl.getInstance(),
									PdfLoaderByPDFRendererImpl.getInstance()};
		return loaders;
	}

}
