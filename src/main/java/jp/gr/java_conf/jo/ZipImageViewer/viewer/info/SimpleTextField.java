/*
 * Text field whose input verifier accepts only a positive whole number; Swing keeps focus in the
 * field while verification fails.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SimpleTextField extends JTextField {

	public SimpleTextField(String name) {

		InputVerifier verifier = new InputVerifier() {

							public boolean verify(JComponent comp) {
								JTextField textField = (JTextField)comp;
								boolean returnValue;

								try {
									// "5" passes and "0" or "-2" fail silently; "abc", an empty
									// field or a number beyond int range throw
									// NumberFormatException, which beeps before failing.
									int value = Integer.parseInt(textField.getText());
									if(value > 0){
										returnValue = true;
									} else {
										returnValue = false;
									}
								} catch (NumberFormatException e) {
									Toolkit.getDefaultToolkit().beep();
									returnValue = false;
								}
								return returnValue;
							}

		};

		setName(name);
		setInputVerifier(verifier);
		setPreferredSize(new Dimension(60,30));
	}
}
