/*
 * Callbacks from ThumbnailPanel: one after its image has loaded, and one with its page index when
 * it is clicked.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

public interface ThumbnailPanelObserver {
    void notifyLoadComplete(ThumbnailPanel panel);

    void doAction(int page);
}
