/*
 * Shows one task as a titled panel with a status label, resume, pause and remove image buttons,
 * and a progress bar spanning the row below. The constructor places each part through
 * setComponent, which reuses one GridBagConstraints object. The button listeners act only in
 * certain task states: resume and pause are deferred to the event queue, while remove either drops
 * a finished task from TaskManager or shuts down an unfinished one. The panel never polls by
 * itself. updatePanel is called from outside, re-reads the TaskIdentify, and sets the label text,
 * the progress value and which buttons are enabled.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.task;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageButton;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.Task;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskManager;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

/**
 * タスク情報をグラフィカルに表示するパネル
 *
 */
public class TaskInfoPanel extends JPanel {

    private static final IBooksResourceBundle rBundle =
            IBooksResourceBundle.getInstance();
    /**
     * rBundle is declared above this field, so it is already initialized when getStatusMap reads
     * it during static initialization; reversing the two declarations would leave rBundle null at
     * that point.
     */
    private static Map<Task.Status, String> statusMap = getStatusMap();

    /**
     * Gives the anonymous listeners and Runnables below a reference to this panel for repaint; it
     * is assigned as the last step of the constructor.
     */
    private final TaskInfoPanel instance;
    /**
     * The panel copies nothing from the task: every refresh asks this object again for status,
     * current value and percent.
     */
    private final TaskIdentify taskId;
    private final JProgressBar progress;
    private final JLabel status;

    // レイアウト関連
    private final GridBagLayout layout;
    /**
     * Reused for every component; GridBagLayout.setConstraints stores a copy, so changing these
     * fields for the next component leaves earlier placements as they were.
     */
    private final GridBagConstraints gbc;

    // このパネルの縦幅
    private final int height = 70;


    // タスク実行中に表示するボタン
    private ImageButton processingButton;
    private ImageButton pauseButton;
    /**
     * Also read from inside its own listener, which only happens on a click after the constructor
     * has assigned it.
     */
    private ImageButton removeButton;

    /**
     * コンストラクタ
     * 
     * @param id タスクID
     */

    public TaskInfoPanel(TaskIdentify id) {

        // アイデンティティイ
        this.taskId = id;

        // タスクのステータス用ラベル
        JLabel label = new JLabel(rBundle.getString("状態") + ":" + " ");
        // The label starts with the INIT text whatever the task's real state is, until the first
        // updatePanel call.
        status = new JLabel(statusMap.get(Task.Status.INIT));

        // ダミーコンポーネント
        JComponent dummy = new DummyComponent();

        // 実行中ボタン
        processingButton = getProcessingButton();

        // ポースボタン
        pauseButton = getPauseButton();

        // 削除ボタン
        removeButton = getRemoveButton();

        // Must run after taskId is assigned, because getJProgressBar reads the task's maximum and
        // current values.
        progress = getJProgressBar();

        layout = new GridBagLayout();
        gbc = new GridBagConstraints();
        setLayout(layout);

        // 状態ラベル
        setComponent(label, 0, 0, 1, GridBagConstraints.NORTHWEST);
        // Row 0 holds, by column, the caption, the status text, a spacer in column 2, and the
        // three buttons in columns 3 to 5.
        setComponent(status, 1, 0, 1, GridBagConstraints.NORTHWEST);

        // ダミー
        setComponent(dummy, 2, 0, 1, GridBagConstraints.CENTER);

        // プロセッシングボタン、ポーズボタン、削除ボタン
        setComponent(processingButton, 3, 0, 1, GridBagConstraints.NORTHWEST);
        setComponent(pauseButton, 4, 0, 1, GridBagConstraints.NORTHWEST);
        setComponent(removeButton, 5, 0, 1, GridBagConstraints.NORTHWEST);

        // プログレスバー
        setComponent(progress, 0, 1, 6, GridBagConstraints.CENTER);
        // All three sizes share the height of 70, so the panel keeps a fixed height while its
        // width may grow up to Short.MAX_VALUE and shrink to 200.
        setPreferredSize(new Dimension(220, height));
        setMaximumSize(new Dimension(Short.MAX_VALUE, height));
        setMinimumSize(new Dimension(200, height));

        // The task's name is used as a resource key, so the border title is the bundle text for
        // that name.
        setBorder(BorderFactory.createTitledBorder(
                new LineBorder(Color.BLUE), rBundle.getString(taskId.getName()),
                TitledBorder.LEFT, TitledBorder.TOP));

        this.instance = this;
    }

    /**
     * GridBagLayoutにコンポーネントを配置する
     * 
     * @param c
     * @param x
     * @param y
     * @param w
     * @param anchor GridBagConstraints のアラーメント
     */
    private void setComponent(JComponent c, int x, int y, int w, int anchor) {
        // Example: the progress bar is placed with x 0, y 1, w 6, so it sits in row 1 and spans
        // columns 0 through 5 below all six row-0 parts.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.anchor = anchor;
        layout.setConstraints(c, gbc);
        add(c);
    }

    /**
     * 実行中ボタンを返す
     * 
     * @return
     */
    private ImageButton getProcessingButton() {
        ImageButton processingButton =
                new ImageButton("img/processing.png", TaskInfoPanel.class);
        processingButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Resume acts only from PAUSE; clicks in any other state are ignored.
                if (taskId.getStatus() == Task.Status.PAUSE) {
                    // 状態を変更
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Runs later on the event queue, and the PAUSE check is not repeated
                            // at that point.
                            taskId.getTask().resumeTask();
                            instance.repaint();
                        }
                    });

                }
            }
        });
        return processingButton;
    }

    /**
     * ポースボタンを返す
     * 
     * @return
     */
    private ImageButton getPauseButton() {
        ImageButton pauseButton =
                new ImageButton("img/pause.png", TaskInfoPanel.class);

        pauseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Pause acts only while PROCESSING; INIT is not accepted here, even though
                // updatePanel enables this button in INIT.
                if (taskId.getStatus() == Task.Status.PROCESSING) {
                    // 状態を変更
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            taskId.getTask().pauseTask();
                            instance.repaint();
                        }
                    });
                }
            }
        });
        return pauseButton;
    }

    /**
     * 削除ボタンを返す
     * すでに終了しているものはタスクマネージャーから削除する
     * 処理実行中、休止中の場合は、キャンセルとする
     * @return
     */
    private ImageButton getRemoveButton() {
        ImageButton rButton =
                new ImageButton("img/remove.png", TaskInfoPanel.class);

        rButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // DONE removes the task from the manager. Any other state except REMOVED (INIT,
                // PROCESSING, PAUSE, CANCEL) asks the manager to shut it down. Both paths disable
                // the button so the action is not sent twice.
                if (taskId.getStatus() == Task.Status.DONE) {
                    // ステータスが終了の場合は、タスクマネージャーから削除
                    TaskManager.getInstance().removeTask(taskId);
                    // 状態を変更
                    removeButton.setEnabled(false);
                    instance.repaint();
                } else if (taskId.getStatus() != Task.Status.REMOVED) {
                    // 削除済みでない場合は、処理をキャンセルさせる
                    TaskManager.getInstance().shutdown(taskId);
                    // 状態を変更
                    removeButton.setEnabled(false);
                    instance.repaint();
                }
            }
        });

        return rButton;
    }

    /**
     * Gives the label text for each status; INIT and REMOVED use fixed strings rather than bundle
     * lookups. A status missing from this map yields null, which leaves the label blank.
     */
    private static Map<Task.Status, String> getStatusMap() {
        Map<Task.Status, String> map = new HashMap<>();
        map.put(Task.Status.INIT, "initializing...");
        map.put(Task.Status.PROCESSING, rBundle.getString("処理中"));
        map.put(Task.Status.PAUSE, rBundle.getString("停止中"));
        map.put(Task.Status.REMOVED, "削除");
        map.put(Task.Status.DONE, rBundle.getString("終了"));
        map.put(Task.Status.CANCEL, rBundle.getString("割込終了"));
        return map;
    }

    /**
     * The maximum is set once here from the task; later refreshes change only the value. With
     * setStringPainted on, the bar shows its percentage.
     */
    private JProgressBar getJProgressBar() {
        JProgressBar progress = new JProgressBar();
        progress.setMinimum(0);
        progress.setStringPainted(true);
        progress.setPreferredSize(new Dimension(200, 20));
        progress.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        progress.setMaximum(taskId.getMaxValue());
        progress.setValue(taskId.getCurValue());

        return progress;
    }

    /**
     * プログレスバーの状態を更新する
     */
    synchronized public void updatePanel() {
        // Only the value is refreshed, so the bar keeps the maximum read at construction.
        progress.setValue(taskId.getCurValue());
        // 状態を変更
        Task.Status s = taskId.getStatus();
        status.setText(statusMap.get(s));
        // DONE leaves only remove enabled. The bar turns red unless the percent is exactly 100f;
        // for example, a task ending at 40 of 100 reports 40f and is drawn red.
        if (s == Task.Status.DONE) {
            processingButton.setEnabled(false);
            pauseButton.setEnabled(false);
            removeButton.setEnabled(true);
            // プログレスバーの色を変更
            if (taskId.getPercentOfProcessing() != 100f) {
                progress.setForeground(Color.RED);
            }
        } else if (s == Task.Status.INIT || s == Task.Status.PROCESSING) {
            processingButton.setEnabled(false);
            pauseButton.setEnabled(true);
            removeButton.setEnabled(false);
        } else if (s == Task.Status.PAUSE) {
            // PAUSE enables only resume. REMOVED and CANCEL fall through every branch and leave
            // the buttons as they were.
            processingButton.setEnabled(true);
            pauseButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }

    /**
     * 状態ラベルとボタンの間に一定サイズの空白を挿入するために使うだけのクラス
     * 
     *
     */
    class DummyComponent extends JComponent {
        public DummyComponent() {
            // Fixed height of 20; the width is 50 by default and may stretch to at most 200.
            setPreferredSize(new Dimension(50, 20));
            setMaximumSize(new Dimension(200, 20));
            setMinimumSize(new Dimension(50, 20));
        }
    }
}
