/*
 * Checks that IBooksFactory chooses its viewer factory from SystemEnv's bookshelf flag on each
 * call: the simple factory when the bookshelf is off, ViewerFactoryImpl when on.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import static org.junit.Assert.assertSame;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.ViewerFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.simple.SimpleViewerFactoryImpl;

import org.junit.Test;

public class IBooksFactoryTest {

	@Test
	public void viewerFactoryFollowsTheBookshelfSetting() {
		SystemEnv env = SystemEnv.getInstance();
		IBooksFactory factory = IBooksFactory.getInstance();

		// The same factory is asked again after each change, so a choice cached from the first
		// call would fail the second assertion.
		env.setUseBookShelf(false);
		assertSame(SimpleViewerFactoryImpl.getInstance(), factory.getViewerFactory());

		env.setUseBookShelf(true);
		assertSame(ViewerFactoryImpl.getInstance(), factory.getViewerFactory());
	}
}
