package jp.gr.java_conf.jo.ZipImageViewer.viewer.task;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskObserverListener;

/**
 * マルチスレッドタスクの動作(状態)をイメージで表示する
 * 
 */
public interface TaskView extends TaskObserverListener {
}
