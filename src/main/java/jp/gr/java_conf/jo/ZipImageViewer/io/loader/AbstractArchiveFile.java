/*
 * Defines the handler that each archive format implements: suffix matching, capability flags,
 * opening a file, a cursor walk over entries, entry extraction and editing, and entry-by-entry
 * writing. Callers open a file with openFile and then call loopStart. They repeat hasMoreElements
 * and next, reading the current element's name, size, time and directory flag, and end with
 * loopEnd. Subclasses fill the encoding and password fields themselves.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.exception.ArchiveIOException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;

import org.apache.log4j.Logger;

public abstract class AbstractArchiveFile {
	static Logger	log = Logger.getLogger(AbstractArchiveFile.class.getName());
	/**
	 * Suffixes without the dot. isArchive lower-cases the name's suffix before comparing, so
	 * entries here must be lower case to ever match.
	 */
	protected List<String>			archiveSuffix;
	protected String					encoding;
	protected String					password;

	protected AbstractArchiveFile() {

	}

	protected AbstractArchiveFile(List<String> suffix) {

		// Null is rejected here because isArchive iterates this list. The no-argument constructor
		// leaves it unset, and the subclasses shown assign it themselves.
		if (suffix == null) {
			throw new NullPointerException("suffix is null");
		}

		archiveSuffix = suffix;
	}

	/**
	 * Takes the suffix from IBooksUtils.getSuffix, lower-cases it, and reports whether it equals
	 * any listed suffix. For example, if getSuffix yields "CBZ" and the list holds "cbz", the
	 * result is true. The loop continues after a match, which does not change the result.
	 */
	public boolean isArchive(String name) {
		String suffix=IBooksUtils.getInstance().getSuffix(name);
		boolean isArchive = false;
		for (String arcSuffix : archiveSuffix) {
			if (arcSuffix.equals(suffix.toLowerCase())) {
				isArchive = true;
			}
		}

		return isArchive;
	}

	public abstract boolean isAbleArchive();
	public abstract boolean isHaveInputStream();
	public abstract boolean isEditable();
	public abstract boolean isEntryDirectory();

	public abstract boolean openFile(File file, String encoding, String password) throws IOException;

	public abstract InputStream getInputStream(String target, String encoding, String password)
			throws ArchiveIOException;

	/**
	 * The element getters read the entry at the cursor, so next must be called at least once after
	 * loopStart before reading it.
	 */
	public abstract boolean hasMoreElements();
	public abstract void next();
	public abstract String getElementName();
	public abstract long getElementSize();
	public abstract Date getElementUpdateTime();

	public abstract void delete(String target) throws ArchiveIOException;
	public abstract void rename(String src, String dest, String encoding, String password) throws ArchiveIOException;
	public abstract void archiveTo(InputStream is, String dest, String encoding, String password) throws ArchiveIOException;

	public abstract void loopStart() throws PluginException;
	public abstract void loopEnd();

	/**
	 * The shown implementations cast the stream to their library's output stream, so it must come
	 * from this handler's getArchiveOutputStream.
	 */
	public abstract void putNextEntry(OutputStream os, String filename) throws IOException;
	public abstract void closeEntry(OutputStream os) throws IOException;
	public abstract void finish(OutputStream os) throws IOException;

	public abstract ArchiveOutputStream getArchiveOutputStream(String target, String encoding, String password) throws IOException;

	public List<String> getSuffix() {
		return archiveSuffix;
	}

	public abstract void dispose();
}
