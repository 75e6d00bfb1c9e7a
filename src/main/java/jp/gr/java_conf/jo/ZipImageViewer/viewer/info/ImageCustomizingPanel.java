/*
 * Drives image display from five sliders for scale, alpha, red, green and blue. Each slider stores
 * its value divided by DEFAULT into the ImageInfo singleton and then repaints the shared canvas. A
 * reset button puts the four colour sliders and the ImageInfo factors back to their defaults. The
 * panel also registers itself as a PropertyChangeListener on ImageInfo, so it can enable or
 * disable the alpha slider and bring the scale slider back in step when the scale changes
 * elsewhere. A single panel is created lazily through getInstance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;

/**
 * 色や表示倍率の調整するパネル
 */
public class ImageCustomizingPanel extends JPanel implements PropertyChangeListener {
	static final Logger log = Logger.getLogger(ImageCustomizingPanel.class.getName());

	private static ImageCustomizingPanel instance;
	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	private SliderPanel alphaBarPanel;
	private SliderPanel redBarPanel;
	private SliderPanel greenBarPanel;
	private SliderPanel blueBarPanel;
	private SliderPanel scaleBarPanel;

	/**
	 * Slider value that maps to a factor of 1.0; a value v becomes v / DEFAULT, so COLOR_MAX and
	 * SCALE_MAX of 400 allow up to 4.0.
	 */
	public static int DEFAULT = 100;
	public static int COLOR_MAX = 400;
	public static int SCALE_MAX = 400;
	public static String CHECKBOX_NAME = "RGB fix";

	private ImageCustomizingPanel(){
		TitledBorder border = BorderFactory.createTitledBorder(new LineBorder(Color.BLUE), rBundle.getString("画像調整"),
				TitledBorder.CENTER, TitledBorder.TOP);
		setBorder(border);

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();

		ImageInfo info = ImageInfo.getInstance();
		int y = 0;
		// 倍率
		int defaultValue = (int)Math.round(info.getScale() * DEFAULT);
		scaleBarPanel = new SliderPanel("倍率", defaultValue, SCALE_MAX, new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				// The scaling flag stays true from before setScale until after the canvas update,
				// and is cleared when the resize is finished.
				SystemEnv env = SystemEnv.getInstance();
				// 画像のリサイズを始めることを示す
				env.setScalingImage(true);

				ImageInfo info = ImageInfo.getInstance();
				// The int is cast to float before dividing, so a value of 75 gives 0.75 rather
				// than integer division's 0.
				info.setScale((float)((JSlider) e.getSource()).getValue() / DEFAULT);

				updateCanvas();

				// リサイズを終えたことを示す
				env.setScalingImage(false);
			}
			});
		setComponents(layout, gbc, 0, y++, 1, scaleBarPanel);
		// α
		alphaBarPanel = new SliderPanel("α", DEFAULT, COLOR_MAX, new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				// Alpha reads the value from the event's JSlider, while the colour listeners read
				// it from their SliderPanel fields.
				ImageInfo.getInstance().setAlphaF((float)((JSlider) e.getSource()).getValue() / DEFAULT);

				updateCanvas();
			}});
		setComponents(layout, gbc, 0, y++, 1, alphaBarPanel);
		// 赤
		redBarPanel = new SliderPanel("赤", DEFAULT, COLOR_MAX, new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				ImageInfo.getInstance().setRedF((float)redBarPanel.getValue() / DEFAULT);

				updateCanvas();
			}});
		setComponents(layout, gbc, 0, y++, 1, redBarPanel);
		// 緑
		greenBarPanel = new SliderPanel("緑", DEFAULT, COLOR_MAX,  new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				ImageInfo.getInstance().setGreenF((float)greenBarPanel.getValue() / DEFAULT);

				updateCanvas();
			}});
		setComponents(layout, gbc, 0, y++, 1, greenBarPanel);
		// 青
		blueBarPanel = new SliderPanel("青", DEFAULT, COLOR_MAX,  new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				ImageInfo.getInstance().setBlueF((float)blueBarPanel.getValue() / DEFAULT);

				updateCanvas();
			}});
		setComponents(layout, gbc, 0, y++, 1, blueBarPanel);

		// リセット
		JButton reset = new JButton(rBundle.getString("リセット"));
		reset.setName("リセット");
		reset.addActionListener(new ActionListener(){
			// The timestamp of the last handled click starts at Long.MIN_VALUE so the first click
			// always runs; an event carrying the same getWhen value as the previous one is
			// ignored.
			long when = Long.MIN_VALUE;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the four colour sliders are set back to DEFAULT here, while ImageInfo's
				// scale is reset below to ImageInfo.DEFAULT.
				if(when != e.getWhen()){
					// スライダーの値を初期化
					alphaBarPanel.setValue(DEFAULT);
				redBarPanel.setValue(DEFAULT);
				greenBarPanel.setValue(DEFAULT);
				blueBarPanel.setValue(DEFAULT);

				ImageInfo info = ImageInfo.getInstance();
				info.setAlphaF(ImageInfo.DEFAULT);
				info.setRedF(ImageInfo.DEFAULT);
				info.setGreenF(ImageInfo.DEFAULT);
				info.setBlueF(ImageInfo.DEFAULT);

				SystemEnv env = SystemEnv.getInstance();
				// 画像のリサイズを始めることを示す
				env.setScalingImage(true);
				// 倍率も元に戻す
				info.setScale(ImageInfo.DEFAULT);
				// リサイズを終えたことを示す
				env.setScalingImage(false);

				updateCanvas();

				// Recorded only after the reset has completed, so a repeat event with this
				// timestamp is skipped.
				when = e.getWhen();
				}
			}
		});
		setComponents(layout, gbc, 0, y++, 1, reset);

		// ImageInfo の PropertyChangeListener に追加
		info.addPropertyChangeListener(this);
	}

	/**
	 * 色
	 */
	enum RGBType{
		RED, GREEN, BLUE;
	}

	/**
	 * キャンバスの描画更新
	 */
	private void updateCanvas(){
		// The canvas from the factory is cast to JPanel; revalidate redoes its layout, and repaint
		// redraws it with the new ImageInfo values.
		JPanel canvas = (JPanel) IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksCanvas();
		canvas.revalidate();
		canvas.repaint();
	}

	/**
	 * インスタンス取得
	 *
	 * @return ImageCustomizingPanel
	 */
	public static ImageCustomizingPanel getInstance() {
        // Double-checked creation under the class lock, so racing callers build only one panel.
        if (instance == null) {
            synchronized(ImageCustomizingPanel.class){
                if(instance == null){
                	instance = new ImageCustomizingPanel();
                }
            }
        }

        return instance;
    }

	/**
	 * Adds the component to this panel in the given grid cell; the shared gbc is copied by
	 * setConstraints, so it can be reused.
	 */
	private void setComponents(GridBagLayout layout, GridBagConstraints gbc, int x, int y, int gw, JComponent component){
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = gw;
        gbc.insets = new Insets(2, 2, 2, 2); // 余白
        layout.setConstraints(component, gbc);
        add(component);
    }

	/**
	 * ImageInfo オブジェクトが持つプロパティの変更通知を受け取る
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// HAS_ALPHA carries a Boolean that enables or disables the alpha slider. A "倍率" change
		// resyncs the scale slider in slider units, e.g. a scale of 0.5 becomes 50. Both branches,
		// and any other property, end with a canvas repaint.
		if(ImageInfo.HAS_ALPHA.equals(evt.getPropertyName())){ // コンポーネントが持つアルフア値をチェック
			// チェック結果を反映
			alphaBarPanel.setEnabled((Boolean) evt.getNewValue());
		} else if("倍率".equals(evt.getPropertyName())){ // 画像の倍率変更
			// リスナーを一旦外す
			scaleBarPanel.setBlankListener();
			// 値を同期させる
			scaleBarPanel.setValue((int) Math.round(ImageInfo.getInstance().getScale() * DEFAULT));
			// リスナーを戻す
			scaleBarPanel.setNormalListener();
		}

		// 処理終了後の描画更新は必須
		updateCanvas();
	}
}
