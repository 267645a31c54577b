package org.galvomex.graphics.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * ColorMapChooser allows user to create a color map.
 * 
 *
 */

public class ColorMapChooser extends JPanel {
	JList mList;
	DefaultListModel mListModel = new DefaultListModel();
	BlendedColors mBlendedColorsView = new BlendedColors();
	JRadioButton mDirectColorsButton, mBlendedColorsButton,
			mAlternatingColorsButton;
	/**
	 * The spinner accepts values from 1 to 1000000 in steps of 1.
	 */
	JSpinner mNumberColorsSpinner = new JSpinner(new SpinnerNumberModel(1, 1,
			1000000, 1));
	TitledBorder mPreviewTitledBorder;
	/**
	 * Holds the spinner value while "Exact Colors" forces the spinner to show the list length. It
	 * is put back when another map type is selected.
	 */
	Integer mNumberRegister = new Integer(1);
	Color mLastChosenColor = Color.WHITE;
	final String mPreviewTitle = "Preview (";

	// Constants for the types of color maps.
	final static int sDirectColors = 0, sBlendedColors = 1,
			sAlternatingColors = 2;

	/**
	 * The buttons, list and spinner exist only after doConstructor, so it must run before any
	 * reset method.
	 */
	public ColorMapChooser() {
		doConstructor();
		resetStandard();
	}

	/**
	 * Choose a new color map, using values initial colors from supplied parameters.
	 * @param colors initial colors
	 * @param type id for color map select
	 * @param numberColors initial number of colors to divide the blend into
	 */
	public ColorMapChooser(Color colors[], int type, int numberColors) {
		doConstructor();
		// resetInitial selects radio buttons that doConstructor creates, so this order is
		// required.
		resetInitial(colors, type, numberColors);
	}

	/**
	 * Replace list of seed colors with new colors (from given array).
	 * And re-set type of map selected (direct, blended, alternating),
	 * and initial number of colors for the map.
	 * @param colors initial colors
	 * @param type id for color map select
	 * @param numberColors initial number of colors to divide the blend into
	 */
	public void resetInitial(Color colors[], int type, int numberColors) {
		mListModel.removeAllElements();
		// A null colors array throws here, after the list has already been emptied.
		for (int i = 0; i < colors.length; i++) {
			mListModel.addElement(colors[i]);
		}
		switch (type) {
		case sDirectColors:
			mDirectColorsButton.setSelected(true);
			break;
		case sBlendedColors:
			mBlendedColorsButton.setSelected(true);
			break;
		// Any type other than 0 or 1 selects alternating colors.
		default:
			mAlternatingColorsButton.setSelected(true);
			break;
		}
		// The register is updated too, so leaving exact mode later restores numberColors rather
		// than an older value.
		mNumberRegister = new Integer(numberColors);
		mNumberColorsSpinner.setValue(mNumberRegister);
		mBlendedColorsView.repaint();

	} // resetInitial

	/**
	 * Reset the seed colors to the standard list.
	 */
	public void resetStandard() {
		// This does not repaint or update the spinner. The listener does both after calling it.
		mListModel.removeAllElements();
		mListModel.addElement(Color.WHITE);
		mListModel.addElement(Color.YELLOW);
		mListModel.addElement(Color.RED);
		mListModel.addElement(Color.GREEN);
		mListModel.addElement(Color.BLUE);
		mListModel.addElement(Color.BLACK);
	}

	/**
	 * Subroutine of ColorMapChooser constructor, to conveniently set up the panel.
	 */
	private void doConstructor() {
		// Construct the upper half of the window
		JPanel left, right1, right2;
		left = new JPanel();
		left.setLayout(new GridLayout(8, 1));
		left.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Use same listener throughout panel
		ActionListener listener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The index is read once, before any change to the list. Later branches rely on it
				// being the pre-change selection.
				int index = mList.getSelectedIndex(); // get selected index
				// process buttons except for the selectors of the type of
				// color map

				// process all other buttons
				if (!("Exact Colors".equals(e.getActionCommand())
						|| "Blended Colors".equals(e.getActionCommand()) || "Alternating Colors"
							.equals(e.getActionCommand()))) {
					// Dispatch goes by action command strings, which must match the
					// setActionCommand calls below.
					if ("Empty".equals(e.getActionCommand())) {
						// Clear the list
						mListModel.removeAllElements();
					} else if ("New".equals(e.getActionCommand())) {
						Color newColor = JColorChooser.showDialog(mList,
								"Choose New Color", mLastChosenColor);
						if (newColor != null) {
							// New colors go to the top of the list and become the selection.
							mListModel.add(0, newColor);
							mLastChosenColor = newColor;
							mList.setSelectedIndex(0);
						}
					} else if ("Delete".equals(e.getActionCommand())) {
						// Delete selected color
						if (isAnythingSelected()) {
							mListModel.removeElementAt(index);
							// After the last row is deleted, the new last row is selected.
							// Otherwise the row that slid into the same index is selected.
							if (index == mListModel.getSize()) {
								mList.setSelectedIndex(index - 1);
							} else {
								mList.setSelectedIndex(index);
							}
						}
					} else if ("Edit".equals(e.getActionCommand())) {
						// Edit selected color
						if (!isAnythingSelected()) {
							return;
						}
						Color newColor = JColorChooser.showDialog(mList,
								"Edit Color", (Color) mList.getSelectedValue());
						if (newColor != null) {
							// The color is replaced by removing it and re-inserting at the same
							// index, which keeps the list order.
							mListModel.removeElementAt(index);
							mListModel.add(index, newColor);
							mLastChosenColor = newColor;
							mList.setSelectedIndex(index);
						}
					} else if ("Move up".equals(e.getActionCommand())) {
						if (!isAnythingSelected()) {
							return;
						}
						// The top row cannot move up, so nothing happens.
						if (index > 0) {
							Object o = mListModel.remove(index);
							mListModel.add(index - 1, o);
							mList.setSelectedIndex(index - 1);
						}
					} else if ("Move down".equals(e.getActionCommand())) {
						if (!isAnythingSelected()) {
							return;
						}
						// The bottom row cannot move down.
						if (index != mListModel.getSize() - 1 && index != -1) {
							Object o = mListModel.remove(index);
							mListModel.add(index + 1, o);
							mList.setSelectedIndex(index + 1);
						}
					} else if ("ByWavelength".equals(e.getActionCommand())) {
						// Reset the list
						mListModel.removeAllElements();
						// The order runs magenta, blue, cyan, green, yellow, red.
						mListModel.addElement(Color.MAGENTA);
						mListModel.addElement(Color.BLUE);
						mListModel.addElement(Color.CYAN);
						mListModel.addElement(Color.GREEN);
						mListModel.addElement(Color.YELLOW);
						mListModel.addElement(Color.RED);
					} else if ("Standard".equals(e.getActionCommand())) {
						resetStandard();
					}
					// This code is executed only when one of buttons changing
					// the default list was pressed
					mBlendedColorsView.repaint();
					// Both branches repaint the preview and resync the spinner, whether the list
					// or the map type changed.
					setSpinner();
				} else {
					// This code is executed only when one of buttons selecting
					// the type of color map
					// was pressed
					mBlendedColorsView.repaint();
					setSpinner();
				}
			}
		};

		JButton newColorButton = new JButton("New color");
		newColorButton.setActionCommand("New");
		newColorButton.addActionListener(listener);
		left.add(newColorButton);

		JButton deleteColorButton = new JButton("Delete color");
		deleteColorButton.setActionCommand("Delete");
		deleteColorButton.addActionListener(listener);
		left.add(deleteColorButton);

		JButton editColorButton = new JButton("Edit color");
		editColorButton.setActionCommand("Edit");
		editColorButton.addActionListener(listener);
		left.add(editColorButton);

		JButton emptyListButton = new JButton("Empty list");
		emptyListButton.setActionCommand("Empty");
		emptyListButton.addActionListener(listener);
		left.add(emptyListButton);

		JButton moveColorUpButton = new JButton("Move color up");
		moveColorUpButton.setActionCommand("Move up");
		moveColorUpButton.addActionListener(listener);
		left.add(moveColorUpButton);

		JButton moveColorDownButton = new JButton("Move color down");
		moveColorDownButton.setActionCommand("Move down");
		moveColorDownButton.addActionListener(listener);
		left.add(moveColorDownButton);

		JButton resetButton = new JButton("Reset(by wavelength)");
		resetButton.setActionCommand("ByWavelength");
		resetButton.addActionListener(listener);
		left.add(resetButton);

		resetButton = new JButton("Reset(standard)");
		resetButton.setActionCommand("Standard");
		resetButton.addActionListener(listener);
		left.add(resetButton);

		mList = new JList(mListModel);
		// Ranges can be selected, but the handlers use only getSelectedIndex, which is the lowest
		// selected row.
		mList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mList.setLayoutOrientation(JList.VERTICAL);
		mList.setCellRenderer(new MyCellRenderer());
		JScrollPane listScroller = new JScrollPane(mList);

		right1 = new JPanel(new GridLayout(1, 0));
		right1.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "Output selection"));

		// Direct color choice
		ButtonGroup group = new ButtonGroup();
		mDirectColorsButton = new JRadioButton("Exact Colors");
		group.add(mDirectColorsButton);
		mDirectColorsButton.setActionCommand("Exact Colors");
		mDirectColorsButton.addActionListener(listener);
		right1.add(mDirectColorsButton);

		// The blended color choice
		mBlendedColorsButton = new JRadioButton("Blended Colors");
		group.add(mBlendedColorsButton);
		mBlendedColorsButton.setActionCommand("Blended Colors");
		mBlendedColorsButton.addActionListener(listener);
		right1.add(mBlendedColorsButton);
		// Blended is the starting type until a reset method picks another.
		mBlendedColorsButton.setSelected(true);

		// Repeated colors
		mAlternatingColorsButton = new JRadioButton("Alternating Colors");
		group.add(mAlternatingColorsButton);
		mAlternatingColorsButton.setActionCommand("Alternating Colors");
		mAlternatingColorsButton.addActionListener(listener);
		right1.add(mAlternatingColorsButton);

		right2 = new JPanel();
		right2.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED),
				"Number of levels:"));
		right2.add(mNumberColorsSpinner);
		right1.add(right2);

		// Construct the lower half of the window
		JPanel leftLow = new JPanel(new BorderLayout());
		mPreviewTitledBorder = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), mPreviewTitle);
		leftLow.setBorder(mPreviewTitledBorder);
		leftLow.add(mBlendedColorsView, BorderLayout.CENTER);

		// Construction of the whole window
		JPanel middle = new JPanel(new GridLayout(1, 0));
		middle.add(left);
		middle.add(listScroller);
		middle.add(leftLow);

		// Finish up
		setLayout(new BorderLayout());
		add(middle, BorderLayout.CENTER);
		add(right1, BorderLayout.SOUTH);
	}

	// just a convenience
	private boolean isAnythingSelected() {
		// Shows an error dialog as a side effect, so callers only need to return on false.
		if (mList.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this,
					"Select/create an item from/in the list of colors...",
					"No selection...", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	// Updates the spinner after the list or the map type changed
	private void setSpinner() {
		// If exact colors are used, then the number of entries is the length of
		// the list!
		// The previous spinner value is kept and restored when another type
		// is selected again.
		if (mDirectColorsButton.isSelected()) {
			// In exact mode the spinner shows the list length and is disabled. The previous value
			// is saved first, on entering exact mode.
			if (mNumberColorsSpinner.isEnabled())
				mNumberRegister = (Integer) mNumberColorsSpinner.getValue();
			mNumberColorsSpinner.setValue(new Integer(mListModel.getSize()));
			mNumberColorsSpinner.setEnabled(false);
		} else if (!mNumberColorsSpinner.isEnabled()) { // leaving exact mode: re-enable the spinner
			mNumberColorsSpinner.setEnabled(true);
			mNumberColorsSpinner.setValue(mNumberRegister);
		}
	}

	/**
	 * Return the colors currently selected, returned as an array
	 * @return the colors in the list, in list order
	 */
	public Color[] getChosenColors() {
		// Entries are in list order, top first.
		Color colors[] = new Color[mListModel.getSize()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = (Color) mListModel.get(i);
		}
		return colors;
	}

	/**
	 * Return the selected color map. 
	 * 
	 * @return the derived map or null if no or too few colors have been chosen
	 */
	public Color[] getColorMap() {
		// Stays null if no type button is selected. The blend and alternating helpers also return
		// null for an empty list.
		Color result[] = null;
		// The first case deals with direct colors.
		if (mDirectColorsButton.isSelected()) {
			result = getDirectColors(getChosenColors());
		} else if (mBlendedColorsButton.isSelected()) {
			// The second case deals with a color scale using linear
			// interpolation.
			result = getBlendedColors(
					((Integer) mNumberColorsSpinner.getValue()).intValue(),
					getChosenColors());
		} else if (mAlternatingColorsButton.isSelected()) {
			// Third case deals with alternating colors
			result = getAlternatingColors(
					((Integer) mNumberColorsSpinner.getValue()).intValue(),
					getChosenColors());
		}
		return result;
	} // getColorMap

	/**
	 * Return integer id for type of map selected.
	 * @return the id of the selected map type
	 */
	public int getTypeSelection() {
		// Falls back to direct colors when no button is selected.
		int ans = sDirectColors;
		if (mDirectColorsButton.isSelected()) {
			ans = sDirectColors;
		} else if (mBlendedColorsButton.isSelected()) {
			ans = sBlendedColors;
		} else if (mAlternatingColorsButton.isSelected()) {
			ans = sAlternatingColors;
		}
		return ans;
	}

	/**
	 * Derive a color map from the seed colors and number of levels desired.
	 * 
	 * @param type selects the case of color map needed.
	 */
	public static Color[] getColorMap(int n, Color[] colors, int type) {
		Color[] ans = null;
		switch (type) {
		case sDirectColors:
			ans = getDirectColors(colors);
			break;
		case sBlendedColors:
			ans = getBlendedColors(n, colors);
			break;
		// Any type other than 0 or 1 is treated as alternating, matching resetInitial.
		default:
			ans = getAlternatingColors(n, colors);
			break;
		}
		return ans;
	} // getColorMap

	/**
	 * Subroutine of getColorMap. Returns the seed colors in reverse order.
	 * 
	 * @param colors initial list of seed colors
	 * @return array of map colors
	 */
	public static Color[] getDirectColors(Color[] colors) {
		// A reversed copy: {A, B, C} becomes {C, B, A}. An empty array gives an empty result, and
		// null throws.
		Color[] ans = new Color[colors.length];
		for (int i = 0; i < ans.length; i++) {
			ans[ans.length - 1 - i] = colors[i];
		}
		return ans;
	}

	/**
	 * Subroutine of getColorMap. Create a color map based on an even blend of the colors,
	 * using linear interpolation between the seed colors.
	 * 
	 * @param n number of color divisions in the map
	 * @param colorsIn seed colors
	 * @return array of map colors
	 */
	public static Color[] getBlendedColors(final int n, Color[] colorsIn) {
		Color colorList[] = null;
		// A negative n throws here, before the null and zero checks. n of 0 and a null or empty
		// list return null.
		Color newColors[] = new Color[n];
		if ((colorsIn == null) || (colorsIn.length == 0) || (n == 0))
			return colorList;
		Color colors[];
		// One seed is doubled so there is one segment to blend. That segment has a step of 0, so
		// the map is a single flat color.
		if (colorsIn.length == 1) { // If only one color, duplicate it.
			colors = new Color[2];
			colors[0] = colorsIn[0];
			colors[1] = colorsIn[0];
		} else {
			colors = colorsIn;
		}
		// Each pair of neighbouring seeds gets n / (seeds - 1) entries. For example, n = 11 with 3
		// seeds gives thickness 5. With fewer entries than pairs, each of the first n seeds gets one.
		int thickness = Math.max(1, n / (colors.length - 1));

		int index = 0;
		Color lastColor = null;
		// Within a segment, entry j is seed i plus j steps, truncated to int. The segment stops
		// one step short of seed i + 1, so the last seed never appears exactly.
		for (int i = 0; i < (colors.length - 1) && i * thickness < n; i++) {
			float redStep = (float) (colors[i + 1].getRed() - colors[i]
					.getRed())
					/ (float) thickness;
			float greenStep = (float) (colors[i + 1].getGreen() - colors[i]
					.getGreen())
					/ (float) thickness;
			float blueStep = (float) (colors[i + 1].getBlue() - colors[i]
					.getBlue())
					/ (float) thickness;
			for (int j = 0; j < thickness; j++) {
				// The map is filled from the top index down, so the first seed sits at index n -
				// 1. With n = 11 and 3 seeds, the segments fill 10..6 and 5..1.
				index = n - (i * thickness + j) - 1;
				newColors[index] = new Color((int) (colors[i].getRed() + j
						* redStep), (int) (colors[i].getGreen() + j
						* greenStep), (int) (colors[i].getBlue() + j * blueStep));
				lastColor = newColors[index];
			}
		}
		// Fill the remaining low entries with the last computed color
		for (int i = index; i >= 0; i--) {
			newColors[i] = lastColor;
		}
		return newColors;
	} // blendedColorsData

	/**
	 * Subroutine of getColorMap. Create a color map of alternating color sequences
	 * (each wave rooted at the back color of the sequence).
	 * 
	 * @param n number of color divisions in the map
	 * @param colorsIn seed colors
	 * @return array of map colors
	 */
	public static Color[] getAlternatingColors(final int n, Color[] colorsIn) {
		Color[] colors = colorsIn;
		Color colorList[] = null;
		// A negative n throws here, before the checks. n of 0 and a null or empty list return
		// null.
		Color newColors[] = new Color[n];
		if ((colors == null) || (colors.length == 0) || (n == 0))
			return colorList;
		// The seeds repeat in reverse order, and the tail is a partial cycle. For example, n = 7
		// with {A, B, C} gives C, B, A, C, B, A, C.
		int fullReps = n / colors.length;
		int remnantReps = n % colors.length;
		int i = 0;
		for (int j = 0; j < fullReps; j++) {
			for (int k = 0; k < colors.length; k++) {
				i = j * colors.length + k;
				// Copies are made from RGB only, so every entry is opaque whatever the seed's
				// alpha.
				newColors[i] = new Color(
						colors[colors.length - 1 - k].getRed(),
						colors[colors.length - 1 - k].getGreen(),
						colors[colors.length - 1 - k].getBlue());
			}
		}
		for (int k = 0; k < remnantReps; k++) {
			newColors[fullReps * colors.length + k] = new Color(
					colors[colors.length - 1 - k].getRed(),
					colors[colors.length - 1 - k].getGreen(),
					colors[colors.length - 1 - k].getBlue());
		}
		return newColors;
	} // alternatingColorsData

	/**
	 * Tester: spawn a frame and display panel.
	 * @param arg not used
	 */
	public static void main(String[] arg) {
		JFrame frame = new JFrame();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				System.exit(0);
			}
		});
		frame.getContentPane().add(new ColorMapChooser());
		frame.setSize(300, 300);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Support class to display the blended colors, given the blend parameters
	 * (seed colors, blend type, and number of levels).
	 */
	public class BlendedColors extends JPanel {
		boolean mIsRepainted = false;

		protected void paintComponent(Graphics g) {
			Color colors[] = null;
			String levelsSuffix = " levels):";
			// This deals with the direct case
			if (mDirectColorsButton.isSelected()) {
				// The title belongs to the enclosing panel's border, not to this panel.
				mPreviewTitledBorder.setTitle(mPreviewTitle
						+ mListModel.getSize() + levelsSuffix);
				colors = getDirectColors(getChosenColors());
			}
			// The first case deals with the usual blend and a one color map is
			// also possible.
			else if (mBlendedColorsButton.isSelected()) {
				mPreviewTitledBorder
						.setTitle(mPreviewTitle + getSize().height + levelsSuffix);
				colors = getBlendedColors(getSize().height, getChosenColors());
			}
			// Second case deals with alternating colors
			else if (mAlternatingColorsButton.isSelected()) {
				// Alternating bands are 3 pixels tall.
				int n = getSize().height / 3;
				mPreviewTitledBorder.setTitle(mPreviewTitle + n + levelsSuffix);
				colors = getAlternatingColors(n, getChosenColors());
			}

			// Repaint the whole root pane on every other call
			if (!mIsRepainted) {
				getRootPane().repaint();
				mIsRepainted = true;
			} else {
				mIsRepainted = false;
			}

			// No colors, no blending
			if (colors == null) {
				super.paintComponent(g);
				return;
			}
			// Direct colors repaint
			if (mDirectColorsButton.isSelected()) {
				super.paintComponent(g);
				// Each band is 9 pixels tall. Indexing from the end undoes the reversal in
				// getDirectColors, so list order runs top to bottom. Each rectangle overshoots,
				// and the next band paints over the excess.
				for (int i = 0; i < colors.length; i++) {
					g.setColor(colors[colors.length - 1 - i]);
					g.fillRect(0, i * 3 * 3, getSize().width, (i + 1) * 3 * 3);
				}
				g.setColor(getBackground());
				// Clears the area below the last band, because the bands cover only list size × 9
				// pixels.
				g.fillRect(0, mListModel.getSize() * 3 * 3, getSize().width,
						getSize().height);
			}
			// Usual blend color repaint
			else if (mBlendedColorsButton.isSelected()) {
				// There is no background fill here, because every pixel row gets a line. Row 0
				// takes colors[n - 1], so the first seed is at the top.
				for (int i = 0; i < getSize().height; i++) {
					g.setColor(colors[i]);
					g.drawLine(0, colors.length - i - 1, getSize().width,
							colors.length - i - 1);
				}
			}
			// Repeated colors repaint
			else if (mAlternatingColorsButton.isSelected()) {
				int n = getSize().height / 3;
				for (int i = 0; i < n; i++) {
					// Drawn from the end of the array, so the top band is the last entry.
					g.setColor(colors[colors.length - 1 - i]);
					g.fillRect(0, i * 3, getSize().width, (i + 1) * 3);
				}
			}

		} // BlendedColors.paintComponent

	} // BlendedColors class

	/**
	 * Renderer of the list of seed colors: each entry, a Color, is shown as a swatch of that
	 * color. The selected entries are framed in the list's selection color.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer {

		public MyCellRenderer() {
			setOpaque(true);
			setPreferredSize(new Dimension(60, 20));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			setBackground((Color) value);
			// The gray inner line keeps a white swatch visible on the white list.
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createLineBorder(isSelected ? list.getSelectionBackground()
							: list.getBackground(), 3), BorderFactory
					.createLineBorder(Color.GRAY)));
			return this;
		}

	} // MyCellRenderer class

} // ColorMapChooser
