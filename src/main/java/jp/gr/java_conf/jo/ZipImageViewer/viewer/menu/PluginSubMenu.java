/*
 * Menu item that opens one plugin's configuration dialog; the item is its own action listener.
 * When chosen, it passes the viewer as the parent component and the current full-screen flag to
 * configurationDlg. A NotImplementedException shows an error dialog through the InformationPanel,
 * while any other PluginException is only logged.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginInterface;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.NotImplementedException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

import org.apache.log4j.Logger;

/**
 * プラグインメニューのサブメニューを表すクラスです。
 * 
 * 
 * 
 */
public class PluginSubMenu extends IBooksMenuItem implements ActionListener {

	// ロガーです。
	static Logger log = Logger.getLogger(PluginSubMenu.class.getName());

	/**
	 * 対象のプラグインです。
	 */
	private final PluginInterface plugin;

	/**
	 * コンストラクタです。
	 * 
	 * @param plugin
	 *            メニューラベルとして名称を取得するプラグインを指定します。
	 */
	public PluginSubMenu(PluginInterface plugin) {
		// The label is the plugin's name, so plugin and its plugin info are dereferenced here at
		// construction.
		super(plugin.getPluginInfo().getPluginName(), -1);
		this.plugin = plugin;
		this.addActionListener(this);
	}

	/**
	 * 各プラグインのコンフィグレーション用ダイアログを表示します。
	 * 
	 * @param e
	 *            アクションイベント。
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The viewer is cast to Component so it can be the dialog parent; the cast throws
		// ClassCastException if the viewer is not a Component.
		Component parent = (Component) IBooksFactory.getInstance().getViewerFactory().getViewer();
		boolean fullscreen = SystemEnv.getInstance().isフルスクリーン();
		try {
			plugin.configurationDlg(parent, fullscreen);
		} catch (NotImplementedException e1) {
			InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory()
					.getInformationPanel();
			// The dialog texts are looked up in rBundle using the Japanese text itself as the key.
			infoPanel.showMessageDialog(null, rBundle.getString("このプラグインはコンフィグレーション機能をサポートしていません。"),
					rBundle.getString("警告！"), JOptionPane.ERROR_MESSAGE);
		} catch (PluginException e1) {
			// This failure is only logged with the plugin name, and the user sees no dialog.
			log.error("Plugin: " + plugin.getPluginInfo().getPluginName() + ": " + e1.getMessage());
		}
	}
}
