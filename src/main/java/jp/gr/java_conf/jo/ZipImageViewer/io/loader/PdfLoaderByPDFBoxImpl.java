/*
 * Treats a PDF as an archive of pages: loadEntry opens it with PDFBox and emits one PageInBook per
 * page, and getImage renders one page to an ARGB image, optionally scaled up toward a width and
 * cropped. The open PDDocument and the file it came from live in instance fields. loadEntry
 * reopens only for a different file, and getImage renders whatever document the last loadEntry
 * left, so loadEntry must run on the same instance first. Each page stores this loader for that
 * reason. The edit and stream methods do nothing or return null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * PDF画像読み込み用のクラスです。
 *
 */
public class PdfLoaderByPDFBoxImpl implements ArchiveLoader {

	/** Logger */
	private static Logger log;

	/** Pdfの接尾詞。 */
	private final String pdfSuffix = "pdf";

	/** コンストラクタ */
	private PdfLoaderByPDFBoxImpl() {
		log = Logger.getLogger(PdfLoaderByPDFBoxImpl.class.getName());
		log.debug("ロード: PdfLoaderByPDFBoxImpl.java");
	}

	/**
	 * インスタンスを返します。
	 *
	 * @return インスタンス
	 */
	public static PdfLoaderByPDFBoxImpl getInstance() {
		// Each call returns a new loader, so the cached document and cacheFile belong to that
		// object only.
		return new PdfLoaderByPDFBoxImpl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isArchive(String entryName) {
		String suffix = IBooksUtils.getInstance().getSuffix(entryName);
		// The suffix is compared in lower case, so PDF or Pdf match as well.
		return pdfSuffix.equals(suffix.toLowerCase()) ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAbleArchive() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isHaveInputStream() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEditable() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getSuffix() {
		List<String> list = new ArrayList<>();
		list.add(pdfSuffix);
		return list;
	}

	@Override
	public InputStream getInputStream(File archive, String entry, String encoding, String password) throws IOException {
		return null;
	}

	@Override
	public ArchiveOutputStream getOutputStream(File archive, String entry, String encoding, String password)
			throws IOException {
		return null;
	}

	@Override
	public void deleteElement(File archive, String entry, String encoding, String password) throws IOException {
	}

	@Override
	public void renameElement(File archive, String src, String dest, String encoding, String password)
			throws IOException {
	}

	@Override
	public void addArchiveTo(File archive, InputStream in, String entryName, String encoding, String password)
			throws IOException {
	}

	/** PDFのデフォルトのdpi. */
	public static final int DEFAULT_USER_SPACE_UNIT_DPI = 72;

	/** キャッシュファイル。 */
	private File cacheFile = null;

	/** PDDOcument */
	private PDDocument document = null;

	@Override
	public Map<PageInBook, PageInBook> loadEntry(File file, String encoding, String password) throws IOException {
		Map<PageInBook, PageInBook> map = new TreeMap<>(
				FolderFileComparator.getInstance());

		log.debug("file = (" + file.getParent() + ", " + file.getName() + "): I can read: " + file.canRead()
				+ ", File is exists: " + file.exists());

		try {
			// Compares abstract paths, not content: loading the same path twice reuses the open
			// document.
			if (cacheFile == null
					|| file.compareTo(cacheFile) != 0) {
				document = PDDocument.load(file, password);
			}
			log.debug("absolute path = " + file.getAbsolutePath());
			log.debug("parent + name = " + file.getParent() + File.separator + file.getName());
			for (int i = 0; i < document.getNumberOfPages(); i++) {
				PageInBook page = new PageInBook();
				// For comic.pdf and i = 0 the name is comic.pdf, SEPARATOR, 0001, and then every
				// ".pdf" is removed. The case-sensitive replace leaves COMIC.PDF unchanged.
				page.setファイル名(String.format(
						"%s%04d",
						file.getName() + InnerTree.SEPARATOR,
						i + 1).replace("." + pdfSuffix, ""));
				page.setパス(file.getParent() + File.separator + file.getName());
				// Page numbers are 1-based, matching the pageNumber that getImage expects.
				page.setPageNo(i + 1);
				page.setLoader(this);
				map.put(page, page);
			}
		} catch (IOException e) {
			// IOException propagates; any other exception is only logged, and the pages added so
			// far are returned.
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		cacheFile = file;

		return map;
	}

	/**
	 * 範囲チェックを行うためのメソッドです。
	 *
	 * @param region
	 *            領域
	 * @param width
	 *            幅
	 * @param height
	 *            高さ
	 */
	private void checkRegion(Rectangle region, int width, int height) {
		// Clamps the region in place to the image: with width 800, a region at x 700 and width 200
		// becomes width 100. The caller's Rectangle is changed.
		if (region.x < 0) {
			log.warn("region.x < 0");
			region.x = 0;
		}
		if (region.y < 0) {
			log.warn("region.y < 0");
			region.y = 0;
		}
		if (region.x + region.width > width) {
			log.warn("region.x + region.width > width");
			region.width = width - region.x;
		}
		if (region.y + region.height > height) {
			log.warn("region.y + region.height > height");
			region.height = height - region.y;
		}
	}

	/**
	 * ページ番号のページを画像として描画して返します。
	 *
	 * @param pageNumber
	 *            ページ番号(1始まり)
	 * @param region
	 *            切り出す領域(nullなら全体)
	 * @param size
	 *            描画幅(-1なら指定なし)
	 * @param encoding
	 *            文字コード
	 * @param password
	 *            パスワード
	 * @return ページ画像
	 * @exception IOException 入出力例外
	 */
	@Override
	public synchronized PageImage[] getImage(int pageNumber, Rectangle region, int size,
			String encoding, String password) throws IOException {
		log.debug("pageNumber = " + pageNumber);
		log.debug("cacheFile: " + (cacheFile == null ? "null" : cacheFile.toString()));
		// Renders from the document opened by the last loadEntry on this instance.
		PDFRenderer renderer = new PDFRenderer(document);

		float scaling = 1.0f;
		int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		PDPage pDPage = document.getPages().get(pageNumber - 1);
		// The crop box is in 72-dpi units, so a 595-wide page on a 96-dpi screen measures 595 × 96
		// / 72 ≈ 793 pixels.
		float pageWidth = pDPage.getCropBox().getWidth() * screenResolution / DEFAULT_USER_SPACE_UNIT_DPI;
		// The scale only grows: size 1200 gives 1200 / 793 ≈ 1.51, while size -1 or a size below
		// the page width keeps 1.0.
		if (size != -1
				&& pageWidth < size) {
			scaling = size / pageWidth;
		}
		log.debug("scaling: 1 -> " + scaling + ", pageWidth = " + pageWidth);

		BufferedImage image = renderer.renderImage(pageNumber - 1, scaling, ImageType.ARGB);

		log.debug("image: (width, height) = (" + image.getWidth() + ", " + image.getHeight() + ")");
		if (region != null) {
			log.debug("region: (x, y, wight, height) = "
					+ "(" + region.x + ", " + region.y + ", " + region.width + ", " + region.height + ")");
			// Clamping first keeps getSubimage from throwing for a region that reaches past the
			// image.
			checkRegion(region, image.getWidth(), image.getHeight());
			image = image.getSubimage(region.x, region.y, region.width, region.height);
		}
		PageImage pages = new PageImage();
		pages.setOriginalImage(image);
		PageImage[] result = new PageImage[1];
		result[0] = pages;
		log.debug("PDF image = " + pages.getOriginalImage());
		log.debug("Screen Resolution: " + Toolkit.getDefaultToolkit().getScreenResolution());
		return result;
	}

	/**
	 * 終了処理を行うメソッドです。
	 */
	@Override
	public void dispose() {
		// Clearing cacheFile forces the next loadEntry to reload; the document field stays set.
		if (cacheFile != null) {
			cacheFile = null;
		}
	}

}
