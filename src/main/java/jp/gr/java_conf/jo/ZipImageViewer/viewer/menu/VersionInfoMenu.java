/*
 * Provides the version-information menu item, one per screen mode, with mnemonic and accelerator G
 * under the platform menu-shortcut modifier. The item listens to itself, so choosing it logs the
 * selection and calls IBooksUtils.handleAbout.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class VersionInfoMenu extends IBooksMenuItem implements ActionListener {
	/**
	 * Slot 0 holds the windowed-mode item and slot 1 the full-screen one, each built on first
	 * request.
	 */
	private static final VersionInfoMenu[] instance = new VersionInfoMenu[2];

	/**
	 * コンストラクタ。
	 */
	private VersionInfoMenu() {
		super("バージョン情報", KeyEvent.VK_G);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, shotcutKey));
		addActionListener(this);
	}
	

	public static VersionInfoMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getVersionInfoMenu(0);
		} else {
			return getVersionInfoMenu(1);
		}
	}
	
	private static VersionInfoMenu getVersionInfoMenu(int index) {
		if(instance[index] == null) {
			// The lock with a second null check keeps concurrent first calls from building two
			// items for one slot.
			synchronized (VersionInfoMenu.class) {
				if(instance[index] == null) {
					instance[index] = new VersionInfoMenu();
				}
			}
		}
		
		return instance[index];
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Logs the choice before handing off to handleAbout.
		log.info("ファイル(F) -> バージョン情報 が選択されました。");
		IBooksUtils.getInstance().handleAbout();
	}	
}
