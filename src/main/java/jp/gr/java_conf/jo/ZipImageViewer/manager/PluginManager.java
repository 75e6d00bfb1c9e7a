/*
 * Gives iterators over the image plugins and the archiver plugins that the manager provides.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.util.Iterator;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ArchiverPlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;

public interface PluginManager {
    
    public Iterator<ImagePlugin> getImagePlugins();
    
    public Iterator<ArchiverPlugin> getArchiverPlugins();
}
