/*
 * Contract for loading state into an IBooksVO and saving it from one, using the SystemEnv; both
 * operations may fail with IOException.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.store;

import java.io.IOException;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public interface IBooksPersistent {
	
	public void load(SystemEnv env, IBooksVO vo) throws IOException;

	public void save(SystemEnv env, IBooksVO vo) throws IOException;
}
