/*
 * Frees book and page resources, once a minute from its own thread and on demand through
 * immediatelyDispose. Each pass asks getDisposableBooks for books accessed since the previous pass
 * that the configured dispose type lets it free, and disposes them. Under BEFORE_CUR_PAGE it also
 * trims the pages of open books through partialDispose. lastDispose, shared between passes, then
 * moves to the end of the pass. The run loop exits once shutdownRequest sets the flag and
 * interrupts the sleep.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

public class DisposeManagerImpl extends Thread implements DisposeManager {

    static Logger log = Logger.getLogger(DisposeManagerImpl.class.getName());

    private static DisposeManagerImpl instance;

    private final IBooksVO vo = IBooksVO.getInstance();

    private final SystemEnv env = SystemEnv.getInstance();
	
	/**最終解放日時*/
	private Date lastDispose = null;
	
	/**
	 * These values are matched against SystemEnv.getResourceDisposeType(); any other value frees
	 * no books and skips partial freeing.
	 */
	class DisposeType {
		/** 現在表示中の本以外の資源を解放する */
		final static int EXCEPT_CUR_BOOK = 1;
		
		/** タブを閉じてしまった場合だけ解放する */
		final static int ONLY_CLOSED_BOOK = 2;
		
		/** 閉じた本を解放し、開いている本は一部のページだけ解放する */
		final static int BEFORE_CUR_PAGE = 3;
	}
	
    /**
     * Set by shutdownRequest and read by the run loop on another thread, hence volatile.
     */
    private volatile boolean isShutdownRequest = false;

    private DisposeManagerImpl() {
    }

    /**
     * @return instance
     */
    public static DisposeManagerImpl getInstance() {
        if (instance == null) {
            synchronized (DisposeManagerImpl.class) {
                if (instance == null) {
                    instance = new DisposeManagerImpl();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void shutdownRequest() {
        isShutdownRequest = true;
        // The interrupt wakes the 60-second sleep, and its InterruptedException ends run through
        // the catch block.
        this.interrupt();
        log.info("終了処理が完了しました。");
    }

    @Override
    public final void run() {
        try {
        	setPriority(Thread.NORM_PRIORITY - 1);
            while (!isShutdownRequest) {
                // The first pass comes a minute after start; each later one follows a minute after
                // the previous pass finishes.
                sleep(60000L);
                immediatelyDispose();
            }
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    @Override
    public synchronized void immediatelyDispose() {
	    Map<u672c, u672c> map = getDisposableBooks();
		for (u672c book : map.values()) {
			log.debug("" + book.getタイトル() + " の不要なリソースを解放します。");
			book.dispose(false);
		}
    	// 開いている本の先読み範囲外のページを解放
		if (env.getResourceDisposeType() == DisposeType.BEFORE_CUR_PAGE) {
			// With tabs shown, every tab's book is trimmed; otherwise only the current book is,
			// and partialDispose skips it if it is null.
			if (env.isタブ表示()) {
				for (u672c book : vo.getタブリスト().getタブリスト()) {
					synchronized (this) {
						log.debug("" + book.getタイトル() + " の不要なリソースを一部解放します。");
						partialDispose(book);
					}
				}
			} else {
				synchronized (this) {
					log.debug("" + vo.get現在開いている本() + " の不要なリソースを一部解放します。");
					partialDispose(vo.get現在開いている本());
				}
			}
		}
    	
    	// Stamped after freeing, so the next pass considers only books accessed after this point.
    	lastDispose = new Date();
    	log.info(lastDispose.toString() + ": 不要なリソースを解放しました。");
    }

    /*
     * 現在ページより前のページと、先読み範囲より後ろのページを解放する。
     */
    private void partialDispose(u672c book) {
    	if (book == null) {
            return;
    	}
    	
    	PageInBook[] pageInBooks = book.getPageEntries();
    	if (pageInBooks != null) {
    		// 現在ページより前のページを解放
    		for (int i = book.get現在ページ(false) - 2; i >= 0; i--) {
    			pageInBooks[i].dispose(false);
    		}
    		// 先読み範囲外のページより次を解放
    		int preLoadPages = SystemEnv.getInstance().getMaxThreadNums();
    		// Example: with page 5, 3 threads and 10 pages, i runs over 8 and 9, freeing indexes 7
    		// and 8 while indexes 4-6 stay loaded.
    		for (int i = book.get現在ページ(false) + preLoadPages; i < book.getページ数(); i++) {
    			pageInBooks[i - 1].dispose(false);
    		}
    	}
    }
    
    /**
     * 前回の解放以降にアクセスされた本のうち、解放方式に応じて解放対象となる本を返す。
     */
	private Map<u672c, u672c> getDisposableBooks() {
	    // Both maps are ordered by last access date; books that the comparator ranks equal
	    // collapse into one entry.
	    Map<u672c, u672c> map = new TreeMap<u672c, u672c>(IBooksFactory.getInstance().getComparatorFactory().getLastAccessDateComparator());
	    Map<u672c, u672c> disposables = new TreeMap<u672c, u672c>(IBooksFactory.getInstance().getComparatorFactory().getLastAccessDateComparator());

	    if (lastDispose == null) {
	    	// On the first pass, the application's start time is the cut-off.
	    	lastDispose = env.get起動時間();
	    }
	    
	    synchronized (vo.getAllBooks()) {
	    	// The copy is made while holding the shared book map's lock; later checks run on this
	    	// snapshot.
	    	map.putAll(vo.getAllBooks());
        }
	    
		u672c[] books = map.values().toArray(new u672c[map.size()]);
		for (int i = 0; i < books.length; i++) {
			Date lastAccessDate = books[i].get日時();
			if (lastDispose.before(lastAccessDate)) {
				// EXCEPT_CUR_BOOK frees every recent book except the current one, and
				// ONLY_CLOSED_BOOK frees those absent from the tab list (contains returns -1).
				// BEFORE_CUR_PAGE requires both conditions.
				if (env.getResourceDisposeType() == DisposeType.EXCEPT_CUR_BOOK &&
						(vo.get現在開いている本() == null || !vo.get現在開いている本().equals(books[i]))) {
					disposables.put(books[i], books[i]);
				} else if (env.getResourceDisposeType() == DisposeType.ONLY_CLOSED_BOOK &&
						vo.getタブリスト().contains(books[i]) == -1) {
					disposables.put(books[i], books[i]);
				} else if (env.getResourceDisposeType() == DisposeType.BEFORE_CUR_PAGE &&
						vo.getタブリスト().contains(books[i]) == -1 &&
							(vo.get現在開いている本() == null || !vo.get現在開いている本().equals(books[i]))) {
					disposables.put(books[i], books[i]);
				}
			} else {
				// Stops at the first book not accessed after lastDispose, so books after it in
				// comparator order are never examined.
				break;
			}
		}
		return disposables;
    }
}
