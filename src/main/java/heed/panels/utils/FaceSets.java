/*
 * Stacks radio-button sets in array order along one axis, horizontally by default.
 */
package heed.panels.utils;

import javax.swing.Box;
import javax.swing.BoxLayout;

class FaceSets extends Box {
    public FaceSets( HEEDTaggedRadioButtonSet[] sets ) {
        this( sets, BoxLayout.LINE_AXIS );
    }
    public FaceSets( HEEDTaggedRadioButtonSet[] sets, int axis ) {
        super( axis );
        for( HEEDTaggedRadioButtonSet set : sets ) {
            add( set );
        }
    }
}
