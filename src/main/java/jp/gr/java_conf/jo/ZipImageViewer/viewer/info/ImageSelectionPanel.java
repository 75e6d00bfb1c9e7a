package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksDocumentListener;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.CanvasStateClipImage;

/**
 * Panel for selecting range of image.
 *
 */
public class ImageSelectionPanel extends JPanel {

	/**
	 * Instance of IBooksResourceBundle class.
	 */
	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * The instance.
	 */
	private static ImageSelectionPanel instance;

	/**
	 * The CanvasStateClipImage object to select image range.
	 */
	private CanvasStateClipImage canvasState;

	/**
	 * The size of image. 
	 */
	private Dimension imageSize = new Dimension(1, 1);

	/**
	 * Preferred size for spinners.
	 */
	private final Dimension spinnerSize = new Dimension(80, 20);

	/**
	 * Message to user.
	 */
	private JLabel message;

	/**
	 * Spinner of start X coordinate.
	 */
	private JSpinner startXSpinner;

	/**
	 * Spinner of start Y coordinate.
	 */
	private JSpinner startYSpinner;

	/**
	 * Spinner of end X coordinate.
	 */
	private JSpinner endXSpinner;

	/**
	 * Spinner of end Y coordinate.
	 */
	private JSpinner endYSpinner;

	/**
	 * Check box for "display only selected range".
	 */
	private JCheckBox selectRangeCheckBox;

	/**
	 * Panel to contains components to select range.
	 */
	private JPanel panel;

	/**
	 * Layout manager to arrange components of {@code panel}.
	 */
	private GridBagLayout layout;

	/**
	 * Constraint for {@code layout}.
	 */
	private GridBagConstraints gbc;

	/**
	 * ChangeListener of {@code startXSpinner}.
	 */
	private javax.swing.event.ChangeListener startXCListener;

	/**
	 * ChangeListener of {@code startYSpinner}.
	 */
	private javax.swing.event.ChangeListener startYCListener;

	/**
	 * ChangeListener of {@code endXSpinner}.
	 */
	private javax.swing.event.ChangeListener endXCListener;

	/**
	 * ChangeListener of {@code endYSpinner}.
	 */
	private javax.swing.event.ChangeListener endYCListener;

	/**
	 * Default number format of coordinate point on spinners.
	 */
	private final NumberFormat format = new DecimalFormat("####0");

	/**
	 * Constructor.
	 */
	private ImageSelectionPanel() {
		this.setBorder(BorderFactory.createTitledBorder(new LineBorder(
				Color.BLUE), rBundle.getString("画像範囲選択パネル"),
				TitledBorder.CENTER, TitledBorder.TOP));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// This must run before setupPoints, because the spinner bounds are derived from imageSize.
		this.imageSize = this.getImageSize();
		// Each setup step adds its own row to the vertical BoxLayout, so the call order here is
		// the top-to-bottom order on screen.
		setupPoints();
		setupViewRangeOnly();
		setupCommitButton();
		setupMessage();
	}

	/**
	 * Returns the size of the first image on the current page of the open book.
	 *
	 * @return Size of the image.
	 */
	private Dimension getImageSize() {
		// This reads the current page of the open book, so a book must already be open when the
		// panel is first created. Only the first image of the page is measured, and the current
		// rotation is applied to it.
		final u672c book = IBooksVO.getInstance().get現在開いている本();
		final PageInBook page = book.getCurrentPageInBook();
		final PageImage[] pageImage = page.get画像情報();
		final BufferedImage img = pageImage[0].getImage(SystemEnv.getInstance()
				.getImageInfo().getRotate(), false);
		return new Dimension(img.getWidth(), img.getHeight());
	}

	/**
	 * Setup components to specify point.
	 */
	private void setupPoints() {
		this.panel = new JPanel();
		this.panel.setAlignmentX(LEFT_ALIGNMENT);
		this.layout = new GridBagLayout();
		this.gbc = new GridBagConstraints();
		this.panel.setLayout(this.layout);
		this.add(this.panel);

		// X:0 Y:0
		setupStartPoint(this.layout, this.gbc, this.panel);

		// X:0 Y:1
		setupEndPoint(this.layout, this.gbc, this.panel);

		// ChangeListener, NumberFormatter
		setupEtc();
	}

	/**
	 * Arrange {@code c} on specified location of {@code panel} which is controlled
	 * by {@code layout}.
	 *
	 * @param c {@code JComponent} object.
	 * @param x X coordinate of {@code panel} which is controlled by
	 *               {@code layout}.
	 * @param y Y coordinate of {@code panel} which is controlled by
	 *               {@code layout}.
	 * @param layout Layout manager to arrange {@code c} on {@code panel}.
	 * @param gbc {@code GridBagConstraint}.
	 * @param panel The panel to arrange {@code c}.
	 */
	private void addGBL(final JComponent c, final int x, final int y,
			final GridBagLayout layout, final GridBagConstraints gbc,
			final JPanel panel) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.insets = new Insets(0, 0, 0, 0);
		layout.setConstraints(c, gbc);
		panel.add(c);
	}

	/**
	 * Setup components to specify start point.
	 *
	 * @param layout {@code GridBagLayout} to control arrangement of
	 *               {@code panel}.
	 * @param gbc {@code GridBagConstraint}.
	 * @param panel The panel contains GUI components for selecting points.
	 */
	private void setupStartPoint(final GridBagLayout layout,
			final GridBagConstraints gbc, final JPanel panel) {

		final JLabel startLabel = new JLabel(rBundle.getString("始点") + ":" + " " + "(");
		this.addGBL(startLabel, 0, 0, layout, gbc, panel);

		// The start spinner is created here on first use. It is placed at grid column 1, between
		// the label and the comma, because the reset methods add new spinners themselves.
		resetStartXSpinner(0, 0, this.imageSize.width - 1);

		final JLabel commaLabel1 = new JLabel(", ");
		this.addGBL(commaLabel1, 2, 0, layout, gbc, panel);

		resetStartYSpinner(0, 0, this.imageSize.height - 1);

		final JLabel cakkoLabel1 = new JLabel(")");
		this.addGBL(cakkoLabel1, 4, 0, layout, gbc, panel);
	}

	/**
	 * Reset model of {@code startXSpinner}.
	 *
	 * @param value Initial value.
	 * @param min Minimum value.
	 * @param max Maximum value.
	 */
	private void resetStartXSpinner(final int value, final int min,
			final int max) {

		// Change {@code value} if it is less than {@code min}.
		final int tmpValue = Math.max(value, min);
		if (this.startXSpinner == null) {
			this.startXSpinner = makeSpinner(tmpValue, min, max);
			this.startXSpinner.setPreferredSize(this.spinnerSize);
			this.addGBL(this.startXSpinner, 1, 0, this.layout, this.gbc,
					this.panel);
		} else {
			// Replace the model with new valid value, minimum, maximum and
			// step instead of calling setValue().
			this.startXSpinner.setModel(new SpinnerNumberModel(tmpValue, min,
					max, 1));
		}
	}

	/**
	 * Reset model of {@code startYSpinner}.
	 *
	 * @param value Initial value.
	 * @param min Minimum value.
	 * @param max Maximum value.
	 */
	private void resetStartYSpinner(final int value, final int min,
			final int max) {
		// Change {@code value} if it is less than {@code min}.
		final int tmpValue = Math.max(value, min);
		if (this.startYSpinner == null) {
			this.startYSpinner = makeSpinner(tmpValue, min, max);
			this.startYSpinner.setPreferredSize(this.spinnerSize);
			this.addGBL(this.startYSpinner, 3, 0, this.layout, this.gbc,
					this.panel);
		} else {
			// See also {@code resetStartXSpinner(...)} method.
			this.startYSpinner.setModel(new SpinnerNumberModel(tmpValue, min,
					max, 1));
		}
	}

	/**
	 * Setup components to specify end point.
	 *
	 * @param layout {@code GridBagLayout} to control arrangement of
	 *               {@code panel}.
	 * @param gbc {@code GridBagConstraint}.
	 * @param panel The panel contains GUI components for selecting points.
	 */
	private void setupEndPoint(final GridBagLayout layout,
			final GridBagConstraints gbc, final JPanel panel) {

		final JLabel endLabel = new JLabel(rBundle.getString("終点") + ":" + " " + "(");
		this.addGBL(endLabel, 0, 1, layout, gbc, panel);

		// End coordinates range up to the full width and height, while start coordinates stop at
		// size minus 1. This makes the end exclusive: a 640x480 image starts selected as
		// (0,0)-(640,480).
		resetEndXSpinner(this.imageSize.width, 0, this.imageSize.width);

		final JLabel commaLabel2 = new JLabel(", ");
		this.addGBL(commaLabel2, 2, 1, layout, gbc, panel);

		resetEndYSpinner(this.imageSize.height, 0, this.imageSize.height);

		final JLabel cakkoLabel2 = new JLabel(")");
		this.addGBL(cakkoLabel2, 4, 1, layout, gbc, panel);
	}

	/**
	 * Reset model of {@code endXSpinner}.
	 *
	 * @param value The initial value.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	private void resetEndXSpinner(final int value, final int min, final int max) {
		// Change {@code value} if it is greater that {@code max}.
		final int tmpValue = Math.min(value, max);
		if (this.endXSpinner == null) {
			this.endXSpinner = makeSpinner(tmpValue, min, max);
			this.endXSpinner.setPreferredSize(this.spinnerSize);
			this.addGBL(this.endXSpinner, 1, 1, this.layout, this.gbc,
					this.panel);
		} else {
			// See also {@code resetStartXSpinner(...)} method.
			this.endXSpinner.setModel(new SpinnerNumberModel(tmpValue, min,
					max, 1));
		}
	}

	/**
	 * Reset model of {@code endYSpinner}.
	 *
	 * @param value The initial value.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	private void resetEndYSpinner(final int value, final int min, final int max) {
		// Change {@code value} if it is greater that {@code max}.
		final int tmpValue = Math.min(value, max);
		if (this.endYSpinner == null) {
			this.endYSpinner = makeSpinner(tmpValue, min, max);
			this.endYSpinner.setPreferredSize(this.spinnerSize);
			this.addGBL(this.endYSpinner, 3, 1, this.layout, this.gbc,
					this.panel);
		} else {
			// See also {@code resetStartXSpinner(...)} method.
			this.endYSpinner.setModel(new SpinnerNumberModel(tmpValue, min,
					max, 1));
		}
	}

	/**
	 * Generates, initializes, sets JSpinner.
	 *
	 * @param value Initial value
	 * @param min   Minimum value
	 * @param max   Maximum value
	 * @return JSpinner.
	 */
	private JSpinner makeSpinner(final int value, final int min, final int max) {
		return new JSpinner(new SpinnerNumberModel(Integer.valueOf(value),
				Integer.valueOf(min), Integer.valueOf(max), Integer.valueOf(1)));
	}

	/**
	 * Setup others.
	 */
	private void setupEtc() {
		// The casts assume each spinner still uses the NumberEditor that JSpinner creates for a
		// SpinnerNumberModel.
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) this.startXSpinner
				.getEditor();
		setupSpinner(editor.getTextField(), new StartXNumberFormatter(
				this.format));

		editor = (JSpinner.NumberEditor) this.startYSpinner.getEditor();
		setupSpinner(editor.getTextField(), new StartYNumberFormatter(
				this.format));

		editor = (JSpinner.NumberEditor) this.endXSpinner.getEditor();
		setupSpinner(editor.getTextField(), new EndXNumberFormatter(
				this.format));

		editor = (JSpinner.NumberEditor) this.endYSpinner.getEditor();
		setupSpinner(editor.getTextField(), new EndYNumberFormatter(
				this.format));

		// Each listener is created only once and is reused when setupEtc runs again.
		if (this.startXCListener == null) {
			this.startXCListener = new ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					final Object obj = ImageSelectionPanel.this.startXSpinner
							.getValue();
					// Values are normally Integer, because the edit formatters return Integer and
					// the models are built from ints. Long is also accepted, and any other type
					// throws.
					if (obj instanceof Integer) {
						ImageSelectionPanel.this.canvasState
								.setStartX(((Integer) obj).intValue());

					} else if (obj instanceof Long) {
						ImageSelectionPanel.this.canvasState
								.setStartX(((Long) obj).intValue());

					} else {
						// Reaching this branch means the spinner held a value that was neither an
						// Integer nor a Long.
						throw new RuntimeException();
					}
				}
			};
		}
		this.startXSpinner.addChangeListener(this.startXCListener);

		if (this.startYCListener == null) {
			this.startYCListener = new ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					final Object obj = ImageSelectionPanel.this.startYSpinner
							.getValue();
					if (obj instanceof Integer) {
						ImageSelectionPanel.this.canvasState
								.setStartY(((Integer) obj).intValue());
					} else if (obj instanceof Long) {
						ImageSelectionPanel.this.canvasState
								.setStartY(((Long) obj).intValue());
					} else {
						throw new RuntimeException();
					}
				}
			};
		}
		this.startYSpinner.addChangeListener(this.startYCListener);

		if (this.endXCListener == null) {
			this.endXCListener = new javax.swing.event.ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					final Object obj = ImageSelectionPanel.this.endXSpinner
							.getValue();
					if (obj instanceof Integer) {
						ImageSelectionPanel.this.canvasState
								.setEndX(((Integer) obj).intValue());
					} else if (obj instanceof Long) {
						ImageSelectionPanel.this.canvasState
								.setEndX(((Long) obj).intValue());
					} else {
						throw new RuntimeException();
					}
				}
			};
		}
		this.endXSpinner.addChangeListener(this.endXCListener);

		if (this.endYCListener == null) {
			this.endYCListener = new javax.swing.event.ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					final Object obj = ImageSelectionPanel.this.endYSpinner
							.getValue();
					if (obj instanceof Integer) {
						ImageSelectionPanel.this.canvasState
								.setEndY(((Integer) obj).intValue());
					} else if (obj instanceof Long) {
						ImageSelectionPanel.this.canvasState
								.setEndY(((Long) obj).intValue());
					} else {
						throw new RuntimeException();
					}
				}
			};
		}
		this.endYSpinner.addChangeListener(this.endYCListener);
	}

	/**
	 * Setup text field of JSpinner.
	 *
	 * @param ftf
	 *            JFormattedTextField of JSpinner.NumberEditor
	 * @param editorFormatter
	 *            Formatter of above JFormattedTextField.
	 */
	private void setupSpinner(final JFormattedTextField ftf,
			final NumberFormatter editorFormatter) {
		ftf.setFormatterFactory(setupAndMakeFFactory(editorFormatter));
		// The document listener gets the text field itself, so it can act on the typed text.
		ftf.getDocument().addDocumentListener(new IBooksDocumentListener(ftf));
	}

	/**
	 * Sets up {@code Formatter} and {@code DefaultFormatterFactory}.
	 *
	 * @param editorFormatter
	 *            Formatter for editing
	 * @return {@code DefaultFormatterFactory}
	 */
	private DefaultFormatterFactory setupAndMakeFFactory(
			final NumberFormatter editorFormatter) {

		// For Display
		final NumberFormatter displayFormatter = new NumberFormatter(
				this.format);

		// For Editting
		editorFormatter.setValueClass(Integer.class);

		// Set the formatters to the values of the corresponding fields.
		return new DefaultFormatterFactory(displayFormatter, // Default
				displayFormatter, // Display Formatter
				editorFormatter); // Edit Formatter
	}

	/**
	 * Setup check box for 'display only specifed range'.
	 */
	private void setupViewRangeOnly() {
		final JPanel panel = new JPanel();
		panel.setAlignmentX(LEFT_ALIGNMENT);
		this.selectRangeCheckBox = new JCheckBox(
				rBundle.getString("選択範囲のみ表示"));
		this.selectRangeCheckBox
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(
							final java.awt.event.ActionEvent e) {
						// canvasState must have been set through setCanvasStateClipImage before
						// any of these handlers fire.
						ImageSelectionPanel.this.canvasState
								.setClipRangeOnlyView(ImageSelectionPanel.this.selectRangeCheckBox
										.isSelected());
					}
				});
		panel.add(this.selectRangeCheckBox);
		this.add(panel);
	}

	/**
	 * Setup button to commit.
	 */
	private void setupCommitButton() {
		final JPanel panel = new JPanel();
		panel.setAlignmentX(LEFT_ALIGNMENT);
		final JButton commitButton = new JButton(rBundle.getString("確定"));
		// The margin insets are modified in place, which removes the padding around the button
		// text.
		commitButton.getMargin().top = 0;
		commitButton.getMargin().bottom = 0;
		commitButton.getMargin().left = 0;
		commitButton.getMargin().right = 0;

		panel.add(commitButton);
		commitButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				ImageSelectionPanel.this.canvasState.save();
			}
		});

		final JButton clearButton = new JButton(rBundle.getString("クリア"));
		clearButton.setToolTipText(rBundle.getString("登録済みの選択範囲をクリアします。"));
		clearButton.getMargin().top = 0;
		clearButton.getMargin().bottom = 0;
		clearButton.getMargin().left = 0;
		clearButton.getMargin().right = 0;
		panel.add(clearButton);
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				// After the stored range is cleared, the spinners return to the full-image
				// defaults. Each setValue call fires its listener, which pushes the same
				// coordinates into canvasState.
				ImageSelectionPanel.this.canvasState.clear();
				ImageSelectionPanel.this.startXSpinner.setValue(Integer
						.valueOf(0));
				ImageSelectionPanel.this.startYSpinner.setValue(Integer
						.valueOf(0));
				ImageSelectionPanel.this.endXSpinner
						.setValue(Integer
								.valueOf(ImageSelectionPanel.this.imageSize.width));
				ImageSelectionPanel.this.endYSpinner
						.setValue(Integer
								.valueOf(ImageSelectionPanel.this.imageSize.height));
			}
		});

		final JButton endButton = new JButton(rBundle.getString("終了"));
		endButton.setToolTipText(rBundle.getString("処理を終了します。"));
		endButton.getMargin().top = 0;
		endButton.getMargin().bottom = 0;
		endButton.getMargin().left = 0;
		endButton.getMargin().right = 0;
		panel.add(endButton);
		endButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				ImageSelectionPanel.this.cancel();
			}
		});

		this.add(panel);
	}

	/**
	 * Cancels clipping processing.
	 */
	public void cancel() {
		this.canvasState.end();
		this.message.setText(rBundle.getString("画像範囲を選択してください。"));
	}

	/**
	 * Setup label for message to user.
	 */
	private void setupMessage() {
		this.message = new JLabel(rBundle.getString("画像範囲を選択してください。"));
		this.message.setAlignmentX(LEFT_ALIGNMENT);
		this.add(this.message);
	}

	/**
	 * Generates, initializes, and sets ImageSelectionPanel.
	 *
	 * @return ImageSelectionPanel.
	 */
	public static ImageSelectionPanel getInstance() {
		// This is double-checked creation without volatile. It assumes the method is called from
		// the Swing event thread, as the component is being built there.
		if (instance == null) {
			synchronized (ImageSelectionPanel.class) {
				if (instance == null) {
					instance = new ImageSelectionPanel();
				}
			}
		}
		return instance;
	}

	/**
	 * Sets CanvasState object which is using.
	 *
	 * @param canvasState CanvasState object to be.
	 */
	public void setCanvasStateClipImage(final CanvasStateClipImage canvasState) {
		this.canvasState = canvasState;
	}

	/**
	 * Updates imageSize information and re-arrange all spinners.
	 */
	public void updateImageSize() {
		// Sets affected imageSize
		this.imageSize = this.canvasState.getImageSize();

		// Initialize each spinner
		final Rectangle rect = this.canvasState.getCurrentRange();
		// When no range is current, the spinners keep their old bounds even though imageSize has
		// already changed.
		if (rect != null) {
			// The end values are computed as x + width and y + height, which matches the exclusive
			// end used in setupEndPoint.
			this.resetStartXSpinner(rect.x, 0, this.imageSize.width - 1);
			this.resetStartYSpinner(rect.y, 0, this.imageSize.height - 1);
			this.resetEndXSpinner(rect.x + rect.width, 0, this.imageSize.width);
			this.resetEndYSpinner(rect.y + rect.height, 0, this.imageSize.height);

			// Resets all components of this panel.
			setupEtc();
			this.revalidate();
			this.repaint();
		}
	}

	/**
	 * Displays {@code msg} as a message to user on {@code this} panel.
	 *
	 * @param msg Message to display
	 */
	public void setMessage(final String msg) {
		this.message.setText(msg);
		this.message.revalidate();
	}

	/**
	 * Set start point and reject an error.
	 *
	 * @param p Start point to set.
	 */
	public void setStartPoint(final Point p) {
		// Negative points are ignored rather than clamped, so the spinners keep their previous
		// values.
		if (p.x < 0 || p.y < 0) {
			// Prevents the errors.
			return;
		}

		// The value is set through the model, so the registered ChangeListeners still fire and
		// forward the point to canvasState.
		this.startXSpinner.getModel().setValue(Integer.valueOf(p.x));
		this.startYSpinner.getModel().setValue(Integer.valueOf(p.y));

		// Sets to prepare changing end point correctly.
		((SpinnerNumberModel) this.endXSpinner.getModel())
				.setMinimum(Integer.valueOf(p.x + 1));
		((SpinnerNumberModel) this.endYSpinner.getModel())
				.setMinimum(Integer.valueOf(p.y + 1));
	}

	/**
	 * Sets end point and reject an error.
	 *
	 * @param p End point to set.
	 */
	public void setEndPoint(final Point p) {
		// Points beyond the image are ignored rather than clamped. A point equal to the width or
		// height is still accepted, because the end coordinate is exclusive.
		if (p.x > this.imageSize.width || p.y > this.imageSize.height) {
			// Prevents the errors.
			return;
		}

		this.endXSpinner.getModel().setValue(Integer.valueOf(p.x));
		this.endYSpinner.getModel().setValue(Integer.valueOf(p.y));

		// Sets to prepare changing start point correctly.
		((SpinnerNumberModel) this.startXSpinner.getModel())
				.setMaximum(Integer.valueOf(p.x - 1));
		((SpinnerNumberModel) this.startYSpinner.getModel())
				.setMaximum(Integer.valueOf(p.y - 1));
	}

	/**
	 * NumberFormatter class with {@code getInteger(...)}.
	 *
	 */
	class LocalNumberFormatter extends NumberFormatter {

		/**
		 * Constructor.
		 *
		 * @param format NumberFormat object to process numerical formatting
		 *               operation.
		 */
		public LocalNumberFormatter(final NumberFormat format) {
			super(format);
		}

		/**
		 * Converts String to Integer.
		 *
		 * @param   text     The text being parsed
		 * @return  {@code Integer} object
		 * @throws  ParseException
		 */
		protected Integer getInteger(final String text)
				throws ParseException {
			// The -1 is never returned: the method either returns the parsed value or throws.
			Integer value = Integer.valueOf(-1);
			try {
				// Convert the String to an Integer
				value = Integer.parseInt(text);
				return value;
			} catch (final NumberFormatException e) {
				// A ParseException with an appropriate message will be
				// generated
				throw new ParseException("Invalid Input: " + text, 0);
			}
		}
	}

	/**
	 * Number formatter for {@code startXSpinner}.
	 *
	 */
	class StartXNumberFormatter extends LocalNumberFormatter {

		/**
		 * Constructor.
		 *
		 * @param format NumberFormat object to process numerical formatting operation.
		 */
		public StartXNumberFormatter(final NumberFormat format) {
			super(format);
		}

		/**
		 * Converts String to Integer.
		 *
		 * @param text The {@code String} to convert to an Integer.
		 */
		@Override
		public Object stringToValue(final String text) throws ParseException {
			// The start value must be at least 0 and strictly less than the current end value, not
			// merely below this spinner's own maximum. With end X at 100, typing 100 is rejected
			// and the field keeps its previous value.
			final Integer value = getInteger(text);
			final SpinnerNumberModel endXModel = (SpinnerNumberModel) ImageSelectionPanel.this.endXSpinner
					.getModel();
			// Must less than end point
			if (value.intValue() >= 0
					&& value.intValue() < ((Integer) endXModel.getValue())
							.intValue()) {
				return value;
			} else {
				throw new ParseException("Invalid Input: " + text, 0);
			}
		}
	}

	/**
	 * Number formatter for {@code endXSpinner}.
	 *
	 */
	class EndXNumberFormatter extends LocalNumberFormatter {

		/**
		 * Constructor.
		 *
		 * @param format NumberFormat object to process numerical formatting
		 *               operation.
		 */
		public EndXNumberFormatter(final NumberFormat format) {
			super(format);
		}

		/**
		 * Converts String to Integer.
		 *
		 * @param text
		 *            The {@code String} to convert to an Integer.
		 */
		@Override
		public Object stringToValue(final String text) throws ParseException {
			final Integer value = getInteger(text);

			// Must be greater than start point and not exceed the maximum
			final SpinnerNumberModel startXModel = (SpinnerNumberModel) ImageSelectionPanel.this.startXSpinner
					.getModel();
			final SpinnerNumberModel endXModel = (SpinnerNumberModel) ImageSelectionPanel.this.endXSpinner
					.getModel();
			// The end value must be strictly greater than the current start value and no greater
			// than this spinner's maximum. For example, with start X at 10 on a 640-wide image,
			// any end X from 11 to 640 is accepted.
			if (value.intValue() > ((Integer) startXModel.getValue())
					.intValue()
					&& value.intValue() <= ((Integer) endXModel.getMaximum())
							.intValue()) {
				return value;
			} else {
				throw new ParseException("Invalid Input: " + text, 0);
			}
		}
	}

	/**
	 * Number formatter for {@code startYSpinner}.
	 *
	 */
	class StartYNumberFormatter extends LocalNumberFormatter {

		/**
		 * Constructor.
		 *
		 * @param format NumberFormat object to process numerical formatting
		 *               operation.
		 */
		public StartYNumberFormatter(final NumberFormat format) {
			super(format);
		}

		/**
		 * Converts String to Integer.
		 *
		 * @param text
		 *            The {@code String} to convert to an Integer.
		 */
		@Override
		public Object stringToValue(final String text) throws ParseException {
			final Integer value = getInteger(text);

			// Must less than end point
			final SpinnerNumberModel endYModel = (SpinnerNumberModel) ImageSelectionPanel.this.endYSpinner
					.getModel();
			// This applies the same rule as start X, on the Y axis: 0 <= value < current end Y.
			if (value.intValue() >= 0
					&& value.intValue() < ((Integer) endYModel.getValue())
							.intValue()) {
				return value;
			} else {
				throw new ParseException("Invalid Input: " + text, 0);
			}
		}
	}

	/**
	 * Number formatter for {@code endYSpinner}.
	 *
	 */
	class EndYNumberFormatter extends LocalNumberFormatter {

		/**
		 * Constructor.
		 *
		 * @param format NumberFormat object to process numerical formatting
		 *               operation.
		 */
		public EndYNumberFormatter(final NumberFormat format) {
			super(format);
		}

		/**
		 * Converts String to Integer.
		 *
		 * @param text
		 *            The {@code String} to convert to an Integer.
		 */
		@Override
		public Object stringToValue(final String text) throws ParseException {
			final Integer value = getInteger(text);

			// Must be greater than start point and not exceed the maximum
			final SpinnerNumberModel startYModel = (SpinnerNumberModel) ImageSelectionPanel.this.startYSpinner
					.getModel();
			final SpinnerNumberModel endYModel = (SpinnerNumberModel) ImageSelectionPanel.this.endYSpinner
					.getModel();
			// This applies the same rule as end X, on the Y axis: start Y < value <= end Y
			// maximum.
			if (value.intValue() > ((Integer) startYModel.getValue())
					.intValue()
					&& value.intValue() <= ((Integer) endYModel.getMaximum())
							.intValue()) {
				return value;
			} else {
				throw new ParseException("Invalid Input: " + text, 0);
			}
		}
	}
}
