/*
 * Samples JVM memory once a second on a low-priority thread, keeps the figures in megabytes in its
 * fields and serves them as strings through the getters. Each sample refreshes MemoryInfoPanel.
 * When used memory passes 60% of the maximum heap, it calls the dispose manager's
 * immediatelyDispose synchronously on this thread. shutdownRequest sets the flag and interrupts
 * the sleep to end the loop.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.text.DecimalFormat;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.MemoryInfoPanel;

import org.apache.log4j.Logger;

public class MemoryInfoManagerImpl extends Thread implements MemoryInfoManager {
    static final Logger log = Logger.getLogger(MemoryInfoManagerImpl.class.getName());
    
    private static MemoryInfoManagerImpl instance;
    
    /**
     * Whole megabytes with grouping; e.g. 1234 becomes "1,234MB".
     */
    private final DecimalFormat normalF = new DecimalFormat("#,###MB");
    
    /**
     * At most one decimal; e.g. 78.125 becomes "78.1".
     */
    private final DecimalFormat ratioF = new DecimalFormat("##.#");
    
    /**
     * Bytes per megabyte; integer division truncates, so 1.9 MB reads as 1.
     */
    private final int unit = 1048576;

    /**
     * Written by run each second and read by the getters from other threads.
     */
    long free = 0;
    long total = 0;
    long max = 0;
    long used = 0;
    double ratio = 0;

    private volatile boolean isShutdownRequest = false;

    private MemoryInfoManagerImpl() {
    }

    /**
     * @return instance
     */
    public static MemoryInfoManagerImpl getInstance() {
        if (instance == null) {
            synchronized (MemoryInfoManagerImpl.class) {
                if (instance == null) {
                    instance = new MemoryInfoManagerImpl();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void shutdownRequest() {
        isShutdownRequest = true;
        this.interrupt();
        log.info("終了処理が完了しました。");
    }

    /**
     * 1秒ごとにメモリ使用状況を更新し、使用率が60%を超えたら不要なリソースを解放する。
     */
    @Override
    public void run() {
    	setPriority(Thread.NORM_PRIORITY - 1);
    	try {
    		while (!isShutdownRequest) {
    			free = Runtime.getRuntime().freeMemory() / unit;
    			total = Runtime.getRuntime().totalMemory() / unit;
    			max = Runtime.getRuntime().maxMemory() / unit;
    			used = total - free;
    			// ratio measures used memory against the heap allocated so far, while the check
    			// below measures it against the maximum heap. With total 256, free 56 and max
    			// 1024, used is 200 and ratio is 78.125, but 200/1024 ≈ 0.2 stays below 0.6, so
    			// nothing is freed.
    			ratio = (double) (100 * used) / total;

    			if ((double) used / max > 0.6) {
    				// 不要なリソースを解放
    				IBooksFactory.getInstance().getManagerFactory().getDisposeManager().immediatelyDispose();
    				log.info("メモリ使用率が 60% を超えたので直ちに不要なリソースを解放しました。");
    				log.debug(getMemoryInfo("java" + "メモリ情報: " + "合計= %s, 空き容量= %s, 使用量= %s (%s%%), 使用可能最大= %s" + ""));
    			}

    			MemoryInfoPanel.getInstance().refreshMemoryInfo();
    			// An interrupt during this sleep lands in the catch below and ends the loop.
    			Thread.sleep(1000);
    		}
    	} catch (InterruptedException e) {
    		log.error(e.getMessage());
    	}
    }
    
    public String getMemoryInfo(String format) {
        // The placeholders receive the formatted total, free, used, ratio and max, in that order;
        // %% in the format prints a literal percent sign.
        return String.format(format, getTotal(true), getFree(true), getUsed(true), getRatio(true), getMax(true));
    }
    
    /**
     * @param isNormalFormatter
     * @return free
     */
    @Override
    public String getFree(boolean isNormalFormatter) {
        // true gives the grouped "MB" form, and false gives the bare megabyte count; the other
        // getters follow the same rule.
        if (isNormalFormatter) {
            return normalF.format(free);
        } else {
            return String.valueOf(free);
        }
    }

    /**
     * @param isNormalFormatter
     * @return max
     */
    @Override
    public String getMax(boolean isNormalFormatter) {
        if (isNormalFormatter) {
            return normalF.format(max);
        } else {
            return String.valueOf(max);
        }
    }

    /**
     * @param isNormalFormatter
     * @return ratio
     */
    @Override
    public String getRatio(boolean isNormalFormatter) {
        if (isNormalFormatter) {
            return ratioF.format(ratio);
        } else {
            return String.valueOf(ratio);
        }
    }

    /**
     * @param isNormalFormatter
     * @return total
     */
    @Override
    public String getTotal(boolean isNormalFormatter) {
        if (isNormalFormatter) {
            return normalF.format(total);
        } else {
            return String.valueOf(total);
        }
    }

    /**
     * @param isNormalFormatter
     * @return used
     */
    @Override
    public String getUsed(boolean isNormalFormatter) {
        if (isNormalFormatter) {
            return normalF.format(used);
        } else {
            return String.valueOf(used);
        }
    }
    
}
