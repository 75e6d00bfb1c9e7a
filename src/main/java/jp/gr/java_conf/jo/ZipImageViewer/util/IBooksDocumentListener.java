package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.EventQueue;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * JFormattedTextField の編集を値に反映するドキュメントリスナ。
 * 入力された文字列がフォーマッタで受け付けられれば値として確定し、受け付けられなければ値はそのまま残す。
 */
public class IBooksDocumentListener implements DocumentListener {

	static Logger log = Logger.getLogger(IBooksDocumentListener.class.getName());

	private final JFormattedTextField ftf;

	public IBooksDocumentListener(JFormattedTextField ftf) {
		this.ftf = ftf;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		commit();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		commit();
	}

	/**
	 * Attribute changes leave the text as it is, so there is nothing to commit.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Committing fires the value change, whose listeners may set the text again, and a document may
	 * not be changed while it notifies; so the commit runs after this notification. A field with its
	 * own action listeners takes the value on Enter: a commit here would end its edit and so disable
	 * that Enter.
	 */
	private void commit() {
		if (ftf.getActionListeners().length > 0) {
			return;
		}
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					ftf.commitEdit();
				} catch (ParseException pe) {
					log.debug(pe.getMessage());
				}
			}
		});
	}
}
