/*
 * Loads book page images on a shared cached thread pool and returns the current page's images. The
 * shared singleton answers getImage, while instances built with a book and page are Callable tasks
 * whose call() runs the inherited blocking load. getImage keeps each task's Future on its
 * PageInBook through set引換券, later moves finished results into set画像情報, and then waits for the
 * current page when needed.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.gr.java_conf.jo.ZipImageViewer.io.Loader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

public class ThreadImageLoaderImpl extends StandardImageLoaderImpl implements ThreadImageLoader {
    static Logger log = Logger.getLogger(ThreadImageLoaderImpl.class.getName());
    private static final ThreadImageLoaderImpl instance = new ThreadImageLoaderImpl();

    /**
     * Number of pages, counting the requested one, that each getImage call queues or polls.
     */
    static final int size = SystemEnv.getInstance().getMaxThreadNums();
    private static final ExecutorService ex = Executors.newCachedThreadPool();
    private u672c book;
    private int page;

    private ThreadImageLoaderImpl() {
    }

    private ThreadImageLoaderImpl(u672c book, int page) {
        this.book = book;
        this.page = page;
    }

    public static ThreadImageLoaderImpl getInstance() {
        return instance;
    }

    @Override
    public void shutdownRequest() {
        if (ex != null) {
            ex.shutdown();
        }
        log.info("終了処理が完了しました。");
    }

    @Override
    public PageImage[] call() throws IOException {
        return super.getImage(book, page);
    }

    @Override
    public synchronized PageImage[] getImage(u672c book, int page) throws IOException {
        PageInBook[] pageInBooks = book.getPageEntries();
        PageImage[] pages = null;

        try {
            // The returned images come from this current page, not from the page argument;
            // get現在ページ(false) is 1-based, hence the minus one.
            final PageInBook curPage = pageInBooks[book.get現在ページ(false) - 1];
            int i = page - 1;

            // Queue loading of up to "size" pages ahead, collecting any that have already finished
            int count = 0;
            // For example, page 5 with size 3 and ten pages checks indexes 4, 5 and 6 (pages 5 to
            // 7); with only six pages it stops after index 5.
            while ((i < book.getページ数()) && (count < size)) {
                // Locks each PageInBook so its Future and image fields change together; the
                // current-page block below takes the same monitor.
                synchronized (pageInBooks[i]) {
                    Future<PageImage[]> future = pageInBooks[i].get引換券();

                    if (future == null) {
                        log.debug("引換券なし" + "(ページ: " + (i + 1) + ")");
                        pageInBooks[i].set引換券(ex.submit(new ThreadImageLoaderImpl(book, i + 1)));
                    } else {
                        try {
                            // A one-nanosecond timeout works as a poll: a finished task returns at
                            // once, an unfinished one times out and is left for a later call, and
                            // a failed one throws ExecutionException, which ends the whole call.
                            PageImage[] images = future.get(1, TimeUnit.NANOSECONDS);

                            pageInBooks[i].set画像情報(images);
                            pageInBooks[i].set引換券(null);
                            log.debug("引換券あり" + "(ページ: " + (i + 1) + "), 画像ロード: 済");
                        } catch (TimeoutException e) {
                            log.debug("引換券あり" + "(ページ: " + (i + 1) + "), 画像ロード: 未");
                        }
                    }
                    i++;
                    count++;
                }
            }

            synchronized (curPage) {
                pages = curPage.get画像情報();
                if (pages == null) {
                    log.debug("現在ページの画像が未ロード" + "(ページ: " + (book.get現在ページ(false)) + ")");
                    Loader loader = curPage.getLoader();
                    if (curPage.get引換券() == null) {
                        curPage.set引換券(ex.submit(new ThreadImageLoaderImpl(book, book.get現在ページ(false))));
                    }

                    // For an ArchiveLoader without an input stream this waits only one millisecond
                    // and leaves pages null if the load is not done; every other case blocks until
                    // the task finishes. In both cases the result is returned but not stored with
                    // set画像情報.
                    if ((loader != null) &&
                            (loader instanceof ArchiveLoader) &&
                            (!((ArchiveLoader) loader).isHaveInputStream())) {

                        try {
                            // A task is attached to the current page by this point, since one is
                            // submitted above when none was attached.
                            pages = curPage.get引換券().get(1, TimeUnit.MILLISECONDS);
                            curPage.set引換券(null);
                        } catch (TimeoutException e) {
                        }
                    } else {
                        pages = curPage.get引換券().get();
                        curPage.set引換券(null);
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait is only logged, so the method returns whatever pages holds,
            // possibly null.
            log.error(e.getMessage());
        } catch (ExecutionException e) {
            // Wraps the task's failure as an IOException that carries only its message.
            throw new IOException(e.getMessage());
        }

        return pages;
    }
}
