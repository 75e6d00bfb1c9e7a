/*
 * Singleton giving iterators over the ImagePlugin and ArchiverPlugin implementations found by
 * java.util.ServiceLoader. Each loader is created on its first request and kept. Every call
 * returns a new iterator, and ServiceLoader caches the providers it has created, so later
 * iterations reuse those instances.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin;

import java.util.Iterator;
import java.util.ServiceLoader;

import jp.gr.java_conf.jo.ZipImageViewer.manager.PluginManager;

public class PluginManagerImpl implements PluginManager {
	private static PluginManagerImpl instance;
	private ServiceLoader<ImagePlugin> iLoader;
	private ServiceLoader<ArchiverPlugin> aLoader;

	/**コンストラクタ
	 * プラグインのローディングはgetImagePlugins,getArchiverPluginsが初めて呼ばれたときに行う
	 */
	private PluginManagerImpl() {
	}

	/** 本体を返す
	 * @return　(PluginManager)　本体
	 */
	public static PluginManagerImpl getInstance() {
		if (instance == null) {
			synchronized (PluginManagerImpl.class) {
				if (instance == null) {
					instance = new PluginManagerImpl();
				}
			}
		}
		return instance;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.PluginManager#getImagePlugins()
	 */
	@Override
	public Iterator<ImagePlugin> getImagePlugins() {
		if (iLoader == null) {
			iLoader = ServiceLoader.load(ImagePlugin.class);
		}
		// The iterator creates providers lazily as it advances, so a broken provider shows up only
		// when it is reached.
		return iLoader.iterator();
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.manager.PluginManager#getArchiverPlugins()
	 */
	@Override
	public Iterator<ArchiverPlugin> getArchiverPlugins() {
		if (aLoader == null) {
			aLoader = ServiceLoader.load(ArchiverPlugin.class);
		}
		return aLoader.iterator();
	}

}
