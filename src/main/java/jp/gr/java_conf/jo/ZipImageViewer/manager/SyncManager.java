/*
 * Contract for a background manager that collects modified AbstractVO objects through add and poll
 * calls and reports their count and membership. It also says whether anything is modified and can
 * synchronise on demand; init does the setup and may throw IOException.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import java.io.IOException;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractVO;

public interface SyncManager extends AbstractManager {

	/**
	 * 初期化を行います。
	 * @throws IOException
	 */
    public void init() throws IOException;
    
    /**
	 * 直ちに同期を実行します。
	 */
	public void immediatelySync();
	
	public void addModifiedVO(AbstractVO vo);
	
	public AbstractVO pollModifiedVO();
	
	public boolean isRegistered(AbstractVO vo);
	
	public int sizeOfModifiedVO();

	public boolean isModified();
}
