/*
 * Single shared listener for four check-box tool items (memory info, image customize, environment
 * settings and auto play) that keeps at most one of them checked. On each action it fetches the
 * four items from MenuFactory. If the source is one of them and is now selected, it marks only
 * that item through setLocalSelected and records the same choice in SystemEnv. In any other case,
 * including unchecking, it clears all four. In each branch, the SystemEnv calls hide the other
 * panels before showing the chosen one.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

/**
 * ツールメニューに対する処理を行うクラスです。
 * 
 * {@link jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv}インスタンスに設定し、選択された処理以外が表示されないように制御を行います。
 * 
 * 
 * 
 */
public class ToolAction implements ActionListener {

	private ToolAction() {
	}

	/**
	 * インスタンスを取得します。
	 * 
	 * @return このクラスのインスタンスが返されます。
	 */
	public static ToolAction getInstance() {
		// Checks again under the class lock so that only one shared listener is ever created.
		if (instance == null) {
			synchronized (ToolAction.class) {
				if (instance == null) {
					instance = new ToolAction();
				}
			}
		}
		return instance;
	}

	/**
	 * Instance of this class.
	 */
	private static ToolAction instance;

	/**
	 * The method is called when the menu is selected.
	 * 
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		SystemEnv env = SystemEnv.getInstance();
		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();

		// The source is cast to JCheckBoxMenuItem and the factory results to their concrete menu
		// classes, so an event from any other type throws ClassCastException.
		JCheckBoxMenuItem selected = (JCheckBoxMenuItem) e.getSource();
		MemoryInfoMenu memory = (MemoryInfoMenu) factory.getMemoryInfoMenu();
		ImageCustomizeMenu brightness = (ImageCustomizeMenu) factory.getImageCusotmizeMenu();
		EnvSettingMenu envSetting = (EnvSettingMenu) factory.getEnvSettingMenu();
		AutoPlayMenu autoPlay = (AutoPlayMenu) factory.getAutoPlayMenu();
		// The items are compared with ==, so the source must be the same object that the factory
		// returns at this moment.
		if (selected == memory && memory.isSelected()) {
			memory.setLocalSelected(true);
			brightness.setLocalSelected(false);
			envSetting.setLocalSelected(false);
			autoPlay.setLocalSelected(false);

			// In each selecting branch, the hiding calls pass false as the second argument, except
			// the auto-play call, which passes true. The call that shows the chosen panel comes
			// last and also passes true.
			env.setShowBrightnessCustomize(false, false);
			env.setShowEnvSetting(false, false);
			env.setShowAutoPlay(false, true);
			env.setShowMemoryInfo(true, true);
		} else if (selected == brightness && brightness.isSelected()) {
			memory.setLocalSelected(false);
			brightness.setLocalSelected(true);
			envSetting.setLocalSelected(false);
			autoPlay.setLocalSelected(false);

			env.setShowMemoryInfo(false, false);
			env.setShowEnvSetting(false, false);
			env.setShowAutoPlay(false, true);
			env.setShowBrightnessCustomize(true, true);
		} else if (selected == envSetting && envSetting.isSelected()) {
			memory.setLocalSelected(false);
			brightness.setLocalSelected(false);
			envSetting.setLocalSelected(true);
			autoPlay.setLocalSelected(false);

			env.setShowMemoryInfo(false, false);
			env.setShowBrightnessCustomize(false, false);
			env.setShowAutoPlay(false, true);
			env.setShowEnvSetting(true, true);
		} else if (selected == autoPlay && autoPlay.isSelected()) {
			memory.setLocalSelected(false);
			brightness.setLocalSelected(false);
			envSetting.setLocalSelected(false);
			autoPlay.setLocalSelected(true);

			env.setShowMemoryInfo(false, false);
			env.setShowBrightnessCustomize(false, false);
			env.setShowEnvSetting(false, false);
			env.setShowAutoPlay(true, true);
		} else {
			memory.setLocalSelected(false);
			brightness.setLocalSelected(false);
			envSetting.setLocalSelected(false);
			autoPlay.setLocalSelected(false);

			env.setShowBrightnessCustomize(false, true);
			env.setShowEnvSetting(false, true);
			env.setShowMemoryInfo(false, true);
			env.setShowAutoPlay(false, true);
		}
	}
}
