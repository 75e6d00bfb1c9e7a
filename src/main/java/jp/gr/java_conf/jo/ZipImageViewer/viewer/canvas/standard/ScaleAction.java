/*
 * Listens to the scale spinner through a single, lazily created shared instance. It reads the
 * spinner's integer percentage and turns it into a factor. Only when that factor differs from the
 * last one applied does it pass it to the ImageInfo held by SystemEnv, turning original-size view
 * on exactly when the factor is 1.0.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

import org.apache.log4j.Logger;

/** スケールスピナーに登録するリスナ */
public class ScaleAction implements ChangeListener {

	static Logger log = Logger.getLogger(ScaleAction.class.getName());

	// インスタンス
	private static ScaleAction instance;

	/**
	 * Last factor applied; it starts at 0, so any first non-zero spinner value is applied, while a
	 * spinner value of 0 is treated as unchanged.
	 */
	double prevScale = 0;

    /** コンストラクタ */
    private ScaleAction() {
    }

    /** ファクトリメソッド */
    public static ScaleAction getInstance() {
    		if (instance == null) {
    			synchronized (ScaleAction.class) {
    				if (instance == null) {
    					instance = new ScaleAction();
    				}
    			}
    		}
    		return instance;
    }

    @Override
	public void stateChanged(ChangeEvent e) {

    		final JSpinner scaleSpinner = (JSpinner)e.getSource();

    		try {
    			// Assumes the spinner model holds an Integer; any other value type throws
    			// ClassCastException, which the catch below only logs.
    			int comp = ((Integer)scaleSpinner.getValue()).intValue();
        		// The percentage becomes a factor, for example 150 gives 1.5 and 100 gives 1.0,
        		// which also switches on original-size view.
        		double scale = comp / 100.0;
        		if (scale != prevScale) {
        	    		SystemEnv env = SystemEnv.getInstance();
        	    		ImageInfo info = env.getImageInfo();
        	    		if (scale == 1.0)
        	    			info.setViewOriginalSize(true);
        	    		else
        	    			info.setViewOriginalSize(false);
        	    		info.setScale(scale);
        	    		log.debug("入力スケールサイズにあわせる: " + scale + " 倍");
        	    		// Updated only after setScale returns, so if applying a factor fails, the
        	    		// same value is tried again on the next change.
        	    		prevScale = scale;
        		}
    		} catch (Exception ex) {
    			log.error(ex.getMessage());
    		}
    }
}
