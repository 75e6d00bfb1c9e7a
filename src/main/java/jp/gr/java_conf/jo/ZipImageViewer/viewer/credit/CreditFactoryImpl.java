/*
 * Hands out the credit tree through a lazily created single factory, which forwards to
 * CreditTreeImpl's own shared instance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.CreditFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CreditTree;

/**
 * クレジットファクトリ
 *
 *
 * @see CreditFactory
 */
public class CreditFactoryImpl implements CreditFactory {

	private static CreditFactoryImpl instance;

	/**
	 * コンストラクタ
	 */
	private CreditFactoryImpl() {
	}

	/**
	 * クレジットファクトリのインスタンスを返す。
	 *
	 * @return クレジットファクトリのインスタンス
	 */
	public static CreditFactoryImpl getInstance() {

		// The class lock is taken only while no instance exists, so later calls skip it.
		if (instance == null) {
			synchronized (CreditFactoryImpl.class) {
				if (instance == null) {
					instance = new CreditFactoryImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * クレジット画面を返す。
	 * 
	 * @return クレジット画面
	 */
	@Override
	public CreditTree getCreditTree() {
		return CreditTreeImpl.getInstance();
	}
}
