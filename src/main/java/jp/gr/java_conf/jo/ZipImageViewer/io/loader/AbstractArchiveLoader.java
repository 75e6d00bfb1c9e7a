/*
 * Adapts an archive handler to ArchiveLoader and builds a book's page list. Each operation reopens
 * the handler on the given file and delegates to it. loadEntry walks the entries and turns
 * accepted image entries into pages. An entry that is itself an archive is extracted to a
 * temporary file and loaded by the loader that claims it, and its pages get this entry's name
 * prefixed to their inner path. While a nested archive is loaded, the current handler waits on a
 * stack and a fresh one from getArchiveFile takes its place until the pop.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;

import org.apache.log4j.Logger;

/**
 * 書庫形式及びフォルダの読込処理用の抽象クラスです。
 *<p>
 * イメージローダーの読み込み処理に従いページ画像を読み込みます。
 */
public abstract class AbstractArchiveLoader
	implements ArchiveLoader {

	static Logger log = Logger.getLogger(AbstractArchiveLoader.class.getName());

	/**
	 * The current handler. loadEntry swaps it during nested loading, so every method uses
	 * whichever handler is current at call time.
	 */
	private AbstractArchiveFile archiveFile;	// 書庫形式ファイルハンドラー
	private final Stack<AbstractArchiveFile> 	archiveFileStack;
	/**
	 * Kept so getArchiveFile can build further handlers of the same kind for nested archives.
	 */
	private final Object		obj;

	/**
	 * このクラスのコンストラクター
	 * @param obj	アーカイブファイルを識別するためのオブジェクトを設定します。
	 */
	protected AbstractArchiveLoader(Object obj) {
		super();

		this.obj = obj;
		archiveFileStack = new Stack<AbstractArchiveFile>();
		// The abstract factory runs inside this constructor, before any subclass field
		// initializers, so an override must not depend on subclass fields.
		archiveFile = getArchiveFile(obj);
	}

	protected abstract AbstractArchiveFile getArchiveFile(Object obj);

	@Override
	public boolean isArchive(String name) {
		// The name is lower-cased here, and the handler lower-cases the suffix again.
		return archiveFile.isArchive(name.toLowerCase());
	}

	@Override
	public boolean isAbleArchive() {
		return archiveFile.isAbleArchive();
	}

	@Override
	public boolean isHaveInputStream() {
		return archiveFile.isHaveInputStream();
	}

	@Override
	public boolean isEditable() {
		return archiveFile.isEditable();
	}

	@Override
	public void deleteElement(File file, String target, String encoding, String password) throws IOException {
		// Delete, rename, add and both stream getters each reopen the handler first, because it
		// may last have been opened on a different file.
		archiveFile.openFile(file, encoding, password);
		archiveFile.delete(target);
	}

	@Override
	public void renameElement(File file, String src, String dest, String encoding, String password) throws IOException {
		archiveFile.openFile(file, encoding, password);
		archiveFile.rename(src, dest, encoding, password);
	}

	@Override
	public void addArchiveTo(File file, InputStream is, String dest, String encoding, String password) throws IOException {
		archiveFile.openFile(file, encoding, password);
		archiveFile.archiveTo(is, dest, encoding, password);
	}

	@Override
	public InputStream getInputStream(File file, String target, String encoding, String password)
			throws IOException {
		// The lock is on this loader, the same one loadEntry holds, so the handler is not
		// reopened or replaced while a scan runs.
		synchronized (this) {
			archiveFile.openFile(file, encoding, password);
			return archiveFile.getInputStream(target, encoding, password);
		}
	}

	@Override
	public ArchiveOutputStream getOutputStream(File file, String target, String encoding, String password)
			throws IOException {
		archiveFile.openFile(file, encoding, password);
		return archiveFile.getArchiveOutputStream(target, encoding, password);
	}

	@Override
	public synchronized Map<PageInBook, PageInBook> loadEntry(File file, String encoding, String password) throws IOException {
		// Pages are ordered by FolderFileComparator. Putting a page that compares equal to one
		// already present replaces the stored value.
		Map<PageInBook, PageInBook>	map = new TreeMap<PageInBook, PageInBook>(FolderFileComparator.getInstance());

		/* ファイルの読み込み */
		String			entryName;

		log.debug("file = (" + file.getParent() + ", " + file.getName() + ")" +
				": I can read: " + file.canRead() +
				", File is exists: " + file.exists());

		/* 書庫アーカイブファイルを開く */
		if (!archiveFile.openFile(file, encoding, password)) {
			log.debug("archiveFile.openFile() に失敗しました。");
			// A file that cannot be opened yields an empty map rather than an exception.
			return map;
		}

		try {
			archiveFile.loopStart();
		} catch (PluginException e) {
			// PluginException is wrapped to fit this method's IOException signature.
			throw new IOException(e);
		}
		while (archiveFile.hasMoreElements()) {
			archiveFile.next();
			entryName = archiveFile.getElementName();
			log.debug("entryName : " + entryName + " を走査します。");

			if (archiveFile.isEntryDirectory()) {
				// Directory entries never become pages.
				continue;
			}

			/* 書庫エントリーの場合は展開する */
			boolean isArchive = false;
			// Registered archive loaders are asked in turn. The first one that claims the entry
			// name handles it, and the break ends the search.
			for (ArchiveLoader loader : IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders()) {
				if (loader.isArchive(entryName)) {
					// The nested entry is copied to a temporary file with the claiming loader's
					// first suffix, because nested loading takes a File.
					File	tmpFile = IBooksUtils.getInstance().makeTmpFile(
							archiveFile.getInputStream(entryName, encoding, password),
							loader.getSuffix().get(0),
							password);
					/* オブジェクトスタックへ */
					archiveFileStack.push(archiveFile);

					// When the claiming loader is this instance, its nested loadEntry uses this
					// field. A fresh handler therefore keeps the outer cursor intact, and the pop
					// below restores the outer handler.
					archiveFile = getArchiveFile(obj);

					Object[] pages = loader.loadEntry(tmpFile, encoding, password).values().toArray();

					/* オブジェクトスタックから降ろす */
					archiveFile = archiveFileStack.pop();

					log.debug("" + pages.length + " 件 " + entryName +" 内のファイルを読み込みました。");

					for (Object obj : pages) {
						PageInBook page = (PageInBook)obj;

						// A page that already has a temporary file came from deeper nesting and
						// keeps it. Otherwise it points at this level's extracted file.
						if (page.get一時ファイル() == null)
							page.set一時ファイル(tmpFile);

						String curPath = file.getParent() + InnerTree.SEPARATOR + file.getName();
						// Inner paths grow outward. A page with inner path "b.zip" found in entry
						// "a.zip" becomes "a.zip" + SEPARATOR + "b.zip". A page with no path or no
						// inner path gets just "a.zip". Any prefix from getInterPathForFSBook for
						// this file goes in front.
						if (IBooksConstants.isNULL_STRING(page.getパス())) {
							page.setInterPath(entryName);
						} else if (IBooksConstants.isNULL_STRING(page.getInterPath())) {
							page.setInterPath(entryName);
						} else {
							page.setInterPath(entryName + InnerTree.SEPARATOR + page.getInterPath());
						}
						String interPath = IBooksUtils.getInstance().getInterPathForFSBook(curPath);
						if (!IBooksConstants.isNULL_STRING(interPath)) {
							page.setInterPath(interPath + InnerTree.SEPARATOR + page.getInterPath());
						}
						// The outer path is overwritten at every level, so after the outermost
						// call it names the top-level file.
						page.setパス(curPath);
						map.put(page, page);
					}
					isArchive = true;
					break;
				}
			}

			if (!isArchive) {
				/* 画像ファイルの場合 */
				if (IBooksFactory.getInstance().getFilterFactory().getNormalFilter().accept(entryName)) {
					PageInBook page = new PageInBook();

					String parent = file.getParent();

					page.setファイル名(entryName);
					String	path = parent + File.separator + file.getName();
					page.setパス(path);
					String interPath = IBooksUtils.getInstance().getInterPathForFSBook(path);
					if (!IBooksConstants.isNULL_STRING(interPath)) {
						page.setInterPath(interPath);
					}
					// For a direct entry, the temporary-file field holds the archive itself, and
					// the entry is found by its file name.
					page.set一時ファイル(file);
					// Size and time come from the entry at the current cursor.
					page.setサイズ(archiveFile.getElementSize());
					page.set更新日時(archiveFile.getElementUpdateTime());

					// Only direct pages are tagged with this loader here. Nested pages stay as the
					// nested loader returned them.
					page.setLoader(this);
					map.put(page, page);
				}
			}
		}

		// Resets the cursor once every entry has been walked.
		archiveFile.loopEnd();

		return map;
	}

	@Override
	public List<String> getSuffix() {
		return archiveFile.getSuffix();
	}

	@Override
	public synchronized void dispose() {
		// Synchronized, like loadEntry, so the handler is not disposed while a scan holds the
		// lock.
		archiveFile.dispose();
	}

}
