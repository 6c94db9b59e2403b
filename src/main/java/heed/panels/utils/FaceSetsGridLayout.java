/*
 * Lays radio-button sets into a grid filled row by row in array order; by default it uses two
 * columns and as many rows as needed.
 */
package heed.panels.utils;

import java.awt.GridLayout;

import javax.swing.JComponent;

class FaceSetsGridLayout extends JComponent {
    public FaceSetsGridLayout( HEEDTaggedRadioButtonSet[] sets ) {
        this( sets, new GridLayout( 0, 2 ) );
    }
    public FaceSetsGridLayout( HEEDTaggedRadioButtonSet[] sets, GridLayout gridLayout ) {
        setLayout( gridLayout );
        for( HEEDTaggedRadioButtonSet set : sets ) {
            add( set );
        }
    }
}
