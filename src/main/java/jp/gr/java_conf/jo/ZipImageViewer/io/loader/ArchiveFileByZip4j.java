/*
 * Read-write ZIP handler using zip4j. It opens or creates an archive, lists and extracts entries,
 * deletes, renames and adds entries, and supplies a stream for appending. openFile stores the file
 * and a ZipFile set with the filename charset and password. The listing uses the same
 * header-list-and-index cursor as the RAR handler. Writes use getDefaultZipParameters, and
 * putNextEntry, closeEntry and finish act on the ZipOutputStream built in getArchiveOutputStream.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.exception.ArchiveIOException;

import net.lingala.zip4j.core.HeaderReader;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.SplitOutputStream;
import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import net.lingala.zip4j.util.Zip4jUtil;

/**
 * Zip4jを使用するZip解凍処理用のクラスです。
 */
public class ArchiveFileByZip4j
	extends AbstractArchiveFile {

	private ZipFile			zipFile;
	private File			file;
	private List<FileHeader>	fileHeaderList;
	private int			index;

	/**
	 * Private. getInstance builds a new handler claiming the zip and cbz suffixes.
	 */
	private ArchiveFileByZip4j() {
		archiveSuffix = new ArrayList<String>();
		archiveSuffix.add("zip");	archiveSuffix.add("cbz");
	}

	public static AbstractArchiveFile getInstance() {
		return new ArchiveFileByZip4j();
	}

	@Override
	public boolean isAbleArchive() {
		return true;
	}

	@Override
	public boolean isHaveInputStream() {
		return true;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean openFile(File file, String encoding, String password) throws IOException {
		try {
			// The file is recorded before the ZipFile is built, so it changes even when opening
			// fails. This handler rebuilds the ZipFile on every call, even for the same file.
			this.file = file;
			zipFile = getZipFile(file, encoding, password);
		} catch (ZipException e) {
			// Both branches return false. The message check only picks the log line, with a
			// negative-seek failure logged as an empty archive.
			if (e.getMessage().endsWith("Negative seek offset")) {
				log.debug("空のアーカイブファイルです。");
				return false;
			} else {
				log.debug("例外が発生しました: " + e.getMessage());
				return false;
			}
		}

		return true;
	}

	private ZipFile getZipFile(File file, String encoding, String password) throws ZipException, IOException {
		// Stored in the base fields, where putNextEntry later reads the password.
		this.password = password;
		this.encoding = encoding;
		ZipFile zip;

		if (!file.exists()) {
			// A missing file becomes a new archive seeded with one empty temporary file. That
			// entry is then removed from the archive and the temporary file from disk.
			File	emptyFile = File.createTempFile("ZipImageViewer ver1.5.26", null);
			ArrayList<File> list = new ArrayList<File>();

			list.add(emptyFile);
			zip = new ZipFile(file.getAbsolutePath());
			zip.createZipFile(list, getDefaultZipParameters(password));
			// Assigned before the delete call, because delete removes entries through zipFile.
			zipFile = zip;
			delete(emptyFile.getName());
			emptyFile.delete();
		} else {
			zip = new ZipFile(file);
		}
		// The charset is set only for a non-empty encoding.
		if (encoding != null && !IBooksConstants.isNULL_STRING(encoding))
			zip.setFileNameCharset(encoding);

		// The password is applied only when the archive reports it is encrypted and one is given.
		if (zip.isEncrypted() && !IBooksConstants.isNULL_STRING(password))
			zip.setPassword(password);

		return zip;
	}

	@Override
	public InputStream getInputStream(String target, String encoding, String password)
			throws ArchiveIOException {

		try {
			FileHeader fileHeader = zipFile.getFileHeader(target);
			// A missing entry gives null with a warning. A ZipException becomes
			// ArchiveIOException.
			if (fileHeader != null)
				return zipFile.getInputStream(fileHeader);

			log.warn("" + target + " is not found in " + file.getName() + "!");
			return null;
		} catch (ZipException e) {
			throw new ArchiveIOException(e);
		}
	}

	@Override
	public boolean isEntryDirectory() {
		// Reads the header at the cursor, so next must have run since loopStart.
		return fileHeaderList.get(index).isDirectory();
	}

	@Override
	public void loopStart() {
		try {
			// On ZipException the error is only logged, and the list and index keep their earlier
			// values.
			fileHeaderList = zipFile.getFileHeaders();
			index = -1;
		} catch (ZipException e) {
			log.error(e.getMessage());
		}
	}

	@Override
	public void loopEnd() {
		index = -1;
	}

	@Override
	public boolean hasMoreElements() {
		// Same cursor arithmetic as the RAR handler: the walk ends once the index reaches size -
		// 1.
		return fileHeaderList.size() - 1 > index;
	}

	@Override
	public void next() {
		index++;
	}

	@Override
	public String getElementName() {
		// The name is returned as zip4j stores it, with no separator conversion.
		return fileHeaderList.get(index).getFileName();
	}

	@Override
	public long getElementSize() {
		return fileHeaderList.get(index).getUncompressedSize();
	}

	@Override
	public Date getElementUpdateTime() {
		// This converts the DOS-packed last-modified field to milliseconds for the Date
		// constructor.
		return new Date(Zip4jUtil.dosToJavaTme(fileHeaderList.get(index).getLastModFileTime()));
	}

	@Override
	public void delete(String target) throws ArchiveIOException {

		try {
			// A ZipException from the removal becomes ArchiveIOException.
			zipFile.removeFile(target);
		} catch (ZipException e) {
			throw new ArchiveIOException(e);
		}

	}

	/**
	 * 4 KiB copy buffer used by rename.
	 */
	private final int BUFF_SIZE = 4 * 1024;

	@Override
	public void rename(String src, String dest, String encoding, String password) throws ArchiveIOException {

		// Rename copies the entry out to a temporary file, adds it under the new name, and then
		// removes the old entry. If adding fails, the old entry stays in the archive.
		try {
			FileHeader fileHeader = zipFile.getFileHeader(src);
			InputStream is = zipFile.getInputStream(fileHeader);
			File	tmpFile = File.createTempFile("ZipImageViewer ver1.5.26", null);
			OutputStream os = new FileOutputStream(tmpFile);

			int		readLen = -1;
			byte[]	buff = new byte[BUFF_SIZE];

			while ((readLen = is.read(buff)) != -1) {
				os.write(buff, 0, readLen);
			}
			is.close();
			os.close();

			// The copy is read back from disk, and the finally closes it even when adding fails.
			InputStream tmpIs = new FileInputStream(tmpFile);
			try {
				archiveTo(tmpIs, dest, encoding, password);
			} finally {
				tmpIs.close();
			}
			// The old entry is removed only after the new one has been added.
			zipFile.removeFile(src);

			// The temporary copy is deleted only when every step succeeded.
			tmpFile.delete();

		} catch (ZipException e) {
			throw new ArchiveIOException(e);
		} catch (IOException e) {
			throw new ArchiveIOException(e);
		}
	}

	@Override
	public void archiveTo(InputStream is, String dest, String encoding, String password) throws ArchiveIOException {

		ZipParameters parameters = getDefaultZipParameters(password);
		// The entry data is taken from the stream, and setFileNameInZip supplies its name.
		parameters.setSourceExternalStream(true);
		parameters.setFileNameInZip(dest);

		try {
			zipFile.addStream(is, parameters);
		} catch (ZipException e) {
			throw new ArchiveIOException(e);
		}
	}

	public ZipParameters getDefaultZipParameters(String password) {

		// Deflate at normal level. A non-empty password adds AES-256 encryption, so entries
		// written with a password are encrypted whatever the existing entries use.
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

		if (password != null && !IBooksConstants.isNULL_STRING(password)) {
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			parameters.setPassword(password);
		}

		return parameters;
	}

	@Override
	public ArchiveOutputStream getArchiveOutputStream(String target, String encoding, String password)
			throws IOException {

		// The stream starts where the central directory stood and keeps the headers already
		// there, so new entries are added after the existing ones; target is ignored.
		try {
			ZipModel zipModel = null;
			// The headers are read through a read-only file that is closed before writing begins.
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				zipModel = new HeaderReader(raf).readAllHeaders(encoding);
			} catch (ZipException e) {
				// An empty archive has no headers to read (see openFile), so it is written from the start.
				if (!e.getMessage().endsWith("Negative seek offset"))
					throw e;
			}
			// Opens the same file for writing. Seeking to the old central directory's offset makes
			// new entries overwrite that directory.
			SplitOutputStream out = new SplitOutputStream(file);
			if (zipModel != null)
				out.seek(zipModel.getEndCentralDirRecord().getOffsetOfStartOfCentralDir());
			return new ArchiveOutputStream(new ZipOutputStream(out, zipModel), this);
		} catch (ZipException e) {
			// ZipException is rethrown as IOException with the same message.
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public void putNextEntry(OutputStream os, String filename) {

		try {
			// Uses the password stored by the last openFile, so the entry is encrypted only when
			// that password was non-empty.
			ZipParameters zipParameters = getDefaultZipParameters(password);
			zipParameters.setSourceExternalStream(true);
			zipParameters.setFileNameInZip(filename);
			((ZipOutputStream)os).putNextEntry(new File(filename), zipParameters);
		} catch (ZipException e) {
			// A ZipException is only logged here, so the caller sees no failure. closeEntry and
			// finish do the same.
			log.error(e.getMessage());
		}
	}

	@Override
	public void closeEntry(OutputStream os) throws IOException {

		try {
			((ZipOutputStream)os).closeEntry();
		} catch (ZipException e) {
			log.error(e.getMessage());
		}
	}

	@Override
	public void finish(OutputStream os) throws IOException {

		try {
			((ZipOutputStream)os).finish();
		} catch (ZipException e) {
			log.error(e.getMessage());
		}
	}

	@Override
	public void dispose() {
		// Clears the archive, file and cursor. The next use must call openFile again.
		file = null;
		zipFile = null;
		if (fileHeaderList != null)
			fileHeaderList.clear();
		index = -1;
	}

}
