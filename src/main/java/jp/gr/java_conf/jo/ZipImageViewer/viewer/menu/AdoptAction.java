/*
 * Shared listener for the three window-fit check-box items that keeps at most one of them checked
 * and writes each choice to SystemEnv. getInstance builds the single listener on first request
 * under a class lock. On a click, actionPerformed compares the event source by reference with the
 * three items fetched from the MenuFactory. It then unchecks the other two items, clears their
 * settings, and finally applies the clicked item's own check state to both that item and its
 * setting.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

/**
 * ウィンドウに合わせて拡大縮小チェック・ボックス・メニューの項目を
 * クリックしたときの動作。<br>
 * クリックされた項目以外の二つの選択を外し、設定に反映する。
 */
public class AdoptAction implements ActionListener {

	/**
	 * インスタンスを保持するstaticな変数。
	 */
	private static AdoptAction instance = null;

	/**
	 * インスタンスを取得する。<br>
	 * シングルトンのための実装になっている。
	 *
	 * @return AdoptAction
	 */
	public static AdoptAction getInstance() {
		if (instance == null) {
			synchronized(AdoptAction.class) {
				if (instance == null) {
					instance = new AdoptAction();
				}
			}
		}
		return instance;
	}

	/**
	 * 引数なしのコンストラクタ。
	 */
	private AdoptAction() {
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e) {
		SystemEnv env = SystemEnv.getInstance();
		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// The source must be a JCheckBoxMenuItem; any other source makes this cast throw
		// ClassCastException.
		JCheckBoxMenuItem selected = (JCheckBoxMenuItem) e.getSource();
		IBooksCheckBoxMenu adoptWindow = (IBooksCheckBoxMenu)factory.getAdoptWindowMenu();
		IBooksCheckBoxMenu adoptWindowWidth = (IBooksCheckBoxMenu)factory.getAdoptWindowWidthMenu();
		IBooksCheckBoxMenu adoptWindowHeight = (IBooksCheckBoxMenu)factory.getAdoptWindowHeightMenu();
		// Swing has already toggled the clicked item before firing the action, so its captured
		// state is the new choice; only that one of these three values is used below.
		boolean adoptWindowSelected = adoptWindow.isSelected();
		boolean adoptWindowWidthSelected = adoptWindowWidth.isSelected();
		boolean adoptWindowHeightSelected = adoptWindowHeight.isSelected();

		// Reference comparison, so the source must be the exact instance the factory returns for
		// these menus.
		if (selected == adoptWindow) {
			adoptWindowWidth.setLocalSelected(false);
			// The cleared settings are written with a second argument of false, and only the
			// clicked item's setting further down with true.
			env.setウィンドウサイズ幅に合わせる(false, false);
			adoptWindowHeight.setLocalSelected(false);
			env.setウィンドウサイズ高に合わせる(false, false);
			// Example: clicking the unchecked whole-window item leaves adoptWindowSelected true,
			// so width and height end unchecked and only the whole-window setting is true;
			// clicking it again leaves all three off.
			adoptWindow.setLocalSelected(adoptWindowSelected);
			env.setウィンドウサイズに合わせる(adoptWindowSelected, true);
		}
		else if (selected == adoptWindowWidth) {
			adoptWindow.setLocalSelected(false);
			env.setウィンドウサイズに合わせる(false, false);
			adoptWindowHeight.setLocalSelected(false);
			env.setウィンドウサイズ高に合わせる(false, false);
			adoptWindowWidth.setLocalSelected(adoptWindowWidthSelected);
			env.setウィンドウサイズ幅に合わせる(adoptWindowWidthSelected, true);
		}
		else if (selected == adoptWindowHeight) {
			adoptWindow.setLocalSelected(false);
			env.setウィンドウサイズに合わせる(false, false);
			adoptWindowWidth.setLocalSelected(false);
			env.setウィンドウサイズ幅に合わせる(false, false);
			adoptWindowHeight.setLocalSelected(adoptWindowHeightSelected);
			env.setウィンドウサイズ高に合わせる(adoptWindowHeightSelected, true);
		}
		else {
			// An event from any item other than the three window-fit items ends in an unchecked
			// exception.
			throw new RuntimeException();
		}
	}

}
