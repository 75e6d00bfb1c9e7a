/*
 * Read-only archive access that delegates to an ArchiverPlugin. openFile only records the file,
 * and the plugin is asked for the entry list later. For iteration, callers run loopStart, which
 * loads the list and sets the index to -1, then hasMoreElements and next. After that the
 * getElement methods read the entry at the current index, and loopEnd resets it. getInputStream
 * reloads the list, finds the entry whose name with backslashes turned into SEPARATOR equals the
 * target, and points the index at it for isEntryDirectory. Write operations do nothing or return
 * null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.exception.ArchiveIOException;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.AbstractArchiveFile;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveOutputStream;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.FileInfoVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;

public class ArchiveFileByPlugin extends AbstractArchiveFile {
	private File file;
	private List<FileInfoVO> fileHeaderList;
	//fileHeaderListのインデックス
	private int index;
	private final ArchiverPlugin plugin;

	public ArchiveFileByPlugin(ArchiverPlugin plugin) {
		this.plugin=plugin;
		// archiveSuffix is inherited; it is filled with the suffixes the plugin reports.
		archiveSuffix = new ArrayList<String>();
		for(String s:plugin.getPluginInfo().getSuffixes()){
			archiveSuffix.add(s);
		}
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
		// No check that the file exists; the result is always true.
		if(!file.equals(this.file)){
			this.file=file;
		}
		return true;
	}

	@Override
	public InputStream getInputStream(String target, String encoding, String password) throws ArchiveIOException {
		InputStream is=null;
		try {
			// Reloaded on every call. If no entry matches, null is returned and index keeps its
			// previous value.
			fileHeaderList=plugin.getArchiveInfo(file);
			for(int i=0;i<fileHeaderList.size();i++){
				FileInfoVO header=fileHeaderList.get(i);
				// e.g. an entry "dir\a.jpg" matches a target of dir, SEPARATOR, a.jpg.
				if(target.equals(header.getFilename().replace("\\", InnerTree.SEPARATOR))){
					// The plugin is given the entry name as it reported it, not the normalized
					// one.
					is=plugin.getFile(file, header.getFilename());
					index=i;
					break;
				}
			}
		} catch (PluginException e) {
			throw new ArchiveIOException(e);
		}
		return is;
	}

	@Override
	public boolean isEntryDirectory() {
		return fileHeaderList.get(index).isDirectory();
	}

	@Override
	public void loopStart() throws PluginException {
		// A plugin failure goes on to the loader, which reports it as an IOException.
		fileHeaderList=plugin.getArchiveInfo(file);
		// -1 so the first next moves to entry 0.
		index=-1;
	}

	@Override
	public void loopEnd() {
		index=-1;
	}

	@Override
	public boolean hasMoreElements() {
		// With 3 entries this is true at index -1, 0 and 1 and false at 2. An empty list gives -1
		// > -1, which is false.
		return fileHeaderList.size()-1 > index;
	}

	@Override
	public void next() {
		index++;
	}

	@Override
	public String getElementName() {
		FileInfoVO header=fileHeaderList.get(index);
		// Same backslash normalization as in getInputStream, so names from iteration can be passed
		// back as targets.
		return header.getFilename().replace("\\", InnerTree.SEPARATOR);
	}

	@Override
	public long getElementSize() {
		return fileHeaderList.get(index).getSize();
	}

	@Override
	public Date getElementUpdateTime() {
		return fileHeaderList.get(index).getUpdateTime();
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
	public ArchiveOutputStream getArchiveOutputStream(String target, String encoding, String password) throws FileNotFoundException {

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
		file=null;
		// fileHeaderList is still null if no entry list was ever loaded.
		if(fileHeaderList!=null){
			fileHeaderList.clear();
		}
		index=-1;
	}

}
