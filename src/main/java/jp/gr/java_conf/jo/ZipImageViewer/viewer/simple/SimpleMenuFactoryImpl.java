/*
 * Provides the simple-mode menu factory. Item getters are inherited from MenuFactoryImpl, and
 * getIBooksMenu returns the simple-mode menu bar. The single factory is created on the first
 * getInstance call.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.simple;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.MenuFactoryImpl;

/**
 * シンプルモードのメニューを生成する
 *
 */
public class SimpleMenuFactoryImpl extends MenuFactoryImpl implements MenuFactory {

	/** 自分自身のインスタンス */
	private static SimpleMenuFactoryImpl instance;

	/**
	 * インスタンスの生成を禁ずるためのコンストラクタ
	 */
	private SimpleMenuFactoryImpl() { }


	/**
	 * インスタンスを生成する。すでに存在する場合は、それを返す
	 * @return 自分自身
	 */
	public static SimpleMenuFactoryImpl getInstance() {
		if (instance == null) {
			synchronized (SimpleMenuFactoryImpl.class) {
				if (instance == null) {
					instance = new SimpleMenuFactoryImpl();
				}
			}
		}

		return instance;
	}

	@Override
	public IBooksMenu getIBooksMenu() {
		return SimpleIBooksMenuImpl.getInstance();
	}
}
