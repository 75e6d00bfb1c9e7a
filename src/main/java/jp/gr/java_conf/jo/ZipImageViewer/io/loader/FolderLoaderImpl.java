/*
 * Builds the sorted page map for a book kept on the file system, and performs file-level edits
 * (delete, rename, move, copy) inside a folder. loadEntry(book) resolves the book's path and file
 * name. If the first matching archive loader accepts a non-directory file, that loader supplies
 * the pages. Otherwise the recursive loadEntry(File, ...) walks the folder, or the file's parent
 * folder, handing nested archives to their loaders and turning other filtered files into
 * PageInBook objects. Every map is a TreeMap ordered by FolderFileComparator, so results merged
 * with putAll share one sorted order.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

/**
 * Java用フォルダ読み込みクラス
 *
 */
public class FolderLoaderImpl implements FolderLoader {

	/** Logger */
	static Logger log = Logger.getLogger(FolderLoaderImpl.class.getName());

	/** Singleton対応 */
	private static final FolderLoaderImpl instance = new FolderLoaderImpl();

	/**
	 * private constructor :全くなにもしない
	 */
	private FolderLoaderImpl() {
	}

	/**
	 * 自己のクラス参照を返します。
	 *
	 * @return 自己クラス
	 */
	public static FolderLoaderImpl getInstance() {
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<PageInBook, PageInBook> loadEntry(u672c book)
			throws IOException {
		// Every merge below goes through putAll into this map, so pages from loaders and
		// subfolders end up in one order, and a page comparing equal to an earlier one replaces
		// its value.
		Map<PageInBook, PageInBook> map = new TreeMap<>(FolderFileComparator.getInstance());
		File file = new File(book.getパス() + File.separator + book.getファイル名());
		if (!file.exists()) {
			throw new FileNotFoundException("" + file.getName() + "は存在しません!");
		}

		log.debug("" + file.getName() + "を走査します。");

		// Loaders are tried in the order the factory returns them, and the loop stops at the first
		// whose isArchive accepts the name.
		ArchiveLoader[] loaders = IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders();
		boolean isArchive = false;
		for (ArchiveLoader loader : loaders) {
			// The isDirectory test keeps a folder whose name ends in an archive suffix from being
			// opened as an archive; such a folder is walked instead.
			if (loader.isArchive(file.getName()) && !file.isDirectory()) {
				log.debug("loader: " + loader.toString());
				map.putAll(loader.loadEntry(file, book.getEncoding(), book.getパスワード()));
				isArchive = true;
				break;
			}
		}
		if (!isArchive) {
			if (file.isDirectory()) {
				map.putAll(loadEntry(file, book.getEncoding(), book.getパスワード()));
			} else {
				// A plain file such as /books/a/01.jpg loads its whole parent folder /books/a, so
				// the book covers the file and its siblings.
				map.putAll(loadEntry(new File(file.getParent()), book.getEncoding(), book.getパスワード()));
			}
		}

		log.info("" +  map.size() + " 件ページをロードしました。");

		return map;
	}

	/**
	 * フォルダやファイルなど、読み込み対象をまとめて読み込む。
	 *
	 * @param file ファイル
	 * @param encoding 文字列
	 * @param password パスワード
	 * @return マップ 読みこんだデータを格納する
	 * @throws IOException 入出力例外
	 */
	@Override
	public Map<PageInBook, PageInBook> loadEntry(File file, String encoding, String password) throws IOException {
		Map<PageInBook, PageInBook> map = new TreeMap<>(FolderFileComparator.getInstance());
		// listFiles returns null when the path is not a readable directory, and such a folder then
		// contributes no pages.
		File[] files = file.listFiles(IBooksFactory.getInstance().getFilterFactory().getNormalFilter());
		if (files == null) {
			return map;
		}
		log.debug("files[].length: " + files.length);
		for (File f : files) {
			if (!f.isDirectory()) {
				log.debug("file: " + f.toString() + " is not Directory!");
				ArchiveLoader[] loaders = IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders();
				boolean isArchive = false;
				for (ArchiveLoader loader : loaders) {
					if (loader.isArchive(f.getName())) {
						map.putAll(loader.loadEntry(f, encoding, password));
						isArchive = true;
						break;
					}
				}
				if (!isArchive) {
					PageInBook data = new PageInBook();
					// When the inter path is non-empty, every occurrence of it is cut from the
					// parent path and it is prefixed to the file name: parent /root/sub, inter
					// path sub and file 1.jpg give path /root/ and name sub, separator, 1.jpg.
					String interPath = IBooksUtils.getInstance().getInterPathForFSBook(f.getParent());

					if (!IBooksConstants.isNULL_STRING(interPath)) {
						String path = f.getParent().replace(interPath, "");
						data.setパス(path);
						data.setファイル名(interPath + File.separator + f.getName());
					} else {
						data.setファイル名(f.getName());
						data.setパス(f.getParent());
					}
					data.set更新日時(new Date(f.lastModified()));
					data.setサイズ(f.length());
					map.put(data, data);
					log.debug("ロード対象: (" + f.getParent() + "), (" + f.getName() + ")");
				}
			} else {
				log.debug("file: " + f.toString() + " is Directory!");
				// Subfolders recurse with the same encoding and password, and their pages merge
				// into this folder's map.
				map.putAll(loadEntry(f, encoding, password));
			}
		}
		return map;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteElement(File file, String src, String encoding, String password) throws IOException {
		File destFile = getTargetFile(file, src);
		destFile.delete();
	}

	/**
	 * 対象ファイルを作るためのメソッド
	 *
	 * @param file ファイル
	 * @param src 対象ファイル
	 * @return destFile
	 */
	private File getTargetFile(File file, String src) {
		return new File(file.getAbsolutePath() + File.separator + src);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void renameElement(File file, String src, String dest, String encoding, String password) throws IOException {
		File srcFile = getTargetFile(file, src);
		File destFile = getTargetFile(file, dest);
		srcFile.renameTo(destFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void moveTo(File file, File dest, String encoding, String password) throws IOException {
		if (dest.exists()
				&& !dest.isDirectory()) {
			throw new IOException(dest.getAbsolutePath() + " is not folder!");
		}
		if (!dest.exists()) {
			dest.mkdirs();
		}
		File destFile = new File(dest + File.separator + file.getName());

		// A folder moves with one renameTo; a file is copied into dest first and deleted only
		// afterwards, so a copy that throws leaves the source in place.
		if (file.isDirectory()) {
			file.renameTo(destFile);
		} else {
			// If mkdirs above failed, makeFolders tries again and throws IOException when that
			// also fails.
			makeFolders(dest);
			copyFileTo(destFile, new FileInputStream(file), encoding, password);
			deleteElement(file.getParentFile(), file.getName(), encoding, password);
		}

	}

	/**
	 * フォルダ構造を作るメソッド
	 *
	 * @param dest フォルダ
	 * @throws IOException IO例外
	 */
	private void makeFolders(File dest) throws IOException {
		if (!dest.exists()) {
			if (!dest.mkdirs()) {
				throw new IOException("cannot make folder " + dest.getAbsolutePath() + "!");
			}
		}
	}

	/** バッファサイズ */
	private final int BUFF_SIZE = 4096;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void copyFileTo(File file, InputStream in, String encoding, String password) throws IOException {
		makeFolders(file.getParentFile());
		OutputStream out = new FileOutputStream(file);
		int readLen = -1;
		byte[] buff = new byte[BUFF_SIZE];
		// Only readLen bytes are written because the last read may fill part of the buffer: a
		// 10000-byte file goes out as 4096, 4096 and 1808.
		while ((readLen = in.read(buff)) != -1) {
			out.write(buff, 0, readLen);
		}
		// The caller's input stream is closed here too, so it cannot be reused after the call.
		out.close();
		in.close();
	}

}
