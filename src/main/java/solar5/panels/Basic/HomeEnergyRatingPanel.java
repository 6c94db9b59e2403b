/*
 * Shows the energy rating bar chart, built from a Model over sdi and two gradient images and
 * centred between vertical glue. When a calculation mode is set, creation hands off to the menu
 * calculation. Otherwise it pushes panel 264 and starts a repeating timer whose ticks drive a
 * base-case notice, a one-time copy-scheme prompt and a one-time information display. In the base
 * case, canClose asks for a design title and copies a scheme before allowing the close. The
 * counters and once-only flags are static, so they are shared by every instance.
 */
package solar5.panels.Basic;

import heed.logging.Logger;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;
import solar5.utils.S5SwingTimer;

/**
 * A screen that displays the energy rating output curve.
 * 
 */
public class HomeEnergyRatingPanel extends Solar5Panel
        implements ActionListener {

    static final String SCREEN = "HomeEnergyRating";
    /**
     * Built with 1000 and this panel as listener; the every-tenth-tick check below treats each
     * tick as one second. actionPerformed pauses the timer while a tick's work runs.
     */
    private final S5SwingTimer timer = new S5SwingTimer (1000, this);

    /**
     * Once-only guards for the copy prompt, the delayed copy prompt and the information display;
     * being static, they are not reset when a new panel is built.
     */
    private static boolean copyMessageHappenedOnce = false ;
    private static int copySchemeMessageCount = 0;
    private static volatile int display_cursor_numerics_once = 0;

    // Message array.
    private static final String[] MISC_MSGS = Properties.getScreenLines( "HomeEnergyRatingMisc" );

    /**
     * Ticks counted across all instances and never reset, so the thresholds of 20 and 90 count
     * from the first tick of the first panel.
     */
    private static volatile int timerCounter = 0;

    private static final String IMAGE_RESOURCES_PATH = "/solar5/resources/images/";
    private static final String ENERGY_RATING_GRADIENT_IMAGE_PATH = IMAGE_RESOURCES_PATH+"EnergyRatingGradient.png";
    private static final String ENERGY_RATING_GRADIENT_DARKER_IMAGE_PATH = IMAGE_RESOURCES_PATH+"EnergyRatingGradient_Darker.png";

    /**
     * Loads an image from the classpath. An IOException is logged and rethrown unchecked, so a
     * failed read stops the panel's constructor.
     */
    private static BufferedImage getImageResource(final String resourcePath) {
        try {
            return ImageIO.read(HomeEnergyRatingPanel.class.getResource(resourcePath));
        } catch (final IOException e) {
            Logger.logSevere(HomeEnergyRatingPanel.class, "getImageResource", "IOException: {0}", e);
            throw new RuntimeException(e); // bailing if it doesn't work.
        }
    }

    //-----------------------------------------------------------------------
    /**
     *  Constructor to create the energy rating screen.
     *
     * @param solar5App   Base controlling class
     * @param sdi         Data integrity class
     */
    public HomeEnergyRatingPanel( Solar5App solar5App, Solar5DataIntegrity sdi ) {
        super(SCREEN, solar5App, sdi);

        final String schemeLabelFormat = getScreenString("schemeLabelFormat");
        Model model = new Model(sdi, schemeLabelFormat);

        final BufferedImage gradientBufferedImage = getImageResource(ENERGY_RATING_GRADIENT_IMAGE_PATH);
        final BufferedImage darkerGradientBufferedImage = getImageResource(ENERGY_RATING_GRADIENT_DARKER_IMAGE_PATH);

        final HomeEnergyRatingBarChart chart = new HomeEnergyRatingBarChart(model,gradientBufferedImage,darkerGradientBufferedImage);
        FlowLayout flowLayout = new java.awt.FlowLayout();
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        JPanel flowPanel = new JPanel(flowLayout);
        flowPanel.add(chart);
        // empty space at top and bottom, to better display the chart
        Box verticalBox = new Box(BoxLayout.PAGE_AXIS);
        verticalBox.add(Box.createVerticalGlue());
        verticalBox.add(flowPanel);
        verticalBox.add(Box.createVerticalGlue());

        add(verticalBox);

        // if a calculation mode is set, go back through the menu calculation
        if (sdi.getCalcmode() != 0) {
	   solar5App.menuCalcAndReturn();
        } else {
          if (sdi.numSchemes() >= 3) {
            sdi.setMenumode(1);
          }
          solar5App.pushPanel(264);
         timer.setEnabled(true);
        }
    }
    //-----------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    public boolean next() {
	return false;
    }
	
    //-----------------------------------------------------------------------
    /**
     * CanClose
     */
    public boolean canClose() {
	// allow it to close unless we are in the base case scenario,
	// in which case the user is prompted for a design title.
        final boolean paused = this.timer.setPaused(true);

        // Outside the base case the timer is switched off and closing is allowed; the result of
        // setPaused decides later whether a rejected title unpauses it.
        if ( basecaseScenario() == false ){
           timer.setEnabled(false); // turn off
          return true;
        }

        sdi.getIdnum0();
	// The dialog is prefilled with sdi's default name for the arguments 1, 2 and the construction
	// type. An invalid name unpauses the timer when paused is true and keeps the panel open. A
	// valid name runs setupKernelWay, and the timer stays paused.
	String titleStr = sdi.getDefaultSchemeName(1, 2, (int)sdi.getConstructiontype() );
	final Object titleObj = showInputDialog( getScreenDialogText( "DesignTitle" ),
                                              getScreenDialogTitle( "DesignTitle" ),
                                              3,
                                              null,
                                              null,
                                              titleStr );
	if( sdi.isSchemeNameValid( titleObj ) == false) {
          if ( paused ){
            timer.setPaused(false); // reset
          }
          return false;
        }
	setupKernelWay( titleObj );
	return true;
    }

    @Override
    public void stopTimers() {
        Logger.entering();

        this.timer.stopIfRunning();
        
        Logger.exiting();
    }

    @Override
    public void restartTimers() {
        Logger.entering();

        this.timer.restartIfWasRunning();
        
        Logger.exiting();
    }

    //-----------------------------------------------------------------------
    // copies scheme 1 into scheme 2 under the given title and runs the calculation
    private void setupKernelWay( final Object titleObj ){
	// Runs under the wait cursor. After the copy, idnum0 is set to 1, then 2, then 1 again; idnum2
	// becomes 3 and scheme 2 takes the title as its name. Then the copy calculation flag is set,
	// the data set and stored, and the kernel run. The calculation mode is cleared afterwards and
	// idnum0 is left at scheme 2.
	final int schm = 1;
	final int oldSchm = 2;

	solar5App.pushWaitCursor();

	sdi.copyScheme( schm, oldSchm );
	sdi.setIdnum0( schm );
	sdi.setIdnum0( oldSchm );
	sdi.setIdnum0( schm );

        sdi.setIdnum2( oldSchm + 1 );
        sdi.setLstskm( oldSchm, titleObj.toString() );

	sdi.setCalcCopy();
	sdi.setData();
	sdi.storeData();
	runKernel();

	solar5App.popWaitCursor();

//	Make sure we never auto-calc at the end of these calculation periods.
	sdi.setCalcnone();

	sdi.setIdnum0( oldSchm );
    }
    
    @Override   // java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    public void actionPerformed ( @SuppressWarnings("unused") final ActionEvent ae ) {
        EventQueue.isDispatchThread();
        
        /* Ignore the event opening window-modal dialogs, if it happens. */
        if ( this.timer.setPaused (true) == false ) {
            return;
        }
        
        // The tick's work goes through executeSerially, and the finally block unpauses the timer
        // on every path, each early return included.
        executeSerially (getClass().getName() + ".actionPerformed" , new Runnable() {
            @Override public void run () {
                try {
                    timerCounter++;

                    // In the base case the notice title depends on scheme count and construction
                    // type. With two or fewer schemes, type 2 or more uses message 7 and lower
                    // types message 6; more schemes use message 0. Returning here skips the
                    // information check for that tick.
                    if ( timerCounter % ( 10 ) == 0) { // alarm every 10 seconds
                      if ( basecaseScenario() ){
                        String title = MISC_MSGS[0];
                        if (sdi.numSchemes() <= 2) {
                          if (sdi.getConstructiontype() >= 2) {
                            title = MISC_MSGS[7];
                          } else {
                            title = MISC_MSGS[6];
                          }
                        } else {
                          title = MISC_MSGS[0];
                        }
                        showInformationMessageDialog( title, MISC_MSGS[1] );
                        return;
                      }

                      // With fewer than five schemes the copy prompt is shown at most once. For
                      // one or two schemes it shows right away. Otherwise it waits for tick 90 or
                      // a later multiple of 30 (tick 100 fails 100 % 30), needs getNumSchemes at
                      // most 5, and makes only one delayed attempt. That attempt is counted before
                      // schemes 4 to 8 are checked, and the prompt is dropped if any of them
                      // exists.
                      if (sdi.numSchemes() < 5) {
                          if (copyMessageHappenedOnce){
                            return;
                          } else {
                            String message = MISC_MSGS[2];
                            String title = MISC_MSGS[3]; // copy prompt
                            if (sdi.numSchemes() <= 2) {
                              if (sdi.getConstructiontype() >= 2) {
                                message = MISC_MSGS[5];
                              } else {
                                message = MISC_MSGS[4];
                              }
                              // prompt immediately for 1 or 2 schemes
                            } else {
                              if (timerCounter < 90) { // show this message at 90 seconds at the earliest
                                return;
                              }
                              if (sdi.getNumSchemes() > 5) {
                                return;
                              }
                              if (timerCounter % (30) != 0) {
                                 return;
                              }
                              if (copySchemeMessageCount > 0){ // only once
                                return;
                              }
                              copySchemeMessageCount++;

                              message = MISC_MSGS[2];
                              // if any of these schemes exist, don't show
                              if (sdi.doesSchemeExist(4)){ // 4
                                return;
                              } else if (sdi.doesSchemeExist(5)){ // 5
                                return;
                              } else if (sdi.doesSchemeExist(6)){ // 6
                                return;
                              } else if (sdi.doesSchemeExist(7)){ // 7
                                return;
                              } else if (sdi.doesSchemeExist(8)){ // 8
                                return;
                              }
                            }
                            // The flag is set whatever the answer; only a status of 0 triggers
                            // doClick(240).
                            final int status = showConfirmYesNoDialog( message, title );
                            copyMessageHappenedOnce = true;
                            if ( status != 0 ) {
                              return;
                            }
                            doClick(240);
                          }
                        }
                    }
                    // show the information message once
                    if (timerCounter >= 20){
                      if (sdi.numSchemes() < 5){
                        if (display_cursor_numerics_once < 1){
                          display_cursor_numerics_once++;
                          sdi.displayInformation( HomeEnergyRatingPanel.this,
                                              175);
                        }
                      }
                    }
                } finally {
                    timer.setPaused (false);
                }
            }
        });
    }

    // true when only the first two scheme names are set
    //--------------------------------------------
    private boolean basecaseScenario(){
      // Also requires idnum1 to be 2. The nine names are scanned by index: 0 and 1 must be
      // non-empty and 2 through 8 empty, so any third name makes the result false.
      if (sdi.getIdnum1() == 2){
       for (int index=0;index<9;index++){
          String string = sdi.getLstskm(index);
          int len1 = string.length();
          switch(index){
           case 0:
           case 1:
             if (len1 == 0){
               return false;
             }
             break;
           default:
             if (len1 != 0){
               return false;
             }
             break;
          }
       }
       return true;
      }
      return false;
    }

    /**
     * Simply overridden to widen override to public.
     * @param component the given component.
     * @return the given component.
     */
    @Override public final Component add ( final Component component ) {
        return super.add (component);
    }
}
