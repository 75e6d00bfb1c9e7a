package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.io.Loader;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;

/**
 * 書庫形式ファイルの読込処理の実装用インターフェイスです。
 */
public interface ArchiveLoader
	extends Loader {

	/**
	 * 指定された書庫名のファイルの形式が目的の書庫形式と一致するかどうかを返します。
	 * @param name	書庫名
	 * @return falseは目的の書庫と形式が一致しません。
	 */
	public boolean isArchive(String name);

	/**
	 * このローダーで書庫を作成できるかどうかを返します。
	 * @return 作成できるときは true
	 */
	public boolean isAbleArchive();

	/**
	 * このローダーの書庫が書庫内のエントリーの InputStream を取得可能かどうかを返します。
	 * @return このローダーはあつかう書庫内のエントリーの InputStream を取得することが可能です。
	 */
	public boolean isHaveInputStream();

	/**
	 * 指定されたページまたは範囲に応じたページ画像用インスタンスを取得します。
	 * @param idx	表示頁位置
	 * @param screen	スクリーンサイズ
	 * @param pageNum	ページ数
	 * @param encoding	ファイル名のエンコーディング
	 * @param password	パスワード
	 * @return 指定されたページに対応するページ情報を配列で返します
	 * @throws IOException	読み込みに失敗したとき
	 */
	public PageImage[] getImage(int idx, Rectangle screen, int pageNum, String encoding, String password)
			throws IOException;

	/**
	 * 入力ファイルから目的のエントリーを検索してそれに対応する InputStream を返します。
	 * @param file	対象ファイル
	 * @param target	入力エントリー名
	 * @param encoding	ファイル名のエンコーディング
	 * @param password	パスワード
	 * @return	入力ストリーム
	 * @throws IOException	ファイル読み込みエラーが発生したとき
	 */
	public InputStream getInputStream(File file, String target, String encoding, String password) throws IOException;

	/**
	 * 目的の書庫に追加処理を行うための ArchiveOutputStream を取得します。
	 * @param file	対象ファイル
	 * @param target	入力エントリー名
	 * @param encoding	ファイル名のエンコーディング
	 * @param password	パスワード
	 * @return	書庫追加用ストリーム
	 * @throws IOException	読み込みに失敗したとき
	 */
	public ArchiveOutputStream getOutputStream(File file, String target, String encoding, String password) throws IOException;

	/**
	 * 書庫に指定されたアーカイブを追加します。
	 * @param file	対象のファイル
	 * @param is	登録するファイルの InputStream を設定します
	 * @param dest	登録するファイルの書庫内のエントリー名
	 * @param encoding	ファイル名のエンコーディング
	 * @param password	パスワード
	 * @throws IOException	エントリーの追加に失敗したとき
	 */
	public void addArchiveTo(File file, InputStream is, String dest, String encoding, String password) throws IOException;


	/**
	 * このインスタンスが保持しているリソースを開放します。
	 */
	public void dispose();

	/**
	 * このローダーが扱う書庫の拡張子の一覧を返します。
	 * @return	拡張子のリスト
	 */
	public List<String> getSuffix();

}
