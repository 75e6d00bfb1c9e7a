package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.io.Loader;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * フォルダ内エントリー読込処理の実装用インターフェイスです。
 */
public interface FolderLoader
	extends Loader {

	/**
	 * フォルダの内のファイルを走査してリストにして返します。
	 * @param book	フォルダを対応した書籍実装
	 * @return	ページ情報
	 * @throws IOException	エントリーの読み込みに失敗したとき
	 */
	public Map<PageInBook, PageInBook> loadEntry(u672c book) throws IOException ;

	/**
	 * InputStream の内容をファイルに書き残します。
	 * @param file	書き残す先のファイル
	 * @param is	入力ストリーム
	 * @param encoding	ファイル名のエンコーディング
	 * @param password	パスワード
	 * @throws IOException	書き残しに失敗したとき
	 */
	public void copyFileTo(File file, InputStream is, String encoding, String password) throws IOException;

	/**
	 * 入力ファイルを別の場所に移動させます。
	 * @param src	移動するファイル
	 * @param dest	移動先ディレクトリ
	 * @param encoding	ファイル名のエンコーディング
	 * @param password	パスワード
	 * @throws IOException	移動に失敗したとき
	 */
	public void moveTo(File src, File dest, String encoding, String password) throws IOException;

}
