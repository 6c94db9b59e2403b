/*
 * Builds the base-case input screen of a Swing wizard. Radio buttons, numeric fields and a zip
 * code / city chooser write the user's choices into fields of the panel, and storeInput copies
 * those fields into the shared Solar5DataIntegrity object. The constructor reads the saved values
 * from that object, applies defaults, builds ContentPanel and arms several S5SwingTimers that
 * later show prompts about latitude, rates and read-only schemes. A user-driven zip code change in
 * the nested combo boxes starts some of those timers, while next, canClose, stopTimers,
 * restartTimers and removeNotify stop, resume or discard them. Before leaving the screen, next and
 * canClose store the inputs and wait for open timer dialogs by polling a static counter and the
 * latitude guard.
 */
package solar5.panels.Basic;

import heed.logging.Logger;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.WaitPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.panels.utils.Solar5TableColumnHeader;
import solar5.utils.S5FileUtils;
import solar5.utils.S5SwingTimer;
import solar5.zipcode.ZipCode;
import solar5.zipcode.ZipCodeDB;

//
//**************************************************************************
// BasecasePanel class
//**************************************************************************
public class BasecasePanel extends Solar5ProtoPanel {
	/**
	 * Passed to waitBeforeMenuClick so that it waits for open dialogs but does not call menuClick,
	 * which leaves the user on this screen.
	 */
	private static final int STAYINBASECASE = -1;

	/**
	 * Static, so it counts firings of the initial-design timers across all instances, and nothing
	 * in this class resets it. The callbacks test it against 0 or 1, so their messages appear only
	 * on the first firings in a run of the program.
	 */
	private static int count_inits = 0;

	// member variables

	private int const_or_remodel;
	/**
	 * 1-based choice, like const_or_remodel: the radio listener stores getID() + 1, and the
	 * constructor turns stored values of 0 or less into 1.
	 */
	private int house_type;
	private int square_feet_house;
	/**
	 * 0-based button ID stored as is, with no default applied; a value outside the button range
	 * leaves no roof button selected.
	 */
	private int roof_type;
	private int number_of_floors;
	/**
	 * Holds a zip code, a value 1..16 (which setZipCode treats as an index into zip_latitudes and
	 * answers with the latitude prompt), or Solar5DataIntegrity.EPW_FILE once a weather file is
	 * chosen. A stored 0 becomes 90024 in the constructor.
	 */
	private int zip_code;
	private String project_name;
	/**
	 * Index into cityNames; when a zip code has several cities, 0 is the "Click to Select City"
	 * prompt, which canClose rejects.
	 */
	private int city_index;
	private String city_name;

	/**
	 * Cleared when a zip code lookup finds no cities and set again by any successful lookup or EPW
	 * choice; canClose refuses to leave while it is false.
	 */
	private boolean good_zipcode = true;

	/**
	 * Set only by user-driven setZipCode calls, never by the constructor call; storeInput then
	 * resets the stored month and day for schemes.
	 */
	private boolean zipcode_changed = false;

	/**
	 * Rebuilt by getCityNames on each lookup. With more than one city, slot 0 holds the prompt and
	 * slots 1..n the cities, and numCities counts the prompt too.
	 */
	private String cityNames[];
	private String cityLongNames[]; // informative: includes the SCE rate zone
	private int numCities;

	/**
	 * Each of these counters guards one timer dialog, so the question is asked at most once per
	 * panel instance even if the timer fires again.
	 */
	private int count_electricrates = 0;

	private int count_gasrates = 0;

	private int count_userpollution = 0;

	private int count_no_energy_rates = 0;

	private int count_no_restore_cal_rates = 0;

	private int count_no_energy_rates_user_modified = 0;

	/**
	 * Copy of the 1..16 value typed by the user; SetLatitude reads zip_latitudes[global_zipCode -
	 * 1] with it.
	 */
	private int global_zipCode;

	/**
	 * -1 means not set. SetLatitude keeps asking until it lies between 32 and 42, and storeInput
	 * writes it to the data only when it is positive.
	 */
	private float latitude;
	private int count_latitudes = 0;
	/**
	 * Default latitude strings offered by SetLatitude, indexed by global_zipCode - 1, so the
	 * values 1..16 reach the first sixteen entries.
	 */
	private static final String zip_latitudes[] = { "41.8", // Zone1
			"38.4", // Zone2
			"38.4", // Zone3
			"37.4", // Zone4
			"34.9", // Zone5
			"33.9", // Zone6
			"32.7", // Zone7
			"33.6", // Zone8
			"34.2", // Zone9
			"33.9", // Zone10
			"40.2", // Zone11
			"38.5", // Zone12
			"36.8", // Zone13
			"35.7", // Zone14
			"32.8", // Zone15
			"41.3", // Zone16
			"34.9",
	};

	/**
	 * Lets canClose run its store-and-wait path only once; next also sets it so canClose goes
	 * straight to validation afterwards.
	 */
	private boolean nextPressed = false;

	private String titles[];

	private String oldText;

	/**
	 * Fixed constants, not read by the code shown here.
	 */
	private static final int SQUARE_FOOTAGE = 0;
	private static final int NUMBER_OF_FLOORS = 1;

	private static final boolean USE_NEW_LAYOUT = true;

	/**
	 * Static, so the first initial-design branch in the constructor (the InitialDesign message)
	 * can be chosen only once per run of the program.
	 */
	private static int numInits = 0;

	// Number of dialogs currently shown by the timers.
	private static int numDialogsRunning = 0;

	/**
	 * Kept so canClose can run the floors and size verifiers before the panel is left.
	 */
	private final ContentPanel contentPanel;

	private int old_idnum;

	/**
	 * Timer for the informational dialog shown when the panel opens.
	 */
	private S5SwingTimer timer1_InitialDesign = null;

	/**
	 * Started by setZipCode when the user types 1..16; its 10 ms callback opens the latitude
	 * prompt.
	 */
	private S5SwingTimer timer2_SetLatitude;

	/**
	 * Timer that asks whether user-modified electric rates, gas rates and
	 * pollution emissions should be kept.
	 */
	private S5SwingTimer timer3_Rates;

	/**
	 * Started when the user picks an EPW weather file; its callback shows warning 102 once.
	 */
	private S5SwingTimer timer4_EnergyRates;
	/**
	 * 5-second timer started by the constructor only for schemes (getIdnum0() > 1) whose data came
	 * from the California utilities.
	 */
	private S5SwingTimer timer5_RestoreCaliforniaUtilities;
	/**
	 * Started by every user-driven zip change in a scheme with getIdnum0() > 1; its callback
	 * re-asks about flags 81 and 82 once per panel instance.
	 */
	private S5SwingTimer timer6_EnergyRatesUserModified;

	/**
	 * A null name leaves city_name unchanged; otherwise a new String copy of the name is stored.
	 */
	public void setCityName(String newName, int location) {
		if (newName != null) {
			this.city_name = new String(newName);
		}
	}

	/**
	 * Holds an editable zip code combo box above a second panel listing the cities of that zip
	 * code. The city panel is hidden when a lookup finds nothing and shown again on success.
	 */
	class MyZipCodePanel extends MyFlowPanel {

		/**
		 * Both files live in the TMY directory; the .dat file holds the table of EPW files renamed
		 * to short names.
		 */
		private final String renamedFilesDat = "renamedFiles.dat";
		private final String renamedFilesLog = "renamedFiles.log";

		private final String tryAnother;
		private final String tryClimateZone1;
		private final String tryClimateZone2;

		private final String LoadEPWHelp;
		private final String importAFile;
		private final String zipCodeToolTip;

		private final MyFlowPanel cityPanel;

		/**
		 * City list for the current zip code. Picking a city writes the index into city_index and
		 * the plain city name into city_name.
		 */
		class ZipCodeCitiesComboBox extends MyComboBox {

			/**
			 * checkIfChanged skips its work while this is 0, so the first action event after
			 * construction is never taken as a city choice.
			 */
			volatile int countChanged = 0;

			/**
			 * Looks the zip code up in the ZipCodeDB of the TMY directory and rebuilds cityNames,
			 * cityLongNames and numCities as a side effect. Example: three ZipCode entries give
			 * numCities 4, slot 0 "Click to Select City" and the three cities in slots 1..3; one
			 * entry gives a one-slot array holding just that city. A null array from the database
			 * returns null and leaves all three fields as they were.
			 */
			private String[] getCityNames(int zipCode) {
				ZipCodeDB zipCodeDB = ZipCodeDB
						.getZipCodeDBInstance(solar5App.getTMYDirectory());
				ZipCode[] zipCodeArray = zipCodeDB.getZipCodeArray(zipCode);
				if (zipCodeArray != null) {
					numCities = zipCodeArray.length;
					// One extra slot is reserved for the selection prompt whenever there is a
					// choice to make.
					if (numCities > 1) {
						numCities = numCities + 1;
					}
					cityNames = new String[numCities];
					cityLongNames = new String[numCities];
					if (numCities > 1) {
						cityNames[0] = new String("Click to Select City");
						for (int i = 1; i < numCities; i++) {
							cityNames[i] = zipCodeArray[i - 1].getCity();
							cityLongNames[i] = cityNames[i] + " "
									+ zipCodeArray[i - 1].getRateZone() + ":"
									+ zipCodeArray[i - 1].getClimateZone()
									+ ":" + zipCodeArray[i - 1].getCecZone()
									+ ":"
									+ zipCodeArray[i - 1].getSCERateZone();
						}
					} else {
						// A single city fills slot 0 directly, with no prompt in front of it.
						if (numCities == 1) {
							cityNames[0] = zipCodeArray[0].getCity();
							cityLongNames[0] = cityNames[0] + " "
									+ zipCodeArray[0].getRateZone() + ":"
									+ zipCodeArray[0].getClimateZone() + ":"
									+ zipCodeArray[0].getCecZone() + ":"
									+ zipCodeArray[0].getSCERateZone();
						}
					}

					return cityNames;
				} else {
					return null;
				}

			}

			/**
			 * setZipCode runs with initConstructor true so that no timers, dialogs or change flags
			 * fire while the panel is built; clearChanged then stops the filled items from
			 * counting as a user change.
			 */
			public ZipCodeCitiesComboBox(int zipCode, ActionListener al,
					int sid) {
				super(al, sid);
				setZipCode(zipCode, true);
				clearChanged();
			}

			/**
			 * Starts the timers and prompts a user change needs, then handles an EPW selection
			 * without any lookup, and otherwise fills the list from getCityNames. Returns false
			 * only when no city is found; the caller then keeps its previous zip_code and reopens
			 * the zip popup.
			 */
			public boolean setZipCode(int zipCode, boolean initConstructor) {
				System.err.println("BEFORE setZipCode(zipCode=" + zipCode
						+ ", initConstructor=" + initConstructor);
				// Values 1..16 reset the latitude to -1, so the SetLatitude loop must ask again,
				// and the latitude prompt takes the place of the initial-design popup.
				if (!initConstructor && zipCode >= 1 && zipCode <= 16) {
					count_latitudes = 0;
					latitude = -1;
					global_zipCode = zipCode;
					if (timer1_InitialDesign != null) {
						// keep the Initial Design popup from appearing as well
						timer1_InitialDesign.stop();
					}
					timer2_SetLatitude.start();
				}
				// For a scheme (getIdnum0() > 1) with any user-modified electric rates, gas rates
				// or emissions, timer3_Rates asks whether to keep them.
				if (!initConstructor && sdi.getIdnum0() > 1) {
					if (sdi.areElectricRatesUserModified()
							|| sdi.areGasRatesUserModified()
							|| sdi.arePollutionEmissionsUserModified()) {
						if (timer1_InitialDesign != null) {
							// keep the Initial Design popup from appearing as well
							timer1_InitialDesign.stop();
						}
						timer3_Rates.start();
					}
				}
				if (!initConstructor && sdi.getIdnum0() > 1) {
					timer6_EnergyRatesUserModified.start();
				}
				// An EPW file has no cities, so the list is emptied and disabled, and
				// timer4_EnergyRates warns about the energy rates.
				if (!initConstructor && zipCode == Solar5DataIntegrity.EPW_FILE) {
					removeAllItems();
					setEnabled(false);
					if (timer1_InitialDesign != null) {
						timer1_InitialDesign.stop();
					}
					timer4_EnergyRates.start();
				}
				// Returns before any lookup, and good_zipcode is true so canClose accepts the
				// file; the city name stays whatever the caller set.
				if (zipCode == Solar5DataIntegrity.EPW_FILE) {
					System.err
							.println("CHANGE:zipCode = EPW_FILE, initConstructor = "
									+ initConstructor);

					if (!initConstructor) {
						zipcode_changed = true;
					}
					good_zipcode = true;
					return true;
				}
				// Undoes the disabling done when an EPW file was selected earlier.
				setEnabled(true);
				String[] items = getCityNames(zipCode);
				if (items == null) {
					// Nothing found.
					setCityName(" ", 0);
					if (cityPanel != null) {
						cityPanel.setVisible(false);
					}
					System.err.println("CHANGE:No City, zipCode=" + zipCode
							+ ", city_index=" + city_index
							+ ", initConstructor = " + initConstructor);
					good_zipcode = false;
					return false;
				}

				// Found at least one item.
				removeAllItems();
				addItem(items[0]);
				// At most 10 entries are shown and later cities are dropped. Entries after the
				// first get an "i : " prefix. Example: items {prompt, A, B, C} show as prompt, "1
				// : A", "2 : B", "3 : C". city_name is always taken from the unprefixed items or
				// cityNames.
				final int numItems = items.length <= 10 ? items.length : 10;
				for (int i = 1; i < numItems; ++i) {
					final String item = i + " : " + items[i];
					addItem(item);
				}
				System.err.println("CHANGE:city_index=" + city_index
						+ ", numItems=" + numItems + ", initConstructor = "
						+ initConstructor);
				// city_index comes from saved data. A stored 0 with several entries selects index
				// 1, the first city. An index beyond the shown entries falls back to the first
				// entry: the index is reset to 0 and the name is taken from that entry.
				if (city_index < numItems) {
					setCityName(items[city_index], 1);
					if (numItems > 1 && city_index == 0) {
						setItemIndex(1);
					} else {
						setItemIndex(city_index);
					}
				} else {
					city_index = 0;
					setCityName(items[0], 2);
				}
				// Lets the popup show every entry without a scroll bar.
				setMaximumRowCount(numItems);
				// cityPanel is still null during the call made by this combo's constructor,
				// because the enclosing constructor assigns it afterwards; hence these null
				// checks.
				if (cityPanel != null) {
					cityPanel.setVisible(true);
				}
				good_zipcode = true;

				if (!initConstructor) {
					zipcode_changed = true;
					// With three or more schemes the read-only notice is shown directly, not
					// through a timer; the counter is raised around it so waitBeforeMenuClick
					// waits for it.
					if (sdi.getNumSchemes() >= 3) {
						numDialogsRunning++;
						showInformationMessageDialog(Properties.getDialogText("BaseCaseReadOnlyScheme1"),
								Properties.getDialogTitle("BaseCaseReadOnlyScheme1"));
						numDialogsRunning--;
					}
				}
				return true;
			}

			/**
			 * Reads the selected index rather than the prefixed item text and looks the name up in
			 * cityNames; an index of -1 passes null, which leaves city_name unchanged.
			 */
			public void checkIfChanged() {
				if (this.isChanged() && countChanged > 0) {
					city_index = getSelectedIndex();
					clearChanged();
					setCityName(city_index >= 0 ? cityNames[city_index] : null, 3);
					System.err.println("checkIfChanged:city_name="
							+ city_name);
				}
				countChanged++;
			}
		}

		/**
		 * True only for names longer than 4 and shorter than 12 characters that end in ".epw",
		 * ignoring case. Examples: "a.epw" (5) is true; ".epw" (4) and "weatherfile.epw" (15) are
		 * false.
		 */
		private final boolean isFileNameDOSSafe(String fileName) {

			// Below code will decide if the filename needs renaming
			// from long to 8.3 file format which is DOS compatible.

			final int MIN_SAFE_LENGTH = 4;
			final int MAX_SAFE_LENGTH = 12;
			final String DOT_EPW = ".epw";
			final int fileNameLength = fileName.length();
			if (fileNameLength > MIN_SAFE_LENGTH
					&& fileNameLength < MAX_SAFE_LENGTH
					&& fileName.toLowerCase().endsWith(DOT_EPW)) {
				return true;
			}
			return false;
		}

		/**
		 * Renames a name that is not DOS safe, in the same directory, to the nameHexify form plus
		 * ".epw", and records the short and long names in the table. If renameTo fails, nothing is
		 * recorded and the original name is returned, so the caller then stores the long name.
		 */
		private String renameFile(File file,
				RenamedFilesHashtable renamedFilesHashtable) {

			String fileName = file.getName();
			if (!isFileNameDOSSafe(fileName)) {
				final String dosName = S5FileUtils.nameHexify(fileName)
						+ ".epw";
				// rename the file down to an 8.3 format
				if (file.renameTo(new File(file.getParent(), dosName))) {

					// place a pair in the rename table for future rediscovery
					renamedFilesHashtable.putAndSave(dosName, fileName);

					// store the 8.3 file format as the simulation file name

					fileName = dosName;
				}
			}
			return fileName;
		}

		/**
		 * Fixed text entries placed first in the zip code model; the listener's switch relies on
		 * their order at indices 0, 1 and 2.
		 */
		private ArrayList<ZipCodeComboBoxItem> getModelStaticItems() {
			final ArrayList<ZipCodeComboBoxItem> staticItemsList = new ArrayList<ZipCodeComboBoxItem>();
			staticItemsList.add(new TextZipCodeComboBoxItem(tryAnother));
			staticItemsList.add(new TextZipCodeComboBoxItem(tryClimateZone1));
			staticItemsList.add(new TextZipCodeComboBoxItem(tryClimateZone2));
			return staticItemsList;
		}

		/**
		 * Builds the city combo first so the zip code listener can call its setZipCode, then loads
		 * or creates the rename table and picks the initial text for the zip code combo.
		 */
		public MyZipCodePanel(Solar5TableColumnHeader tableColumnHeader, int schemeID,
				File tmyDir) {
			tryAnother = getScreenString("TryAnother");
			tryClimateZone1 = getScreenString("TryClimateZone1");
			tryClimateZone2 = getScreenString("TryClimateZone2");
			LoadEPWHelp = getScreenString("LoadEPWHelp");
			importAFile = getScreenString("ImportAFile");
			zipCodeToolTip = getScreenString("ZipCodeToolTip");

			final ZipCodeCitiesComboBox zipCodeCitiesComboBox = new ZipCodeCitiesComboBox(
					zip_code, new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							final ZipCodeCitiesComboBox cb = (ZipCodeCitiesComboBox) e
									.getSource();
							cb.checkIfChanged();
						}
					}, 0);

			final File renamedFilesHashtableFile = new File(tmyDir,
					renamedFilesDat);
			final File renamedFilesLogFile = new File(tmyDir, renamedFilesLog);

			final RenamedFilesHashtable renamedFilesHashtable;
			// An existing table file is read back; otherwise a new table bound to the same two
			// files is created.
			if (renamedFilesHashtableFile.exists()) {
				renamedFilesHashtable = RenamedFilesHashtable
						.deserializeFrom(renamedFilesHashtableFile,
								renamedFilesLogFile);
			} else {
				renamedFilesHashtable = new RenamedFilesHashtable(
						renamedFilesHashtableFile, renamedFilesLogFile);
			}

			String zipCodeString;
			// For a saved EPW choice the combo shows the selector of that climate file. If the
			// file cannot be read, the error is logged and "90024" is shown instead, while
			// zip_code stays EPW_FILE.
			if (zip_code == Solar5DataIntegrity.EPW_FILE) {
				try {
					zipCodeString = new SelectableEPWFile(new File(tmyDir,
							sdi.getClimatefilename())).getSelector();
					setCityName(zipCodeString, 4);
				} catch (IOException ioException) {
					solar5.Logger.err
							.println(ioException.getMessage());
					zipCodeString = "90024";
				}
			} else {
				zipCodeString = Integer.toString(zip_code);
			}

			final MyZipCodeComboBoxModel model = new MyZipCodeComboBoxModel(
					getModelStaticItems(), LoadEPWHelp, tmyDir);
			model.setSelectedItem(zipCodeString);

			final ZipCodeComboBox zipCodeComboBox = new ZipCodeComboBox(model,
					new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent actionEvent) {
							final ZipCodeComboBox zipCodeComboBoxAP = (ZipCodeComboBox) actionEvent
									.getSource();
							// Only events that follow a real selection change are handled;
							// clearChanged at the end re-arms the check.
							if (zipCodeComboBoxAP.isChanged()) {
								zipCodeComboBoxAP.getLastSelectedIndex();
								final Object lastSelectedItem = zipCodeComboBoxAP
										.getLastSelectedItem();

								final int selectedIndex = zipCodeComboBoxAP
										.getSelectedIndex();
								final Object selectedItem = zipCodeComboBoxAP
										.getSelectedItem();

								// An index of -1 means the text was typed rather than picked from
								// the list.
								if (selectedIndex == -1) {
									// at this point we must have an edited zip code
									if (!zipCodeComboBoxAP
											.isLastSelectedPopup(selectedItem)) {
										try {
											// Example: "92101" with cities found is stored in
											// zip_code. "abc" fails to parse, and a number with no
											// cities fails setZipCode; in both cases the first
											// entry is selected, the popup reopened and zip_code
											// left unchanged.
											final int value = Integer
													.parseInt((String) selectedItem);
											if (zipCodeCitiesComboBox.setZipCode(
													value, false)) {
												zip_code = value;
												zipCodeComboBoxAP
														.setLastSelectedPopupItem(null);
											} else {
												// found nothing
												zipCodeComboBoxAP
														.setSelectedIndex(0);
												zipCodeComboBoxAP.showPopup();
											}
										} catch (NumberFormatException numberFormatException) {
											// item is not a zip code
											zipCodeComboBoxAP.setSelectedIndex(0);
											zipCodeComboBoxAP.showPopup();
										}
									}
								} else {
									switch (selectedIndex) {

									// Choosing either of the first two static entries restores the
									// previous text, selects it for re-typing and blanks the city
									// name.
									case 0:
										zipCodeComboBoxAP
												.setSelectedItem(lastSelectedItem);
										zipCodeComboBoxAP.selectAll();
										setCityName(" ", 5);
										break;

									case 1:
										zipCodeComboBoxAP
												.setSelectedItem(lastSelectedItem);
										zipCodeComboBoxAP.selectAll();
										setCityName(" ", 6);
										break;

									// The third static entry only restores the previous selection.
									case 2:
										zipCodeComboBoxAP
												.setSelectedItem(lastSelectedItem);
										break;

									// Index 3 reports BadEPWFile and restores the previous
									// selection.
									case 3:
										showErrorMessageDialog(
												Properties.getDialogText("BadEPWFile"),
												Properties.getDialogTitle("BadEPWFile"));
										zipCodeComboBoxAP
												.setSelectedItem(lastSelectedItem);
										break;

									// Any later index is a SelectableEPWFile. Its name is stored
									// as the climate file and zip_code becomes EPW_FILE.
									// setZipCode then disables the city list and starts the
									// energy-rates warning.
									default:
										setCityName(selectedItem.toString(), 7);
										zipCodeComboBoxAP
												.setLastSelectedPopupItem(selectedItem);

										// if fileName is too long, rename it to
										// an 8.3 file name and use that as the
										// simulation file name
										final int MAX_DOS_FILENAME_LENGTH = 12;
										final File file = ((SelectableEPWFile) selectedItem)
												.getFile();
										String fileName = file.getName();
										if (fileName.length() > MAX_DOS_FILENAME_LENGTH) {
											fileName = renameFile(file,
													renamedFilesHashtable);
										}

										zip_code = Solar5DataIntegrity.EPW_FILE;
										sdi.setClimatefilename(fileName);
										zipCodeCitiesComboBox.setZipCode(
												zip_code, false);

										solar5.Logger.debug
												.println(
														this,
														".actionPerformed: selectedItem: "
																+ selectedItem
																+ ", file: "
																+ file
																+ ", fileName: "
																+ fileName);
										break;
									}
								}

								zipCodeComboBoxAP.clearChanged();
							}
						}
					}, 0);
			zipCodeComboBox.setToolTipText(zipCodeToolTip);
			// Under the Mac look and feel the zip combo and the city panel are stacked vertically
			// instead of flowing side by side.
			if (Solar5App.MAC_OS_X_LAF) {
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			}
			add(zipCodeComboBox);

			cityPanel = new MyFlowPanel();
			cityPanel.add(new MyLabel("  "
							+ getScreenString("WhatIsYourZipcode.contains")
							+ "  "));
			cityPanel.add(zipCodeCitiesComboBox);
			cityPanel.add(new MyLabel("  "
							+ getScreenString("WhatIsYourZipcode.city")));
			add(cityPanel);

		}

	}

	/**
	 * GridBag form with one row per question: the label goes in column 0 and the control in column
	 * 1, spanning the rest of the row. The control listeners write straight into the enclosing
	 * panel's fields.
	 */
	class ContentPanel extends JPanel {

		private final IntegerFormattedTextField floorsField;
		private final IntegerFormattedTextField sizeField;
		private final Solar5TableColumnHeader tableColumnHeader = new Solar5TableColumnHeader();
		/**
		 * Makes the warning for four or more stories appear once; it is reset as soon as the floor
		 * count drops below 4.
		 */
		private boolean didWarnNumStories;

		private final void resetNumStoriesWarning() {
			didWarnNumStories = false;
		}

		/**
		 * Returns true only when the warning was just shown, so checkFloorArea fails on that
		 * attempt and passes when the same value is checked again.
		 */
		private final boolean showNumStoriesWarning() {
			if (!didWarnNumStories) {
				sdi.displayWarning(63);
				didWarnNumStories = true;
				return true;
			}
			return false;
		}

		public ContentPanel(File tmyDir, GridBagLayout gbl) {
			super(gbl);

			final GridBagConstraints gbc = new GridBagConstraints();
			// Each question row gets a 13-pixel gap above it and 20 pixels on the right; the
			// controls go back to the default insets.
			final Insets newGroupInsets = new Insets(13, 0, 0, 20);
			final Insets defaultInsets = gbc.insets;
			JLabel label;
			Box box;

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTH;

			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			label = new MyBoldLabel(getScreenString("INITIAL_DESIGN"),
					SwingConstants.CENTER);
			add(label, gbc);

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			gbc.ipady = 0;
			label = new MyLabel(
					getScreenString("WhatWouldYouLikeToDo"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;

			gbc.insets = defaultInsets;
			final String[] toDoChoices = getScreenChoices("WhatWouldYouLikeToDo");
			final ButtonGroup toDoBG = new ButtonGroup();
			final ActionListener toDoAL = new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					const_or_remodel = ((MyRadioButton) e.getSource()).getID() + 1;
				}
			};
			// Swaps display positions 1 and 2 against stored values, and is its own inverse.
			// Example: a stored 2 selects position idMap[1] = 2, whose button ID idMap[2] = 1
			// stores 2 again. Values of 0 or less fall back to position 0.
			final int[] idMap = { 0, 2, 1 };
			final int selectedToDoChoice = idMap[Math.max(
					const_or_remodel - 1, 0)];
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			box = new MyBox();
			for (int i = 0; i < toDoChoices.length; ++i) {
				final MyRadioButton btn = new MyRadioButton(toDoChoices[i],
						idMap[i], toDoBG, toDoAL, sdi.getIdnum0(),
						i == selectedToDoChoice);
				box.add(btn);
			}
			add(box, gbc);

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			gbc.ipady = 0;
			label = new MyLabel(getScreenString("WhatKindOfHomeWillItBe"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;

			gbc.insets = defaultInsets;
			final String[] homeChoices = getScreenChoices("WhatKindOfHomeWillItBe");
			final ButtonGroup homeBG = new ButtonGroup();
			final ActionListener homeAL = new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					house_type = ((MyRadioButton) e.getSource()).getID() + 1;
				}
			};
			// Converts the 1-based house_type into a 0-based button position.
			final int selectedHomeChoice = Math
					.max(house_type - 1, 0);
			box = new MyBox();
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			for (int i = 0; i < homeChoices.length; ++i) {
				final MyRadioButton btn = new MyRadioButton(homeChoices[i], i,
						homeBG, homeAL, sdi.getIdnum0(), i == selectedHomeChoice);
				box.add(btn);
			}
			add(box, gbc);

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			gbc.ipady = 0;

			label = new MyLabel(
					getScreenString("HowManyStoriesDoesYourHomeHave"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;
			gbc.insets = defaultInsets;
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			// Two-column field. A committed value runs checkFloorArea, and the verifier keeps
			// focus when the text fails to parse or the floor area check fails.
			floorsField = new IntegerFormattedTextField(number_of_floors, 2);
			floorsField.addValuePropertyChangeListener(new PropertyChangeListener() {
				@Override
				public final void propertyChange(final PropertyChangeEvent event) {
					final int newValue = ((Number) event.getNewValue())
							.intValue();
					checkFloorArea(square_feet_house, newValue);
				}
			});
			floorsField.setInputVerifier(new InputVerifier() {
				@Override
				public final boolean verify(final JComponent input) {
					final JFormattedTextField.AbstractFormatter formatter = floorsField
							.getFormatter();
					try {
						final Object value = formatter
								.stringToValue(floorsField.getText());
						if (!(value instanceof Number)
								|| !checkFloorArea(square_feet_house,
										((Number) value).intValue())) {
							return false;
						}
					} catch (ParseException e) {
						return false;
					}
					return true;
				}
			});
			// Size and floors are editable only in the base case (getIdnum0() == 0).
			if (sdi.getIdnum0() != 0) {
				floorsField.setEnabled(false);
			}
			box = new MyBox();
			box.add(floorsField);
			add(box, gbc);
			gbc.fill = GridBagConstraints.HORIZONTAL;

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			gbc.ipady = 0;
			label = new MyLabel(
					getScreenString("HowBigWillYourHomeBe"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;

			gbc.insets = defaultInsets;
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			final JPanel sizePanel = new MyFlowPanel();
			// Preset areas matched by index to the size combo choices. Picking entry i copies
			// values[i] into square_feet_house and the size field, but only when it is positive.
			final Number[] values = getScreenValues("HowBigWillYourHomeBe");
			sizeField = new IntegerFormattedTextField(square_feet_house, 6);
			sizeField.addValuePropertyChangeListener(new PropertyChangeListener() {
				@Override
				public final void propertyChange(final PropertyChangeEvent event) {
					checkFloorArea(((Number) event.getNewValue()).intValue(),
							number_of_floors);
				}
			});
			sizeField.setInputVerifier(new InputVerifier() {
				@Override
				public final boolean verify(final JComponent input) {
					final JFormattedTextField.AbstractFormatter formatter = sizeField.getFormatter();
					try {
						final Object value = formatter.stringToValue(sizeField
								.getText());
						if (!(value instanceof Number)
								|| !checkFloorArea(((Number) value).intValue(),
										number_of_floors)) {
							return false;
						}
					} catch (ParseException e) {
						return false;
					}
					return true;
				}
			});
			if (sdi.getIdnum0() != 0) {
				sizeField.setEnabled(false);
			}
			sizePanel.add(sizeField);
			sizePanel.add(new MyLabel("  "
					+ getScreenString("HowBigWillYourHomeBe.units")
					+ "  "));
			sizePanel.add(new MyComboBox(getScreenChoices("HowBigWillYourHomeBe"),
					new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							final MyComboBox cb = (MyComboBox) e.getSource();
							final int selectedIndex = cb.getSelectedIndex();
							if (cb.isChanged()) {
								cb.clearChanged();
								if (selectedIndex >= 0
										&& selectedIndex < values.length) {
									final int newValue = values[selectedIndex]
											.intValue();
									if (newValue > 0) {
										square_feet_house = newValue;
										sizeField.setValue(newValue);
									}
								}
							}
						}
					}, sdi.getIdnum0()));
			box = new MyBox();
			box.add(sizePanel);
			add(box, gbc);

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			gbc.ipady = 0;
			label = new MyLabel(getScreenString("WhatIsTheRoofShape"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;

			gbc.insets = defaultInsets;
			final String[] roofShapeChoices = getScreenChoices("WhatIsTheRoofShape");
			final ButtonGroup roofBG = new ButtonGroup();
			final ActionListener roofAL = new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					roof_type = ((MyRadioButton) e.getSource()).getID();
				}
			};
			// 0-based, so it compares directly with the button index.
			final int selectedRoofType = roof_type;
			box = new MyBox();
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			for (int i = 0; i < roofShapeChoices.length; ++i) {
				final MyRadioButton btn = new MyRadioButton(roofShapeChoices[i],
						i, roofBG, roofAL, sdi.getIdnum0(), i == selectedRoofType);
				box.add(btn);
			}
			add(box, gbc);

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			label = new MyLabel(getScreenString("WhatIsYourZipcode"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;

			gbc.insets = defaultInsets;
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			final MyZipCodePanel zipCodePanel = new MyZipCodePanel(tableColumnHeader,
					sdi.getIdnum0(), tmyDir);
			box = new MyBox();
			box.add(zipCodePanel);
			add(box, gbc);

			gbc.gridy++;

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.insets = newGroupInsets;
			gbc.ipady = 0;
			label = new MyLabel(
					getScreenString("WhatIsTheNameOfThisProject"),
					SwingConstants.TRAILING);
			add(label, gbc);
			gbc.ipady = 0;

			gbc.insets = defaultInsets;
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.NONE;
			// project_name changes only on a permanent focus loss whose text differs from the text
			// at the last permanent focus gain; temporary focus changes are ignored. This oldText
			// shadows the panel field of the same name.
			final MyTextField projectNameField = new MyTextField(project_name,
					32, new FocusAdapter() {
						private String oldText;

						@Override
						public void focusGained(final FocusEvent e) {
							if (!e.isTemporary()) {
								oldText = (((MyTextField) e.getComponent())
										.getText());
							}
						}

						@Override
						public void focusLost(final FocusEvent e) {
							if (!e.isTemporary()) {
								final MyTextField f = (MyTextField) e
										.getComponent();
								final String newText = f.getText();
								if (!newText.equals(oldText)) {
									project_name = newText;
								}
							}
						}
					}, sdi.getIdnum0());
			box = new MyBox();
			box.add(projectNameField);
			add(box, gbc);

			gbc.gridy++;

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = newGroupInsets;
			JLabel toProceedLabel = new MyBoldLabel(getScreenString("ToProceedClickTheNextButtonBelow"));
			box = new MyBox();
			box.add(toProceedLabel);
			add(box, gbc);

			// rowHeights is null unless set explicitly, so this debug output is normally skipped.
			if (gbl.rowHeights != null) {
				for (int i = 0; i < gbl.rowHeights.length; ++i) {
					sdi.debugPause("glb.rowHeights[" + i + "]="
							+ gbl.rowHeights[i]);
				}
			}
		}

		/**
		 * Rejects more than 4032 square feet per floor; for example 10000 over 2 floors is 5000
		 * and fails, while 8000 over 2 is 4000 and passes. A passing pair is written into the
		 * panel fields and stored in sdi at once. With 0 floors and a positive area the quotient
		 * is infinite and fails.
		 */
		private boolean checkFloorArea(int temp_square_feet_house,
				int temp_number_of_floors) {
			if ((double) temp_square_feet_house / temp_number_of_floors > 4032) {
				showErrorMessageDialog(Properties.getDialogText("FloorTooLarge"),
						Properties.getDialogTitle("FloorTooLarge"));
				return false;
			}
			square_feet_house = temp_square_feet_house;
			number_of_floors = temp_number_of_floors;
			storeInput(sdi);
			boolean verified = true;
			if (temp_number_of_floors >= 4) {
				verified = !showNumStoriesWarning();
			} else {
				resetNumStoriesWarning();
			}
			return verified;
		}

		/**
		 * Runs the floors verifier before the size verifier and stops at the first failure, so at
		 * most one of them shows a dialog.
		 */
		final boolean verify() {
			if (!floorsField.getInputVerifier().verify(floorsField)) {
				return false;
			}
			if (!sizeField.getInputVerifier().verify(sizeField)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Static re-entrancy guard, because both the timer and next can call SetLatitude;
	 * waitBeforeMenuClick also polls it.
	 */
	private static boolean inside_SetLatitude = false;

	/**
	 * Keeps asking until the latitude lies between 32 and 42. The default for the zone is offered
	 * and inserted into message 105. Cancelling (null) takes that default, and unparseable text
	 * sets -1 so the loop asks again; for example 45 is also asked again. It needs global_zipCode
	 * within the bounds of zip_latitudes.
	 */
	public void SetLatitude(String sid) {

		if (inside_SetLatitude) {
			return;
		}

		inside_SetLatitude = true;

		while (latitude < 32 || latitude > 42) {
			Object titleObj = null;
			Object[] objmm = { (new String(zip_latitudes[global_zipCode - 1])) };
			String newMsg = MessageFormat.format(
					sdi.getMiscString(104 + 1), objmm);
			titleObj = showInputDialog(
					newMsg,
					sdi.getMiscString(104) + sid,
					JOptionPane.QUESTION_MESSAGE,
					null,
					null,
					zip_latitudes[global_zipCode - 1]);
			if (titleObj != null) {
				try {
					latitude = Float.parseFloat(titleObj.toString());
				} catch (NumberFormatException e) {
					latitude = -1;
				}
			} else {
				latitude = Float
						.parseFloat(zip_latitudes[global_zipCode - 1]);
			}
		}
		count_latitudes++;
		inside_SetLatitude = false;
	}

	// Constructor
	public BasecasePanel(Solar5App app, Solar5DataIntegrity sdi) {
		super("Basecase", app, sdi);

		count_latitudes = 0;
		count_electricrates = 0;
		count_gasrates = 0;
		count_userpollution = 0;
		count_no_energy_rates = 0;
		count_no_restore_cal_rates = 0;
		count_no_energy_rates_user_modified = 0;
		global_zipCode = 0;

		latitude = -1;

		nextPressed = false;

		numDialogsRunning = 0;
		city_index = sdi.getCityindexGUI();

		solar5App.setItemy(140);

		// The 10 ms delay moves the prompt out of the combo box event. stop leaves the timer idle
		// until setZipCode starts it.
		timer2_SetLatitude = new S5SwingTimer(10,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						SetLatitude(" ");
					}
				});
		timer2_SetLatitude.stop();

		// Each question is asked at most once per instance. Any answer other than Yes to the
		// electric question clears flag 81, and to the gas question it sets the fuel type to 0
		// with data integrity switched off. No (1) to the emissions question clears flag 49.
		timer3_Rates = new S5SwingTimer(200,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						numDialogsRunning++;

						if (sdi.areElectricRatesUserModified()
								&& count_electricrates < 1) {
							int status = showConfirmYesNoDialog(sdi
									.getMiscString(107 + 1), sdi.getMiscString(107));
							if (status != JOptionPane.YES_OPTION) {
								sdi.setNflag(81, false);
							}
							++count_electricrates;
						}

						if (sdi.areGasRatesUserModified() && count_gasrates < 1) {
							int status = showConfirmYesNoDialog(sdi
									.getMiscString(109 + 1), sdi.getMiscString(109));
							if (status != JOptionPane.YES_OPTION) {
								sdi.setDataintegrity(false);
								sdi.setFueltype(0.0f);
								sdi.setDataintegrity(true);
							}
							++count_gasrates;
						}
						if (sdi.arePollutionEmissionsUserModified()
								&& count_userpollution < 1) {
							int status = showConfirmYesNoDialog(sdi
									.getMiscString(205 + 1), sdi.getMiscString(205));
							// status=1 for No and 0 for Yes.
							if (status == 1) { // no
								sdi.setNflag(49, false);
							}
							++count_userpollution;
						}
						numDialogsRunning--;
					}
				});
		timer3_Rates.stop();

		timer4_EnergyRates = new S5SwingTimer(200,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						numDialogsRunning++;
						if (count_no_energy_rates < 1) {
							sdi.displayWarning(102);
							++count_no_energy_rates;
						}
						numDialogsRunning--;
					}
				});
		timer4_EnergyRates.stop();

		// Asks once whether to restore the flag: Yes (0) sets flag 28 and any other answer clears
		// it. This timer is started or stopped by the constructor further down rather than right
		// here.
		timer5_RestoreCaliforniaUtilities = new S5SwingTimer(5000,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						numDialogsRunning++;
						if (count_no_restore_cal_rates <= 0) {
							++count_no_restore_cal_rates;
							int status = showConfirmYesNoDialog(
									sdi.getMiscString(286), sdi
									.getMiscString(285));
							if (status == 0) { // yes
								sdi.setNflag(28, true);
							} else { // no
								sdi.setNflag(28, false);
							}
						}
						numDialogsRunning--;
					}
				});

		// Clears flags 81 and 82 first, then offers to set each again only inside a rate band.
		// Example: an electric rate of 6.5 asks question 283, while 8.0 asks nothing and flag 81
		// stays cleared; the fuel band is 5 up to 9.
		timer6_EnergyRatesUserModified = new S5SwingTimer(200,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						numDialogsRunning++;
						if (count_no_energy_rates_user_modified <= 0) {
							++count_no_energy_rates_user_modified;
							sdi.setNflag(81, false);
							float elecRate = sdi.getStratfield(0);
							if (elecRate >= 5 && elecRate < 8) {
								if (sdi.displayYesNoQuestion(283)) {
									sdi.setNflag(81, true);
								}
							}

							sdi.setNflag(82, false);
							float fuelRate = sdi.getStratfield(2);
							if (fuelRate >= 5 && fuelRate < 9) {
								if (sdi.displayYesNoQuestion(287)) {
									sdi.setNflag(82, true);
								}
							}
						}
						numDialogsRunning--;
					}
				});
		timer6_EnergyRatesUserModified.stop();

		// Offer to restore the California utilities flag.
		if (sdi.getIdnum0() > 1 && sdi.wasOriginalCaliforniaUtilities()) {
			timer5_RestoreCaliforniaUtilities.start();
		} else {
			timer5_RestoreCaliforniaUtilities.stop();
		}

		// Get values

		// user wants to construct or remodel?
		const_or_remodel = (int) sdi.getConstructiontype();
		if (const_or_remodel <= 0) {
			const_or_remodel = 1;
		}

		// type of house
		house_type = (int) sdi.getHousetype();
		if (house_type <= 0) {
			house_type = 1;
		}

		// roof type
		roof_type = sdi.getRoofTypeBaseCase();

		// house sq ft
		square_feet_house = (int) sdi.getAreat();
		if (square_feet_house <= 0) {
			square_feet_house = 2000;
		} //default is 2000 sq ft

		// number of floors
		number_of_floors = (int) sdi.getFloors();
		// With fewer than three schemes the floor count is forced to 2 even when a stored value
		// exists; for example a stored 3 becomes 2.
		if (number_of_floors <= 0 || sdi.getNumSchemes() < 3) {
			number_of_floors = 2;
		} //default floors is 2

		// zip code
		zip_code = (int) sdi.getZipcode();
		// Only 0 is replaced; other values, such as -1, are kept and handled by storeInput.
		if (zip_code == 0) {
			zip_code = 90024;
		} //default zip 90024

		// project name
		project_name = sdi.getProjectname();

		titles = getScreenChoices("Titles");

		// Built after the fields are loaded, because its controls take their initial values from
		// them.
		contentPanel = new ContentPanel(solar5App.getTMYDirectory(), new GridBagLayout());

		setLayout(new BorderLayout());

		add(Box.createVerticalGlue(), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		add(Box.createVerticalGlue(), BorderLayout.SOUTH);

		if (sdi.getNumSchemes() < 3) {
			sdi.setMenumode(0);
		} else if (sdi.getIdnum0() == 0) {
			sdi.setMenumode(6);
		}

		// Read again because the city combo's constructor, run inside ContentPanel, may have
		// changed city_name and city_index.
		city_name = sdi.getName();
		city_index = sdi.getCityindexGUI();

		// Chooses one timer1 message: InitialDesign once per run for a base case with fewer than
		// three schemes; a 1-second read-only notice when getIdnum0() is 1; otherwise a 30-second
		// notice for other schemes or for the base case.
		if (numInits < 1 && sdi.getIdnum0() == 0
				&& sdi.getNumSchemes() < 3) {
			++numInits;
			timer1_InitialDesign = new S5SwingTimer(30000,
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							numDialogsRunning++;
							if (count_inits <= 0) {
								showInformationMessageDialog(Properties
										.getDialogText("InitialDesign"), Properties
										.getDialogTitle("InitialDesign"));
							}
							count_inits++;
							numDialogsRunning--;
						}
					});
			timer1_InitialDesign.setRepeats(false);
			timer1_InitialDesign.start();
		} else if (sdi.getIdnum0() == 1) {
			timer1_InitialDesign = new S5SwingTimer(1000,
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							numDialogsRunning++;
							showInformationMessageDialog(Properties
									.getDialogText("BaseCaseReadOnlyScheme2"),
									Properties
											.getDialogTitle("BaseCaseReadOnlyScheme2"));
							numDialogsRunning--;
						}
					});
			timer1_InitialDesign.setRepeats(false);
			timer1_InitialDesign.start();
		} else {
			if (sdi.getIdnum0() != 0) { // scheme
				timer1_InitialDesign = new S5SwingTimer(30000,
						new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								numDialogsRunning++;
								// Compares the stored zip code with the current one after flooring
								// both, so a read-only notice appears only while the location is
								// unchanged.
								if (sdi.getIdnum1() >= 3
										&& Math.floor(sdi.getZipcode()) == Math
												.floor(zip_code)) {
									showInformationMessageDialog(Properties
											.getDialogText("BaseCaseReadOnly"),
											Properties
													.getDialogTitle("BaseCaseReadOnly"));
								} else if (sdi.getIdnum1() == 1
										&& sdi.getNumSchemes() >= 3) {

									showInformationMessageDialog(Properties
											.getDialogText("BaseCaseReadOnlyScheme1"),
											Properties
													.getDialogTitle("BaseCaseReadOnlyScheme1"));
								}
								numDialogsRunning--;
							}
						});
				timer1_InitialDesign.setRepeats(false);
				timer1_InitialDesign.start();
			} else {
				timer1_InitialDesign = new S5SwingTimer(30000,
						new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								numDialogsRunning++;
								// With three or more schemes the read-only notice is allowed on
								// the first two firings across the run; otherwise the load-data
								// notice appears only on the first.
								if (count_inits <= 1
										&& sdi.getNumSchemes() >= 3) {
									showInformationMessageDialog(Properties
											.getDialogText("BaseCaseReadOnlyScheme1"),
											Properties
													.getDialogTitle("BaseCaseReadOnlyScheme1"));
								} else if (count_inits <= 0) {
									showInformationMessageDialog(Properties
											.getDialogText("BaseCaseLoadData"),
											Properties
													.getDialogTitle("BaseCaseLoadData"));
								}
								count_inits++;
								numDialogsRunning--;
							}
						});
				timer1_InitialDesign.setRepeats(false);
				timer1_InitialDesign.start();
			}
		}

		sdi.setupInitialEnergyRatesFLags();
	}

	// Store user Input
	public void storeInput(Solar5DataIntegrity sdi_) {
		int idnum = 0;

		if (sdi_.getIdnum0() == 0) {// base case
			idnum = 0;
			sdi_.setIdnum0(idnum);

			// Change constructiontype
			sdi_.setLstskm(0, (int) sdi_.getConstructiontype());
			sdi_.setConstructiontype(const_or_remodel);

			// Change Housetype
			sdi_.setHousetype(house_type);

			// Change floors
			sdi_.setFloorsAbsolute(number_of_floors);

			sdi_.setRoofTypeBaseCase(roof_type);

			sdi_.setAreatAbsolute(square_feet_house);

			// A zip code of -1 is stored as is. Any other is stored with its city index raised to
			// at least 1, and the raise also changes the panel field, so 0 becomes 1.
			if (zip_code == -1) {
				sdi_.setZipcode(zip_code);
			} else {
				if (city_index <= 0) {
					city_index = 1;
				}
				sdi_.setZipcodeGUI(zip_code, city_index);
			}

			sdi_.setIdproj(project_name);
			sdi_.setName(city_name);
			if (latitude > 0) {
				sdi_.setSlat(latitude);
			}

			sdi_.setCalctitle24B();
			sdi_.setData();

		} else if (sdi_.getIdnum0() != 1) {
			if (zip_code == -1) {
				sdi_.setZipcode(zip_code);
			} else {
				if (city_index <= 0) {
					city_index = 1;
				}
				sdi_.setZipcodeGUI(zip_code, city_index);
			}
			sdi_.setName(city_name);
			if (latitude > 0) {
				sdi_.setSlat(latitude);
			}
			// A user zip change invalidates a chosen month and day: warning 189 is shown and both
			// are reset to 0.
			if (sdi_.getTmymon() != 0) {
				if (zipcode_changed) {
					sdi_.displayWarning(189);
					sdi_.setTmymon(0);
					sdi_.setTmyday(0);
				}
			}
			sdi_.setCalcadvanced();
		}
	}

	/**
	 * Stops and drops every timer when the panel leaves the hierarchy; the null checks elsewhere
	 * then skip them.
	 */
	@Override
	public void removeNotify() {
		if (timer1_InitialDesign != null) {
			timer1_InitialDesign.stop();
			timer1_InitialDesign = null;
		}

		if (timer2_SetLatitude != null) {
			timer2_SetLatitude.stop();
			timer2_SetLatitude = null;
		}

		if (timer3_Rates != null) {
			timer3_Rates.stop();
			timer3_Rates = null;
		}

		if (timer4_EnergyRates != null) {
			timer4_EnergyRates.stop();
			timer4_EnergyRates = null;
		}

		if (timer5_RestoreCaliforniaUtilities != null) {
			timer5_RestoreCaliforniaUtilities.stop();
			timer5_RestoreCaliforniaUtilities = null;
		}

		if (timer6_EnergyRatesUserModified != null) {
			timer6_EnergyRatesUserModified.stop();
			timer6_EnergyRatesUserModified = null;
		}

		super.removeNotify();
	}

	/**
	 * Allow menu to be switched? Only if data has been verified.
	 */
	@Override
	public boolean canClose() {
		Logger.logEntering(this, "canClose.0");

		// Validate data (don't go any further if not valid)
		if (!contentPanel.verify()) {
			Logger.logExiting(this, "canClose.1", false);
			return false;
		}

		// Stop timers
		if (timer1_InitialDesign != null) {
			timer1_InitialDesign.stop();
		}
		if (timer2_SetLatitude != null) {
			timer2_SetLatitude.stop();
		}
		if (timer3_Rates != null) {
			timer3_Rates.stop();
		}
		if (timer4_EnergyRates != null) {
			timer4_EnergyRates.stop();
		}
		if (timer5_RestoreCaliforniaUtilities != null) {
			timer5_RestoreCaliforniaUtilities.stop();
		}
		if (timer6_EnergyRatesUserModified != null) {
			timer6_EnergyRatesUserModified.stop();
		}

		solar5.Logger.debug.println(this, ".canClose");

		if (!nextPressed
				&& sdi.getIdnum0() != 1) {
			storeInput(sdi);
			nextPressed = true;
			// Waits for any timer dialog to close before the toolkit work runs.
			waitBeforeMenuClick(STAYINBASECASE);
			WaitPanel.doStuffInToolkit(solar5App, sdi);
			Logger.logExiting(this, "canClose.2 idnum0=" + sdi.getIdnum0(), false);
			return false;
		}

		// Verify it contains city
		if (!good_zipcode) {
			showWarningMessageDialog(Properties.getDialogText("LocationNotSelected"),
					Properties.getDialogTitle("LocationNotSelected"));
			Logger.logExiting(this, "canClose.3", false);
			return false;
		}

		// Rejects the "Click to Select City" entry when several cities exist; zip_code values of
		// 16 or less are not checked here.
		if (city_index == 0 && numCities > 1 && zip_code > 16) {
			showWarningMessageDialog(Properties.getDialogText("CityNotSelected"),
					Properties.getDialogTitle("CityNotSelected"));
			Logger.logExiting(this, "canClose.4", false);
			return false;
		}
		// Verify floor count
		if (number_of_floors < 1) {
			showWarningMessageDialog(Properties.getDialogText("LessThan1Floor"),
					Properties.getDialogTitle("LessThan1Floor"));
			Logger.logExiting(this, "canClose.5", false);
			return false;
		}
		// Verify square footage
		if (square_feet_house < number_of_floors * 16) {
			showWarningMessageDialog(Properties.getDialogText("SqFtTooSmall"),
					Properties.getDialogTitle("SqFtTooSmall"));
			Logger.logExiting(this, "canClose.6", false);
			return false;
		} else {
			Logger.logExiting(this, "canClose.7", true);
			return true;
		}
	}

	/**
	 * Sleeps 100 ms, then polls every 100 ms until no latitude prompt or counted dialog is open.
	 * An interrupt is logged and the loop goes on. STAYINBASECASE skips menuClick.
	 */
	private void waitBeforeMenuClick(int panelID) {
		// Wait until the latitude dialog and the timer dialogs are closed.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			solar5.Logger.debug.println(this,
					"waitBeforeMenuClick():1 Exception=" + e.getMessage());
		}

		while (inside_SetLatitude || numDialogsRunning > 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				solar5.Logger.debug.println(this,
						"waitBeforeMenuClick():2 Exception=" + e.getMessage());
			}
		}

		if (panelID != STAYINBASECASE) {
			// Proceed to menu panel
			menuClick(panelID);
		}
	}

	// User hit next button, so let's go to the selected menu page.
	@Override
	public boolean next() {
		Logger.logEntering(this, "next");
		boolean timer2_running = false;

		solar5.Logger.debug.println(this, ".next");

		nextPressed = true;

		// Stop timers
		if (timer1_InitialDesign != null) {
			timer1_InitialDesign.stop();
		}
		if (timer2_SetLatitude != null) {
			timer2_running = timer2_SetLatitude.isRunning();
			timer2_SetLatitude.stop();
		}
		if (timer3_Rates != null) {
			timer3_Rates.stop();
		}
		if (timer4_EnergyRates != null) {
			timer4_EnergyRates.stop();
		}

		if (timer5_RestoreCaliforniaUtilities != null) {
			timer5_RestoreCaliforniaUtilities.stop();
		}

		if (timer6_EnergyRatesUserModified != null) {
			timer6_EnergyRatesUserModified.stop();
		}

		// Runs the pending prompt now, so storeInput below gets the latitude its stopped timer
		// would have asked for.
		if (timer2_running) {
			SetLatitude(".");
		}

		// Reset inputs in sdi
		storeInput(sdi);

		switch (sdi.getIdnum0()) {
		case 0:
			if (sdi.isVintageHome()) {
				waitBeforeMenuClick(232);
				break;
			}
			// FALL THROUGH
		case 1:
			waitBeforeMenuClick(142);
			break;

		default:
			waitBeforeMenuClick(STAYINBASECASE);
			WaitPanel.doStuffInToolkit(solar5App, sdi);
			break;
		}

		Logger.logExiting(this, "next", true);
		return true;
	}

	/**
	 * Pairs with restartTimers, which calls restartIfWasRunning on the same six timers.
	 */
	@Override
	public void stopTimers() {
		Logger.entering();

		if (timer1_InitialDesign != null) {
			timer1_InitialDesign.stopIfRunning();
		}
		if (timer2_SetLatitude != null) {
			timer2_SetLatitude.stopIfRunning();
		}
		if (timer3_Rates != null) {
			timer3_Rates.stopIfRunning();
		}
		if (timer4_EnergyRates != null) {
			timer4_EnergyRates.stopIfRunning();
		}
		if (timer5_RestoreCaliforniaUtilities != null) {
			timer5_RestoreCaliforniaUtilities.stopIfRunning();
		}
		if (timer6_EnergyRatesUserModified != null) {
			timer6_EnergyRatesUserModified.stopIfRunning();
		}

		Logger.exiting();
	}

	/**
	 * Null checks skip timers dropped by removeNotify; only timers stopped by stopTimers are meant
	 * to resume.
	 */
	@Override
	public void restartTimers() {
		Logger.entering();

		if (timer1_InitialDesign != null) {
			timer1_InitialDesign.restartIfWasRunning();
		}
		if (timer2_SetLatitude != null) {
			timer2_SetLatitude.restartIfWasRunning();
		}
		if (timer3_Rates != null) {
			timer3_Rates.restartIfWasRunning();
		}
		if (timer4_EnergyRates != null) {
			timer4_EnergyRates.restartIfWasRunning();
		}
		if (timer5_RestoreCaliforniaUtilities != null) {
			timer5_RestoreCaliforniaUtilities.restartIfWasRunning();
		}
		if (timer6_EnergyRatesUserModified != null) {
			timer6_EnergyRatesUserModified.restartIfWasRunning();
		}

		Logger.exiting();
	}
} // end of class
