/*
 * Background manager that reports JVM memory figures as strings; the flag chooses between the
 * formatted form and the bare number.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

public interface MemoryInfoManager extends AbstractManager {
	
    public String getFree(boolean isNormalFormatter);
    
    public String getMax(boolean isNormalFormatter);
    
    public String getRatio(boolean isNormalFormatter);

    public String getTotal(boolean isNormalFormatter);

    public String getUsed(boolean isNormalFormatter);

}
