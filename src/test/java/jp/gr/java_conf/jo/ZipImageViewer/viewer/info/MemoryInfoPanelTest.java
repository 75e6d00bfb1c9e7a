/*
 * Opens the memory info panel from the menu and watches its JFreeChart category dataset, which
 * gains one column per sample and has five rows. The test waits for a first sample, then for at
 * least two more while the panel is shown.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.Test;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;

public class MemoryInfoPanelTest {

	@Test
	public void theChartGainsASampleEverySecondWhileShown() throws Exception {
		ProgramFixture.startFresh();
		onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getMemoryInfoMenu().doClick());
		MemoryInfoPanel panel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getMemoryInfoPanel();
		assertTrue(onSwing(() -> panel.isShowing()));

		ChartPanel chart = null;
		// Keeps the last ChartPanel among the direct children; the test expects one to be there.
		for (Component c : panel.getComponents())
			if (c instanceof ChartPanel)
				chart = (ChartPanel) c;
		CategoryPlot plot = chart.getChart().getCategoryPlot();
		waitFor(() -> plot.getDataset().getColumnCount() > 0);
		// The sample count is read on the event thread and used as the base for the growth check
		// below.
		int samples = onSwing(() -> plot.getDataset().getColumnCount());
		// total, free, used, max and ratio
		assertEquals(5, (int) onSwing(() -> plot.getDataset().getRowCount()));
		// Two more columns show that sampling goes on while the panel stays open.
		waitFor(() -> plot.getDataset().getColumnCount() >= samples + 2);
	}
}
