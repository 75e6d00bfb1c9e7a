/*
 * A marker interface with no methods; FullScreenViewerImpl casts the menu to JMenuBar.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

public interface IBooksMenu {

}
