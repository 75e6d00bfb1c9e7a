/*
 * Implements IBooksPersistent with load and save methods that do nothing, so the IBooksVO is
 * neither filled nor written.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.store;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class IBooksDBRWImpl implements IBooksPersistent {
	
	@Override
	public void load(SystemEnv env, IBooksVO vo) {
		
	}

	@Override
	public void save(SystemEnv env, IBooksVO vo) {
		
	}
}
