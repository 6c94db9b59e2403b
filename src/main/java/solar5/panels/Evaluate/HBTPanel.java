/*
 * Puts a HorizontalBarTable over the given model in the center, with its HBTHeaderPanel on top,
 * and pads the whole panel by 20 pixels on the left and right.
 */
package solar5.panels.Evaluate;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import solar5.panels.utils.Solar5DataIntegrity;

class HBTPanel extends JPanel
{
/******************
   Constructors
******************/
   HBTPanel(final String screen,
            final Solar5DataIntegrity sdi,
            final HBTModel model,
            final SComparePanel comparePanel)
   {
      super(new BorderLayout());

      final HorizontalBarTable jt = new HorizontalBarTable(model);
      // The table is built first because the header sizes columns 2 and 3 from its selectors and
      // rebuilds the table's columns on change events.
      final JPanel header = new HBTHeaderPanel(jt, comparePanel);
      
      add(jt, BorderLayout.CENTER);
      add(header, BorderLayout.NORTH);
      setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
   }
/*************************/
}
