package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin;

import java.awt.Component;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;

/**
 * Base contract for plugins: information about the plugin and an optional configuration dialog.
 */
public interface PluginInterface {
	/**プラグインの詳細情報を返す<br>
	 * プラグインIDはgroup.aaa.bbb.cccのような接頭辞付きのユニークな名前。プロパティのキーとしても使う。<br>
	 * プラグイン表示名は「プラグイン対象の拡張子（プラグイン作者の名前）」の形式とする。<br>
	 * この形式はプラグイン動作定義ダイアログでの表示内容のフォーマットを兼ねるので、守られない場合は動作が保証されない。
	 * @return
	 */
	PluginInfoVO getPluginInfo();

	/**プラグインごとの詳細設定ダイアログを起動する
	 * @param parent	このダイアログを呼出したコンポーネント
	 * @param modal		ダイアログがモーダルかどうか
	 * @throws PluginException
	 */
	void configurationDlg(Component parent,boolean modal)throws PluginException;
}
