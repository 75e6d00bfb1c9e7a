/*
 * Holds a plugin's descriptive data and the set of suffixes it handles. The getters return the
 * stored objects themselves, so the suffix set can be changed through getSuffixes.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo;

import java.util.Set;
import java.util.TreeSet;

/**
 * プラグインの詳細情報です。プラグインが値をセットし、本体はクレジット・メニュー・
 * フィルタ・ローダーで読み出します。
 */
public class PluginInfoVO {

	/**
	 * プラグイン表示名。「プラグイン対象の拡張子（プラグイン作者の名前）」の形式。
	 */
	private String pluginName;
	private String version;
	private String author;
	private String email;
	private String detail;
	/**
	 * 対応する拡張子(小文字、ドット無し)
	 */
	private Set<String> suffixes = new TreeSet<String>();
	/**
	 * 詳細設定ダイアログを持つかどうか
	 */
	private boolean supportConfig = false;

	public String getPluginName() {
		return pluginName;
	}
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public Set<String> getSuffixes() {
		return suffixes;
	}
	/**
	 * Replaces the set itself. Any Set type is accepted, so the sorted order of the default
	 * TreeSet holds only if the caller passes a sorted set. A null set makes isSupportSuffix throw
	 * NullPointerException.
	 */
	public void setSuffixes(Set<String> suffixes) {
		this.suffixes = suffixes;
	}
	public boolean isSupportConfig() {
		return supportConfig;
	}
	public void setSupportConfig(boolean supportConfig) {
		this.supportConfig = supportConfig;
	}

	/**
	 * 指定した拡張子に対応しているかどうかを返す。大文字小文字は区別しない。
	 * @param suffix	拡張子
	 * @return	対応していれば true
	 */
	public boolean isSupportSuffix(String suffix) {
		// contains would compare case-sensitively, so the set is scanned instead: for example
		// "ZIP" matches a stored "zip".
		for (String s : suffixes) {
			if (s.equalsIgnoreCase(suffix)) {
				return true;
			}
		}
		// Also reached for an empty set or a null suffix, since equalsIgnoreCase(null) returns
		// false.
		return false;
	}
}
