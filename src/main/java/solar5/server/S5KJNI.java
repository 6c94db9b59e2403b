/*
 * Wraps the native s5kjni library. The constructor stores three setting strings and a debug flag
 * spelled "true" or "false", then loads the library. S5KMain runs the native recalculation and
 * logs any failure instead of throwing it.
 */
package solar5.server;

import solar5.Logger;

public class S5KJNI  {

    String
            scheme, util, tmy, debug;

    /**
     * Static, so all instances share it and the library is loaded once; a failed load leaves it
     * false, so the next call tries again.
     */
    private static boolean loaded = false;

    // Implemented in the native s5kjni library.
    public native void s5Recalc();


    public void S5KMain() {
        loadS5K();
        try {
            s5Recalc();
        } catch ( Exception | UnsatisfiedLinkError e ) {
            Logger.err.println( this, ".s5Recalc(): Native error: "
                    + e.getMessage() );
            e.printStackTrace();
        }
    }


    public void loadS5K() {
        if ( loaded ) {
            return;
        }
        try {
            System.loadLibrary( "s5kjni" );
            loaded = true;
        } catch ( Exception | UnsatisfiedLinkError e ) {
            loaded = false;
            Logger.err.println( this, ".loadS5K(): Native error: "
                    + e.getMessage() );
            e.printStackTrace();
        }
    }


    public S5KJNI(
            String nScheme, String nUtil, String nTmy, boolean nDebug ) {
        scheme = nScheme;
        util = nUtil;
        tmy = nTmy;
        if ( nDebug ) {
            debug = "true";
        } else {
            debug = "false";
        }
        loadS5K();
    }


} // end of class S5KJNI
