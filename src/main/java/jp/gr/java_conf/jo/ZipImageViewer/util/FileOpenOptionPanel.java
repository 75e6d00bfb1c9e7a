/*
 * Singleton Swing panel of file-open options: an encoding combo box preset to UTF-8, a password
 * field, and a toggle that opens a detail section with a sort-type combo box. The sort combo and
 * the two numeric fields are built lazily and kept once made, so values chosen earlier survive
 * closing and reopening the section. Choosing sort index 1 or 4 adds a new panel holding the
 * skip-character and 整形桁数 fields. The getters fall back to 0 or to SystemEnv values when the
 * matching widget was never created.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * ファイルを開くときに使用するオプションパネルクラス<br />
 * このクラスは単一のインスタンスとする
 * 
 *
 */
public class FileOpenOptionPanel extends JPanel {

	/** 単一のインスタンス */
	private static FileOpenOptionPanel instance;

	/** リソースバンドル */
	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/** エンコーディングコンボボックス */
	private final EncodingComboBox encodingComboBox;

	/** パスワードテキストフィールド */
	private final JPasswordField passwordTextField;
	
	/** 詳細表示パネル(基本) */
	private JPanel detailBasePanel;

	/** 詳細パネル */
	private JPanel detailPanel;

	/** ソートコンボボックス */
	private SortTypeComboBox sortType;

	/** スキップ文字数入力テキストフィールド */
	private JFormattedTextField skipCharsTF;

	/** 整形桁数テキストフィールド */
	private JFormattedTextField formatCharsTF;

	/**
	 * コンストラクタ
	 */
	private FileOpenOptionPanel() {
		// One GridBagConstraints object is reused for every child; setComponent overwrites gridx,
		// gridy, gridwidth and anchor each time, and GridBagLayout.setConstraints stores a copy,
		// so components already placed keep their own settings.
		final GridBagLayout baseLayout = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();

		// 基本レイアウトのセット
		setLayout(baseLayout);

		// エンコーディングラベルとコンボボックスの取得
		final JLabel encodingLabel = new JLabel(rBundle.getString("エンコーディング") + ":" + " ");
		encodingComboBox = new EncodingComboBox();
		// UTF-8 stays selected until setEncoding changes it.
		encodingComboBox.setSelectedItem("UTF-8");
		encodingComboBox.setName("エンコーディング");

		// パスワードラベルとテキストフィールドの取得
		final JLabel passwordLabel = new JLabel(rBundle.getString("パスワード") + ":" + " ");
		// 20 columns sets the field's preferred width; each typed character is shown as '*'.
		passwordTextField = new JPasswordField(20);
		passwordTextField.setEchoChar('*');
		passwordTextField.setName("パスワード");
		
		// 基本詳細表示パネルの取得
		detailBasePanel = getDetailBasePanel();

		// コンポーネントのセット
		setComponent(this, gbc, encodingLabel, 0, 0, 1, GridBagConstraints.WEST);
		// Row 0 holds the encoding label and box, and row 1 the password label and field. Row 3
		// holds the detail base panel spanning both columns. Row 2 stays empty, and GridBagLayout
		// gives an empty row no height.
		setComponent(this, gbc, encodingComboBox, 1, 0, 1, GridBagConstraints.WEST);
		setComponent(this, gbc, passwordLabel, 0, 1, 1, GridBagConstraints.WEST);
		setComponent(this, gbc, passwordTextField, 1, 1, 1, GridBagConstraints.WEST);
		setComponent(this, gbc, detailBasePanel, 0, 3, 2, GridBagConstraints.NORTHWEST);

		// ファイルを開くためのオプションパネルのサイズを設定(横,縦)
		setPreferredSize(new Dimension(380, 190));

		// 詳細パネルを取得
		detailPanel = new JPanel(new BorderLayout());
	}

	/**
	 * インスタンスを取得
	 * 
	 * @return 単一のインスタンス(FileOpenOptionPanel)
	 */
	public static FileOpenOptionPanel getInstance() {
		// The outer null test skips the lock once the instance exists; the inner test stops a
		// thread that waited on the lock from building a second panel.
		if (instance == null) {
			synchronized (FileOpenOptionPanel.class) {
				if (instance == null) {
					instance = new FileOpenOptionPanel();
				}
			}
		}

		return instance;
	}

	/**
	 * コンポーネントのセット
	 * 
	 * @param panel
	 *            パネル
	 * @param gbc
	 *            グリッドレイアウトのセットに必要な制約オブジェクト
	 * @param c
	 *            セットしたいコンポーネント
	 * @param x
	 *            セットしたい場所(x座標)
	 * @param y
	 *            セットしたい場所(y座標)
	 * @param width
	 *            幅
	 * @param anchor
	 *            アンカー(端)
	 */
	private void setComponent(final JPanel panel, final GridBagConstraints gbc, final JComponent c, final int x, final int y,
			final int width, final int anchor) {
		// The panel must already use a GridBagLayout, or this cast throws ClassCastException.
		final GridBagLayout lt = (GridBagLayout)panel.getLayout();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.anchor = anchor;
		lt.setConstraints(c, gbc);
		panel.add(c);
	}

	/**
	 * 詳細表示の開閉ボタンを取得
	 * 
	 * @return 表示用ボタン
	 */
	private JToggleButton getDetailOnOffButton() {
		final JToggleButton onOffButton = new DetailOnOffButton();

		// Each click shows or hides the detail section according to the button's new selected
		// state.
		onOffButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final JToggleButton button = (JToggleButton)e.getSource();
				
				detailShow(button.isSelected());
			}
		});

		return onOffButton;
	}

	/**
	 * 基本詳細表示パネルを取得
	 * 
	 * @return 基本詳細表示パネル
	 */
	private JPanel getDetailBasePanel() {
		final JPanel panel = new JPanel(new GridBagLayout());
		final JToggleButton onOffButton = getDetailOnOffButton();		

		// The toggle sits at grid (0,0); detailShow later places the detail panel beside it at
		// (1,0).
		setComponent(panel, new GridBagConstraints(), onOffButton, 0, 0, 1, GridBagConstraints.NORTHWEST);

		return panel;
	}

	/**
	 * 詳細表示処理(ボタン押下)
	 * 
	 * @param show
	 *            表示か否か(true:表示)
	 */
	private void detailShow(final boolean show) {
		// Opening rebuilds the contents each time: the border is reset, a new label is made, and
		// the existing sort combo box is put back, because closing emptied the panel.
		if (show) {
			if (detailPanel == null) {
				detailPanel = new JPanel(new BorderLayout());
			}
			
			detailPanel.setBorder(BorderFactory.createTitledBorder(
					new LineBorder(Color.BLUE), rBundle.getString(rBundle.getString("詳細")),
					TitledBorder.LEFT, TitledBorder.TOP));

			final JLabel sortTypeLabel = new JLabel(rBundle.getString("表示順序") + ":" + " ");

			// setSortType creates the combo box on first use and selects the SystemEnv sort type.
			// Selecting fires the combo box's action listener, which may add the option panel at
			// SOUTH before the label and combo are added.
			setSortType(SystemEnv.getInstance().getSortType());
			detailPanel.add(sortTypeLabel, BorderLayout.WEST);
			detailPanel.add(sortType, BorderLayout.CENTER);
			setComponent(detailBasePanel, new GridBagConstraints(), detailPanel, 1, 0, 1, GridBagConstraints.WEST);
		} else {
			// Closing takes the detail panel off and empties it, but keeps it for the 表示順序
			// listener; the next time it opens, its contents are added again.
			detailBasePanel.remove(detailPanel);
			detailPanel.removeAll();
		}
		
		// The whole panel is revalidated because adding or removing the detail panel changes the
		// layout of detailBasePanel.
		revalidate();
		repaint();
	}

	/**
	 * 非規則ソートオプションパネルを取得
	 * 
	 * @return 非規則ソートオプションパネル
	 */
	private JPanel getIrregularSortOptionPanel() {
		// A new panel is made on each call, but the two fields are created only once, so values
		// typed earlier survive switching sort types. 0 and 3 are only first defaults; adding the
		// same fields here moves them out of any earlier panel.
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();

		final JLabel skipCharsLabel = new JLabel(rBundle.getString("スキップ文字数") + ":" + " ");
		setSkipCharsTF(0);

		final JLabel formatCharsLabel = new JLabel(rBundle.getString("整形桁数") + ":" + " ");
		setFormatCharsTF(3);

		setComponent(panel, gbc, skipCharsLabel, 0, 0, 1, GridBagConstraints.WEST);
		setComponent(panel, gbc, skipCharsTF, 1, 0, 1, GridBagConstraints.WEST);

		setComponent(panel, gbc, formatCharsLabel, 0, 1, 1, GridBagConstraints.WEST);
		setComponent(panel, gbc, formatCharsTF, 1, 1, 1, GridBagConstraints.WEST);

		return panel;
	}

	/**
	 * ページソートタイプを設定<br />
	 * コンボボックスが未作成の場合は作成のみ行う
	 * 
	 * @param value
	 *            ソートタイプ
	 */
	public void setSortType(final int value) {
		// The combo box and its listener are created once; later calls only change the selection.
		if (sortType == null) {
			sortType = new SortTypeComboBox();
			sortType.setEditable(false);
			sortType.addActionListener(new ActionListener() {
				// Remembers the panel this listener last added, so it can be removed before the
				// next selection is handled.
				JPanel optionPanel = null;

				@Override
				public void actionPerformed(final ActionEvent e) {
					final SortTypeComboBox sortType = (SortTypeComboBox)e.getSource();

					if (optionPanel != null) {
						detailPanel.remove(optionPanel);
						optionPanel = null;
					}
					
					// 非規則ソートの場合のみオプションパネルを表示
					switch (sortType.getSelectedIndex()) {
					case 1:
					case 4:
						optionPanel = getIrregularSortOptionPanel();
						break;
					default:
						break;
					}
					
					if (optionPanel != null) {
						detailPanel.add(optionPanel, BorderLayout.SOUTH);
					}
					
					detailPanel.revalidate();
					detailPanel.repaint();
				}
			});

		}
		// setSelectedIndex throws IllegalArgumentException for an index below -1 or not less than
		// the item count.
		sortType.setSelectedIndex(value);
	}

	/**
	 * スキップ文字数入力テキストフィールドを作成(未作成の場合のみ)
	 * 
	 * @param value
	 *            デフォルト値
	 */
	public void setSkipCharsTF(final int value) {
		// The value is used only at creation; later calls with a different value change nothing.
		if (skipCharsTF == null) {
			skipCharsTF = new JFormattedTextField();
			skipCharsTF.setColumns(3); // 桁数
			skipCharsTF.setName("スキップ文字数");
			skipCharsTF.setValue(value);
			skipCharsTF.setFormatterFactory(new NumberFormatterFactory());
		}
	}

	/**
	 * 整形桁数テキストフィールドを作成(未作成の場合のみ)
	 * 
	 * @param value
	 *            デフォルト値
	 */
	public void setFormatCharsTF(final int value) {
		if (formatCharsTF == null) {
			formatCharsTF = new JFormattedTextField();
			formatCharsTF.setColumns(3); // 桁数
			formatCharsTF.setName("整形桁数");
			formatCharsTF.setValue(value);
			formatCharsTF.setFormatterFactory(new NumberFormatterFactory());
		}
	}

	/**
	 * エンコーディングを設定
	 * 
	 * @param encoding
	 *            選択する文字コードセット
	 */
	public void setEncoding(final String encoding) {
		// In this non-editable box, a name that is not in the list leaves the current selection
		// unchanged.
		encodingComboBox.setSelectedItem(encoding);
	}

	/**
	 * パスワードを設定
	 * 
	 * @param password
	 *            画面上入力されたパスワード
	 */
	public void setPassword(final String password) {
		passwordTextField.setText(password);
	}

	/**
	 * Returns 0 while setSortType has never been called; otherwise it returns the selected index,
	 * with -1 meaning no selection.
	 */
	public int getSortType() {
		if (sortType == null) {
			return 0x00;
		}

		return sortType.getSelectedIndex();
	}

	public int getSkipChars() {
		// Falls back to the SystemEnv value until the field exists.
		if (skipCharsTF == null) {
			return SystemEnv.getInstance().getSkipChars();
		}

		// The value last committed by the formatter is returned, not the text shown in the
		// field.
		return ((Number)skipCharsTF.getValue()).intValue();
	}

	public int getFormatChars() {
		if (formatCharsTF == null) {
			return SystemEnv.getInstance().get整形桁数();
		}

		// Same fallback, using SystemEnv.get整形桁数; the field's value must be a Number or the cast
		// throws ClassCastException.
		return ((Number)formatCharsTF.getValue()).intValue();
	}

	/**
	 * コンボボックス上の文字コードセット(選択されている)を取得
	 * 
	 * @return 文字コードセット(String)
	 */
	public String getEncoding() {
		// Items are the charset name Strings supplied by EncodingComboBox.
		return (String)encodingComboBox.getSelectedItem();
	}

	/**
	 * パスワードテキストフィールド上のパスワードを取得
	 * 
	 * @return パスワード
	 */
	public String getPassword() {
		// The field returns its contents as a char array, converted to a String here.
		return String.valueOf(passwordTextField.getPassword());
	}
}
