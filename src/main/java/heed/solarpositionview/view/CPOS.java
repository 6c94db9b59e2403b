package heed.solarpositionview.view;

import solar5.Solar5App;

/**
 * The operating system the control panel's widgets adapt to.
 */
final class CPOS {

    static final boolean MAC_OS = Solar5App.isMacOS();

    private CPOS() {
    }
}
