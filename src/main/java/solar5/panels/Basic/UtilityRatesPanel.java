package solar5.panels.Basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Radio button panel for rate groups. Group i has its title row at titleList[i] and its buttons in
 * rows start[i]..stop[i]. Groups 0 and 1 are used with the heed GUI; groups 2 and 3 are used
 * otherwise.
 */
public class UtilityRatesPanel extends RadioButtonPanel implements ActionListener {
    int idnum0;
    private static javax.swing.Timer timer;
    /**
     * Both fields are static, so they are shared by every instance. Each construction replaces
     * timer.
     */
    private static int timerCounter = 0;

// create a button group for electricity and a button group for fuel
    private javax.swing.ButtonGroup   electricityRates = new javax.swing.ButtonGroup();
    private javax.swing.ButtonGroup   fuelRates = new javax.swing.ButtonGroup();

// make some local data tables
    private int[] titleList = { 1, 9, 20, 28};
    private int[] start     = { 2, 10, 21, 29};
    private int[] stop      = { 8, 18, 26, 37};
    private int[] vanish    = { 7, 14, 27, 33};
    private int[] heedRange = new int[2];
    private int[] sbeedRange;
    private int[] readOnly;
    private int[] range;
    private int[] remap;
    private int[] remap_miscItems;
    private static final int MAX = 4;   // maximum number of rate info items
    private int min;
    private int max;
    private int[] stratIds = new int[MAX];
    private int[] selected = new int[MAX];
    private String[] sRestoreLabels;
    private String[] sLabels;
    private String[] sLabelsMisc;
    private int INrefreshRadioButtonSetting = 0;
    private boolean ignoreNextValidateInput = false;

    public UtilityRatesPanel( Solar5App solar5App, Solar5DataIntegrity sdi ) {
        super( "UtilityRates", solar5App, sdi );
// the following are mapping tables
        this.heedRange[0] = 0;
        this.heedRange[1] = 19;
        this.sbeedRange = new int[2];
        this.sbeedRange[0] = 20;
        this.sbeedRange[1] = 38;
        this.readOnly = new int[14];
        this.readOnly[0] = 2;
        this.readOnly[1] = 3;
        this.readOnly[2] = 4;
        this.readOnly[3] = 5;
        this.readOnly[4] = 11;
        this.readOnly[5] = 12;
        this.readOnly[6] = 13;
        this.readOnly[7] = 21;
        this.readOnly[8] = 22;
        this.readOnly[9] = 23;
        this.readOnly[10] = 24;
        this.readOnly[11] = 30;
        this.readOnly[12] = 31;
        this.readOnly[13] = 32;

        // row index -> rate value
        this.remap = new int[39];
        this.remap[ 2] = 1;
        this.remap[ 3] = 2;
        this.remap[ 4] = 3;
        this.remap[ 5] = 4;
        this.remap[ 6] = 5;
        this.remap[ 7] = 6;
        this.remap[ 8] = 7;

        this.remap[11] = 1;
        this.remap[12] = 2;
        this.remap[13] = 3;
        this.remap[14] = 4;
        this.remap[15] = 5;
        this.remap[16] = 6;
        this.remap[17] = 7;
        this.remap[18] = 8;

        this.remap[21] = 11;
        this.remap[22] = 12;
        this.remap[23] = 13;
        this.remap[24] = 14;
        this.remap[25] = 15;
        this.remap[26] = 17;

        this.remap[29] = 10;
        this.remap[30] = 11;
        this.remap[31] = 12;
        this.remap[32] = 13;
        this.remap[33] = 14;
        this.remap[34] = 15;
        this.remap[35] = 16;
        this.remap[36] = 17;
        this.remap[37] = 18;

        // tenths digit of the rate value (offset by group) -> index into sLabelsMisc
        this.remap_miscItems = new int[15];
        // For a value of 5.3 in group 0, the index is 3 + 0 and gives misc item 2. For group 2,
        // indexes 10..14 are used, so the array needs 15 entries.
        this.remap_miscItems[ 2] = 1;
        this.remap_miscItems[ 3] = 2;
        this.remap_miscItems[ 4] = 3;

        this.remap_miscItems[10] = 4;
        this.remap_miscItems[11] = 4;
        this.remap_miscItems[12] = 5;
        this.remap_miscItems[13] = 6;
        this.remap_miscItems[14] = 7;

        this.selected = new int[UtilityRatesPanel.MAX];
        this.stratIds = new int[UtilityRatesPanel.MAX];
        int iMiscIndex = 0;
        boolean startTheTimer = false;
// 0.  Initialize labels
        this.sLabels = Properties.getScreenLines( "UtilityRates" );
        this.sRestoreLabels = Properties.getScreenLines( "UtilityRatesEnable" );
        this.sLabelsMisc = Properties.getScreenLines( "UtilityRatesMisc" );

// 1.  Loop through the labels and set them as appropriate (display vs. hide too)
        int i;

        // Labels equal to "_BLANK_" leave the existing text in place.
        for ( i = 0; i < this.sLabels.length; ++i ) {
            this.localSetLabelText( i, this.sLabels[ i] );
        }

        this.idnum0 = sdi.getIdnum0();
        this.stratIds[ 0] = 0;
        this.stratIds[ 1] = 2;
        this.stratIds[ 2] = 0;
        this.stratIds[ 3] = 2;
        this.INrefreshRadioButtonSetting = 0;
        this.ignoreNextValidateInput = false;

        // One-second timer with this panel as its listener; it starts only at the end of the
        // constructor.
        UtilityRatesPanel.timer = new Timer( 1000, this );

        this.range = new int[2];

        // Picks the row range and group pair for the active GUI. Row 19 or row 38 is turned off or
        // hidden depending on the mode.
        if ( sdi.isHeedGUI() ) {
            this.range[ 0] = this.heedRange[ 0];
            this.range[ 1] = this.heedRange[ 1];
            this.min = 0;
            this.max = 1;
            this.turnOffItem( 19 );
            this.makeRowDisappear( 38 );
        }
        else {
            this.range[ 0] = this.sbeedRange[ 0];
            this.range[ 1] = this.sbeedRange[ 1];
            this.min = 2;
            this.max = 3;
            this.makeRowDisappear( 19 );
            this.turnOffItem( 38 );
        }

        for ( i = 0; i < this.sLabels.length; ++i ) {
            if ( i < this.range[ 0] || i > this.range[ 1] ) {
                this.makeRowDisappear( i );
            }
        }

        for ( i = this.min; i <= this.max; ++i ) {
            this.setLargeFont( this.titleList[ i] );

            double value = sdi.getStratfield( this.idnum0, this.stratIds[ i] );
            int iValue = ( int )value;
            // The tenths digit is taken modulo 5 and made non-negative: -15.2 rounds to -152,
            // giving -2 and then 2.
            int iValueTenths = Math.abs( ( int )( ( Math.round( value * 10 ) % 10 ) % 5 ) );

            // Only electricity groups with value 5 or 15 choose the misc label. When both groups
            // qualify, the later one wins; otherwise index 0 is used.
            if ( this.stratIds[ i] == 0 ) {
                switch ( Math.abs( iValue ) ) {
                    case 5 :
                    case 15 :
                        iMiscIndex = this.remap_miscItems[ iValueTenths + ( i * 5 )];
                        break;
                }
            }

            sdi.debugPause( "i=" + i + " value=" + value + " iValueTenths=" + iValueTenths + " iMiscIndex=" + iMiscIndex );  // for testing during debug

            // A negative stored value marks the group as disabled. Its title shows the restore
            // label and its buttons are disabled, but the matching button is still selected
            // through abs.
            if ( iValue >= 0 ) {
                this.turnOffItem( this.titleList[ i] );
            }
            else {
                this.localSetLabelText( this.titleList[ i], this.sRestoreLabels[ i] );
            }

            // The timer starts only while timerCounter has not yet been raised by a timer tick.
            if ( iValue < 0 && UtilityRatesPanel.timerCounter <= 0 ) {
                startTheTimer = true;
            }

            for ( int ii = this.start[ i]; ii <= this.stop[ i]; ++ii ) {
                switch ( this.stratIds[ i] ) {
                    case 0 :
                        this.addItemToButtonGroup( ii, this.electricityRates );

                        break;

                    case 2 :
                        this.addItemToButtonGroup( ii, this.fuelRates );
                        break;
                }

                int deltaValue = ii - this.start[ i] + 1;

                if ( iValue < 0 ) {
                    this.setItemEnabled( ii, false );
                }

                if ( Math.abs( iValue ) == this.remap[ ii] ) {
                    this.setItemSelected( ii, true );
                }
            }
        }

        // The chosen misc text fills placeholder {0} in labels 6 and 25.
        Object[] labelArgs = { this.sLabelsMisc[ iMiscIndex]};
        String label = MessageFormat.format( this.sLabels[ 6], labelArgs );
        this.localSetLabelText( 6, label );

        label = MessageFormat.format( this.sLabels[ 25], labelArgs );
        this.localSetLabelText( 25, label );

        for ( i = 0; i < this.vanish.length; ++i ) {
            this.makeRowDisappear( this.vanish[ i] );
        }

        // Read-only rows are disabled only after selection is done, so they can still appear
        // selected.
        for ( i = 0; i < this.readOnly.length; ++i ) {
            this.setItemEnabled( this.readOnly[ i], false );
        }

        if ( startTheTimer ) {
            UtilityRatesPanel.timer.start();
        }
    }

// here are the bodies of the methods to act on the timer
    @Override
    public void actionPerformed( ActionEvent ae ) {
        Solar5DataIntegrity sdi = this.getSDIRef();

        // The timer stops at its first tick, and timerCounter rises to at most 1. After that tick,
        // no later construction starts the timer.
        if ( UtilityRatesPanel.timer != null ) {
            ( ( Timer )ae.getSource() ).stop();
            if ( UtilityRatesPanel.timerCounter <= 0 ) {
                ++UtilityRatesPanel.timerCounter;
            }

            return;
        }
    }

    void localSetLabelText( int index, String newLabel ) {
        if ( newLabel.compareTo( "_BLANK_" ) == 0 ) {
            return;
        }

        // In debug pause mode, rows with a rate get their remap value prefixed to the label text.
        if ( this.remap[ index] != 0 && this.sdi.getDebugPause() ) {
            this.setLabeltext( index, "<html>remap[" + index + "]=" + this.remap[ index] + ":</html>" + newLabel );
        }
        else {
            this.setLabeltext( index, newLabel );
        }
    }

/**
 * setItemSelected - selects the row <code>subindex</code> if it is not
 *                   already selected and records it as the selection of
 *                   rate group <code>index</code>.
 *
 * @param index the rate group
 * @param subindex the row to select
 */
    private void setItemSelected( int index, int subindex ) {
        // selected[index] changes only when the row was not already selected. Two int arguments
        // pick this overload, not the inherited (int, boolean) form.
        if ( !this.isItemSelected( subindex ) ) {
            this.setItemSelected( subindex, true );
            this.selected[ index] = subindex;
        }
    }

    void refreshRadioButtonSetting() {
        // Counter guard that stops a nested call from running the scan again.
        if ( this.INrefreshRadioButtonSetting > 0 ) {
            return;
        }

        ++this.INrefreshRadioButtonSetting;

        Solar5DataIntegrity sdi = this.getSDIRef();
        int val = ( int )sdi.getStratWall();

        // Only group 0's rows are compared with getStratWall.
        for ( int ii = this.start[ 0]; ii <= this.stop[ 0]; ++ii ) {
            int remapVal = this.remap[ ii];

            if ( remapVal != 0 && val == remapVal ) {
                System.err.println( "refreshRadioButtonSetting:row=" + ii + " is logical " + ( ii - this.start[ 0] + 1 ) + " maps to " + remapVal );
                this.setItemSelected( 0, ii );
            }
        }

        --this.INrefreshRadioButtonSetting;
    }

    @Override
    public boolean validateInput( int lineNumber, JComponent component ) {
        int line = lineNumber;

        this.idnum0 = sdi.getIdnum0();
        System.err.println( " " );
        System.err.println( "radio line # = " + line );

        int i;

        // a title line re-enables its group of buttons
        for ( i = 0; i < this.titleList.length; ++i ) {
            if ( line == this.titleList[ i] ) {
                for ( int ii = this.start[ i]; ii <= this.stop[ i]; ++ii ) { // enable all buttons of this group
                    this.setItemEnabled( ii, true );
                }

                this.restoreLabelText( line );                               // restore orig text in label

                sdi.setPositive( this.stratIds[ i] );
                int iValue = ( int )sdi.getStratfield( this.idnum0, this.stratIds[ i] ); // get appropriate value

                // The title row is deselected, and then the stored value is mapped back to a row:
                // group 0 starts at row 2, so value 3 gives row 4.
                this.setItemSelected( line, false );
                this.softTurnOffItem( line );
                line = this.start[ i] + iValue - 1;
                for ( int ii = this.start[ i]; ii <= this.stop[ i]; ++ii ) {
                    if ( this.remap[ ii] == iValue ) {
                        line = ii;
                        break;
                    }
                }

                this.setItemSelected( i, line );
                break;
            }
        }

        // store the newly selected rate

        for ( i = this.min; i <= this.max; ++i ) {
            // Only groups in the active min..max range are written, and only when the row differs
            // from the recorded selection.
            if ( line >= this.start[ i] && line <= this.stop[ i] ) {
                if ( this.selected[ i] != line ) {
                    int remapVal = this.remap[ line];

                    sdi.setStratfield( this.stratIds[ i], remapVal );
                }

                break;
            }
        }

        // Runs on every input, even when nothing was stored.
        sdi.setCalcbasic();

        return true;
    }

/**
 * removeNotify - called to inform that we are being removed.
 *
 */
    @Override
    public void removeNotify() {
        Logger.debug.println( this, ".removeNotify" );
        super.removeNotify();
    }

/**
 * canClose - Called to see if it is permissible to leave this panel.  The input data
 *            has been verified at this point, but some additional validation may be
 *            performed here
 *
 * @return <code>true</code> if it is permissible to leave this dialog;</br>
 *         <code>false</code> otherwise (if the exit should be delayed)
 */
    @Override
    public boolean canClose() {
        Logger.debug.println( this, ".canClose" );
        Logger.debug.println( "Item 0 is: " + this.getItemInputText( 0 ) );
        return true;
    }

/**
 * next - Called when the Next button is pressed.  The user-entered data will <b>
 *        not</b> be verified against the data-dictionary before this method gets
 *        control.
 *
 * @return <code>true</code> if data entry is complete and the Next screen
 *         should be displayed;</br>
 *         <code>false</code> otherwise
 */
    @Override
    public boolean next() {
        Logger.debug.println( this, ".next" );
        // Always false, so Next never advances from this panel.
        return false;
    }

/**
 * buttonPressed - Called after a button has been pressed.
 *
 * @return <code>true</code> innocuous return value
 */
    @Override
    public boolean buttonPressed() {
        return true;
    }
}
