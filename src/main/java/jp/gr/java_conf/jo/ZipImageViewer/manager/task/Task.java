package jp.gr.java_conf.jo.ZipImageViewer.manager.task;

/**
 * タスクの アクセスするまで クラスです。
 */
public interface Task extends Runnable {

	/**
	 * INIT at creation; PROCESSING on start or resume; PAUSE; DONE after run; REMOVED by the
	 * manager; CANCEL from shutdown(id).
	 */
	public enum Status {INIT, PROCESSING, DONE, PAUSE, REMOVED, CANCEL}

	/**
	 * タスクを 開始しました。
	 */
	void startTask();

	/**
	 * タスクを 一時の停止しました。
	 */
	void pauseTask();

	/**
	 * タスクを 再びの開始しました。
	 */
	void resumeTask();

	/**
	 * タスクを シャットダウンしました。
	 * 主に、アプリ 終了の同期します。<br>
	 * タスクによって、シャットダウンができなことが あります。<br>
	 * たとえば、ファイルコピーなど ファイルすることを 作成することの場合、<br>
	 * ファイル一部ができたことを でることを できるので、<br>
	 * この場合も この場合当該のではなく コードの アクセスするまでを 実装してやってください。<br>
	 * 例えば、コピーの場合 コピー先を 削除してやってください。
	 */
	void shutdownTask();

	/**
	 * 取消し状態かわかします。
	 * @return true:取消し false:OK
	 */
	boolean isCancelTask();

	/**
	 * タスクを 処理しなくなりました。
	 */
	void cancelTask();

	/**
	 * プロセスが 完了されたかわずか公開処理です。
	 */
	void aftorWork();
}
