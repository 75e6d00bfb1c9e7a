/*
 * Turns mouse clicks on an image canvas into page moves: a left click advances the current page of
 * the canvas's u672c by one, a right click goes back one, and the canvas then repaints. One shared
 * instance holds an active flag, set through setActive, that gates this work, and the timestamp of
 * the last click, used to drop repeated deliveries of the same event.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

import org.apache.log4j.Logger;

/**
 * Canvas のマウスアダプタ。
 *
 */
public class CanvasMouseAdapter extends MouseAdapter {

    static Logger log = Logger.getLogger(CanvasMouseAdapter.class.getName());

    // シングルトン実装
    private static final CanvasMouseAdapter instance = new CanvasMouseAdapter();

    private boolean active = false;

    private long eventWhen = -1;

    private CanvasMouseAdapter() {
    }

    /**
     * 本クラスのインスタンスを取得する。
     *
     * @return 本クラスのインスタンス
     */
    public static CanvasMouseAdapter getInstance() {

        return instance;

    }

    /**
     * マウスアダプタ（マウスクリック時に呼ばれる）
     *
     * @param e e マウスイベント
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {

        super.mouseClicked(e);

        // 前回と同じ時刻のイベントは重複とみなして処理しない
        if(this.eventWhen == e.getWhen()) {
            return;
        }
        else {
            // The timestamp is stored before the active check, so clicks made while inactive still
            // count as the last event seen; it starts at -1 before any click.
            this.eventWhen = e.getWhen();
        }

        if(this.active) {
            // The event source must be both an ImageCanvas and a JComponent, since it is cast to
            // each.
            ImageCanvas canvas = (ImageCanvas) e.getSource();
            u672c book = canvas.get本();

            // Middle clicks change no page but are still logged and trigger a repaint.
            if(e.getButton() == MouseEvent.BUTTON1) {
                // 左クリック
                book.set現在ページ(book.get現在ページ(false) + 1, false);
            }
            else if(e.getButton() == MouseEvent.BUTTON3) {
                // 右クリック
                book.set現在ページ(book.get現在ページ(false) - 1, false);
            }

            // ログ
            log.debug(
                    "変更後: (タイトル, 変更前ページ, 現在ページ) = (" + book
                            .getタイトル() + ", " + book.get変更前ページ() + ", "
                            + book.get現在ページ(false) + ")");

            // 再描画
            ((JComponent) canvas).repaint();
        }

    }

    /**
     * マウスアダプタを活性化させる。
     *
     * @param active 活性の場合は true 、そうでない場合は false
     */
    public void setActive(boolean active) {

        // When false, clicks still update the stored timestamp but move no page.
        this.active = active;

    }

}
