/*
 * A marker interface with no methods; FullScreenViewerImpl casts the toolbar to JComponent.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

public interface IBooksToolBar {
}
