package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JFormattedTextField の入力を検査するドキュメントリスナ。
 * 入力された文字列をフォーマッタが受け付けなければ文字を赤く表示する。値の確定は Enter やフォーカス移動に任せる
 * (ここで確定すると編集中でなくなり、Enter でアクションが呼ばれない)。
 */
public class IBooksDocumentListener implements DocumentListener {

	private final JFormattedTextField ftf;

	/** 受け付けられる入力の文字色 */
	private final Color foreground;

	public IBooksDocumentListener(JFormattedTextField ftf) {
		this.ftf = ftf;
		this.foreground = ftf.getForeground();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		check();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		check();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	private void check() {
		if (ftf.getFormatter() == null) {
			return;
		}
		try {
			ftf.getFormatter().stringToValue(ftf.getText());
			ftf.setForeground(foreground);
		} catch (ParseException pe) {
			ftf.setForeground(Color.RED);
		}
	}
}
