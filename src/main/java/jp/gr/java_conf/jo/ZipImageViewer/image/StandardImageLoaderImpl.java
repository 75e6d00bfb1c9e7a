/*
 * Decodes page images for display and writes images back out. A book page resolves to a file.
 * Pages inside an archive are read either through a stream that the matching ArchiveLoader opens
 * or by the page's own loader, and plain files are read through a FileInputStream. Stream decoding
 * first tries image plugins matching the suffix, then ImageIO readers, cropping with a source
 * region and shrinking by the subsampling calcFactor computes. Writing picks an ImageIO writer
 * from the file name's suffix. The archive variant wraps one entry around that write, and two
 * public helpers repack byte-interleaved pixels into TYPE_INT_ARGB.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveOutputStream;
import jp.gr.java_conf.jo.ZipImageViewer.manager.PluginManager;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.NotImplementedException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PictureInfoVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

/**
 * 標準イメージローダ。
 * プラグインで読み込めない画像は ImageIO の ImageReader で読み込み、
 * ImageReadParam#setSourceRegion と
 * ImageReadParam#setSourceSubsampling で切り取り・縮小を行う。
 */
public class StandardImageLoaderImpl implements ImageLoader {
	static Logger log = Logger.getLogger(StandardImageLoaderImpl.class.getName());
	/**
	 * Created on first getInstance call and shared afterwards.
	 */
	private static StandardImageLoaderImpl instance;


	public static StandardImageLoaderImpl getInstance() {
		if (null == instance) {
			synchronized (StandardImageLoaderImpl.class) {
				if (null == instance) {
					instance = new StandardImageLoaderImpl();
				}
			}
		}
		return instance;
	}


	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイル)
	 * @param book	アーカイブファイル
	 * @param page	内部ファイルインデックス(１から数える)
	 * @throws IOException
	 */
	@Override
	public PageImage[] getImage(u672c book, int page) throws IOException {
		// Page numbers count from 1, so page 1 reads array element 0.
		PageInBook pib = book.getPageEntries()[page - 1];
		int width = -1;	// 最適化しない場合

		if (SystemEnv.getInstance().isSaveImageSize()) {
			DisplayMode mode = IBooksUtils.getInstance().getGraphisDevice().getDisplayMode();
			// The size limit is a multiple of the display width, truncated to int: width 1920 with
			// limit 1.5 gives 2880. When the setting is off, -1 leaves the size unlimited.
			width = (int) (mode.getWidth() * SystemEnv.getInstance().getImageSizeLimit());
		}
		// No crop rectangle is passed, so the whole page is decoded.
		return getImage(pib, null, width);
	}


	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイル)
	 * @param page	ファイルメタデータ
	 * @param dim	切り取りサイズ
	 * @param imageSize 生成画像サイズ(-1で無限。)
	 * @return	PageImage配列
	 * @throws IOException	各種IOエラー
	 */
	@Override
	public PageImage[] getImage(PageInBook page, Rectangle dim, int imageSize) throws IOException {
		PageImage[] pages = null;
		File file = page.getFile();

		ArchiveLoader[] loaders = IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders();

		log.debug("(パス, ファイル, 一時ファイル有無) = ("+ page.getパス() + ", " + page.getファイル名() + ", " + (page.get一時ファイル() != null) + ")");
		boolean isArchive = false;

		for (ArchiveLoader loader : loaders) {
			// A page counts as inside an archive when a loader recognises its path and the file's
			// parent is not a real directory on disk. Only the first such loader is used, because
			// of the break below.
			if (loader.isArchive(page.getパス()) && !file.getParentFile().isDirectory()) {
				isArchive = true;
				log.debug("(一時ファイル, ファイル名) = " + (page.get一時ファイル() != null ? page.get一時ファイル().getParent() + File.separator + page.get一時ファイル().getName(): null) + ", " + page.getファイル名() + ")");
				// Loaders that expose a stream hand back the entry named by the page, opened from
				// the temporary file with the book's encoding and password. That is why the parent
				// book must be set first.
				if (loader.isHaveInputStream()) {
					if(page.getParentBook() == null) {
						throw new NullPointerException("page に本がセットされていません。");
					}
					InputStream is = null;
					is = loader.getInputStream(
						page.get一時ファイル(),
						page.getファイル名(),
						page.getParentBook().getEncoding(),
						page.getParentBook().getパスワード()
						);

					if (is == null) {
						throw new NullPointerException("Input Stream is null!");
					}

					try {
						pages = getImage(is, dim,
								IBooksUtils.getInstance().getSuffix(file.getName()) ,imageSize);
					} finally {
						// The stream is closed even when decoding throws; a failure while closing
						// is only logged, so it does not hide the decoding result or exception.
						try {
							if(is != null) {
								is.close();
							}
						} catch (IOException e) {
							log.warn(e.getMessage());
						}
					}
				} else {
					log.debug("page: " + page.getParentBook().toString() + "/" + page.getPageNo() + ", loader = " + page.getLoader());
					// Loaders without a stream decode the page themselves by page number,
					// receiving the crop rectangle and size limit directly.
					pages = page.getLoader().getImage(
						page.getPageNo(),
						dim,
						imageSize,
						page.getParentBook().getEncoding(),
						page.getParentBook().getパスワード());
				}
				break;
			} else {
				continue;
			}
		}

		// Plain files are read whole at factor 1; the crop rectangle is not applied on this path.
		if (!isArchive) {
			String suffix = IBooksUtils.getInstance().getSuffix(file.getName());
			//	表示情報取得ストリーム獲得
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				pages = getImage(is, null, 1, suffix, imageSize);
			} catch (FileNotFoundException e) {
				// A missing file is logged and not rethrown, so pages stays null and the caller
				// receives null.
				log.error(e.getMessage());
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
		return pages;
	}


	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイルを選択)
	 *
	 * @param ins InputStreamオブジェクト
	 * @param dim 切り取りサイズ
	 * @param suffix 拡張子()
	 * @param imageSize 生成画像サイズ(-1で無限。)
	 * @return PageImage配列
	 * @throws IOException	各種IOエラー
	 */
	@Override
	public PageImage[] getImage(InputStream ins, Rectangle dim,
			String suffix, int imageSize) throws IOException {
		PageImage[] pages = null;
		// Factor 1 means no extra shrinking beyond what imageSize requests.
		pages = getImage(ins, dim, 1, suffix, imageSize);
		return pages;
	}


	/**
	 *	Plugin に処理を依頼する。
	 * @param ins Input Stream
	 * @param dim 画像切り抜き範囲定義
	 * @param factor 表示に際し生成必要な縮小倍率(1:等倍, 2:1/2, 4:1/4, 6:1/6, 8:1/8)
	 * @param suffix ファイル拡張子
	 * @param imageSize 生成画像サイズ
	 * @param list 読み込んだ画像の追加先
	 * @return モノがあれば true なければ false
	 */
	private boolean getImageFromPlugins(InputStream ins, Rectangle dim,
			int factor, String suffix, int imageSize, List<PageImage> list) {
		// Plugins are tried in the manager's order, and the first one that supports the suffix and
		// returns without a PluginException supplies the image.
		PluginManager manager = IBooksFactory.getInstance().getManagerFactory().getPluginManager();
		Iterator<ImagePlugin> ite = manager.getImagePlugins();
		boolean alreadyRead = false;
		while (ite.hasNext()) {
			try {
				ImagePlugin plugin = ite.next();
				if (plugin.getPluginInfo().isSupportSuffix(suffix)) {
					PictureInfoVO vo = new PictureInfoVO();
					BufferedImage image;
					// Only the plain case, with no crop and factor 1, asks for the full picture;
					// any crop or reduction asks the plugin for a preview.
					if (dim == null && factor == 1) {
						image = plugin.getPicture(ins, vo);
					} else {
						try {
							image = plugin.getPreview(ins, dim, factor, vo);
						} catch (NotImplementedException e) {
							// Plugins without preview support are emulated by reading the full
							// picture, cutting out dim and then shrinking by factor. Factor 2
							// halves each side through getScaledImage.
							image = plugin.getPicture(ins, vo);
							image = image.getSubimage(dim.x, dim.y, dim.width, dim.height);

							// 倍率をかける。
							double newFactor = new Double(factor);
							image = IBooksImageUtils.getInstance().getScaledImage(image, newFactor);
						}
					}
					// Width and height are taken from the decoded image, which is already cropped
					// and scaled here, unlike the ImageIO path below.
					PageImage page = new PageImage();
					page.setWidth(image.getWidth());
					page.setHeight(image.getHeight());
					page.setOriginalImage(image);
					page.setFormat(vo.getFormat());
					page.setAspectRatio(vo.getAspectRatio());
					page.setType(vo.getType());
					list.add(page);
					alreadyRead = true;
					// One image is enough; remaining plugins are skipped.
					break;
				}
			} catch (PluginException e) {
				// A failing plugin is logged and the loop moves on to the next plugin.
				log.error(e.getMessage());
			}
		}
		return alreadyRead;
	}


	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイルを選択)
	 *
	 * @param ins InputStreamオブジェクト
	 * @param dim 切り取りサイズ
	 * @param factor 表示に際し生成必要な縮小倍率(1:等倍, 2:1/2, 4:1/4, 6:1/6, 8:1/8)
	 * @param suffix 拡張子()
	 * @param imageSize 生成画像サイズ(-1で無限。)
	 * @return PageImage 配列
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	@Override
	public PageImage[] getImage(InputStream ins, Rectangle dim,
			int factor, String suffix, int imageSize) throws IOException {
		List<PageImage> list = new ArrayList<>();

		// Plugin results take precedence; ImageIO is consulted only when no plugin produced an
		// image.
		if (getImageFromPlugins(ins, dim, factor, suffix, imageSize, list)) {
			PageImage[] pageImages = new PageImage[list.size()];
			pageImages = list.toArray(pageImages);
			return pageImages;
		}

		Iterator<ImageReader> ite = ImageIO.getImageReadersBySuffix(suffix);

		while (ite.hasNext()) {
			ImageReader reader = ite.next();
			try
			{
				// Each reader wraps the same caller-owned stream; the stream is not closed here.
				ImageInputStream iins = ImageIO.createImageInputStream(ins);
				reader.setInput(iins);
				// 読み出し開始位置指定
				ImageReadParam param = reader.getDefaultReadParam();

				int numImages = 1;
				if (dim != null) {
					// The region limits decoding to dim, so only that part of the source is read.
					param.setSourceRegion(dim);
				}

				if ("gif".equals(suffix)) {
					// GIF の場合は含まれる全画像を読み出す。
					numImages = reader.getNumImages(true);
				}


				for (int i = 0; i < numImages; i++) {
					// With a crop, the subsampling is based on the crop width rather than the full
					// frame width.
					int width = dim != null ? dim.width : reader.getWidth(i);
					Dimension rclCast = calcFactor(factor, width, imageSize);
					// Subsampling keeps every n-th pixel on both axes, starting at offset 0,0, so
					// a value of 3 yields about a third of each dimension.
					param.setSourceSubsampling(rclCast.width, rclCast.height, 0, 0);

					PageImage page = new PageImage();
					// Width and height are the frame's full size in the file, not the cropped or
					// subsampled size of the image that is stored.
					page.setWidth(reader.getWidth(i));
					page.setHeight(reader.getHeight(i));
					page.setOriginalImage(reader.read(i, param));
					page.setFormat(reader.getFormatName());
					page.setAspectRatio(reader.getAspectRatio(i));
					page.setType(reader.getRawImageType(i));

					log.debug("PageImage: " + page.toString());
					list.add(page);
				}

				// 読み込めなかった場合は次の Reader を試す。
				if (list.size() > 0 ) {
					break;
				}
			} catch (javax.imageio.IIOException e) {
				// Decoder errors are logged and rethrown, which ends the search; other readers are
				// not tried after an exception.
				log.error("" + e.toString());
				throw e;
			} catch (IOException e) {
				throw e;
			} finally {
				// Each reader is disposed after its attempt, whether it succeeded or failed.
				reader.dispose();
			}
		}

		// When neither plugins nor readers produced anything, this returns an empty array, not
		// null.
		PageImage[] pageImages = new PageImage[list.size()];
		pageImages = list.toArray(pageImages);
		return pageImages;
	}


	/**
	 * SourceSubsampling 用の間引き幅を求める。
	 * imageSize が -1 でなく、元の幅と imageSize の比が正の場合はその比、それ以外は factor を用いる。
	 */
	private Dimension calcFactor(int factor, int dim, int imageSize) {
		Dimension rclCast = new Dimension(factor, factor);
		// Example: width 3000 and imageSize 1000 give rate 3, so every third pixel is kept. Width
		// 400 gives 0.4, which rounds to 0, and factor is used. An imageSize of -1 always falls
		// back to factor.
		int rate = (int) Math.round((double) dim / imageSize);
		if (imageSize != -1 && rate > 0) {
			rclCast.height = rate;
			rclCast.width = rate;
		}
		return rclCast;
	}


	/**
	 * 画像をアーカイブファイルに書き出す。
	 * @param image_out	BufferedImage画像データ
	 * @param thumbnail	対応するThumbnailImage画像データ
	 * @param out	ArchiveOutputStream
	 * @param filename	出力ファイル名
	 * @param quality	圧縮品質
	 * @throws IOException
	 */
	@Override
	public void writeImage(BufferedImage image_out, BufferedImage thumbnail, ArchiveOutputStream out, String filename, float quality) throws IOException {
		// The entry must be open before the bytes are written, and it is closed before finish is
		// called. Each call writes exactly one entry named by filename.
		out.putNextEntry(filename);
		writeImage(image_out, thumbnail, (OutputStream) out, filename, quality);
		out.closeEntry();
		out.finish();
	}

	/**
	 * 画像をファイルに書き出す。
	 * @param image_out	BufferedImage画像データ
	 * @param thumbnail	対応するThumbnailImage画像データ
	 * @param os	OutputStream
	 * @param filename	出力ファイル名
	 * @param quality	圧縮品質
	 * @throws IOException
	 */
	@Override
	public void writeImage(BufferedImage image_out, BufferedImage thumbnail, OutputStream os, String filename, float quality) throws IOException {

		// The writer is chosen by the file name's suffix used as a format name, and only the first
		// match is used; with no match nothing is written and no error is raised.
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(
				IBooksUtils.getInstance().getSuffix(filename));

		if (writers.hasNext()) {
			ImageWriter writer = writers.next();
			ImageOutputStream ios = null;
			try {
				ios = ImageIO.createImageOutputStream(os);
				writer.setOutput(ios);
				List<BufferedImage> thumbs = null;

				// The thumbnail, when given, is written alongside the image; null leaves
				// thumbnails out.
				if (thumbnail != null) {
					thumbs = new ArrayList<>();
					thumbs.add(thumbnail);
				}

				// The image is written once, with the compression settings below.
				ImageWriteParam param = writer.getDefaultWriteParam();
				// Only formats that support compression get the quality value, in the range 0 to
				// 1; the others use the writer's defaults.
				if (param.canWriteCompressed()) {
					param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					param.setCompressionQuality(quality);
				}

				// A null stream metadata argument means the writer's defaults apply.
				writer.write(null, new IIOImage(image_out, thumbs, null), param);
			} catch (IOException e) {
				throw e;
			} finally {
				writer.dispose();
				if (ios != null) {
					// Closing the image output stream flushes its cached bytes into os without
					// closing os itself. The archive variant relies on this, because it closes the
					// entry after this method returns.
					ios.close();
				}
			}
		}
	}


	/**
	 * Custom型の DynamicColorModel の形式を TYPE_INT_ARGB に変換して返す。
	 * @param image 変換対象の BufferedImage
	 * @return	TYPE_INT_ARGB の BufferdImage
	 */
	public BufferedImage createARBGBufferedImageFromCustom(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int sz = w * h;
		BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// The alpha flag selects 4 bytes per pixel in R, G, B, A order or 3 bytes per pixel in R,
		// G, B order. The raster must be backed by a byte buffer, or the cast below fails.
		boolean alpha = image.getColorModel().hasAlpha();
		int[] intPixel = ((DataBufferInt) newImage.getRaster().getDataBuffer()).getData();
		byte[] bytePixel = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
		int j = 0;
		for (int i = 0; i < sz; i++) {
			if (alpha) {//RGBAだった場合
				int R = ( bytePixel[j++] & 0xFF);
				int G = ( bytePixel[j++] & 0xFF);
				int B = ( bytePixel[j++] & 0xFF);
				int A = ( bytePixel[j++] & 0xFF);

				// Bytes 10, 20, 30, 255 pack to 0xFF0A141E.
				intPixel[i] = A << 24 | R << 16 | G << 8 | B;
			} else {//RGBだった場合はアルファを0xFFで補完
				int R = ( bytePixel[j++] & 0xFF);
				int G = ( bytePixel[j++] & 0xFF);
				int B = ( bytePixel[j++] & 0xFF);

				// Without alpha, the pixel is made fully opaque.
				intPixel[i] = 0xFF000000 | R << 16 | G << 8 | B;
			}
		}

		return newImage;
	}


	/**
	 * 対象 TYPE_4BYTE_ABGR を TYPE_INT_ARGB に変換して返す。
	 * @param image
	 * @return
	 */
	public BufferedImage createFromBufferedImageFrom4ABGToARGB(BufferedImage image) {
		// Handles TYPE_4BYTE_ABGR and TYPE_3BYTE_BGR by their byte order. For any other type,
		// pixels are skipped and stay 0, transparent black, in the new image.
		int w = image.getWidth();
		int h = image.getHeight();
		int sz = w * h;
		BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int[] intPixel = ((DataBufferInt) newImage.getRaster().getDataBuffer()).getData();
		byte[] bytePixel = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
		int j = 0;
		for (int i = 0; i < sz; i++) {
			if (image.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
				int A = ( bytePixel[j++] & 0xFF);
				int B = ( bytePixel[j++] & 0xFF);
				int G = ( bytePixel[j++] & 0xFF);
				// ABGR bytes 0x80, 0x10, 0x20, 0x30 pack to 0x80302010.
				int R = ( bytePixel[j++] & 0xFF);
				// ARGB に変換
				intPixel[i] = A << 24 | R << 16 | G << 8 | B;
			} else if (image.getType() == BufferedImage.TYPE_3BYTE_BGR){
				//BGRだった場合はアルファを0xFFで補完
				int B = ( bytePixel[j++] & 0xFF);
				int G = ( bytePixel[j++] & 0xFF);
				int R = ( bytePixel[j++] & 0xFF);
				// BGR pixels get alpha 0xFF, so they come out fully opaque.
				intPixel[i] = 0xFF000000 | R << 16 | G << 8 | B;
			}
		}
		return newImage;
	}

}
