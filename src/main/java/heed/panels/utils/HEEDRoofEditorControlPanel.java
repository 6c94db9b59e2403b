/*
 * Box holding the roof face radio-button sets under a centered Roof Shape Options title. On a
 * horizontal axis the sets go to FaceSets in the given order; otherwise they are reordered front,
 * rear, left, right for FaceSetsGridLayout.
 */
package heed.panels.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

public
class  HEEDRoofEditorControlPanel
        extends Box
{
	/**
	 * Ordinals index the sets array, so callers must pass at least four sets in this order.
	 */
	public
	enum Faces { FRONT, LEFT, RIGHT, REAR }

    public
    HEEDRoofEditorControlPanel(final HEEDTaggedRadioButtonSet[] sets,
							   final int axis,
							   final Action[] mainControlsActions)
    {
        super(axis);

        Component comp;

        if ((axis == BoxLayout.X_AXIS) || (axis == BoxLayout.LINE_AXIS)) {
            comp = new FaceSets(sets);
            add(comp);
        }
        else {
            final HEEDTaggedRadioButtonSet[] rects = { sets[Faces.FRONT.ordinal()],
                                                       sets[Faces.REAR.ordinal()],
                                                       sets[Faces.LEFT.ordinal()],
                                                       sets[Faces.RIGHT.ordinal()] };
            comp = new FaceSetsGridLayout(rects);
            add(comp);
        }

        // A matte border with zero widths draws nothing, so only the title shows.
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.YELLOW), "Roof Shape Options", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
    }
}
