/*
 * Builds a test panel that sets two titled panels side by side with SpringLayout: an empty one on
 * the left and, on the right, an S5ListTextPanel filled with a sample numbered list. All the work
 * happens in the constructor.
 */
package solar5.panels.Basic;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5ListTextPanel;

class TestPanel2 extends JPanel {
    /**
     * Sample input: a heading line, a subtitle line, then ten items, each a number, a period and a
     * tab before its text, all separated by newline characters.
     */
    String testText =
        "CLIMATE ZONE 1: Energy Efficient Design Strategies\n" +
        "Overcast Coastal Climate, Cool all Year Round (like Arcata)\n" +
        "1.\tCompact building form, squarish floorplan, multiple stories, pitched roof (to minimize surface to floor area ratio).\n" +
        "2.\tRaised floor well insulated, because slab is no benefit for thermal storage (small day-to-night temperature differences).\n" +
        "3.\tWindows can be unshaded and face in any direction because there is little benefit from passive solar heating, so maximize daylighting and view.\n" +
        "4.\tThis is one of the best climates for using skylights to illuminate interior spaces (up to about 5% of floor area).\n" +
        "5.\tGlazing should emphasize insulation (minimize U-factor) because conductive heat loss has more impact than radiation gain or loss (Low E glass might not be cost effective).\n" +
        "6.\tTightly seal building to minimize infiltration and eliminate drafts, especially in windy sites (house wrap, weather stripping,  good window construction, and duct sealing)\n" +
        "7.\tInsulating blinds or heavy draperies will help reduce night time heat losses\n" +
        "8.\tGood insulation will help retain internal gains from lights and equipment.\n" +
        "9.\tAir conditioning not needed with good energy efficient building design (a small whole-house fan should suffice)\n" +
        "10.\tKeep building small and efficient, excessive floor area wastes energy.";

    TestPanel2( String screen, Solar5DataIntegrity sdi ) {
        SpringLayout layout = new SpringLayout();
        this.setLayout( layout );

        System.err.println( this );

        Dimension d1 = new Dimension( 100, 100 );
        Dimension d2 = new Dimension( 500, 450 );
        Dimension d3 = new Dimension( 600, 450 );

        JPanel p1 = new JPanel();
        p1.setBorder( BorderFactory.createTitledBorder( "Left" ) );
        // The list panel gets the sample text, the string "10. " and four integer settings whose
        // meaning lives in S5ListTextPanel.
        S5ListTextPanel p2 = new S5ListTextPanel( this.testText, "10. ", 8, 8, 4, 0 );
        p2.setBorder( BorderFactory.createTitledBorder( "Right" ) );
        this.add( p1 );
        this.add( p2 );

        // Only the left edge of p1 and the right edge of p2 are pinned, 10 pixels in from this
        // panel, and p1 ends 10 pixels left of p2, so p2 keeps its own width while p1 stretches to
        // take any extra width.
        layout.putConstraint( SpringLayout.WEST, p1, 10, SpringLayout.WEST, this );
        layout.putConstraint( SpringLayout.EAST, p1, -10, SpringLayout.WEST, p2 );
        layout.putConstraint( SpringLayout.EAST, p2, -10, SpringLayout.EAST, this );
        // Both panels are held 10 pixels from the top and bottom, so they grow and shrink
        // vertically with this panel.
        layout.putConstraint( SpringLayout.NORTH, p1, 10, SpringLayout.NORTH, this );
        layout.putConstraint( SpringLayout.SOUTH, p1, -10, SpringLayout.SOUTH, this );
        layout.putConstraint( SpringLayout.NORTH, p2, 10, SpringLayout.NORTH, this );
        layout.putConstraint( SpringLayout.SOUTH, p2, -10, SpringLayout.SOUTH, this );
    }
}
