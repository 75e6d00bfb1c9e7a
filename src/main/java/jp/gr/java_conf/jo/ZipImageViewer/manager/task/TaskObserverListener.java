package jp.gr.java_conf.jo.ZipImageViewer.manager.task;

/**
 * Called on registration, start, stop, completion and removal, with the affected ID.
 */
public interface TaskObserverListener {

	/**
	 * タスク状態を通知されます。
	 * @param id タスクID
	 */
	public void updateTasks(final TaskIdentify id);
}
