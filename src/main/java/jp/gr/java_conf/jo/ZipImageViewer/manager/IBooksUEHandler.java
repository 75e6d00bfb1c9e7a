/*
 * Singleton handler for uncaught exceptions. It logs the thread, the message and each stack frame
 * at error level, then beeps through the AWT toolkit. Execution of the failed thread is not
 * resumed; only the report is made.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.awt.Toolkit;

import org.apache.log4j.Logger;

public class IBooksUEHandler implements Thread.UncaughtExceptionHandler {

    private static Logger log = Logger.getLogger(IBooksUEHandler.class.getName());

    private static IBooksUEHandler instance;

    private IBooksUEHandler() {
    }
    
    public static IBooksUEHandler getInstance() {
        if (instance == null) {
            synchronized (IBooksUEHandler.class) {
                if (instance == null) {
                    instance = new IBooksUEHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("Thread: " + t);
        log.error(e.getMessage());
        for (StackTraceElement element : e.getStackTrace()) {
        	log.error("\t" + element);
        }
        Toolkit.getDefaultToolkit().beep();
    }
}
