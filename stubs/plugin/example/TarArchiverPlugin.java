/*
 * Example plug-in (stand-in, not part of the program): an ArchiverPlugin that lets the viewer
 * read tar books (.tar, .cbt). Built into plugin/example-plugin.jar; the reading is done by
 * Apache Commons Compress, whose jars go to plugin/lib/.
 */
package plugin.example;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ArchiverPlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.FileIOException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.NotImplementedException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.FileInfoVO;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class TarArchiverPlugin implements ArchiverPlugin {

	private final PluginInfoVO pluginInfo = new PluginInfoVO();

	public TarArchiverPlugin() {
		pluginInfo.setPluginName("tar, cbt（example）");
		pluginInfo.setVersion("1.0");
		pluginInfo.setAuthor("example plug-in");
		pluginInfo.setEmail("");
		pluginInfo.setDetail("tar 書庫を Apache Commons Compress で読み込みます。");
		pluginInfo.setSuffixes(new TreeSet<String>(Arrays.asList("tar", "cbt")));
	}

	@Override
	public PluginInfoVO getPluginInfo() {
		return pluginInfo;
	}

	@Override
	public void configurationDlg(Component parent, boolean modal) throws PluginException {
		throw new NotImplementedException();
	}

	@Override
	public List<FileInfoVO> getArchiveInfo(File file) throws PluginException {
		List<FileInfoVO> list = new ArrayList<FileInfoVO>();
		try (TarArchiveInputStream tis = open(file)) {
			TarArchiveEntry entry;
			while ((entry = tis.getNextEntry()) != null) {
				FileInfoVO vo = new FileInfoVO();
				vo.setFilename(entry.getName());
				vo.setSize(entry.getSize());
				vo.setUpdateTime(entry.getLastModifiedDate());
				vo.setDirectory(entry.isDirectory());
				list.add(vo);
			}
		} catch (IOException e) {
			throw new FileIOException(e);
		}
		return list;
	}

	/**
	 * The returned stream is the archive stream positioned at the entry: it ends with the entry,
	 * and closing it closes the file.
	 */
	@Override
	public InputStream getFile(File file, String filename) throws PluginException {
		TarArchiveInputStream tis = null;
		try {
			tis = open(file);
			TarArchiveEntry entry;
			while ((entry = tis.getNextEntry()) != null) {
				if (!entry.isDirectory() && entry.getName().equals(filename)) {
					return tis;
				}
			}
			tis.close();
			return null;
		} catch (IOException e) {
			try {
				if (tis != null) {
					tis.close();
				}
			} catch (IOException e1) {
			}
			throw new FileIOException(e);
		}
	}

	private TarArchiveInputStream open(File file) throws IOException {
		return new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(file)));
	}
}
