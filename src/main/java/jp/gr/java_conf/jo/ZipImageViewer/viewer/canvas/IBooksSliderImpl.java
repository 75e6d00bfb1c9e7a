/*
 * Pushes a u672c's page range, current page and tooltip into an IBooksSlider, but only for
 * property-change events whose source is the u672c that IBooksVO reports as open. getInstance
 * builds a new, stateless object on each call.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.beans.PropertyChangeEvent;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public class IBooksSliderImpl {

	private IBooksSliderImpl(){
	}

	public static IBooksSliderImpl getInstance(){
		return new IBooksSliderImpl();
	}

	public void propertyChange(PropertyChangeEvent evt, IBooksSlider slider) {
		if (! (evt.getSource() instanceof u672c)) {
			return;
		}
		u672c book = (u672c) evt.getSource();
		u672c current = IBooksVO.getInstance().get現在開いている本();
		if (! book.equals(current)) {
			return;
		}
		int min = 1;
		int max = book.getページ数();
		int value = book.get現在ページ(false);
		// For page 5 whose file is a.jpg this gives "5:a.jpg"; with no current page entry it gives
		// "5:".
		String toolTip =
			""	+ book.get現在ページ(false)
		 	+ ":" + (book.getCurrentPageInBook() == null ? "" : book.getCurrentPageInBook().getファイル名());
		slider.setProperties(min, max, value, toolTip);
	}

}
