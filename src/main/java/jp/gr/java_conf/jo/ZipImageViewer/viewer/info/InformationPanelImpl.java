/*
 * Routes JOptionPane dialogs by display mode. Outside full screen it uses the ordinary dialogs; in
 * full screen it uses the internal variants with this panel as parent, then clears the panel so
 * nothing from the last dialog remains. The mode is read from SystemEnv on every call, so a switch
 * to or from full screen takes effect at the next dialog.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * JOptionPaneを使うクラスは、このクラスを使う。<p>
 * 非フルスクリーン時は、JOptionPaneに移譲し、処理する。
 * フルスクリーン時は、専用のパネルを這い針表示を行う<p>
 * SystemEnvにより、フルスクリーン時ではないと自動的に判断し、JOptionPane経由で表示するクラスを切り替える
 *
 */
public class InformationPanelImpl extends JPanel implements InformationPanel {

	private static InformationPanelImpl instance;
	/**
	 * Captured once per instance; since the panel is a singleton, this is the one SystemEnv that
	 * every call checks.
	 */
	private final SystemEnv env = SystemEnv.getInstance();

	private InformationPanelImpl() {

		// GridBagLayoutに設定
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);
	}

	public static InformationPanelImpl getInstance() {
		if(instance == null){
			synchronized (InformationPanelImpl.class) {
				if (instance == null){
					instance = new InformationPanelImpl();
				}
			}
		}
		return instance;
	}


	/**
	 * 確認ダイアログを表示する
	 */
	public int showConfirmDialog(Component parentComponent,
            Object message, String title,
            int optionType){

		int n;
		if(env.isフルスクリーン()){
			// Returns a JOptionPane option code such as OK_OPTION, just as the ordinary dialog in
			// the other branch does.
			n = JOptionPane.showInternalConfirmDialog(this,
						message,
						title,
						optionType);
			// 一度のみ使用なので消す
			this.removeAll();
		} else {
			n = JOptionPane.showConfirmDialog(parentComponent,
					message,
					title,
					optionType);
		}

		return n;
	}

    /**
     * 入力ダイアログを表示する
     */
	public String showInputDialog(Object message,
            Object initialSelectionValue){

		String retVal;

		if(env.isフルスクリーン()){
			// The initial value is not passed in full screen, so the input starts empty there,
			// while the ordinary dialog shows initialSelectionValue; both return null when the
			// user cancels.
			retVal = JOptionPane.showInternalInputDialog(this,message);
			// 一度のみ使用なので消す
			this.removeAll();
		} else {
			// The ordinary dialog gets a null parent, so it is placed by JOptionPane's default
			// frame rather than near any caller's component.
			retVal = JOptionPane.showInputDialog(null,message,initialSelectionValue);
		}

		return retVal;
	}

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
		throws HeadlessException {

		if(env.isフルスクリーン()){
			JOptionPane.showInternalMessageDialog(this, message, title, messageType);
			// 一度のみ使用なので消す
			this.removeAll();
		} else {
			JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
		}

	}
}
