package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JOptionPane;

/**
 * JOptionPaneを使うクラスは、このクラスを使う。<p>
 * 非フルスクリーン時は、JOptionPaneに移譲し、処理する。
 * フルスクリーン時は、専用のパネルを這い針表示を行う
 *
 */
public interface InformationPanel {
    /**
     * These constants map directly to JOptionPane values, so return codes can be compared with
     * either class.
     */
    public static final int OK_CANCEL_OPTION = JOptionPane.OK_CANCEL_OPTION;
    public static final int OK_OPTION = JOptionPane.OK_OPTION;

    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;

	/**
	 * 確認ダイアログを表示する
	 *
	 * @param parentComponent ダイアログの親コンポーネント
	 * @param message   表示するメッセージ
	 * @param title     ダイアログのタイトル
	 * @param optionType 選択肢の種類
	 * @return ユーザが選択した選択肢
	 */
	public int showConfirmDialog(Component parentComponent,
            Object message, String title,
            int optionType);

    /**
     * 入力ダイアログを表示する
     *
     * @param message           表示するメッセージ
     * @param initialSelectionValue 入力欄の初期値
     * @return ユーザの入力
     */
    public String showInputDialog(Object message,
                                  Object initialSelectionValue);

	/**
	 * 	JOptionPane.showMessageDialog
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 * @throws HeadlessException
	 */
	public void showMessageDialog(Component parentComponent,
            Object message, String title, int messageType)
        throws HeadlessException;


}
