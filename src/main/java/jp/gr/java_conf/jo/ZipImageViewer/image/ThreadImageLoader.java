/*
 * A Callable that produces PageImage arrays and can be asked to stop through shutdownRequest.
 */
package jp.gr.java_conf.jo.ZipImageViewer.image;

import java.util.concurrent.Callable;

import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;

public interface ThreadImageLoader extends Callable<PageImage[]> {
	/** スレッドシャットダウンリクエスト */
	void shutdownRequest();
}
