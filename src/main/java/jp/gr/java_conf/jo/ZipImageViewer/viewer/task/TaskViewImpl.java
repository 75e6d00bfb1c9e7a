/*
 * Lists one TaskInfoPanel per task in a vertical box inside a scroll pane, kept as a lazily
 * created singleton. The constructor builds panels for the tasks TaskManager already holds,
 * registers as its listener and starts a 300 ms Swing timer. updateTasks adds a panel for an
 * unseen task ID and drops the panel of a task that reports REMOVED, rebuilding the box. Each
 * timer tick calls updatePanel on every shown panel under the same lock updateTasks uses.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Timer;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskManager;
import jp.gr.java_conf.jo.ZipImageViewer.util.JumpScrollPaneBy2Click;

/**
 * タスクの状態を表示するためのビュー(TaskView)の実装
 * 
 */
@SuppressWarnings("serial")
public class TaskViewImpl extends JumpScrollPaneBy2Click implements TaskView,
        ActionListener {

    private static TaskViewImpl instance;

    /**
     * A Swing Timer calls actionPerformed on the event thread every 300 ms with this object as the
     * listener; it is started at the end of the constructor.
     */
    private final Timer timer = new Timer(300, this);

    private final JPanel panel = new JPanel();

    /**
     * Both maps are keyed by task ID, filled together in getTaskInfoPanel and emptied together in
     * updateTasks. The TreeMap makes the timer visit IDs in ascending order.
     */
    private final Map<Long, TaskInfoPanel> viewedTaskMap; // 画面表示中のタスク
    private final Map<Long, TaskIdentify> viewedIdentifyMap; // 画面表示中のタスク

    private TaskViewImpl() {
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // 画面に表示されるタスクをリストアップする
        viewedTaskMap = new HashMap<>();
        viewedIdentifyMap = new TreeMap<>();

        TaskManager taskMgr = TaskManager.getInstance();

        // タスクマップを取得
        Map<Long, TaskIdentify> taskMap = taskMgr.getTaskMap();

        // タスクマップ
        for (Long id : taskMap.keySet()) {
            // Each task the manager already holds gets a panel recorded in both maps before the
            // listener is registered.
            panel.add(getTaskInfoPanel(taskMap.get(id)));
        }

        this.setViewportView(panel);

        // リスナーをマネージャーに登録
        taskMgr.addListener(this);

        timer.start();
    };

    public static TaskViewImpl getInstance() {
        if (instance == null) {
            synchronized (TaskViewImpl.class) {
                if (instance == null) {
                    instance = new TaskViewImpl();
                }
            }
        }
        return instance;
    }

    public void setTaskInfoPanel(TaskInfoPanel p, int y) {
        panel.add(p);
    }

    /**
     * Returns null for an ID that is already recorded. Otherwise it builds a panel and records it
     * together with its TaskIdentify, so later calls for that ID also return null.
     */
    public TaskInfoPanel getTaskInfoPanel(TaskIdentify taskId) {
        // マップに存在しなければ新しいインスタンスを生成する
        if (viewedTaskMap.containsKey(taskId.getTaskID())) {
            return null;
        }

        TaskInfoPanel taskInfo = new TaskInfoPanel(taskId);

        synchronized (this) {
            viewedTaskMap.put(taskId.getTaskID(), taskInfo);
            viewedIdentifyMap.put(taskId.getTaskID(), taskId);
        }
        return taskInfo;
    }

    /**
     * Re-adds every remaining panel after a removal, then revalidates so the scroll pane lays the
     * box out again.
     */
    private void rebuildContainer() {
        panel.removeAll();

        for (TaskInfoPanel p : viewedTaskMap.values()) {
            panel.add(p);
        }

        this.revalidate();
    }

    /**
     * タスクの動作状態が変更されたときに呼び出される
     * 
     * @param taskId タスク
     */
    @Override
    public synchronized void updateTasks(TaskIdentify taskId) {

        // For a known task only REMOVED is handled here; other state changes reach the screen on
        // the next timer tick.
        if (viewedIdentifyMap.containsKey(taskId.getTaskID())) {
            // マップに存在する場合は更新
            // タスクステータスを取得
            Task.Status status = taskId.getStatus();

            if (status == Task.Status.REMOVED) { // 削除
                // マネージャー経由で削除されたら、TaskViewからも消す
                synchronized (this) {
                    // 削除済みのタスクは画面に表示しない
                    viewedIdentifyMap.remove(taskId.getTaskID());
                    viewedTaskMap.remove(taskId.getTaskID());
                }
                rebuildContainer();
            }
        } else {
            // マップに存在しない場合は追加
            synchronized (this) {
                // Reached only for IDs missing from viewedIdentifyMap, so the panel is normally
                // newly built and appended at the bottom.
                TaskInfoPanel p = getTaskInfoPanel(taskId);
                panel.add(p);
            }
            this.revalidate();
        }
        this.repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == timer) {
            // Assumes both maps hold the same IDs; an ID only in viewedIdentifyMap would throw a
            // NullPointerException here. The lock keeps updateTasks from changing them meanwhile.
            synchronized (this) {
                for (Long id : viewedIdentifyMap.keySet()) {
                    // 更新
                    viewedTaskMap.get(id).updatePanel();
                }
            }
        }
    }
}
