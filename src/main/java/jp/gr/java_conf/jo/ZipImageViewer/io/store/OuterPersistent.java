/*
 * Contract like IBooksPersistent, except that the data is read from a caller-supplied InputStream
 * and written to a caller-supplied OutputStream; both may throw IOException.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public interface OuterPersistent {
	
	public void load(SystemEnv env, IBooksVO vo, InputStream in) throws IOException;

	public void save(SystemEnv env, IBooksVO vo, OutputStream out) throws IOException;
}
