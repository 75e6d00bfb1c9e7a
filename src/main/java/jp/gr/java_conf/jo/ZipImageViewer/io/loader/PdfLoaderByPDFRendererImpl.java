/*
 * Loads a PDF as a book of pages and renders single pages to images for the viewer. loadEntry maps
 * the whole file read-only, parses it into the pdfFile field and returns one PageInBook per page,
 * each pointing back to this loader. getImage renders from that same field, so loadEntry must run
 * before getImage. Because the loader is a shared singleton, the field holds whichever PDF was
 * loaded last. The editing and stream methods do nothing, return null or report false.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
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

public class PdfLoaderByPDFRendererImpl implements ArchiveLoader {

	private static Logger log;

	private static PdfLoaderByPDFRendererImpl instance = null;

	private final String pdfSuffix = "pdf";
	/**
	 * Document parsed by the latest loadEntry call; getImage reads it, and it is null until the
	 * first load.
	 */
	private PDFFile pdfFile;

	private PdfLoaderByPDFRendererImpl() {
		log = Logger.getLogger(PdfLoaderByPDFRendererImpl.class.getName());
		log.debug("ロード: PdfLoaderByPDFRendererImpl.java");
	}

	/**
	 * Lazily creates the one shared loader with double-checked locking; the static logger is
	 * assigned in the constructor, so it exists once the first instance does.
	 */
	public static PdfLoaderByPDFRendererImpl getInstance() {
		if (instance == null) {
			synchronized (PdfLoaderByPDFRendererImpl.class) {
				if (instance == null) {
					instance = new PdfLoaderByPDFRendererImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean isArchive(String name) {
		String suffix = IBooksUtils.getInstance().getSuffix(name);
		// Lower-casing the extension lets "Book.PDF" match as well as "book.pdf".
		return pdfSuffix.equals(suffix.toLowerCase());
	}

	@Override
	public boolean isAbleArchive() {
		// isAbleArchive, isHaveInputStream and isEditable all report false, matching the write
		// methods below that do nothing.
		return false;
	}

	@Override
	public boolean isHaveInputStream() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public List<String> getSuffix() {
		List<String> list = new ArrayList<String>();
		list.add(pdfSuffix);
		return list;
	}

	@Override
	public InputStream getInputStream(File file, String target, String encoding, String password) throws IOException {
		return null;
	}

	@Override
	public ArchiveOutputStream getOutputStream(File file, String target, String encoding, String password) throws IOException {
		return null;
	}

	@Override
	public void deleteElement(File file, String target, String encoding, String password) throws IOException {
	}

	@Override
	public void renameElement(File file, String src, String dest, String encoding, String password) throws IOException {
	}

	@Override
	public void addArchiveTo(File file, InputStream is, String dest, String encoding, String password) throws IOException {
	}

	/**
	 * 
	 * Mapを<ページオブジェクト, ページオブジェクト>の形式
	 * で返します。
	 * 
	 * @param file PDFファイルを示すファイルオブジェクト
	 * @param encoding 使用しません。
	 * @param password 使用しません。
	 * @throws IOException
	 */
	@Override
	public Map<PageInBook, PageInBook> loadEntry(File file, String encoding, String password) throws IOException {
		Map<PageInBook, PageInBook> map = new TreeMap<PageInBook, PageInBook>(FolderFileComparator.getInstance());

		log.debug("file = (" + file.getParent() + ", " + file.getName() + "): I can read: " + file.canRead() + ", File is exists: " + file.exists());

		try {
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			ByteBuffer buf;
			try {
				FileChannel channel = raf.getChannel();
				// The mapped buffer stays valid after raf is closed in the finally block, because
				// a mapping does not depend on its channel.
				buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			} finally {
				raf.close();
			}
			pdfFile = new PDFFile(buf);
			int numpages = pdfFile.getNumPages();

			for (int i = 0; i < numpages; i++) {
				PageInBook page = new PageInBook();
				// The name is the file name, the separator and the 1-based page number padded to
				// four digits; e.g. index 11 of "a.pdf" gives "a.pdf" + SEPARATOR + "0012".
				page.setファイル名(String.format("%s%04d", file.getName() + InnerTree.SEPARATOR, i + 1));
				page.setパス(file.getParent() + File.separator + file.getName());
				page.setPageNo(i + 1);
				page.setLoader(this);
				map.put(page, page);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// I/O failures propagate, but any other exception, such as a parse error, is only
			// logged, and the map built so far (possibly empty) is returned.
			log.error(e.getMessage());
		}

		return map;
	}

	@Override
	public synchronized PageImage[] getImage(int pageNumber, Rectangle region, int size, String encoding, String password) throws IOException {
		log.debug("pageNumber = " + pageNumber);
		// PDFFile numbers pages from 1, the same values setPageNo received in loadEntry.
		PDFPage pdfPage = pdfFile.getPage(pageNumber);
		BufferedImage image = (BufferedImage) generateImageFromPdfPage(pdfPage, size);
		if (region != null) {
			// region is in pixels of the scaled render, not in PDF units.
			image = image.getSubimage(region.x, region.y, region.width, region.height);
		}

		PageImage page = new PageImage();
		page.setOriginalImage(image);
		PageImage[] pages = { page };
		log.debug("PDF image = " + page.getOriginalImage());
		return pages;
	}

	/**
	 * Renders at bounding-box size and only enlarges, never shrinks: a 612x792 box with size 1200
	 * gives scaling 1200/612 ≈ 1.961 and a 1200x1553 image. With size 500 or -1, it stays 612x792.
	 */
	protected Image generateImageFromPdfPage(PDFPage page, int size) {
		Rectangle2D rect = page.getBBox();

		double scaling = 1;
		if ((size != -1) && (rect.getWidth() < size)) {
			scaling = (double) size / rect.getWidth();
		}
		log.debug("scaling: 1 -> " + scaling + ", rect.width = " + rect.getWidth());

		int width = (int) Math.round(rect.getWidth() * scaling);
		int height = (int) Math.round(rect.getHeight() * scaling);

		// The two true flags draw the background and wait until rendering finishes, so the image
		// returned is complete.
		Image img = page.getImage(width, height, rect,
				null, true, true);

		return img;
	}

	/**
	 * Nothing is released; pdfFile keeps the last document until the next loadEntry replaces it.
	 */
	@Override
	public void dispose() {
	}
}
