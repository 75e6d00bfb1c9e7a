/*
 * Saves the environment and book information in the background whenever something has been marked
 * as modified. Callers add value objects to a queue, and a non-empty queue is only a signal: each
 * sync writes the whole env and vo, not the queued items. The thread loop syncs and then sleeps
 * for an interval derived from the save setting in minutes. init loads the persisted state and
 * recomputes that interval. shutdownRequest sets a stop flag, runs a last sync on the calling
 * thread, and interrupts the sleep. All queue access is synchronized on the queue, so adds wait
 * while a save is in progress.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

import org.apache.log4j.Logger;

public class SyncManagerImpl extends Thread implements SyncManager {
	static Logger log = Logger.getLogger(SyncManagerImpl.class.getName());
	private final SystemEnv env = SystemEnv.getInstance();
	private final IBooksVO vo = IBooksVO.getInstance();
	private static SyncManagerImpl instance;
	/**
	 * volatile so the loop in run, on this thread, sees a flag set by another thread.
	 */
	private volatile boolean isShutdownRequest = false;
	//同期する間隔時間（ミリ秒）
	private long delaySyncTime;
	/**
	 * Guarded by synchronizing on the queue itself; it is emptied only after a successful save.
	 */
	private Queue<AbstractVO> queue = new LinkedList<>();

	/**定期保存間隔（分）から同期間隔を求めるコンストラクタ
	 *
	 */
	protected SyncManagerImpl() {
		// Minutes to milliseconds, e.g. 5 gives 5*60*1000 = 300000. env is not yet loaded here, so
		// init computes this again.
		delaySyncTime = env.get定期保存間隔() * 60 * 1000;
	}

	/** 実体を返す
	 * @return　(SyncManager)　実体
	 */
	public static SyncManagerImpl getInstance() {
		if (instance == null) {
			synchronized (SyncManagerImpl.class) {
				if (instance == null) {
					instance = new SyncManagerImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void init() throws IOException {
		try{
			IBooksFactory.getInstance().getPersistentFactory()
			.getIBooksPersistent().load(env, vo);
			// 読み込んだ定期保存間隔で同期間隔を求め直す
			delaySyncTime = env.get定期保存間隔() * 60 * 1000;

			log.debug("環境情報、本情報の読み込みが完了しました。");
		} catch (IOException e) {
			log.error("初期化に失敗しました。: " + e.getMessage());
			// Rethrown after logging so the caller can decide how to handle a failed load.
			throw e;
		}
	}

	@Override
	public void shutdownRequest() {
		isShutdownRequest = true;
		// The flag is set first so the loop starts no new cycle, and pending changes are written
		// before the interrupt ends the thread.
		immediatelySync();

		interrupt();

		log.info("終了処理が完了しました。");
	}

	@Override
	public final void run() {
		try {
			// The flag is checked only between cycles, so ending a wait relies on the interrupt in
			// shutdownRequest.
			while (!isShutdownRequest) {
				delaySync();
			}
		} catch (InterruptedException e) {
			// Reached when shutdownRequest interrupts the sleep; the loop ends here.
			log.error(e.getMessage());
		}
	}

	/**同期する。同期した後で、delaySyncTimeミリ秒間休止する。
	 * @throws InterruptedException
	 */
	private void delaySync() throws InterruptedException {
		immediatelySync();
		sleep(delaySyncTime);
	}

	@Override
	public boolean isModified() {
		boolean ret;
		synchronized (queue) {
			ret = !queue.isEmpty();
		}
		return ret;
	}

	@Override
	public AbstractVO pollModifiedVO() {
		AbstractVO vo;
		synchronized (queue) {
			vo = queue.poll();
		}
		return vo;
	}

	@Override
	public void addModifiedVO(AbstractVO vo) {
		synchronized (queue) {
			queue.add(vo);
		}
	}

	@Override
	public int sizeOfModifiedVO() {
		int size;
		synchronized (queue) {
			size = queue.size();
		}
		return size;
	}

	@Override
	public boolean isRegistered(AbstractVO vo) {
		boolean isRegistered = false;
		synchronized (queue) {
			// contains compares with equals and scans the whole queue.
			isRegistered = queue.contains(vo);
		}
		return isRegistered;
	}

	@Override
	public void immediatelySync() {
		synchronized (queue) {
			// An empty queue means nothing changed, so no write is made.
			if (!queue.isEmpty()) {
				try {
					// 環境情報、本情報を保存する
					IBooksFactory.getInstance().getPersistentFactory()
					.getIBooksPersistent().save(env, vo);

					// 開かれている外部本棚も同期する。
					List<OuterBookShelf> list = IBooksVO.getInstance().get外部本棚();
					for (OuterBookShelf obs : list) {
						if (obs.isOpend()) {
							//本棚ツリー上でのフルパスを求める。
							String position = obs.getTreePosition() + InnerTree.SEPARATOR + obs.getName();
							// Collapses a doubled separator, e.g. a tree position of SEPARATOR
							// joined to name gives SEPARATOR SEPARATOR name, which becomes
							// SEPARATOR name.
							position = position.replace(InnerTree.SEPARATOR + InnerTree.SEPARATOR, InnerTree.SEPARATOR);
							// 外部本棚IOがシリアライズする。
							IBooksUtils utils = IBooksUtils.getInstance();
							utils.saveOuterBookShelf(position, false, obs.isOpend());
						}
					}
					// Reached only when every save succeeded; on IOException the entries stay and
					// the next cycle tries again.
					queue.clear();
					log.debug("環境情報、本情報の書き出しが完了しました。");
				} catch (IOException e) {
					log.error("環境情報、本情報の書き出しに失敗しました。: " + e.getMessage());
				}
			}
		}
	}
}
