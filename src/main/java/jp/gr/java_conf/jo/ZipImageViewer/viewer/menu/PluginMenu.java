/*
 * Builds the plugin JMenu with one item for each image or archiver plugin that supports
 * configuration. The constructor copies both plugin iterators from the PluginManager into one
 * list, sorts the list by plugin name, and asks MenuFactory for a PluginSubMenu for each
 * configurable plugin. When no plugin qualifies, it adds a disabled "(NONE)" item. getInstance
 * returns one of two lazily built menus according to the SystemEnv full-screen flag, so the plugin
 * list is read once per display mode.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ArchiverPlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginInterface;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

import org.apache.log4j.Logger;

/**
 * プラグインメニュー用JMenuを表すクラスです。
 * 
 * 
 * 
 */
public class PluginMenu extends IBooksJMenu {

	// ロガーです。
	static Logger log = Logger.getLogger(PluginMenu.class.getName());

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なるプラグインメニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	private PluginMenu() {
		super("プラグイン", -1);
		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		JMenuItem rbItem;

		log.debug("プラグインの一覧を取得します。");
		// Image and archiver plugins are merged into one list of PluginInterface, so they are
		// sorted together instead of appearing as two groups.
		List<PluginInterface> list = new ArrayList<PluginInterface>();
		Iterator<ImagePlugin> iIterator = IBooksFactory.getInstance().getManagerFactory().getPluginManager()
				.getImagePlugins();
		while (iIterator.hasNext()) {
			list.add(iIterator.next());
		}
		Iterator<ArchiverPlugin> aIterator = IBooksFactory.getInstance().getManagerFactory().getPluginManager()
				.getArchiverPlugins();
		while (aIterator.hasNext()) {
			list.add(aIterator.next());
		}

		log.debug("プラグイン名でソートします。");
		// String.compareTo is case-sensitive and compares UTF-16 code units, so "Zip" sorts before
		// "jpeg" because 'Z' (0x5A) is below 'j' (0x6A). Collections.sort is stable, so plugins
		// with equal names keep their insertion order.
		Collections.sort(list, new Comparator<PluginInterface>() {
			@Override
			public int compare(PluginInterface arg1, PluginInterface arg2) {
				return arg1.getPluginInfo().getPluginName().compareTo(arg2.getPluginInfo().getPluginName());
			}
		});

		log.debug("プラグインメニューを追加します。");
		// count includes only the items actually added, so three plugins that all return false
		// from isSupportConfig still leave count at 0.
		int count = 0;
		for (PluginInterface plugin : list) {
			if (plugin.getPluginInfo().isSupportConfig()) {
				rbItem = factory.getPluginSubMenu(plugin);
				this.add(rbItem);
				count++;
			}
		}
		// The placeholder keeps the submenu from being empty, and it is disabled so that choosing
		// it does nothing.
		if (count == 0) {
			rbItem = new JMenuItem("(NONE)");
			rbItem.setEnabled(false);
			this.add(rbItem);
		}
		log.debug("プラグインメニューの追加が完了しました。");
	}

	/**
	 * プラグインメニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return プラグインメニューを表すオブジェクトが返されます。
	 */
	public static PluginMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getRotateMenu(0);
		} else {
			return getRotateMenu(1);
		}
	}

	/**
	 * プラグインメニューを表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final PluginMenu[] instance = new PluginMenu[2];

	/**
	 * プラグインメニューのオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定したプラグインのオブジェクト が返されます。
	 */
	private static PluginMenu getRotateMenu(int index) {
		// The class lock and second check make sure each slot is constructed only once.
		if (instance[index] == null) {
			synchronized (PluginMenu.class) {
				if (instance[index] == null) {
					instance[index] = new PluginMenu();
				}
			}
		}
		return instance[index];
	}
}
