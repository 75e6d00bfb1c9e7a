/*
 * Base for check-box menu items kept in step with one boolean SystemEnv property whose key also
 * serves as the resource-bundle key for the label and as the component name. Each instance
 * registers itself with SystemEnv when built, and propertyChange copies a matching property's new
 * value into the button model. Subclasses implement setLocalSelected to write changes the other
 * way.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;

/**
 * SystemEnvの設定と連動しているチェックボックスメニュー
 */
public abstract class IBooksCheckBoxMenu extends JCheckBoxMenuItem implements PropertyChangeListener {
    /** Log4jのロガー */
    static protected Logger log    = Logger.getLogger(IBooksCheckBoxMenu.class.getName());

    /** IBooks の定数を保持 */
    protected static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

    /**
     * このメニューのシステム設定上の名前
     */
    final protected String name;
    
    /**
     * コンストラクタ
     * @param name このコンポーネントの本来の名前
     * @param selected このチェックボックスが選択されているか
     */
    public IBooksCheckBoxMenu(String name, boolean selected) {
        // The visible label is the translated text, while name keeps the untranslated key that is
        // used to match property events.
        super(rBundle.getString(name));
        this.name = name;
        this.setName(name);
        // 現在値を設定
        this.setSelected(selected);
        // プロパティ変更リスナーを登録
        SystemEnv.getInstance().addPropertyChangeListener(this);
    }
    
    /**
     * システム設定の変更をこのメニューの選択状態に反映する
     * @param evt プロパティ変更イベント
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if(this.name != null) {
            if(this.name.equals(evt.getPropertyName())) {
                Boolean newValue = (Boolean)evt.getNewValue();
                // The model changes only when the values differ; the negation of the current state
                // then equals newValue. The cast requires the property to carry a non-null
                // Boolean.
                if(newValue.booleanValue() != this.getModel().isSelected()) {
                    boolean newSelectedState = !this.getModel().isSelected();
                    this.getModel().setSelected(newSelectedState);
                }
            }
        }
    }
    
    /**
     * このメニューのシステムモデル上
     * の値も変更する
     * @param selected 真偽値
     */
    public abstract void setLocalSelected(boolean selected);
}
