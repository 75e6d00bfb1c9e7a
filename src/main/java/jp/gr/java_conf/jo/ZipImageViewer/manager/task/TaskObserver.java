package jp.gr.java_conf.jo.ZipImageViewer.manager.task;

/**
 * TaskManager implements this and hands itself to each TaskIdentify, so completion reports come
 * back here.
 */
public interface TaskObserver {

	/**
	 * 該当タスクが 登録されたことを通知します。
	 * @param task タスク
	 * @param taskName タスク名
	 * @param maxValue 最大の値
	 */
	TaskIdentify registTask(final Task task, final String taskName, final int maxValue);

	/**
	 * 該当タスクが 処理され始めたことを通知します。
	 * @param id
	 */
	void startTask(final TaskIdentify id);

	/**
	 * プロセスが 完了されたことを通知します。<br>
	 * エラーが あれば、エラーが ロールバックします。
	 */
	void complete(final TaskIdentify id);

	/**
	 * 該当タスクが リストから削除されたことを通知します。
	 * @param id タスク
	 */
	void removeTask(final TaskIdentify id);

	/**
	 * TaskManager implements this by pausing the task, not ending it.
	 */
	void stopTask(TaskIdentify id);

	/**
	 * シャットダウンの処理です。<br>
	 * 取消し状態を プログラマーが システムのタミーロボぐらいに 変更します。<br>
	 * たとえば、ファイルコピー。<br>
	 * 例 キャンセルというのは、コード上 動くようにします。
	 */
	void shutdown(final TaskIdentify id);

	/**
	 * シャットダウンの処理です。<br>
	 * 取消し状態を プログラマーが システムのタミーロボぐらいに 変更します。<br>
	 * たとえば、ファイルコピー。<br>
	 * 例 キャンセルというのは、コード上 動くようにします。
	 */
	void shutdown();

	/**
	 * 該当リスナーの登録をします。
	 * @param listener タスク オブサーバーリナー
	 */
	void addListener(final TaskObserverListener listener);

	/**
	 * 該当リスナーの削除をします。
	 * @param listener タスク オブサーバーリナー
	 */
	void removeListener(final TaskObserverListener listener);
}
