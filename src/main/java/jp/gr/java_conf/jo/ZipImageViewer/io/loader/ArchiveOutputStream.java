package jp.gr.java_conf.jo.ZipImageViewer.io.loader;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 書庫へ書き込むための出力ストリームです。
 * <p>
 * エントリーの開始・終了と書庫の完了は、書庫形式ファイルハンドラー
 * ({@link AbstractArchiveFile}) に元のストリームを渡して依頼します。
 */
public class ArchiveOutputStream extends FilterOutputStream {

	/**
	 * 書庫形式ファイルハンドラー
	 */
	private final AbstractArchiveFile archiveFile;

	/**
	 * コンストラクタ
	 * @param os	書庫形式の出力ストリーム
	 * @param archiveFile	書庫形式ファイルハンドラー
	 */
	public ArchiveOutputStream(OutputStream os, AbstractArchiveFile archiveFile) {
		super(os);
		this.archiveFile = archiveFile;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Passes the whole block to the wrapped stream; FilterOutputStream would otherwise write
		// it one byte at a time.
		out.write(b, off, len);
	}

	/**
	 * 新しいエントリーの書き込みを開始します。
	 * @param filename	書庫内のファイル名
	 * @throws IOException
	 */
	public void putNextEntry(String filename) throws IOException {
		// The handler gets the wrapped stream, not this one, so what it writes bypasses this
		// class.
		archiveFile.putNextEntry(out, filename);
	}

	/**
	 * 書き込み中のエントリーを閉じます。
	 * @throws IOException
	 */
	public void closeEntry() throws IOException {
		archiveFile.closeEntry(out);
	}

	/**
	 * 書庫の書き込みを完了します。
	 * @throws IOException
	 */
	public void finish() throws IOException {
		archiveFile.finish(out);
	}
}
