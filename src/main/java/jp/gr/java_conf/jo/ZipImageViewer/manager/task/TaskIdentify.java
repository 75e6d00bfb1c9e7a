package jp.gr.java_conf.jo.ZipImageViewer.manager.task;

import org.apache.log4j.Logger;

/**
 * タスクの アクセスするまで クラスです。
 */
public class TaskIdentify {
	static Logger log = Logger.getLogger(TaskIdentify.class.getName());
	
	/**
	 * Shared counter, guarded by the synchronized static factory.
	 */
	private static long serial = 0l;

	private final Long taskID;
	
	private final String name;

	private final Task task;

	/**
	 * 現在値です。
	 */
	private int curValue;

	/**
	 * 最大の値です。
	 */
	private final int maxValue;

	/**
	 * Whole percent from 0 to 100, derived in setCurValue. It stays 0 until the first valid
	 * update.
	 */
	private int percentOfProcessing;
	
	private Task.Status status = Task.Status.INIT;

	private final TaskObserver observer;

	private Thread thread;

	/**
	 * タスクが 完了されればタスクが マネージャーの通知するのクラスです。
	 * @param taskID ID
	 * @param task   タスク
	 * @param taskName タスク名
	 * @param maxValue     最大の値
	 * @param observer     オブサーバー
	 */
	private TaskIdentify(final long taskID, final Task task, final String taskName, final int maxValue, final TaskObserver observer) {
		super();
		this.taskID = taskID;
		this.task = task;
		this.name = taskName;
		this.maxValue = maxValue;
		this.observer = observer;
	}

	/**
	 * IDと作成する。<br>
	 * タスク 同期され、一度だけはなりません。
	 * @param task
	 * @param taskName
	 * @param maxValue
	 * @param observer
	 * @return 作成されたID
	 */
	public synchronized static TaskIdentify createTaskIentify(final Task task, final String taskName, final int maxValue, final TaskObserver observer) {
			// IDs stay unique only until the counter wraps from Long.MAX_VALUE back to 0.
			TaskIdentify taskId =  new TaskIdentify(serial, task, taskName, maxValue, observer);
			if (serial == Long.MAX_VALUE) serial = 0;
			else                          serial++;
			
			return taskId;
	}

	/**
	 * @return taskID
	 */
	public Long getTaskID() {
		return taskID;
	}

	/**
	 * @return task
	 */
	public Task getTask() {
		return task;
	}

	/**
	 * 処理率(%)を 取得します。
	 * @return percentOfProcessing
	 */
	public float getPercentOfProcessing() {
		return percentOfProcessing;
	}

	/**
	 * @return curValue
	 */
	public int getCurValue() {
		return curValue;
	}

	/**
	 * @param curValue 現在値
	 */
	public void setCurValue(final int curValue) {
		// Out-of-range values are logged and ignored, keeping the previous value and percent.
		if (curValue < 0 || curValue > maxValue) {
			log.warn("taskID: " + taskID + " - (curValue, maxValue) = "
					+ "(" + curValue + ", " + maxValue + ")");
			return;
		}
		
		this.curValue = curValue;
		// Floors the ratio, so 1 of 3 gives 33 and only curValue == maxValue gives 100. With both
		// at 0, NaN casts to 0.
		this.percentOfProcessing = (int) Math.floor(((float) curValue / (float) maxValue) * 100f);
	}

	/**
	 * @return maxValue
	 */
	public int getMaxValue() {
		return maxValue;
	}
	
	/**
	 * 達成したことを マネージャーの通知します。
	 */
	public void completeTask() {
		// Without an observer, completion is not reported.
		if (observer != null)
			observer.complete(this);
	}

	public TaskObserver getObserver() {
		return observer;
	}

	/**
	 * @return status
	 */
	public Task.Status getStatus() {
		return status;
	}

	/**
	 * @param status セットする status
	 */
	public void setStatus(Task.Status status) {
		this.status = status;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return thread
	 */
	public Thread getThread() {
		return thread;
	}

	/**
	 * @param thread セットする thread
	 */
	public void setThread(Thread thread) {
		this.thread = thread;
	}
}
