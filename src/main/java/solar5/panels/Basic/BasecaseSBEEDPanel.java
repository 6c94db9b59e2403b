/*
 * Builds the base-case input panel: rows of labels and controls for a "what would you like to do"
 * choice, story count, area per story, roof shape, location and project name, all backed by fields
 * of the outer panel. The constructor reads those fields from sdi and fills in defaults. It then
 * builds ContentPanel, which builds MyZipCodePanel and its city combo box, and it schedules
 * one-shot Swing timers that show informational dialogs later. Edits flow through listeners into
 * the fields, and a location change re-enters setZipCode, which may start the latitude-prompt and
 * rates timers. canClose and next stop the timers, call storeInput to copy the fields into sdi,
 * and wait on numDialogsRunning and inside_SetLatitude before moving to another panel.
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
import javax.swing.Timer;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.WaitPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.panels.utils.Solar5TableColumnHeader;
import solar5.utils.S5FileUtils;
import solar5.zipcode.ZipCode;
import solar5.zipcode.ZipCodeDB;

/**
 * Holds the edited values in plain fields rather than in the controls, so storeInput can copy them
 * into sdi at any time. Dialog timers and the latitude prompt share static counters with the
 * navigation code that waits on them.
 */
public class BasecaseSBEEDPanel extends Solar5ProtoPanel
{

    /**
     * Passed to waitBeforeMenuClick when the caller wants only the wait and no menuClick
     * afterwards.
     */
    private static final int STAYINBASECASE = -1;

    /**
     * Static, so it outlives this panel and is shared by every instance in the run; the timer1
     * handlers increment it on each firing and use it to show their dialog only on the first (or
     * first two) firings.
     */
    private static int count_inits = 0;

    /**
     * One-based: the radio listener stores the button ID plus one, and the constructor turns a
     * stored value of zero or less into 1, so 1 selects the first button.
     */
    private int const_or_remodel;

    /**
     * Read from sdi.getHousetype() and raised to at least 1 in the constructor.
     */
    @Deprecated
    private int house_type;

    /**
     * Total floor area; it defaults to 2000 when sdi holds zero or less, and afterwards it changes
     * only when checkFloorArea accepts a new area and story pair.
     */
    private int square_feet_house;
    /**
     * Zero-based index of the selected roof radio button, taken directly from the button ID.
     */
    private int roof_type;
    /**
     * Read from sdi.getNMulti() with a default of 1; no control on this panel edits it, and
     * storeInput writes it back through setNMulti.
     */
    private int number_of_spaces;
    private int number_of_floors;
    /**
     * Holds a typed zip code, one of the small codes 1 to 16 that trigger the latitude prompt, or
     * Solar5DataIntegrity.EPW_FILE after a climate file is picked; 0 from sdi becomes 90024.
     */
    private int zip_code;
    private String project_name;
    /**
     * Selected index in the city combo box; when a zip code has several cities, index 0 is the
     * "Click to Select City" prompt, and canClose refuses to close on it.
     */
    private int city_index;
    private String city_name;
    /**
     * Set to false by setZipCode when the lookup finds no city; canClose shows the
     * LocationNotSelected warning while it stays false.
     */
    private boolean good_zipcode = true;
    /**
     * Set only by user-driven calls to setZipCode, not by the constructor call; storeInput's
     * default branch uses it to reset the stored month and day.
     */
    private boolean zipcode_changed = false;
    /**
     * Filled by getCityNames; numCities counts the prompt entry too, so a zip code with three
     * cities gives numCities 4.
     */
    private String[] cityNames;
    private String[] cityLongNames;
    private int numCities;
    /**
     * Screen texts fetched once, when the instance is created.
     */
    private final String howManyIdenticalSpaces = getScreenString( "HowManyIdenticalSpaces" );
    private final String canBeIndividualRooms = getScreenString( "CanBeIndividualRooms" );
    private final String howManyStories = getScreenString( "HowManyStories" );
    private final String howBigEachStory = getScreenString( "HowBigWillEachStoryBe" );
    private final String squareFeet = getScreenString( "SquareFeet" );
    private int count_electricrates = 0;
    private int count_gasrates = 0;
    /**
     * count_userpollution and count_no_energy_rates keep the repeating timer3 and timer4 dialogs
     * to one showing each per panel; the constructor resets all of these counters to zero.
     */
    private int count_userpollution = 0;
    private int count_InCalifornia = 0;
    private int count_no_energy_rates = 0;
    /**
     * Set by setZipCode for codes 1 to 16 before the latitude timer starts; SetLatitude indexes
     * zip_latitudes with this value minus one, so it must be set before that timer fires.
     */
    private int global_zipCode;
    /**
     * -1 marks "not yet set": it makes SetLatitude's loop run, and storeInput writes the value to
     * sdi only when it is above zero.
     */
    private float latitude;
    private int count_latitudes = 0;

    /**
     * A null name leaves the current city_name unchanged; any other value is copied into a new
     * String.
     */
    public void setCityName( String newName, int location )
    {
        if ( newName != null )
        {
            city_name = new String( newName );
        }
    }

    /**
     * Location row: an editable combo box for zip codes or climate files on top, and cityPanel
     * with the city combo box below it; cityPanel is hidden when a zip code has no known city.
     */
    class MyZipCodePanel extends MyFlowPanel
    {
    	/**
    	 * Both files live in the TMY directory; together they hold the map from shortened
    	 * climate-file names back to the names the files had before renameFile changed them.
    	 */
    	private final String renamedFilesDat = "renamedFiles.dat";
    	private final String renamedFilesLog = "renamedFiles.log";

        /**
         * Lists the cities of the current zip code and pushes the chosen city into the outer
         * panel's city_index and city_name.
         */
        class ZipCodeCitiesComboBox extends MyComboBox
        {
            /**
             * Lets checkIfChanged skip its first call, so the first action event after
             * construction does not overwrite city_index.
             */
            volatile int countChanged = 0;

            /**
             * Looks the zip code up in the zip-code database of the TMY directory. With n matches
             * it returns n+1 names, the prompt first: three cities give {prompt, city1, city2,
             * city3}. A single match gives a one-name array. A null lookup returns null and leaves
             * cityNames and numCities as they were.
             */
            private String[] getCityNames( int zipCode )
            {
                ZipCode[] zipCodeArray = ZipCodeDB.getZipCodeDBInstance( solar5App.getTMYDirectory() ).getZipCodeArray( zipCode );
                if ( zipCodeArray != null )
                {
                    // Writes the outer panel's numCities, which canClose later reads for its city
                    // check.
                    numCities = zipCodeArray.length;

                    // with several cities, the first entry asks the user to pick one
                    if ( numCities > 1 )
                    {
                        numCities++;
                    }

                    cityNames = new String[ numCities ];
                    cityLongNames = new String[ numCities ];

                    if ( numCities > 1 )
                    {
                        cityNames[ 0 ] = new String( "Click to Select City" );
                        for ( int i = 1; i < numCities; i++ )
                        {
                            cityNames[ i ] = zipCodeArray[ i - 1 ].getCity();
                            // The long name joins the city and four zone values from the database
                            // entry, separated by colons; slot 0 stays null in the several-city
                            // case.
                            cityLongNames[ i ] = zipCodeArray[ i - 1 ].getCity() + " " + zipCodeArray[ i - 1 ].getRateZone() + ":" + zipCodeArray[ i - 1 ].getClimateZone() + ":" + zipCodeArray[ i - 1 ].getCecZone() + ":" + zipCodeArray[ i - 1 ].getSCERateZone();
                        }
                    }
                    else if ( numCities == 1 )
                    {
                        cityNames[ 0 ] = zipCodeArray[ 0 ].getCity();
                        cityLongNames[ 0 ] = zipCodeArray[ 0 ].getCity() + " " + zipCodeArray[ 0 ].getRateZone() + ":" + zipCodeArray[ 0 ].getClimateZone() + ":" + zipCodeArray[ 0 ].getCecZone() + ":" + zipCodeArray[ 0 ].getSCERateZone();
                    }
                    return cityNames;
                }
                return null;
            }

            /**
             * Runs setZipCode in constructor mode, so no timer, dialog or zipcode_changed flag is
             * set; clearChanged then keeps the list filling from counting as a user edit.
             */
            public ZipCodeCitiesComboBox( int zipCode, ActionListener al, int sid )
            {
                super( al, sid );
                setZipCode( zipCode, true );
                clearChanged();
            }

            /**
             * Returns true for EPW_FILE or a zip code with at least one city, and false when the
             * lookup finds nothing. When initConstructor is false, the method also starts the
             * timers, sets zipcode_changed and may show the read-only dialog. The order matters:
             * timers are started before the early EPW_FILE return, so they run for climate files
             * too.
             */
            public boolean setZipCode( int zipCode, boolean initConstructor )
            {
                System.err.println( "BEFORE setZipCode(zipCode=" + zipCode + ", initConstructor=" + initConstructor );

                // For codes 1 to 16, latitude is reset to -1 so SetLatitude's loop prompts again.
                // The initial-design timer is stopped so its dialog cannot appear over the prompt.
                if ( zipCode >= 1 && zipCode <= 16 )
                {
                    if ( ! initConstructor )
                    {
                        BasecaseSBEEDPanel.this.count_latitudes = 0;
                        BasecaseSBEEDPanel.this.latitude = -1.0f;
                        global_zipCode = zipCode;
                        if ( BasecaseSBEEDPanel.this.timer1_InitialDesign != null )
                        {
                            BasecaseSBEEDPanel.this.timer1_InitialDesign.stop();
                        }
                        // The 10 ms timer repeats. While the prompt is open, inside_SetLatitude
                        // makes later ticks return at once; once the latitude is valid, each tick
                        // skips the loop and only increments count_latitudes.
                        BasecaseSBEEDPanel.this.timer2_SetLatitude.start();
                    }
                }
                // Applies only after construction, when sdi.getIdnum0() is above 1 and at least
                // one of the three user-modified flags is set.
                if ( ! initConstructor && (sdi.getIdnum0() > 1) &&
                        (sdi.areElectricRatesUserModified() || sdi.areGasRatesUserModified() || sdi.arePollutionEmissionsUserModified() ) )
                {
                    if ( BasecaseSBEEDPanel.this.timer1_InitialDesign != null )
                    {
                        BasecaseSBEEDPanel.this.timer1_InitialDesign.stop();
                    }
                    BasecaseSBEEDPanel.this.timer3_Rates.start();
                }

                // A climate file replaces the city list, so the city box is emptied and disabled,
                // and the no-energy-rates warning is scheduled.
                if ( ! initConstructor && zipCode == Solar5DataIntegrity.EPW_FILE )
                {
                    this.removeAllItems();
                    this.setEnabled( false );
                    if ( BasecaseSBEEDPanel.this.timer1_InitialDesign != null )
                    {
                        BasecaseSBEEDPanel.this.timer1_InitialDesign.stop();
                    }
                    BasecaseSBEEDPanel.this.timer4_EnergyRates.start();
                }


                // Climate files return here before any city lookup and count as a good location;
                // zipcode_changed is set only for user changes.
                if ( zipCode == Solar5DataIntegrity.EPW_FILE )
                {
                    System.err.println( "CHANGE:zipCode = EPW_FILE, initConstructor = " + initConstructor );
                    if ( ! initConstructor )
                    {
                        zipcode_changed = true;
                    }
                    good_zipcode = true;
                    return true;
                }

                this.setEnabled( true );

                String[] items = this.getCityNames( zipCode );

                if ( items == null )
                {
                    // An unknown zip code blanks the city name and hides cityPanel; the null check
                    // covers the constructor call, which runs before cityPanel is assigned.
                    BasecaseSBEEDPanel.this.setCityName( " ", 0 );
                    if ( cityPanel != null )
                    {
                        cityPanel.setVisible( false );
                    }
                    System.err.println( "CHANGE:No City, zipCode=" + zipCode + ", city_index=" + city_index + ", initConstructor = " + initConstructor );
                    good_zipcode = false;
                    return false;
                }

                removeAllItems();
                addItem( items[ 0 ] );

                // Shows at most 10 entries: with 12 names, only items[0] to items[9] are listed.
                // Entries after the first are labelled "i : name", while entry 0 (the prompt or
                // the single city) is shown as is.
                int numItems = (items.length <= 10 ) ? items.length : 10;
                for ( int i = 1; i < numItems; i++ )
                {
                    addItem( i + " : " + items[ i ] );
                }

                System.err.println( "CHANGE:city_index=" + city_index + ", numItems=" + numItems + ", initConstructor = " + initConstructor );

                // A stored city index at or beyond the listed count falls back to the first entry;
                // the index is reset to 0 and the name is taken from that entry.
                if ( city_index < numItems )
                {
                    BasecaseSBEEDPanel.this.setCityName( items[ city_index ], 1 );

                    // With several cities and a stored index of 0, city_name gets items[0], the
                    // prompt text, while the box shows entry 1; a stored index of 2 sets both the
                    // name and the selection to entry 2.
                    if ( numItems > 1 && city_index == 0 )
                    {
                        setItemIndex( 1 );
                    }
                    else
                    {
                        setItemIndex( city_index );
                    }
                }
                else
                {
                    city_index = 0;
                    BasecaseSBEEDPanel.this.setCityName( items[ 0 ], 2 );
                }

                // Sizing the popup to the item count shows the whole list, up to 10 entries,
                // without a scroll bar.
                this.setMaximumRowCount( numItems );

                if ( cityPanel != null )
                {
                    cityPanel.setVisible( true );
                }

                good_zipcode = true;

                if ( ! initConstructor )
                {
                    zipcode_changed = true;

                    // With three or more schemes, a user-made location change shows a read-only
                    // notice; numDialogsRunning is raised around it so waitBeforeMenuClick waits
                    // for the dialog.
                    if ( BasecaseSBEEDPanel.this.sdi.getNumSchemes() >= 3 )
                    {
                        numDialogsRunning++;
                        // Set when schemes already created
                        BasecaseSBEEDPanel.this.showInformationMessageDialog( Properties.getDialogText( "BaseCaseReadOnlyScheme1" ),
                                                                              Properties.getDialogTitle( "BaseCaseReadOnlyScheme1" ) );
                        numDialogsRunning--;
                    }
                }

                return true;
            }

            /**
             * Invoked from the combo box's action listener. From the second call on, a pending
             * change copies the selected index and the displayed label into the outer panel:
             * picking the second city gives city_index 2 and the name "2 : " followed by the city.
             */
            public void checkIfChanged()
            {
                if ( isChanged() && countChanged > 0 )
                {
                    city_index = this.getSelectedIndex();
                    this.clearChanged();

                    BasecaseSBEEDPanel.this.setCityName( ( String ) getSelectedItem(), 3 );
                    System.err.println( "checkIfChanged:city_name=" + city_name );
                }
                countChanged++;
            }
        }

    	/**
    	 * Check if filename is compliant with DOS requirements.
    	 */
    	private final boolean isFileNameDOSSafe( String filename )
        {
            // Both bounds are strict, so accepted names have 5 to 11 characters and end in ".epw"
            // in any letter case: "a.epw" passes, and "abcdefgh.epw", with 12 characters, fails.
            final int MIN_SAFE_LENGTH = 4;	// "?.EPW"
            final int MAX_SAFE_LENGTH = 12;	// "12345678.EPW"
            final String DOT_EPW = ".epw";
            int length = filename.length();

            if ( MIN_SAFE_LENGTH < length && length < MAX_SAFE_LENGTH && filename.toLowerCase().endsWith( DOT_EPW ) )
            {
                return true;
            }

            return false;
        }

        /**
         * Names that fail the DOS check are renamed in place to a hexified name plus ".epw", and
         * the new-to-old pair is saved through putAndSave. If renameTo fails, the original name is
         * returned and nothing is recorded. Names that pass are returned unchanged.
         */
        private String renameFile( File file, RenamedFilesHashtable renamedFilesHashtable )
        {
            String name = file.getName();
            if ( ! isFileNameDOSSafe( name ) )
            {
                // Give the file a DOS safe name and remember the original one
                name = S5FileUtils.nameHexify( name ) + ".epw";
                if ( ! file.renameTo( new File( file.getParent(), name ) ) )
                {
                    return file.getName();
                }
                renamedFilesHashtable.putAndSave( name, file.getName() );
            }
            return name;
        }

	    /**
	     * These three text entries take popup indices 0 to 2, in the order that the zip combo box
	     * listener's switch cases 0 to 2 expect.
	     */
	    private ArrayList<ZipCodeComboBoxItem> getModelStaticItems()
	    {
	        ArrayList<ZipCodeComboBoxItem> staticItemsList = new ArrayList<ZipCodeComboBoxItem>();
	        staticItemsList.add( new TextZipCodeComboBoxItem( tryAnother ) );
	        staticItemsList.add( new TextZipCodeComboBoxItem( tryClimateZone1 ) );
	        staticItemsList.add( new TextZipCodeComboBoxItem( tryClimateZone2 ) );
	        return staticItemsList;
	    }

 	    // Try Another
	    private final String tryAnother;
	    private final String tryClimateZone1;
	    private final String tryClimateZone2;
	    private final String LoadEPWHelp;
		private final String importAFile;
		private final String zipCodeToolTip;
		private final MyFlowPanel cityPanel;

		/**
		 * Builds the city box first, because the zip listener calls setZipCode on it. It then
		 * loads the rename table, works out the text first shown and builds the zip combo box with
		 * its listener. cityPanel is created last.
		 */
		public MyZipCodePanel( Solar5TableColumnHeader tableColumnHeader, int schemeID, File tmyDir )
		{
			tryAnother = getScreenString( "TryAnother" );
			tryClimateZone1 = getScreenString( "TryClimateZone1" );
			tryClimateZone2 = getScreenString( "TryClimateZone2" );
			LoadEPWHelp = getScreenString( "LoadEPWHelp" );
			importAFile = getScreenString( "ImportAFile" );
			zipCodeToolTip = getScreenString( "ZipCodeToolTip" );

			ZipCodeCitiesComboBox zipCodeCitiesComboBox = new ZipCodeCitiesComboBox( zip_code, new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					ZipCodeCitiesComboBox cb = ( ZipCodeCitiesComboBox ) e.getSource();
					cb.checkIfChanged();
				}
			}, // end actionListener class
					0 );

			String zipCodeString;

			// Both files are resolved inside tmyDir.
			File renamedFilesHashtableFile = new File( tmyDir, renamedFilesDat );
			File renamedFilesLogFile = new File( tmyDir, renamedFilesLog );

			// An existing table file is read back; otherwise an empty table bound to the same two
			// files is created.
			RenamedFilesHashtable renamedFilesHashtable =
				(renamedFilesHashtableFile.exists())
			    	? RenamedFilesHashtable.deserializeFrom( renamedFilesHashtableFile, renamedFilesLogFile )
			    	: new RenamedFilesHashtable( renamedFilesHashtableFile, renamedFilesLogFile );

			// With a climate file stored, the field shows that file's selector text, which also
			// becomes the city name; if the file cannot be read, the text shown falls back to
			// "90024" while zip_code keeps its value.
			if ( zip_code == Solar5DataIntegrity.EPW_FILE )
			{
				// an EPW file has been selected, not a zip code
				try
				{
					zipCodeString = (new SelectableEPWFile( new File( tmyDir, sdi.getClimatefilename() ) )).getSelector();
					BasecaseSBEEDPanel.this.setCityName( zipCodeString, 4 );
				}
				catch ( IOException ioException )
				{
					solar5.Logger.err.println( ioException.getMessage() );
					zipCodeString = "90024";
				}
			}
			else
			{
				// this code displays the zipcode in the text field
				zipCodeString = Integer.toString( zip_code );
			}

			// The model holds the three static entries plus the help text, and it is given tmyDir.
			MyZipCodeComboBoxModel model = new MyZipCodeComboBoxModel( getModelStaticItems(), LoadEPWHelp, tmyDir );
			model.setSelectedItem( zipCodeString );
			ZipCodeComboBox zipCodeComboBox = new ZipCodeComboBox( model, new ActionListener()
			{
				public void actionPerformed( ActionEvent actionEvent )
				{
					ZipCodeComboBox zipCodeComboBoxAP = ( ZipCodeComboBox ) actionEvent.getSource();
					// Only changes flagged by the box are handled; clearChanged at the end resets
					// the flag for the next event.
					if ( zipCodeComboBoxAP.isChanged() )
					{
						int lastSelectedIndex = zipCodeComboBoxAP.getLastSelectedIndex();
						Object lastSelectedItem = zipCodeComboBoxAP.getLastSelectedItem();
						int selectedIndex = zipCodeComboBoxAP.getSelectedIndex();
						Object selectedItem = zipCodeComboBoxAP.getSelectedItem();
						// Text that matches the last popup selection is ignored, so redisplaying a
						// picked climate file does not parse it as a zip code.
						if ( selectedIndex == -1 )
						{
							// selectedIndex == -1 means the TextField part of the combo box changed

							if ( ! zipCodeComboBoxAP.isLastSelectedPopup( selectedItem ) )
							{
								try
								{
									// "90024" with a known city updates zip_code. A number with no
									// city, or text such as "abc", leaves zip_code alone, selects
									// entry 0 and opens the popup.
									int value = Integer.parseInt( ( String ) selectedItem );
									if ( zipCodeCitiesComboBox.setZipCode( value, false ) )
									{
										zip_code = value;

										// a typed zip code replaces the last popup selection
										zipCodeComboBoxAP.setLastSelectedPopupItem( null );
									}
									else
									{
										zipCodeComboBoxAP.setSelectedIndex( 0 );
										zipCodeComboBoxAP.showPopup();
									}
								}
								catch ( NumberFormatException numberFormatException )
								{
									// not a number
									zipCodeComboBoxAP.setSelectedIndex( 0 );
									zipCodeComboBoxAP.showPopup();
								}
							}
						}
						else
						{
							// selectedIndex >= 0 means something in the popout choices changed
							switch ( selectedIndex )
							{
								// Cases 0 and 1 put back the previous item and select its text for
								// retyping, and they blank the city name.
								case 0:
									// try another
									zipCodeComboBoxAP.setSelectedItem( lastSelectedItem );
									zipCodeComboBoxAP.selectAll();
									BasecaseSBEEDPanel.this.setCityName( " ", 5 );
									break;

								case 1:
									// Try Climate Zone
									zipCodeComboBoxAP.setSelectedItem( lastSelectedItem );
									zipCodeComboBoxAP.selectAll();
									BasecaseSBEEDPanel.this.setCityName( " ", 6 );
									break;

								// Only puts back the previous item; nothing else happens for this
								// entry in the listener.
								case 2:
									// Import EPW file
									zipCodeComboBoxAP.setSelectedItem( lastSelectedItem );
									break;

								// The popup entry at index 3 shows the BadEPWFile error and
								// restores the previous item.
								case 3:
									// EPW file validation errors
									showErrorMessageDialog( Properties.getDialogText( "BadEPWFile" ),
								                                                  Properties.getDialogTitle( "BadEPWFile" ) );
									zipCodeComboBoxAP.setSelectedItem( lastSelectedItem );
									break;

								default:
								{
									// an EPW file has been selected from the popup
									BasecaseSBEEDPanel.this.setCityName( selectedItem.toString(), 7 );
									// Remembering the pick lets the index -1 path recognise this
									// item when its text comes back.
									zipCodeComboBoxAP.setLastSelectedPopupItem( selectedItem );

									// Names of 12 characters or fewer are kept as they are,
									// without the DOS check; longer ones go through renameFile.
									final int MAX_DOS_FILENAME_LENGTH = 12;

									File file = ( ( SelectableEPWFile ) selectedItem ).getFile();
									String fileName = file.getName();

									if ( fileName.length() > MAX_DOS_FILENAME_LENGTH )
									{
										fileName = renameFile( file, renamedFilesHashtable );
									}

									// The climate file name is stored in sdi before
									// setZipCode(EPW_FILE) runs, and that call then disables the
									// city box and starts the no-energy-rates warning timer.
									zip_code = Solar5DataIntegrity.EPW_FILE;
									sdi.setClimatefilename( fileName );
									zipCodeCitiesComboBox.setZipCode( zip_code, false );

									solar5.Logger.debug.println( this, ".actionPerformed: selectedItem: " + selectedItem + ", file: " + file + ", fileName: " + fileName );
								}
							}
						}
						zipCodeComboBoxAP.clearChanged();
					}
				}
			}, // end actionListener class
					0 ); // schemeID

			zipCodeComboBox.setToolTipText( zipCodeToolTip );

			// Under the Mac look and feel, the zip box and cityPanel are stacked vertically
			// instead of flowing side by side.
			if ( solar5.Solar5App.MAC_OS_X_LAF )
			{
				MyZipCodePanel.this.setLayout( new BoxLayout( MyZipCodePanel.this, BoxLayout.Y_AXIS ) );
			}

			MyZipCodePanel.this.add( zipCodeComboBox );

			// Assigned last, which is why setZipCode checks cityPanel for null.
			this.cityPanel = new MyFlowPanel();
			cityPanel.add( new MyLabel( "  " + getScreenString( "WhatIsYourZipcode.contains" ) + "  ") );
			cityPanel.add( zipCodeCitiesComboBox );
			cityPanel.add( new MyLabel( "  " + getScreenString( "WhatIsYourZipcode.city" ) ) );
			MyZipCodePanel.this.add(cityPanel);
		}
    }

    /**
     * Lays out one row per question: a right-aligned label in column 0 and the control in column
     * 1, which spans to the end of the row. gbc.gridy advances once per row.
     */
    class ContentPanel extends JPanel
    {
        /**
         * Kept as fields so that verify() can rerun their input verifiers when the panel is
         * closing.
         */
        private final IntegerFormattedTextField floorsField;
        private final IntegerFormattedTextField sizeField;
		private final Solar5TableColumnHeader tableColumnHeader = new Solar5TableColumnHeader();

        public ContentPanel( File tmyDir, GridBagLayout gbl )
        {
            super( gbl );
            GridBagConstraints gbc = new GridBagConstraints();

            // Each question label gets this extra top gap and then gbc.insets is restored, so only
            // labels start a visual group.
            final Insets newGroupInsets = new Insets( 13, 0, 0, 20 );
            final Insets defaultInsets = gbc.insets;

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weighty = 0;

            gbc.anchor = GridBagConstraints.NORTH;
            gbc.gridy = 0;
            // - Some constraints are used in all components,
            //   so set them here
            gbc.gridx = 0;
            gbc.gridwidth = 1;

            add( new MyBoldLabel( getScreenString( "INITIAL_DESIGN" ), SwingConstants.CENTER ), gbc );

            // Like to DO
            gbc.gridy++;
            // 2 columns
            //   column 0
            gbc.gridx = 0;
            gbc.gridwidth = 1;
            // - Some constraints are used in some, but not all,
            //   components, so we only set them when needed
            gbc.insets = newGroupInsets; // add extra insets for the new group
            gbc.ipady = 0;
            add( new MyLabel( getScreenString( "WhatWouldYouLikeToDo" ), SwingConstants.TRAILING ), gbc );
            gbc.ipady = 0;
            gbc.insets = defaultInsets; // restore default insets
            //   column 1 (1 of 2): radio buttons

            String[] toDoChoices = getScreenChoices( "WhatWouldYouLikeToDo" );
            ButtonGroup toDoBG = new ButtonGroup();
            // Button IDs are 0 to 2, so const_or_remodel becomes 1 to 3.
            ActionListener toDoAL = new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    // use ( + 1) to provide compatibility with previous code
                    const_or_remodel = ( ( MyRadioButton ) e.getSource() ).getID() + 1;
                }
            };

            final int[] idMap = { 0, 1, 2 };
            // Maps the one-based field back to a button: 3 selects idMap[2], and Math.max turns 0
            // or 1 into button 0.
            final int selectedToDoChoice = idMap[ Math.max( const_or_remodel - 1, 0 ) ];

            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            Box likeToDoBox = new MyBox();
            for ( int i = 0; i < toDoChoices.length; i++ )
            {
                // The selected flag preselects the button that matches the stored choice;
                // sdi.getIdnum0() is passed to each button.
                MyRadioButton btn = new MyRadioButton( toDoChoices[ i ], idMap[ i ], toDoBG, toDoAL, sdi.getIdnum0(), i == selectedToDoChoice );
                likeToDoBox.add( btn );
            }
            add( likeToDoBox, gbc );

            gbc.gridy++;
            int selectedHouseType = Math.max( house_type - 1, 0 );

            gbc.gridx = 0;
            gbc.gridwidth = 1;
            // - Some constraints are used in some, but not all,
            //   components, so we only set them when needed
            gbc.insets = newGroupInsets; // add extra insets for the new group
            gbc.ipady = 0;
            add( new MyLabel( howManyStories, SwingConstants.TRAILING ), gbc );
            gbc.ipady = 0;
            gbc.insets = defaultInsets; // restore default insets

            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            // Two columns wide. A value change rechecks the area with the new story count;
            // checkFloorArea stores the pair and calls storeInput when it accepts, or shows an
            // error dialog when it does not.
            floorsField = new IntegerFormattedTextField( number_of_floors, 2 );
            floorsField.addValuePropertyChangeListener( new PropertyChangeListener()
            {
                public final void propertyChange( PropertyChangeEvent event )
                {
                    int newValue = ( ( Number )event.getNewValue() ).intValue();
                    checkFloorArea( square_feet_house, newValue );
                }
            } );
            // Keeps focus in the field while the text fails to parse or checkFloorArea rejects it.
            // Because that check runs here, verifying can show dialogs and store input.
            floorsField.setInputVerifier( new InputVerifier()
            {
                public final boolean verify( JComponent input )
                {
                    JFormattedTextField.AbstractFormatter formatter = floorsField.getFormatter();
                    try
                    {
                        Object value = formatter.stringToValue( floorsField.getText() );
                        if ( ( ! ( value instanceof Number )) || ! checkFloorArea( square_feet_house, ( ( Number )value ).intValue() ) )
                        {
                            return false;
                        }

                        return true;
                    }
                    catch ( ParseException e )
                    {
                        return false;
                    }
                }
            } );
            // Story and area fields can be edited only when sdi.getIdnum0() is 0.
            if ( sdi.getIdnum0() != 0 )
            {
                floorsField.setEnabled( false );
            }

            Box floorsBox = new MyBox();
            floorsBox.add( floorsField );
            add( floorsBox, gbc );
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridy++;
            // Like to do - end

            // Building Features
            gbc.gridx = 0;
            gbc.gridwidth = 1;
            // - Some constraints are used in some, but not all,
            //   components, so we only set them when needed
            gbc.insets = newGroupInsets; // add extra insets for the new group
            gbc.ipady = 0;
            add( new MyLabel( howBigEachStory, SwingConstants.TRAILING ), gbc );
            gbc.ipady = 0;
            gbc.insets = defaultInsets; // restore default insets
            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            // - Some constraints are used in some, but not all,
            //   components, so we only set them when needed
            JPanel sizePanel = new MyFlowPanel();
            Number[] helpvalues = getScreenValues( "HowBigWillYourHomeBe" );
            // Six columns wide; its listener and verifier mirror the floors field, with the area
            // as the changing value.
            sizeField = new IntegerFormattedTextField( square_feet_house, 6 );
            sizeField.addValuePropertyChangeListener( new PropertyChangeListener()
            {
                public final void propertyChange( PropertyChangeEvent event )
                {
                    int newValue = ( ( Number )event.getNewValue() ).intValue();
                    checkFloorArea( newValue, number_of_floors );
                }
            } );
            sizeField.setInputVerifier( new InputVerifier()
            {
                public final boolean verify( JComponent input )
                {
                    JFormattedTextField.AbstractFormatter formatter = sizeField.getFormatter();
                    try
                    {
                        Object value = formatter.stringToValue( sizeField.getText() );
                        if ( ( ! ( value instanceof Number )) || ! checkFloorArea( ( ( Number )value ).intValue(), number_of_floors ) )
                        {
                            return false;
                        }
                        return true;
                    }
                    catch ( ParseException e )
                    {
                        return false;
                    }
                }
            } );
            if ( sdi.getIdnum0() != 0 )
            {
                sizeField.setEnabled( false );
            }
            sizePanel.add( sizeField );
            sizePanel.add( new MyLabel( "  " + squareFeet + "  " ) );

            Box sizeBox = new MyBox();
            sizeBox.add( sizePanel );
            add( sizeBox, gbc );
            // Building Features - middle

            // Building Features
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.gridwidth = 1;
            gbc.insets = newGroupInsets; // add extra insets for the new group
            gbc.ipady = 0;
            add( new MyLabel( getScreenString( "WhatIsTheRoofShape" ), SwingConstants.TRAILING ), gbc );
            gbc.ipady = 0;
            gbc.insets = defaultInsets; // restore default insets

            String[] roofShapeChoices = getScreenChoices( "WhatIsTheRoofShape" );

            final ButtonGroup roofBG = new ButtonGroup();
            final ActionListener roofAL = new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    roof_type = ( ( MyRadioButton ) e.getSource() ).getID();
                }
            };

            // Buttons are numbered 0 upward and matched to roof_type, so a stored value outside
            // that range leaves every roof button unselected.
            final int selectedRoofType = roof_type;

            Box roofTypeBox = new MyBox();
            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            // - Some constraints are used in some, but not all,
            //   components, so we only set them when needed

            for ( int i = 0; i < roofShapeChoices.length; i++ )
            {
                MyRadioButton btn = new MyRadioButton( roofShapeChoices[ i ], i, roofBG, roofAL, sdi.getIdnum0(), i == selectedRoofType );
                roofTypeBox.add( btn );
            }
            add( roofTypeBox, gbc ); // flow panel shifted in 1 column, right

            gbc.gridy++;
            gbc.gridx = 0;
            gbc.gridwidth = 1;
            gbc.insets = newGroupInsets; // add extra insets for the new group
            add( new MyLabel( getScreenString( "WhatIsYourZipcode" ), SwingConstants.TRAILING ), gbc );
            gbc.ipady = 0;
            gbc.insets = defaultInsets; // restore default insets
            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row

            // Building this panel runs setZipCode in constructor mode, which can reset city_index
            // and city_name before the outer constructor rereads them from sdi.
            MyZipCodePanel zipCodePanel = new MyZipCodePanel( tableColumnHeader, sdi.getIdnum0(), tmyDir );

            Box zipCodeBox = new MyBox();
            zipCodeBox.add( zipCodePanel );
            add( zipCodeBox, gbc ); // flow panel shifted in 1 column, right

            gbc.gridy++;
            gbc.gridx = 0;
            gbc.gridwidth = 1;
            // - Some constraints are used in some, but not all,
            //   components, so we only set them when needed
            gbc.insets = newGroupInsets; // add extra insets for the new group
            add( new MyLabel( getScreenString( "WhatIsTheNameOfThisProject" ), SwingConstants.TRAILING ), gbc );
            gbc.ipady = 0;
            gbc.insets = defaultInsets; // restore default insets
            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.NONE;
            // Only permanent focus changes count. The text at permanent focus gain is remembered,
            // and project_name is updated on permanent focus loss when the text differs, so
            // switching windows does not store anything.
            MyTextField projectNameField = new MyTextField( project_name, 32, new FocusAdapter()
            {
                private String oldText;
                public void focusGained( FocusEvent e )
                {
                    if ( ! e.isTemporary() )
                    {
                        oldText = ( ( MyTextField ) e.getComponent() ).getText();
                    }
                }
                public void focusLost( FocusEvent e )
                {
                    if ( ! e.isTemporary() )
                    {
                        MyTextField f = ( ( MyTextField ) e.getComponent() );
                        String newText = f.getText();
                        if ( ! newText.equals(oldText) )
                        {
                            project_name = newText;
                        }
                    }
                }
            }, sdi.getIdnum0() );
            Box projectNameBox = new MyBox();
            projectNameBox.add( projectNameField );
            add( projectNameBox, gbc );
            gbc.gridy++;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.insets = newGroupInsets; // add extra insets for the new group
            JLabel toProceedLabel = new MyBoldLabel( getScreenString( "ToProceedClickTheNextButtonBelow" ) );
            Box toProceedBox = new MyBox();
            toProceedBox.add( toProceedLabel );
            add( toProceedBox, gbc );

            // Debug output of the layout's row heights, when they are set.
            if ( gbl.rowHeights != null )
            {
	            for ( int i = 0; i < gbl.rowHeights.length; i++ )
	            {
	                sdi.debugPause( "glb.rowHeights[" + i + "]=" + gbl.rowHeights[ i ] );
	            }
            }
        }

        /**
         * Accepts 1 to 99 spaces; any other count shows the IdenticalSpacesError dialog and
         * returns false.
         */
        private boolean checkNumberOfSpaces( int temp_number_of_spaces )
        {
			if ( temp_number_of_spaces > 0 && temp_number_of_spaces < 100 )
			{
				return true;
			}
			showErrorMessageDialog( Properties.getDialogText( "IdenticalSpacesError" ),
			                        Properties.getDialogTitle( "IdenticalSpacesError" ) );
			return false;
        }

        /**
         * Checks, in order: zero stories is rejected with its own dialog; area per story above
         * sdi.getMaxSqFtPerFloor() is rejected. Otherwise both fields are stored, a very large
         * per-story area triggers a warning only, and storeInput pushes the values to sdi.
         * Example: 4000 square feet on 2 stories gives 2000.0 per story.
         */
        private boolean checkFloorArea( int temp_square_feet_house, int temp_number_of_floors )
        {
            Logger.logEntering( this, "checkFloorArea", "area: {0}, floors: {1}", new Object[] { temp_square_feet_house, temp_number_of_floors } );
            if ( temp_number_of_floors == 0 )
            {
                showErrorMessageDialog( Properties.getDialogText( "LessThan1Floor" ),
                                        Properties.getDialogTitle( "LessThan1Floor" ) );
                return false;
            }
            // The division is done in int before widening, so the fraction is lost: 2501 square
            // feet on 2 floors gives 1250.0, not 1250.5. A floor count of zero is rejected above
            // with its own dialog.
            final double sqftPerFloor = temp_square_feet_house / temp_number_of_floors;
            if ( sqftPerFloor > sdi.getMaxSqFtPerFloor() )
            {
                showErrorMessageDialog( Properties.getDialogText( "FloorTooLarge" ),
                                        Properties.getDialogTitle( "FloorTooLarge" ) );
                return false;
            }
            else
            {
				// Both values are stored together, so the area and the story count stay a checked
				// pair.
				square_feet_house = temp_square_feet_house;
				number_of_floors = temp_number_of_floors;
            }

			// Warning only: the values were already accepted above, and true is still returned.
			if ( sqftPerFloor > 33856.0 )
			{
				// Warn about a very large area per floor
				showWarningMessageDialog( Properties.getDialogText( "LargeBuildingArea" ),
				                          Properties.getDialogTitle( "LargeBuildingArea" ) );
			}

            // this code is later done again in StoreInput
            storeInput( sdi );

            return true;
        }

        /**
         * Runs the floors verifier before the area verifier. The first can store a new
         * number_of_floors, which the second then reads. Either one can show dialogs.
         */
        final boolean verify()
        {
            if ( ! floorsField.getInputVerifier().verify( floorsField ))
            {
                return false;
            }
            if ( ! sizeField.getInputVerifier().verify( sizeField ))
            {
                return false;
            }

            return true;
        }
    }

	/**
	 * Created once in the constructor; canClose calls its verify().
	 */
	private final ContentPanel contentPanel;

    private int old_idnum;

    /**
     * Holds whichever one-shot information dialog the constructor picked; setZipCode stops it
     * before its own timers start.
     */
    private Timer timer1_InitialDesign;

    /**
     * Repeats every 10 ms once started by setZipCode, calling SetLatitude; next notes whether it
     * was running.
     */
    private Timer timer2_SetLatitude;

    /**
     * Repeats every 200 ms; count_userpollution keeps its dialog to one showing.
     */
    private Timer timer3_Rates;

    /**
     * Repeats every 200 ms; count_no_energy_rates keeps its warning to one showing.
     */
    private Timer timer4_EnergyRates;

    private Timer timer5_RestoreCaliforniaUtilities;

    /**
     * Default latitudes for codes 1 to 16, indexed by code minus one; the entry both fills the
     * prompt message and is the preset answer.
     */
    private static final String[] zip_latitudes =
    {
        "41.8",
        "38.4",
        "38.4",
        "37.4",
        "34.9",
        "33.9",
        "32.7",
        "33.6",
        "34.2",
        "33.9",
        "40.2",
        "38.5",
        "36.8",
        "35.7",
        "32.8",
        "41.3",
        "34.9"
    };

    /**
     * The first canClose while this is false stores input, starts the calculation and refuses to
     * close; next() sets it before moving on.
     */
    private boolean nextPressed = false;

    private String[] titles;

    private String oldText;

    private static final int SQUARE_FOOTAGE = 0;

    private static final int NUMBER_OF_FLOORS = 1;

    private static final int NUMBER_OF_SPACES = 1;

    /**
     * Static, so the first-basecase initial-design dialog is scheduled at most once in the program
     * run.
     */
    private static int numInits;

    /**
     * Static reentry guard: timer2 keeps firing while the modal input dialog is open, and
     * waitBeforeMenuClick polls this flag.
     */
    private static boolean inside_SetLatitude = false;

    /**
     * Static count of dialogs open from timers and setZipCode; each one raises it before showing
     * and lowers it afterwards, and waitBeforeMenuClick waits until it is zero.
     */
    private static int numDialogsRunning = 0;

    /**
     * Prompts until the latitude is between 32 and 42 inclusive. Text that is not a number, or a
     * number out of range such as 45, asks again. Cancel takes the table value, and every entry
     * lies within 32 to 42, so Cancel ends the loop. The sid text is appended to the dialog title.
     */
    public void SetLatitude( String sid )
    {
        if ( inside_SetLatitude )
        {
            return;
        }
        inside_SetLatitude = true;

        while ( latitude < 32 || latitude > 42 )
        {
            Object titleObj = null;

            String newMsg;

            Object[] objmm =
            {
                    new String( zip_latitudes[ global_zipCode - 1 ] )
            };

            // The message pattern from sdi gets the code's default latitude as argument {0}.
            newMsg = MessageFormat.format( sdi.getMiscString( 105 ), objmm );
            titleObj = showInputDialog( newMsg, sdi.getMiscString( 104 ) + sid, JOptionPane.QUESTION_MESSAGE, null, null, zip_latitudes[ global_zipCode - 1 ] );
            if ( titleObj != null )
            {
                try
                {
                    latitude = ( Float.parseFloat( titleObj.toString() ) );
                }
                catch ( NumberFormatException e )
                {
                    // not a number, ask again
                }
            }
            else
            {
                latitude = Float.parseFloat( zip_latitudes[ global_zipCode - 1 ] );
            }
        }

        // Counts completed passes, including ticks that found the latitude already valid.
        count_latitudes += 1;
        inside_SetLatitude = false;
    }

    /**
     * Resets the counters, reads each value from sdi and falls back to defaults, then builds the
     * content. After that it sets the menu mode, schedules one variant of timer1 and finally calls
     * setupInitialEnergyRatesFLags.
     */
    public BasecaseSBEEDPanel( Solar5App app, Solar5DataIntegrity sdi )
    {
        super( "Basecase", app, sdi );

        count_latitudes = 0;
        count_electricrates = 0;
        count_gasrates = 0;
        count_userpollution = 0;
        count_no_energy_rates = 0;
        global_zipCode = 0;
        latitude = -1.0f;
        nextPressed = false;
        numDialogsRunning = 0;
        // Read again after ContentPanel is built, so any reset that setZipCode made during
        // construction is replaced by the stored value.
        city_index = sdi.getCityindexGUI();

        solar5App.setItemy( 140 );

        // this is SetLatitude(), run from a timer
        this.timer2_SetLatitude = new Timer( 10, new ActionListener()
            {
                // Created idle, since Swing timers start only on start(); setZipCode starts it for
                // codes 1 to 16.
                public void actionPerformed( ActionEvent e )
                {
                    SetLatitude( " " );
                }
            } );
        this.timer2_SetLatitude.stop();

        // This code pops ups the Rates Pollution dialogs
        this.timer3_Rates = new Timer( 200, new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    numDialogsRunning++;

                    // Asks only once, and only when emissions were user-modified; a "No" answer
                    // clears one sdi flag.
                    if ( sdi.arePollutionEmissionsUserModified() && count_userpollution < 1 )
                    {
                        int status = showConfirmYesNoDialog( sdi.getMiscString( 205 + 1 ),
                                                             sdi.getMiscString( 205 ) );
                        if ( status == 1 )// "No"
                        {
                            sdi.setNflag( 49, false );
                        }

                        count_userpollution++;
                    }

                    numDialogsRunning--;
                }
            } ); // end  this.timer3_Rates ActionListener
        this.timer3_Rates.stop();

        // This code pops ups the No Energy Rates dialogs
        this.timer4_EnergyRates = new Timer( 200, new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    numDialogsRunning++;

                    // The warning is shown on the first tick only; later ticks just raise and
                    // lower numDialogsRunning.
                    if ( count_no_energy_rates < 1 )
                    {
                        sdi.displayWarning( 102 );
                        count_no_energy_rates++;
                    }

                    numDialogsRunning--;
                }
            } ); // end  this.timer4_EnergyRates ActionListener
        this.timer4_EnergyRates.stop();

        // The shutdown code checks this timer for null before stopping it.
        this.timer5_RestoreCaliforniaUtilities = null;

        // Like to do
        const_or_remodel = ( int ) sdi.getConstructiontype();
        // Zero or negative stored types select the first "what would you like to do" choice.
        if ( const_or_remodel <= 0 )
        {
            const_or_remodel = 1;
        }

        @SuppressWarnings( "deprecation" )
		int mapped = ( int ) sdi.getHousetype();
        house_type = mapped;
        if ( house_type <= 0 )
        {
            house_type = 1;
        }

        roof_type = sdi.getRoofTypeBaseCase();
        // Truncated to int; 0 or less becomes the 2000 default.
        square_feet_house = ( int ) sdi.getAreat();
        if ( square_feet_house <= 0 )
        {
            // standard area
            square_feet_house = 2000;
        }

        number_of_floors = ( int ) sdi.getFloors();
        // With fewer than three schemes the count is reset to 2 even when sdi holds one: 3 stories
        // with one scheme becomes 2.
        if ( number_of_floors <= 0 || sdi.getNumSchemes() < 3 )
        {
            // standard number of floors
            number_of_floors = 2;
        }

        // raw numbers
        number_of_spaces = sdi.getNMulti();
        if ( number_of_spaces <= 0 )
        {
            // standard number of spaces
            number_of_spaces = 1;
        }

        // Truncated to int; 0 becomes the default zip code.
        zip_code = ( int ) sdi.getZipcode();

        if ( zip_code == 0 )
        {
            // use default zip code
            zip_code = 90024;
        }

        project_name = sdi.getProjectname();

        titles = getScreenChoices( "Titles" );

        // Must follow the field setup above, because the controls and the zip lookup read those
        // fields while they are built.
        this.contentPanel = new ContentPanel( solar5App.getTMYDirectory(), new GridBagLayout() );

        setLayout( new BorderLayout() );
        add( Box.createVerticalGlue(), BorderLayout.NORTH );
        add( contentPanel, BorderLayout.CENTER );
        add( Box.createVerticalGlue(), BorderLayout.SOUTH );
        // The menu mode is set only for fewer than three schemes, or for three or more when
        // sdi.getIdnum0() is 0; other cases keep sdi's mode.
        if ( sdi.getNumSchemes() < 3 )
        {
            sdi.setMenumode( 0 );
        }
        else if ( sdi.getIdnum0() == 0 )
        {
            this.sdi.setMenumode( 6 );
        }

        // Overwrites any city name that the constructor-mode setZipCode set while the panel was
        // built.
        this.city_name = sdi.getName(); // City Name
        this.city_index = sdi.getCityindexGUI(); // DEFAULT CITY INDEX PICKED

        // Four exclusive variants: the first base case in the run (30 s), sdi.getIdnum0() equal to
        // 1 (1 s), any other non-zero value (30 s), and 0 in the remaining cases (30 s). Each is
        // one-shot.
        if (numInits < 1 && sdi.getIdnum0() == 0 && sdi.getNumSchemes() < 3)
        {
        	// This dialog is popped up on first Basecase
        	numInits++;
        	this.timer1_InitialDesign = new Timer( 30000, new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    numDialogsRunning++;
                    if ( count_inits <= 0 )
                    {
                        showInformationMessageDialog( Properties.getDialogText( "InitialDesign" ),
                                                      Properties.getDialogTitle( "InitialDesign" ) );
                    }
                    count_inits += 1;

                    numDialogsRunning--;
                }
            } ); // end timer1_InitialDesign ActionListener
            // One-shot, so the dialog is shown a single time unless the timer is started again.
            this.timer1_InitialDesign.setRepeats( false );
            this.timer1_InitialDesign.start();
        }
        else if ( sdi.getIdnum0() == 1 )
        {
            // scheme generation
            this.timer1_InitialDesign = new Timer( 1000, new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    numDialogsRunning++;
                    showInformationMessageDialog( Properties.getDialogText( "BaseCaseReadOnlyScheme2" ),
                                                  Properties.getDialogTitle( "BaseCaseReadOnlyScheme2" ) );
                    numDialogsRunning--;
                }
            } ); // end  this.timer1_InitialDesign ActionListener
            this.timer1_InitialDesign.setRepeats( false );
            this.timer1_InitialDesign.start();
        }
        else if ( sdi.getIdnum0() != 0 )
        {
            this.timer1_InitialDesign = new Timer( 30000, new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    // ie, revised building
                    numDialogsRunning++;
                    // The read-only notice needs sdi.getIdnum1() of 3 or more and the stored zip
                    // code matching zip_code after flooring both.
                    if ( sdi.getIdnum1() >= 3 && Math.floor( sdi.getZipcode() ) == Math.floor( zip_code ) )
                    {
                        showInformationMessageDialog( Properties.getDialogText( "BaseCaseReadOnly" ),
                                                      Properties.getDialogTitle( "BaseCaseReadOnly" ) );
                    }
                    else if ( sdi.getIdnum1() == 1 && sdi.getNumSchemes() >= 3 )
                    {
                        // Scheme 1 in a set of schemes
                        showInformationMessageDialog( Properties.getDialogText( "BaseCaseReadOnlyScheme1" ),
                                                      Properties.getDialogTitle( "BaseCaseReadOnlyScheme1" ) );
                    }

                    numDialogsRunning--;
                }
            } ); // end  this.timer1_InitialDesign ActionListener
            this.timer1_InitialDesign.setRepeats( false );
            this.timer1_InitialDesign.start();
        }
        else
        {
            // Scheme 1 in a set of schemes
            this.timer1_InitialDesign = new Timer( 30000, new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    numDialogsRunning++;
                    // The scheme notice appears while count_inits is 1 or less with three or more
                    // schemes; otherwise the load-data notice appears only while it is still 0 or
                    // less.
                    if ( count_inits <= 1 && sdi.getNumSchemes() >= 3 )
                    {
                        showInformationMessageDialog( Properties.getDialogText( "BaseCaseReadOnlyScheme1" ),
                                                      Properties.getDialogTitle( "BaseCaseReadOnlyScheme1" ) );
                    }
                    else if ( count_inits <= 0 )
                    {
                        showInformationMessageDialog( Properties.getDialogText( "BaseCaseLoadData" ),
                                                      Properties.getDialogTitle( "BaseCaseLoadData" ) );
                    }
                    count_inits += 1;
                    numDialogsRunning--;
                }
            } ); // end  this.timer1_InitialDesign ActionListener
            this.timer1_InitialDesign.setRepeats( false );
            this.timer1_InitialDesign.start();
        }

        // Runs after the timers are scheduled; their dialogs fire later on the event thread.
        sdi.setupInitialEnergyRatesFLags();
    }

    /**
     * Copies fields into sdi according to sdi.getIdnum0(). Case 0 writes every field and
     * recalculates. Case 1 only sets the energy-efficient calculation and data. Any other value
     * writes the location, latitude and space count and resets month and day on a location change.
     */
    public void storeInput( Solar5DataIntegrity sdi )
    {
        switch ( sdi.getIdnum0() )
        {
        case 0:
        {
            int baseline_value = 0;
            int baseline_initial_design = 0;
            sdi.setIdnum0( baseline_value );
            // The previous construction type is read here, before setConstructiontype replaces it
            // with const_or_remodel.
            sdi.setLstskm( baseline_initial_design, ( int ) sdi.getConstructiontype() );
            // ie, 0 .. 1 or 2
            sdi.setConstructiontype( const_or_remodel );
            sdi.setNMulti( number_of_spaces );
            @SuppressWarnings( "deprecation" )
            int floorsAbsolute = number_of_floors;
            sdi.setFloorsAbsolute( floorsAbsolute );
            sdi.setRoofTypeBaseCase( roof_type );

            @SuppressWarnings( "deprecation" )
            int areaAbsolute = square_feet_house;
			sdi.setAreatAbsolute( areaAbsolute );
			// These two fields are written only while fewer than three schemes exist.
			if(sdi.getNumSchemes() < 3)
			{
            	sdi.setStratfield( 8, 0.0f );
            	sdi.setStratfield( 9, 4.0f );
			}
            if ( zip_code == -1 )
            {
                sdi.setZipcode( zip_code );
            }
            else
            {
                // A city_index of 0 (the prompt) or less is stored as 1, the first real city, and
                // the field itself keeps the new value.
                if ( city_index <= 0 )
                {
                    city_index = 1;
                }
                sdi.setZipcodeGUI( zip_code, city_index );
            }
            sdi.setIdproj( project_name );
            sdi.setName( city_name );

            // Please note that latitude is set as part of SetLatitude()
            if ( latitude > 0.0 )
            {
                // Skipped while latitude is still -1, so an unset prompt leaves sdi's latitude
                // alone.
                sdi.setSlat( latitude );
            }

            sdi.setCalctitle24B();

            sdi.setData();
            break;
        }
        case 1:
            // Only the calculation type and data are set here; the panel fields are not written.
            sdi.setCalcenergyefficient();
            sdi.setData();
            break;
        case 2:
        default:
            sdi.setNMulti( ( number_of_spaces ) );
            if ( zip_code == -1 )
            {
                sdi.setZipcode( zip_code );
            }
            else
            {
                if ( city_index <= 0 )
                {// set city to something reasonable
                    city_index = 1;
                }
                sdi.setZipcodeGUI( zip_code, city_index );
            }
            sdi.setName( city_name );

            // Please note that latitude is set as part of SetLatitude()
            if ( latitude > 0.0 )
            {
                sdi.setSlat( latitude );
            }

            // A user location change after a month was set shows a warning and clears both month
            // and day.
            if (sdi.getTmymon() != 0 && zipcode_changed)
            {
                sdi.displayWarning(189);
                sdi.setTmymon(0);
                sdi.setTmyday(0);
            }
            sdi.setCalcadvanced();
            break;
        }
    }

    /**
     * Stops and drops each timer when the panel leaves the component tree, so no dialog or prompt
     * fires for a panel that is gone.
     */
    @Override
    public void removeNotify()
    {
        if ( this.timer1_InitialDesign != null )
        {
            this.timer1_InitialDesign.stop();
            this.timer1_InitialDesign = null;
        }
        if ( this.timer2_SetLatitude != null )
        {
            this.timer2_SetLatitude.stop();
            this.timer2_SetLatitude = null;
        }
        if ( this.timer3_Rates != null )
        {
            this.timer3_Rates.stop();
            this.timer3_Rates = null;
        }
        if ( this.timer4_EnergyRates != null )
        {
            this.timer4_EnergyRates.stop();
            this.timer4_EnergyRates = null;
        }
        if ( this.timer5_RestoreCaliforniaUtilities != null )
        {
            this.timer5_RestoreCaliforniaUtilities.stop();
            this.timer5_RestoreCaliforniaUtilities = null;
        }

        super.removeNotify();
    }

    /**
     * Order of checks: the field verifiers; stopping the timers; the first-close path that stores
     * input and refuses; then location, city, story count and minimum area. The first failure
     * shows a warning and returns false.
     */
    @Override
	public boolean canClose()
	{
    	Logger.logEntering( this, "canClose.0" );

        // An invalid story or area entry stops the close before any timer is stopped or input is
        // stored.
        if ( ! this.contentPanel.verify() )
        {
            Logger.logExiting( this, "canClose.1", false );
            return false;
        }

        // stop any timers which might be running
        if ( this.timer1_InitialDesign != null )
        {
            this.timer1_InitialDesign.stop();
        }
        if ( this.timer2_SetLatitude != null )
        {
            this.timer2_SetLatitude.stop();
        }
        if ( this.timer3_Rates != null )
        {
            this.timer3_Rates.stop();
        }
        if ( this.timer4_EnergyRates != null )
        {
            this.timer4_EnergyRates.stop();
        }
        if ( this.timer5_RestoreCaliforniaUtilities != null )
        {
            this.timer5_RestoreCaliforniaUtilities.stop();
        }

		solar5.Logger.debug.println( this, ".canClose" );

		if ( (! nextPressed) && (sdi.getIdnum0() != 1) )
		{
			// balk if next button not yet pressed, since we need to perform calculations before page close
			// except for scheme generation, which will just move on

			// must be first click in Basecase panel
			storeInput( sdi );
			nextPressed = true;
			// Waits for open dialogs and the latitude prompt to finish before the toolkit work
			// starts; STAYINBASECASE keeps the panel where it is.
			waitBeforeMenuClick( -1 );
			WaitPanel.doStuffInToolkit( solar5App , sdi );
            Logger.logExiting( this, "canClose.2 idnum0=" + sdi.getIdnum0(), false );
			return false;
		}

        if ( !good_zipcode )
        {
            this.showWarningMessageDialog( Properties.getDialogText( "LocationNotSelected" ),
                                             Properties.getDialogTitle( "LocationNotSelected" ) );

            Logger.logExiting( this, "canClose.3", false );
            return false;
        }

        // Applies only to zip codes above 16 with several cities, while the prompt entry is still
        // chosen.
        if ( city_index == 0 && numCities > 1 && zip_code > 16 )
        {
            this.showWarningMessageDialog( Properties.getDialogText( "CityNotSelected" ),
                                           Properties.getDialogTitle( "CityNotSelected" ) );
            Logger.logExiting( this, "canClose.4", false );
            return false;
        }

        if (number_of_floors < 1)
        {
            this.showWarningMessageDialog( Properties.getDialogText( "LessThan1Floor" ),
                                           Properties.getDialogTitle( "LessThan1Floor" ) );
            Logger.logExiting( this, "canClose.5", false );
            return false;
        }

        // Example: 3 stories need at least 48 square feet.
        if (square_feet_house < 16 * number_of_floors) // must be at least 4x4 on each floor
        {
            this.showWarningMessageDialog( Properties.getDialogText( "SqFtTooSmall" ),
                                           Properties.getDialogTitle( "SqFtTooSmall" ) );
            Logger.logExiting( this, "canClose.6", false );
            return false;
        }

        Logger.logExiting( this, "canClose.7", true );
		return true;
	}

    /**
     * Waits until no latitude prompt or dialog is running, then calls menuClick
     * unless panelID is STAYINBASECASE.
     */
    private void waitBeforeMenuClick(int panelID)
	{
    	// Sleeps 100 ms first, then polls every 100 ms until no latitude prompt or counted dialog
    	// is open; an interruption is logged and the wait goes on.
    	try
		{
			Thread.sleep( 100 );
		}
		catch ( InterruptedException e )
		{
			solar5.Logger.debug.println( this, "waitBeforeMenuClick():1 Exception=" + e.getMessage() );
		}

    	while ( inside_SetLatitude || numDialogsRunning > 0 )
        {
            try
            {
                Thread.sleep( 100 );
            }
            catch ( InterruptedException e )
            {
                solar5.Logger.debug.println( this, "waitBeforeMenuClick():2 Exception=" + e.getMessage() );
            }
        }

        if ( panelID != STAYINBASECASE )
        {
        	menuClick( panelID );
        }
    }

    /**
     * Marks Next as pressed and stops all timers. If the latitude timer was running, the prompt is
     * finished directly, so storeInput sees a final latitude. With sdi.getIdnum0() of 0 or 1 it
     * then calls menuClick(236) after the wait; otherwise it stays here and starts WaitPanel's
     * toolkit work. It returns true.
     */
    @Override
    public boolean next()
	{
    	Logger.logEntering( this, "next" );
    	boolean timer2_running = false;

        solar5.Logger.debug.println( this, ".next" );

        this.nextPressed = true;

        // stop any timers which might be running
        if ( this.timer1_InitialDesign != null )
        {
            this.timer1_InitialDesign.stop();
        }
        if ( this.timer2_SetLatitude != null )
        {
            // Read before stop(), since isRunning() reports false once the timer is stopped.
            timer2_running = this.timer2_SetLatitude.isRunning();
            this.timer2_SetLatitude.stop();
        }
        if ( this.timer3_Rates != null )
        {
            this.timer3_Rates.stop();
        }
        if ( this.timer4_EnergyRates != null )
        {
            this.timer4_EnergyRates.stop();
        }
        if ( this.timer5_RestoreCaliforniaUtilities != null )
        {
            this.timer5_RestoreCaliforniaUtilities.stop();
        }

        if ( timer2_running )
        {
            SetLatitude( "." );
        }

		// Runs after any pending latitude prompt, so the stored latitude reflects the user's
		// answer.
		storeInput( sdi );

		switch ( sdi.getIdnum0() )
		{
			case 0: // base case on single panel
			case 1: // base case on possible schemes mode
				waitBeforeMenuClick( 236 );
				break;
			default:
				waitBeforeMenuClick( STAYINBASECASE );
				WaitPanel.doStuffInToolkit( solar5App, sdi );
				break;
		}

    	Logger.logExiting( this, "next", true );
		return true;
	}
}
