package jp.gr.java_conf.jo.ZipImageViewer.image;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveOutputStream;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * Reads page images from books, files or streams and writes images out, returning an array because
 * one source can hold several images, such as GIF frames.
 */
public interface ImageLoader {
	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイルを選択)
	 *
	 * @param book	アーカイブファイル
	 * @param imageEntry	内部ファイルインデックス(１から数える)
	 * @throws IOException
	 */
	PageImage[] getImage(u672c book, int imageEntry) throws IOException;

	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイルを選択)
	 * @param page	ファイルメタデータ
	 * @param dim	切り取りサイズ
	 * @param imageSize 生成画像サイズ(-1で無限。)
	 * @return	PageImage配列
	 * @throws IOException	各種IOエラー
	 */
	PageImage[] getImage(PageInBook page, Rectangle dim, int imageSize) throws IOException;
	/**
	 * ファイルを表示する。 (ZIP 及び 圧縮ファイルの場合は対象内部ファイルを選択)
	 * 縮小倍率を1としたものを getImage(InputStream, Rectangle, int, String, int) で読み出す。
	 *
	 * @param ins InputStreamオブジェクト
	 * @param dim 切り取りサイズ
	 * @param extension 拡張子()
	 * @param imageSize 生成画像サイズ。-1で無限。
	 * @return PageImage配列
	 * @throws IOException	各種IOエラー
	 */
	PageImage[] getImage(InputStream ins, Rectangle dim, String extension, int imageSize) throws IOException;
	/**
	 * @param ins	InputStreamオブジェクト
	 * @param dim	切り取りサイズ
	 * @param factor 表示倍率(1, 2, 4, 6, 8)
	 * @param extension 拡張子(String)
	 * @param imageSize 生成画像サイズ(-1で無限。)
	 * @return	PageImage 配列
	 * @throws IOException
	 */
	PageImage[] getImage(InputStream ins, Rectangle dim, int factor, String extension, int imageSize) throws IOException;
	/**
	 * 画像をアーカイブファイルに書き出す。
	 * @param image	BufferedImage画像データ
	 * @param original	対応するThumbnailImage画像データ
	 * @param out	ArchiveOutputStream
	 * @param format	出力ファイル名
	 * @param quality	圧縮品質
	 * @throws IOException
	 */
	void writeImage(BufferedImage image, BufferedImage original, ArchiveOutputStream out, String format, float quality) throws IOException;
	/**
	 * 画像をファイルに書き出す。
	 * @param image	BufferedImage画像データ
	 * @param original	対応するThumbnailImage画像データ
	 * @param out	OutputStream
	 * @param format	出力ファイル名
	 * @param quality	圧縮品質
	 * @throws IOException
	 */
	void writeImage(BufferedImage image, BufferedImage original, OutputStream out, String format, float quality) throws IOException;
}
