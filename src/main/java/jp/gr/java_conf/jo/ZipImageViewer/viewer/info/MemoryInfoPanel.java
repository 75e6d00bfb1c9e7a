/*
 * Shows memory figures from the MemoryInfoManager as a JFreeChart line chart of the last samples,
 * up to 60. A text field underneath is rewritten with the current date and time every second by a
 * background task. Samples arrive only through refreshMemoryInfo(): each call stores one sample
 * even while the panel is hidden, and rebuilds the chart's dataset only while the memory-info flag
 * in SystemEnv is on. The panel is a lazily created singleton, so one history and one clock task
 * exist.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.MemoryInfoManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;

public class MemoryInfoPanel extends JPanel {

	final static Logger log = Logger.getLogger(MemoryInfoPanel.class.getName());

	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * Static but assigned in the constructor, so it is usable only after getInstance() has built
	 * the panel.
	 */
	private static MemoryInfoManager info;

	private final JTextField clockInfo;

	public final int textFieldWidth = 12;
	/**
	 * Number of samples kept in rawData; when the window is full, refreshMemoryInfo labels the
	 * oldest -60 and the newest -1.
	 */
	public final int maxDataSize = 60;

	/**
	 * Each entry holds the manager's total, free, used, max and ratio strings in that order; index
	 * 0 is the oldest sample.
	 */
	private final Vector<String[]> rawData = new Vector<String[]>();

	private final String unit;

	private static MemoryInfoPanel instance;


	private CategoryPlot plot;

	private MemoryInfoPanel(){
		setBorder(BorderFactory.createTitledBorder(
				new LineBorder(Color.BLUE),rBundle.getString("メモリ情報"), TitledBorder.CENTER, TitledBorder.TOP));

		info = IBooksFactory.getInstance().getManagerFactory().getMemoryInfoManager();

		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();


		int x = 0,y = 0;

		unit = rBundle.getString("(MB)");

		DefaultCategoryDataset plotData = new DefaultCategoryDataset();
		JFreeChart chart = ChartFactory.createLineChart("", rBundle.getString("時刻"),this.unit,
				plotData,
				PlotOrientation.VERTICAL,
				true,
				false,
				false);
		chart.setPadding(new RectangleInsets(0,0,0,0));
		plot = chart.getCategoryPlot();
		plot.setInsets(new RectangleInsets(0,0,0,0));
		// Shown until refreshMemoryInfo first sets a dataset that holds values.
		plot.setNoDataMessage("Now Loading...");

		ChartPanel cpanel = new ChartPanel(chart){
			// ChartPanelのinsertsを無効に
			public Insets getInsets(){
				return new Insets(0,0,0,0);
			}
		};

		gbc.gridx = x;
		gbc.gridy = y;
		layout.setConstraints(cpanel, gbc);


		clockInfo = new JTextField(this.textFieldWidth);
		clockInfo.setHorizontalAlignment(JTextField.RIGHT );
		clockInfo.setEditable(false);
		gbc.gridx = 0;
		gbc.gridy = 1;
		layout.setConstraints(clockInfo,gbc);

		ClockUpdate clockUpdate = new ClockUpdate();
		// A separate single-thread executor runs the clock loop, so its one-second sleep never
		// blocks the Swing event thread.
		ExecutorService clockUpdateEx = Executors.newSingleThreadExecutor();
		clockUpdateEx.submit(clockUpdate);

		this.add(clockInfo);
		this.add(cpanel);

		cpanel.setPreferredSize(new Dimension(240, 180));
		this.setPreferredSize(new Dimension(240, 230));
		this.setLocation(0, 0);

	}

	public void refreshMemoryInfo() {

		// The sample is taken before the flag check, so the history keeps filling while the panel
		// is hidden and the graph is already populated when it is shown again.
		String[] currentData = {info.getTotal(false),info.getFree(false),
														info.getUsed(false),info.getMax(false),info.getRatio(false)};
		rawData.add(currentData);
	    // Keeps a sliding window: the 61st call drops the first sample, so at most 60 remain.
	    if (rawData.size() > this.maxDataSize) {
	    	rawData.remove(0);
	    }

	    if(!SystemEnv.getInstance().isShowMemoryInfo()){
	    	return;
	    }

		final String total = rBundle.getString("合計");
		final String free = rBundle.getString("空き容量");
		final String used = rBundle.getString("使用量");
		final String max = rBundle.getString("使用可能最大");
		final String ratio = rBundle.getString("使用率(%)");

		DefaultCategoryDataset plotData = new DefaultCategoryDataset();
		for(int i=0; i < rawData.size(); i++){
			currentData = rawData.get(i);
			// Labels are the index minus 60, so with 60 entries they run -60 to -1, but with 3
			// entries they are -60, -59 and -58; the tick labels are hidden anyway.
			String sec = String.valueOf(i-this.maxDataSize);
			// The first four strings must parse as int and the ratio as a double; anything else
			// throws NumberFormatException and ends this refresh.
			plotData.addValue(Integer.valueOf(currentData[0]),total,sec);
			plotData.addValue(Integer.valueOf(currentData[1]),free,sec);
			plotData.addValue(Integer.valueOf(currentData[2]),used,sec);
			plotData.addValue(Integer.valueOf(currentData[3]),max,sec);
			plotData.addValue(Double.valueOf(currentData[4]),ratio,sec);
		}
		// A fresh dataset is built on each call and swapped in whole, so the chart always matches
		// the current window.
		plot.setDataset(plotData);
		CategoryAxis axis = plot.getDomainAxis();
		axis.setTickLabelsVisible(false);

		this.repaint();
	}

	public static MemoryInfoPanel getInstance() {
		if(instance == null){
			synchronized (MemoryInfoPanel.class) {
				if(instance == null){
					instance = new MemoryInfoPanel();
				}
			}
		}
		return instance;
	}

	class ClockUpdate extends Thread{

		public void run(){

			this.setPriority(Thread.NORM_PRIORITY-1);

			try {
				while(true){
					// Writes year/month/day followed by the hour (0-23, unpadded), minute and
					// second.
					clockInfo.setText(String.format("%1$tY/%1$tm/%1$td %1$tk:%1$tM:%1$tS", new Date()));
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				// An interruption ends the loop, and the clock stops updating.
				log.error(e.getMessage());
			}
		}

	}

}
