/*
 * Runs a task once on its own single-thread executor and reports progress through the TaskManager
 * singleton. The constructor registers the task and keeps the returned TaskIdentify. startTask
 * submits this Runnable, and run records the worker thread, calls mainProcess, sets DONE and calls
 * completeTask. pauseTask and resumeTask act on that recorded thread, so they only reach it after
 * run has started.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * タスクの アクセスするまで クラスです。
 */
public abstract class AbstractTask implements Task {

	public static Logger log = Logger.getLogger(AbstractTask.class.getName());

	private final ExecutorService ex;

	protected final TaskIdentify taskId;

	/**
	 * コンストラクタです。
	 * @param taskName タスク名
	 * @param maxValue マックス値
	 */
	public AbstractTask(final String taskName, final int maxValue) {
		// Registration happens before the executor exists and before subclass constructors run, so
		// listeners are told of a task that is not yet fully built.
		this.taskId = TaskManager.getInstance().registTask(this, taskName, maxValue);
		ex = Executors.newSingleThreadExecutor();
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task#startTask()
	 */
	@Override
	public void startTask() {
		synchronized (taskId) {
			// Shutting down right after submit lets this run finish but makes a second startTask
			// call throw RejectedExecutionException.
			ex.submit(this);
			ex.shutdown();
			taskId.setStatus(Status.PROCESSING);
		}
		log.debug("Task ID " + taskId.getTaskID() + " started!");
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task#pauseTask()
	 */
	@Override
	public void pauseTask() {
		try {
			Method method = Thread.class.getMethod("suspend", (Class[]) null);
			// Before run sets the thread, getThread returns null and this call throws
			// NullPointerException, which is caught below, so the status stays unchanged.
			method.invoke(taskId.getThread(), (Object[]) null);
			taskId.setStatus(Status.PAUSE);
		} catch (NullPointerException e) {
			log.error(e.getMessage());
		} catch (NoSuchMethodException e) {
			log.error(e.getMessage());
		} catch (IllegalAccessException e) {
			log.error(e.getMessage());
		} catch (InvocationTargetException e) {
			log.error(e.getMessage());
		}
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task#resumeTask()
	 */
	@Override
	public void resumeTask() {
		try {
			Method method = Thread.class.getMethod("resume", (Class[]) null);
			method.invoke(taskId.getThread(), (Object[]) null);
			taskId.setStatus(Status.PROCESSING);
		} catch (NoSuchMethodException e) {
			log.error(e.getMessage());
		} catch (IllegalAccessException e) {
			log.error(e.getMessage());
		} catch (InvocationTargetException e) {
			log.error(e.getMessage());
		}
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task#shutdownTask()
	 */
	@Override
	public void shutdownTask() {
	}

	/**
	 * メインプロセスです。
	 */
	public abstract void mainProcess();

	/**
	 * ランナブルの アクセスするまで です。
	 */
	@Override
	public final void run() {
		// Recorded first so that pauseTask and resumeTask can target this worker thread.
		taskId.setThread(Thread.currentThread());
		try {
			mainProcess();
		} catch (RuntimeException e) {
			log.error(e.getMessage(), e);
		}

		// A runtime exception from mainProcess is logged; DONE and the observer callback still
		// follow.
		synchronized (taskId) {
			taskId.setStatus(Status.DONE);
			taskId.completeTask();
		}

		log.debug("Task ID " + taskId.getTaskID() + " ended!");
	}

	/**
	 * プロセスが 完了されたかわずか公開処理です。
	 * TaskManager.complete(this.taskId)から呼び出されます。
	 */
	@Override
	public void aftorWork() {
	}

	/**
	 * 取消し状態かわかします。
	 */
	@Override
	public boolean isCancelTask() {
		return false;
	}

	/**
	 * タスクを 処理しなくなりました。
	 */
	@Override
	public void cancelTask() {
	}

	/**
	 * @return taskId
	 */
	public TaskIdentify getTaskId() {
		return taskId;
	}
}
