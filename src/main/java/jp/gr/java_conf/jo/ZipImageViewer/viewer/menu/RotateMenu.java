/*
 * Builds the rotation JMenu with four radio items for 0, 90, 180 and 270 degrees, taken from
 * MenuFactory.getRotateSubMenu. All four items join one ButtonGroup, so at most one of them is
 * selected. Each item starts disabled. getInstance returns one of two lazily created menus chosen
 * by the SystemEnv full-screen flag.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

/**
 * 回転メニューを表すクラスです。
 * 
 * 
 * 
 */
public class RotateMenu extends IBooksJMenu {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なる回転メニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	private RotateMenu() {
		super("回転", -1);

		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// The group is only a local variable, but ButtonGroup.add records it in each item's button
		// model, so the exclusive selection still holds after the constructor returns.
		ButtonGroup group = new ButtonGroup();

		JMenuItem rbItem = factory.getRotateSubMenu(0);
		this.add(rbItem);
		group.add(rbItem);
		// Each item is disabled here, and this class contains no code that enables it later.
		rbItem.setEnabled(false);

		rbItem = factory.getRotateSubMenu(90);
		this.add(rbItem);
		group.add(rbItem);
		rbItem.setEnabled(false);

		rbItem = factory.getRotateSubMenu(180);
		this.add(rbItem);
		group.add(rbItem);
		rbItem.setEnabled(false);

		rbItem = factory.getRotateSubMenu(270);
		this.add(rbItem);
		group.add(rbItem);
		rbItem.setEnabled(false);
	}

	/**
	 * 回転メニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return 回転メニューを表すオブジェクトが返されます。
	 */
	public static RotateMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getRotateMenu(0);
		} else {
			return getRotateMenu(1);
		}
	}

	/**
	 * 回転メニューを表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final RotateMenu[] instance = new RotateMenu[2];

	/**
	 * 回転メニューを表すオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定した回転メニューを表すオブジェクト が返されます。
	 */
	private static RotateMenu getRotateMenu(int index) {
		// Checks again under the class lock so that each display mode gets exactly one rotation
		// menu.
		if (instance[index] == null) {
			synchronized (RotateMenu.class) {
				if (instance[index] == null) {
					instance[index] = new RotateMenu();
				}
			}
		}
		return instance[index];
	}
}
