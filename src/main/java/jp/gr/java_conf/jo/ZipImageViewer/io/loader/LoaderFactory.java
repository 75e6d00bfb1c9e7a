package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

/**
 * 画像読み込みのためのローダを返すファクトリを意味します！
 *
 *
 */
public interface LoaderFactory {

	/**
	 * フォルダローダを返します。
	 *
	 * @return フォルダローダ
	 */
	FolderLoader getFolderLoader();

	/**
	 * アーカイブを読むためのローダを返します。
	 *
	 * @return アーカイブローダ配列
	 */
	ArchiveLoader[] getArchiveLoaders();

}
