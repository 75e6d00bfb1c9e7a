/*
 * A marker interface with no methods; LeftTabbedPaneImpl casts it to JSplitPane to use it.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

public interface IBooksFolderTree {

}
