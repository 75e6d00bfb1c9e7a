/*
 * Labelled horizontal slider from 0 to max, with a read-only field echoing its value; every slider
 * change updates the field and is passed on to the listener given at construction.
 * setBlankListener swaps that listener for a no-op and setNormalListener restores it, so a caller
 * can wrap setValue between them to move the slider without triggering its own handler.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

public class SliderPanel extends JPanel implements ChangeListener {

	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	private final JSlider slider;
	private final JTextField textField;
	private ChangeListener listener;
	private ChangeListener backupListener;

	public SliderPanel(String name,int initial,int max,ChangeListener l){
		super();
		this.setLayout(new BorderLayout());

		this.listener = l;
		// Kept separately so setNormalListener can restore it after setBlankListener has replaced
		// listener.
		this.backupListener = l;

		this.slider = new JSlider(JSlider.HORIZONTAL);
		this.slider.setName(name);
		this.slider.setMinimum(0);
		this.slider.setMaximum(max);
		this.slider.setValue(initial);
		this.slider.setPreferredSize(new Dimension(200,20));
		this.slider.addChangeListener(this);
		this.add(this.slider,BorderLayout.CENTER);


		// The label text is looked up in the resource bundle, using the slider's name as the key.
		JLabel label = new JLabel(rBundle.getString(name));
		label.setPreferredSize(new Dimension(50,20));
		this.add(label,BorderLayout.WEST);

		this.textField = new JTextField(3);
		this.textField.setText(String.valueOf(initial));
		// Disabled so the field only displays the value; typing into it cannot change the slider.
		this.textField.setEnabled(false);
		this.add(this.textField,BorderLayout.EAST);
	}

	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider) e.getSource();

		this.textField.setText(String.valueOf(slider.getValue()));

		this.listener.stateChanged(e);

		repaint();
	}

	public void setBlankListener(){
		this.listener = new ChangeListener(){
			public void stateChanged(ChangeEvent e){}
		};
	}

	public void setNormalListener(){
		this.listener = this.backupListener;
	}

	public int getValue(){
		return this.slider.getModel().getValue();
	}

	public void setValue(int value){
		this.slider.getModel().setValue(value);
	}
}
