/*
 * Builds the control panel's rows of month and hour toggle buttons, month and hour preset buttons,
 * view-mode toggles and animation controls, and keeps them in two-way sync with a Model and its
 * MonthHourProgram. Clicks, arrow keys and the space bar write into the model or program. The
 * model's four property-change channels call back into modeChanged, programChanged,
 * playbackChanged and solarPositionChanged, which set button state from the model rather than from
 * the click. The constructor creates every button before addListeners and createGUI, then calls
 * each update method once so the first display matches the model.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.model.CalendarNames;
import heed.solarpositionview.model.Model;
import heed.solarpositionview.model.MonthHourProgram;
import heed.solarpositionview.model.SolarCalculator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import solar5.Properties;

final class CPOptionsPanel extends JPanel {

	// Hour and month name constants.
	private static final String[] MONTH_NAMES = CalendarNames.getMonthNames();
	private static final String[] HOUR_NAMES = CalendarNames.getHourNames();

	// Text constants.
	private static final String HOURS = Properties.getScreenString("ShadowsAndSunlight", "HOURS");
	private static final String MONTHS = Properties.getScreenString("ShadowsAndSunlight", "MONTHS");
	private static final String OPTIONS = Properties.getScreenString("ShadowsAndSunlight", "OPTIONS");
	private static final String ANIMATION = Properties.getScreenString("ShadowsAndSunlight", "ANIMATION");
	private static final String ALL = Properties.getScreenString("ShadowsAndSunlight", "ALL");
	private static final String CLEAR = Properties.getScreenString("ShadowsAndSunlight", "CLEAR");
	private static final String QUARTERLY = Properties.getScreenString("ShadowsAndSunlight", "QUARTERLY");
	private static final String SHADOW_VIEW = Properties.getScreenString("ShadowsAndSunlight", "SHADOW_VIEW");
	private static final String SUNS_EYE_VIEW = Properties.getScreenString("ShadowsAndSunlight", "SUNS_EYE_VIEW");
	private static final String PLAY_TOOLTIP = Properties.getScreenString("ShadowsAndSunlight", "PLAY_TOOLTIP");
	private static final String PAUSE_TOOLTIP = Properties.getScreenString("ShadowsAndSunlight", "PAUSE_TOOLTIP");
	private static final String FORWARD_TOOLTIP = Properties
			.getScreenString("ShadowsAndSunlight", "FORWARD_TOOLTIP");
	private static final String BACKWARD_TOOLTIP = Properties.getScreenString("ShadowsAndSunlight",
			"BACKWARD_TOOLTIP");
	private static final String FASTER_TOOLTIP = Properties
			.getScreenString("ShadowsAndSunlight", "FASTER_TOOLTIP");
	private static final String SLOWER_TOOLTIP = Properties
			.getScreenString("ShadowsAndSunlight", "SLOWER_TOOLTIP");

	// Instance variables.
	private final Model model;
	private final MonthHourProgram program;
	/**
	 * Read from the program. SolarCalculator turns it into the inclusive hour range that gets
	 * buttons.
	 */
	private final int maxHalfDaylightHours;
	/**
	 * Hour button i carries tag minDaylightHour + i, so these bounds fix both the hour button
	 * count and the tag of each hour button.
	 */
	private final int minDaylightHour, maxDaylightHour;
	private final CPButton bAllMonths, bClearMonths, bQuarterly, bAllHours, bClearHours;
	private final CPToggleButton bShadowView, bSunsEyeView;
	private final CPStepButton bStepBackward, bStepForward;
	private final CPPlayButton bPlayPause;
	/**
	 * Month buttons use offset 0, so a month button's array index equals its tag. An hour button's
	 * index is its hour minus minDaylightHour.
	 */
	private final CPTaggedHighlightableToggleButton[] monthButtons, hourButtons;
	/**
	 * Last playback state applied to the buttons. It starts false, and playbackChanged only
	 * restyles the buttons when the model differs from it.
	 */
	private boolean playing;
	/**
	 * Captured on mouse press and read later by the month and hour action listeners, because the
	 * ActionEvent arrives after release. The value stays until the next press.
	 */
	private boolean altDown;
	private boolean shiftDown;
	private CPToggleButton currentMonthButton;
	private CPToggleButton currentHourButton;

	// Utility methods.

	// Creates a grid panel of buttons.
	private static JComponent createButtonPanel(AbstractButton[] buttons) {
		// On Mac OS the button group goes in a CPButtonBox; elsewhere it goes in a grid panel.
		JComponent panel = CPOS.MAC_OS ? new CPButtonBox() : new CPButtonGridPanel();
		for (AbstractButton button : buttons)
			panel.add(button);
		return panel;
	}

	// Creates a panel of buttons.
	private static JComponent createButtonOptionsPanel(AbstractButton[] buttons) {
		JComponent panel = new CPButtonBox();
		for (AbstractButton button : buttons)
			panel.add(button);
		return panel;
	}

	// Creates an array of CPTaggedHighlightableToggleButtons, each tagged with
	// the index of its name; the first and last buttons are marked "first"
	// and "last".
	private static CPTaggedHighlightableToggleButton[] createCPTaggedHighlightableToggleButtons(
			String[] tooltips, int offset, int buttonCount) {

		// Needs buttonCount of at least two so that index 0 gets "first" and a different index
		// gets "last". Example: HOUR_NAMES with offset 5 and count 15 gives tags 5 to 19, with
		// tooltips HOUR_NAMES[5..19].
		CPTaggedHighlightableToggleButton[] buttons = new CPTaggedHighlightableToggleButton[buttonCount];
		int lastButtonIndex = buttonCount - 1;
		buttons[0] = new CPTaggedHighlightableToggleButton(tooltips[offset], offset, "first");
		for (int i = 1; i < lastButtonIndex; i++) {
			int tagIndex = i + offset;
			buttons[i] = new CPTaggedHighlightableToggleButton(tooltips[tagIndex], tagIndex);
		}
		int lastButtonTag = lastButtonIndex + offset;
		buttons[lastButtonIndex] = new CPTaggedHighlightableToggleButton(tooltips[lastButtonTag],
				lastButtonTag, "last");
		return buttons;
	}

	// Sets the specified button in the group as the "highlighted" button,
	// and turns highlighting off for all of the other buttons in the group.
	private void setHighlightedButton(CPHighlightableToggleButton button,
			CPHighlightableToggleButton[] buttons) {
		// Passing null matches no button, so every highlight is cleared; solarPositionChanged uses
		// this for an out-of-range hour.
		for (CPHighlightableToggleButton b : buttons)
			b.setHighlighted(b == button);
	}

	// Responds to view changes made by other components.
	final void modeChanged() {
		// The two view toggles are set as a complementary pair from the single model flag.
		boolean sunsEyeView = model.isSunsEyeView();
		boolean shadowView = !sunsEyeView;
		bShadowView.setSelected(shadowView);
		bSunsEyeView.setSelected(sunsEyeView);
	}

	// Responds to program changes made by other components.
	final void programChanged() {
		// Each button's tag is the month or hour key asked of the program, so selection mirrors
		// the program whatever changed it.
		for (CPTaggedHighlightableToggleButton b : monthButtons)
			b.setSelected(program.isMonthIncluded(b.getTag()));
		for (CPTaggedHighlightableToggleButton b : hourButtons)
			b.setSelected(program.isHourIncluded(b.getTag()));
	}

	// Responds to playback status changes made by other components.
	final void playbackChanged() {
		boolean modelPlaying = model.isPlaying();
		// Because playing starts false, the constructor's first call restyles only if the model is
		// already playing.
		if (playing != modelPlaying) {
			playing = modelPlaying;
			// Toggle tooltips and appearance of step backward, play/pause,
			// and step forward buttons.
			bStepBackward.setUseAlternateIconsAndToolTips(playing);
			bPlayPause.setSelected(playing);
			bStepForward.setUseAlternateIconsAndToolTips(playing);
		}
	}

	// Responds to solar position changes made by other components.
	final void solarPositionChanged() {
		// The model's month is used directly as an index, so it must lie within the month button
		// array.
		setHighlightedButton(monthButtons[model.getMonth()], monthButtons);
		// Maps the hour to a button index. For example, hour 12 with minDaylightHour 5 gives index
		// 7. An index outside the array is logged and clears all hour highlights.
		int index = model.getHourOfDay() - minDaylightHour;
		if (index >= 0 && index < hourButtons.length) {
			setHighlightedButton(hourButtons[index], hourButtons);
		} else {
			System.err
					.println("ControlPanel.solarPositionChanged: Bad index: " + index
							+ ", minDaylightHour: " + minDaylightHour);
			setHighlightedButton(null, hourButtons);
		}
	}

	// Adds all of the event listeners (the initializer just calls this method).
	private void addListeners() {
		// Responds to all model changes.
		model.addModePropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				modeChanged();
			}
		});
		model.addProgramPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				programChanged();
			}
		});
		model.addPlaybackPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				playbackChanged();
			}
		});
		model.addSolarPositionPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				solarPositionChanged();
			}
		});

		// Responds to mouse and month button clicks by updating the model.
		ActionListener monthButtonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				CPTaggedHighlightableToggleButton button = (CPTaggedHighlightableToggleButton) event
						.getSource();
				int tag = button.getTag();
				// Alt-click forces the button on, includes that month and moves the model to it. A
				// plain click copies the toggle's new selected state, which Swing has already
				// flipped before actionPerformed runs.
				if (altDown) {
					button.setSelected(true);
					program.setMonthIncluded(tag, true);
					model.setMonth(tag);
				} else
					program.setMonthIncluded(tag, button.isSelected());
				// Returns focus to the panel so its arrow and space key listener keeps receiving
				// keys after a click.
				requestFocusInWindow();
			}
		};
		ActionListener hourButtonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				CPTaggedHighlightableToggleButton button = (CPTaggedHighlightableToggleButton) event
						.getSource();
				int tag = button.getTag();
				// Same Alt-click and plain-click handling as the month listener, applied to hours
				// and model.setHour.
				if (altDown) {
					button.setSelected(true);
					program.setHourIncluded(tag, true);
					model.setHour(tag);
				} else
					program.setHourIncluded(tag, button.isSelected());
				requestFocusInWindow();
			}
		};
		MouseAdapter mouseAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// Modifier keys are recorded here because the later ActionEvent is read without
				// the mouse event.
				altDown = event.isAltDown();
				shiftDown = event.isShiftDown();
			}
		};
		for (CPToggleButton b : monthButtons) {
			b.addActionListener(monthButtonActionListener);
			b.addMouseListener(mouseAdapter);
		}
		for (CPToggleButton b : hourButtons) {
			b.addActionListener(hourButtonActionListener);
			b.addMouseListener(mouseAdapter);
		}
		bAllMonths.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each preset brackets its batch of program edits with setChanging(true) and
				// setChanging(false), and the two calls must stay paired.
				program.setChanging(true);
				for (CPTaggedHighlightableToggleButton b : monthButtons)
					program.setMonthIncluded(b.getTag(), true);
				program.setChanging(false);
				requestFocusInWindow();
			}
		});
		bClearMonths.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				program.setChanging(true);
				for (CPTaggedHighlightableToggleButton b : monthButtons)
					program.setMonthIncluded(b.getTag(), false);
				program.setChanging(false);
				requestFocusInWindow();
			}
		});
		bQuarterly.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				program.setChanging(true);
				// The quarterly preset keeps months at indices 2, 5, 8 and 11, every third month,
				// and clears the rest. It assumes at least twelve month buttons.
				program.setMonthIncluded(monthButtons[0].getTag(), false);
				program.setMonthIncluded(monthButtons[1].getTag(), false);
				program.setMonthIncluded(monthButtons[2].getTag(), true);
				program.setMonthIncluded(monthButtons[3].getTag(), false);
				program.setMonthIncluded(monthButtons[4].getTag(), false);
				program.setMonthIncluded(monthButtons[5].getTag(), true);
				program.setMonthIncluded(monthButtons[6].getTag(), false);
				program.setMonthIncluded(monthButtons[7].getTag(), false);
				program.setMonthIncluded(monthButtons[8].getTag(), true);
				program.setMonthIncluded(monthButtons[9].getTag(), false);
				program.setMonthIncluded(monthButtons[10].getTag(), false);
				program.setMonthIncluded(monthButtons[11].getTag(), true);
				program.setChanging(false);
				requestFocusInWindow();
			}
		});
		bAllHours.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				program.setChanging(true);
				for (CPTaggedHighlightableToggleButton b : hourButtons)
					program.setHourIncluded(b.getTag(), true);
				program.setChanging(false);
				requestFocusInWindow();
			}
		});
		bClearHours.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				program.setChanging(true);
				for (CPTaggedHighlightableToggleButton b : hourButtons)
					program.setHourIncluded(b.getTag(), false);
				program.setChanging(false);
				requestFocusInWindow();
			}
		});

		// Responds to button clicks by updating the model.
		bShadowView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				model.setSunsEyeView(false);
				requestFocusInWindow();
			}
		});
		bSunsEyeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				model.setSunsEyeView(true);
				requestFocusInWindow();
			}
		});
		bPlayPause.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only flips the model; the button's look is updated through playbackChanged when
				// the model reports the change.
				model.setPlaying(!model.isPlaying());
				requestFocusInWindow();
			}
		});
		bStepBackward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The same button steps back while paused and slows playback while playing; the
				// forward button below mirrors this.
				if (model.isPlaying())
					model.playSlower();
				else
					model.stepBackward();
				requestFocusInWindow();
			}
		});
		bStepForward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (model.isPlaying())
					model.playFaster();
				else
					model.stepForward();
				requestFocusInWindow();
			}
		});

		// Responds to arrow keys and the space bar by updating the model.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Up and down jump, left and right step, and space toggles playback. Other keys
				// are ignored, and keys are only seen while the panel has focus.
				switch (event.getKeyCode()) {
				case KeyEvent.VK_UP:
				case KeyEvent.VK_KP_UP:
					model.jumpBackward();
					break;
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_KP_DOWN:
					model.jumpForward();
					break;
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_KP_LEFT:
					model.stepBackward();
					break;
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_KP_RIGHT:
					model.stepForward();
					break;
				case KeyEvent.VK_SPACE:
					model.setPlaying(!model.isPlaying());
					break;
				}
			}
		});
	}

	// Creates the GUI (the initializer just calls this method).
	private void createGUI() {
		// Lays out three GridBag rows of label, button group and options. RELATIVE makes the
		// button group the next-to-last cell, REMAINDER ends the row, and resetting gridwidth to 1
		// starts the next label on a new row.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		JComponent monthsOptionsPanel = createButtonOptionsPanel(new JButton[] { bAllMonths,
				bQuarterly, bClearMonths });
		JComponent monthsPanel = createButtonPanel(monthButtons);
		JComponent hoursOptionsPanel = createButtonOptionsPanel(new JButton[] { bAllHours,
				bClearHours });
		JComponent hoursPanel = createButtonPanel(hourButtons);
		JComponent optionsPanel = new CPButtonBox();
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new CPLabel(MONTHS), c);
		c.gridwidth = GridBagConstraints.RELATIVE;
		add(monthsPanel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(monthsOptionsPanel, c);
		c.gridwidth = 1;
		add(new CPLabel(HOURS), c);
		c.gridwidth = GridBagConstraints.RELATIVE;
		add(hoursPanel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(hoursOptionsPanel, c);
		c.gridwidth = 1;
		add(new CPLabel(OPTIONS), c);
		c.gridwidth = GridBagConstraints.RELATIVE;
		optionsPanel.add(bShadowView);
		optionsPanel.add(bSunsEyeView);
		// Horizontal glue pushes the animation label and buttons to the far end of the options
		// row.
		optionsPanel.add(Box.createHorizontalGlue());
		optionsPanel.add(new CPLabel(ANIMATION));
		optionsPanel.add(bStepBackward);
		optionsPanel.add(bPlayPause);
		optionsPanel.add(bStepForward);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(optionsPanel, c);
	}

	// Constructor.
	CPOptionsPanel(Model model) {
		this.model = model;
		// The model's program must be a MonthHourProgram, or this cast throws ClassCastException.
		program = (MonthHourProgram) model.getProgram();
		maxHalfDaylightHours = program.maxHalfDaylightHours();
		minDaylightHour = SolarCalculator.minDaylightHour(maxHalfDaylightHours);
		maxDaylightHour = SolarCalculator.maxDaylightHour(maxHalfDaylightHours);
		bAllMonths = new CPButton(ALL, "first");
		bQuarterly = new CPButton(QUARTERLY);
		bClearMonths = new CPButton(CLEAR, "last");
		bAllHours = new CPButton(ALL, "first");
		bClearHours = new CPButton(CLEAR, "last");
		bShadowView = new CPToggleButton(SHADOW_VIEW, "first");
		bSunsEyeView = new CPToggleButton(SUNS_EYE_VIEW, "last");
		bStepBackward = new CPStepBackwardButton(BACKWARD_TOOLTIP, SLOWER_TOOLTIP);
		bPlayPause = new CPPlayButton(PLAY_TOOLTIP, PAUSE_TOOLTIP);
		bStepForward = new CPStepForwardButton(FORWARD_TOOLTIP, FASTER_TOOLTIP);
		monthButtons = createCPTaggedHighlightableToggleButtons(MONTH_NAMES, 0, MONTH_NAMES.length);
		// The inclusive range gives max - min + 1 buttons. For example, hours 5 to 19 give 15.
		hourButtons = createCPTaggedHighlightableToggleButtons(HOUR_NAMES, minDaylightHour,
				maxDaylightHour - minDaylightHour + 1);
		// Listeners and layout need the buttons created above. The four update calls that follow
		// bring the new buttons into line with the model's current state.
		addListeners();
		createGUI();
		modeChanged();
		programChanged();
		playbackChanged();
		solarPositionChanged();
	}

	/**
	 * Requests focus once the panel is in a window so the arrow and space keys work at once.
	 */
	public void addNotify() {
		super.addNotify();
		requestFocusInWindow();
	}

}
