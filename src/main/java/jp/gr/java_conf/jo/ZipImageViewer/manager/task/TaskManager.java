/*
 * Process-wide registry that hands out TaskIdentify objects, keeps them in id order and relays
 * task events to registered listeners. Tasks register through registTask, which makes this manager
 * each id's observer, so a finished task's completeTask call comes back into complete. Start,
 * pause, removal and completion end by calling updateTasks on each listener; the shutdown methods
 * notify no listener.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * タスクマネージャー クラスです。
 */
public class TaskManager implements TaskObserver {

	private static TaskManager instance;
	
	/**
	 * タスクが 管理するのためのコレクションです。<br>
	 * キー 生まれはタスクIDです。<br>
	 * ID 順に取り出します。
	 */
	private final Map<Long, TaskIdentify> taskMap = new TreeMap<Long, TaskIdentify>();
	
	private final List<TaskObserverListener> listeners = new ArrayList<TaskObserverListener>();

	private TaskManager() {
		
	}

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized (TaskManager.class) {
				if (instance == null)
					instance = new TaskManager();
			}
		}
		return instance;
	}

	/** (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserver#registTask(jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task, String, int)
	 */
	@Override
	public TaskIdentify registTask(final Task task, final String taskName, final int maxValue) {
		// Ids come from a shared counter that starts at 0 and wraps back to 0 after
		// Long.MAX_VALUE; the TreeMap keeps them sorted.
		TaskIdentify id = TaskIdentify.createTaskIentify(task, taskName, maxValue, this);
		synchronized (taskMap) {
			taskMap.put(id.getTaskID(), id);
			for (TaskObserverListener l : listeners)
				l.updateTasks(id);
		}
		return id;
	}

	/* (non-Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserver#startTask(jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify)
	 */
	@Override
	public void startTask(final TaskIdentify id) {
		id.getTask().startTask();

		for (TaskObserverListener l : listeners)
			l.updateTasks(id);
	}

	@Override
	public void stopTask(final TaskIdentify id) {
		id.getTask().pauseTask();

		for (TaskObserverListener l : listeners)
			l.updateTasks(id);
	}

	/**
	 * プロセスが 完了されたかを知るためのオブサーバー パターンです。
	 */
	@Override
	public void complete(final TaskIdentify id) {
		// percentOfProcessing is the floor of curValue/maxValue*100, so only curValue equal to
		// maxValue passes: 199 of 200 gives 99.5, which floors to 99 and returns here. A task that
		// never set curValue stays at 0, so its listeners are not told and aftorWork is not
		// called.
		if (id.getPercentOfProcessing() != 100f) return;

		for (TaskObserverListener l : listeners)
			l.updateTasks(id);

		id.getTask().aftorWork();
	}

	@Override
	public void removeTask(final TaskIdentify id) {
		synchronized (taskMap) {
			taskMap.remove(id.getTaskID());
			id.setStatus(Task.Status.REMOVED);

			for (TaskObserverListener l : listeners)
				l.updateTasks(id);
		}
	}

	/**
	 * シャットダウンの処理です。<br>
	 * 取消し状態を プログラマーが システムのタミーロボぐらいに 変更します。<br>
	 * たとえば、ファイルコピー。<br>
	 * 例 キャンセルというのは、コード上 動くようにします。
	 */
	@Override
	public void shutdown(TaskIdentify id) {
		id.getTask().shutdownTask();
		id.setStatus(Task.Status.CANCEL);
	}
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserver#shutdown()
	 */
	@Override
	public void shutdown() {
		// Only calls shutdownTask on each task; unlike shutdown(id), statuses are not set to
		// CANCEL, and this loop does not hold the taskMap lock.
		for (Long queueID : taskMap.keySet())
			taskMap.get(queueID).getTask().shutdownTask();
	}

	/**
	 * @return taskMap
	 */
	public Map<Long, TaskIdentify> getTaskMap() {
		// Returns the live map, not a copy; iterate it inside synchronized (taskMap), as
		// registTask and removeTask do.
		return taskMap;
	}

	/* (non-Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserver#addListener(jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserverListener)
	 */
	@Override
	public void addListener(TaskObserverListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserver#removeListener(jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserverListener)
	 */
	@Override
	public void removeListener(TaskObserverListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
}
