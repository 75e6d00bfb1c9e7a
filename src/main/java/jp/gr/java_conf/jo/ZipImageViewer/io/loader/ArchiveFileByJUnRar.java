/*
 * Read-only RAR handler using junrar. It lists entries, reports their metadata and extracts them
 * as streams. The editing and writing methods do nothing or return null, matching the false
 * capability flags. The listing is a list of file headers with an index cursor: loopStart sets it
 * to -1, next advances it, and the element getters read at it. getInputStream reloads the same
 * list and moves the index to the entry it finds.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.exception.ArchiveIOException;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;

/**
 * JUnRarを使用するRAR解凍処理用のクラスです。
 */
public class ArchiveFileByJUnRar
	extends AbstractArchiveFile {

	/**
	 * The archive and the file it came from are kept so openFile can skip reopening the same file.
	 */
	private Archive		archive;
	private File		file;
	private List<FileHeader>	fileHeaderList;
	private int			index;

	/**
	 * Private. getInstance returns a new, separate handler on every call.
	 */
	private ArchiveFileByJUnRar() {
		archiveSuffix = new ArrayList<String>();
		archiveSuffix.add("rar");	archiveSuffix.add("cbr");
	}

	public static AbstractArchiveFile getInstance() {
		return new ArchiveFileByJUnRar();
	}

	@Override
	public boolean isAbleArchive() {
		return false;
	}

	@Override
	public boolean isHaveInputStream() {
		return true;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean openFile(File file, String encoding, String password) throws IOException {
		try {
			// File.equals compares path names, so a second call with the same path keeps the
			// existing archive and header list.
			if (!file.equals(this.file)) {
				// The file is recorded only after the constructor succeeds, so a failed open is
				// attempted again on the next call with that file.
				archive = new Archive(new FileInputStream(file));
				this.file = file;
			}
		} catch (RarException e) {
			// Only a RarException is reported as false. IOExceptions, such as a missing file from
			// FileInputStream, propagate to the caller.
			return false;
		}

		return true;
	}

	@Override
	public InputStream getInputStream(String target, String encoding, String password)
			throws ArchiveIOException {

		InputStream is = null;
		try {
			// Reloads the headers and sets the shared index to the match. During a scan, a call
			// for the current entry leaves the cursor where it was.
			fileHeaderList = archive.getFileHeaders();
			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader hd = fileHeaderList.get(i);
				// Backslashes are turned into SEPARATOR before comparing, exactly as
				// getElementName returns names. The wide name is used for Unicode headers.
				if ((hd.isUnicode() && target.equals(hd.getFileNameW().replace("\\", InnerTree.SEPARATOR))) ||
						(!hd.isUnicode() && target.equals(hd.getFileNameString().replace("\\", InnerTree.SEPARATOR)))) {
					is = archive.getInputStream(hd);
					index = i;
					break;
				}
			}

		} catch (RarException e) {
			throw new ArchiveIOException(e);
		}

		// Null when no header matches the target.
		return is;
	}

	@Override
	public boolean isEntryDirectory() {
		// Reads the header at the cursor, so next must have run since loopStart.
		return fileHeaderList.get(index).isDirectory();
	}

	@Override
	public void loopStart() {
		fileHeaderList = archive.getFileHeaders();
		index = -1;
	}

	@Override
	public void loopEnd() {
		index = -1;
	}

	@Override
	public boolean hasMoreElements() {
		// With three headers the index goes -1, 0, 1, 2. At 2, the check 3-1 > 2 is false and the
		// walk stops. An empty list stops at once.
		return fileHeaderList.size() - 1 > index;
	}

	@Override
	public void next() {
		index++;
	}

	@Override
	public String getElementName() {
		FileHeader hd = fileHeaderList.get(index);
		if (hd.isUnicode()) {
			 return hd.getFileNameW().replace("\\", InnerTree.SEPARATOR);
		}
		return hd.getFileNameString().replace("\\", InnerTree.SEPARATOR);
	}

	@Override
	public long getElementSize() {
		// Reports the full unpacked size of the entry.
		return fileHeaderList.get(index).getFullUnpackSize();
	}

	@Override
	public Date getElementUpdateTime() {
		return fileHeaderList.get(index).getMTime();
	}

	@Override
	public void delete(String target) throws ArchiveIOException {

	}

	@Override
	public void rename(String src, String dest, String encoding, String password) throws ArchiveIOException {

	}

	@Override
	public void archiveTo(InputStream is, String dest, String encoding, String password) throws ArchiveIOException {

	}

	@Override
	public ArchiveOutputStream getArchiveOutputStream(String target, String encoding, String password)
			throws FileNotFoundException {
		// No output stream is offered for RAR archives, so the entry-writing methods below have
		// nothing to act on.
		return null;
	}

	@Override
	public void putNextEntry(OutputStream os, String filename) {

	}

	@Override
	public void closeEntry(OutputStream os) throws IOException {

	}

	@Override
	public void finish(OutputStream os) throws IOException {

	}

	@Override
	public void dispose() {
		// Clearing file makes the next openFile read the archive again, even for the same path.
		file = null;
		archive = null;
		// The header list is still null if no listing has been loaded.
		if (fileHeaderList != null) {
			fileHeaderList.clear();
		}
		index = -1;
	}

}
