package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.FileInfoVO;

/**
 * Plugin that lists the entries of an archive and opens a stream for a single entry.
 */
public interface ArchiverPlugin extends PluginInterface {
	/**指定した圧縮ファイルの情報を取得し、リスト形式で返す
	 * @param file		圧縮ファイルオブジェクト
	 * @return	List<FileInfoVO>	格納されているエントリ（ファイル）の情報をリストで返す
	 * @throws PluginException
	 */
	List<FileInfoVO> getArchiveInfo(File file)throws PluginException;

	/**指定した圧縮ファイル内のアーカイブエントリオブジェクトへのInputStreamを取得する。
	 * @param file		圧縮ファイルオブジェクト
	 * @param filename	圧縮ファイル内のエントリファイルのファイル名
	 * @return	InputStream	アーカイブエントリオブジェクトへのInputStream。ファイルが見つからない場合はnull。
	 * @throws PluginException
	 */
	InputStream getFile(File file, String filename)throws PluginException;
}
