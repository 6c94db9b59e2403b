/*
 * Builds the header shown above a HorizontalBarTable. Bold titles for the first two columns sit on
 * the left, the dynamic value-column title sits in the center, and two selector panels sit on the
 * right, each pairing a bar legend with month and hour combo boxes taken from the compare panel.
 * The header listens to the compare panel: on a RefillColumnsEvent it refreshes the center title
 * and makes the table recompute its range and rebuild its columns. Last, it pushes the selectors'
 * widths into the table as minimum widths for columns 2 and 3.
 */
package solar5.panels.Evaluate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HBTHeaderPanel extends JPanel
{
/******************
   Constructors
******************/
   HBTHeaderPanel(final HorizontalBarTable table,
                  final SComparePanel comparePanel)
   {
      super(new BorderLayout());
      final JLabel columnTitle0 =
         new JLabel(comparePanel.getCenterPanelColumnTitle(0));
      final JLabel columnTitle1 =
         new JLabel(comparePanel.getCenterPanelColumnTitle(1));
/**************************************
   Note: Columns 2 and 3 are dynamic --
         support column title changes
**************************************/
      final JLabel columnTitle2 =
         new JLabel(comparePanel.getCenterPanelColumnTitle(2), SwingConstants.RIGHT);
/***********************************************************/
      final Font defaultLabelFont = columnTitle0.getFont();
      // OR-ing BOLD into the existing style keeps any italic the default label font already had.
      final Font newLabelFont = defaultLabelFont.deriveFont(defaultLabelFont.getStyle() | Font.BOLD);
      columnTitle0.setFont(newLabelFont);
      columnTitle1.setFont(newLabelFont);
      columnTitle2.setFont(newLabelFont);
      final JPanel leftTitles = new JPanel(new GridLayout(2, 1));
      leftTitles.add(columnTitle0);
      leftTitles.add(columnTitle1);
      // A value of 1 on a 0..1 scale makes each legend a full-width swatch in the same colors as
      // the table's upper and lower bars.
      final HorizontalBar upperBarLegend =
         new HorizontalBar(1, 0, 1,
         HBTBarPairRenderer.upperFillColor, HBTBarPairRenderer.upperDrawColor);

      final HorizontalBar lowerBarLegend =
         new HorizontalBar(1, 0, 1,
         HBTBarPairRenderer.lowerFillColor, HBTBarPairRenderer.lowerDrawColor);

      // Both legends share one 8 by 8 preferred size, so they render as small square swatches.
      final Dimension legendPreferredSize = new Dimension(8, 8);
      upperBarLegend.setPreferredSize(legendPreferredSize);
      lowerBarLegend.setPreferredSize(legendPreferredSize);
      final JComboBox mon1 = comparePanel.getMon1CenterPanelComboBox();
      final JComboBox mon2 = comparePanel.getMon2CenterPanelComboBox();
      final JComboBox hour1 = comparePanel.getHour1CenterPanelComboBox();
      final JComboBox hour2 = comparePanel.getHour2CenterPanelComboBox();
/********************************************************
   The SComparePanel broadcasts ChangeEvents; on a
   RefillColumnsEvent the column title is refreshed and
   the HorizontalBarTable's model is recomputed and its
   structure rebuilt.
********************************************************/
      comparePanel.addChangeListener(new ChangeListener()
      {
         public final void stateChanged(final ChangeEvent e)
         {
            if (e instanceof RefillColumnsEvent)
            {
               // Only the center title is refreshed; the two left titles keep the text read when
               // the header was built.
               columnTitle2.setText(comparePanel.getCenterPanelColumnTitle(HBTModel.FIRST_VALUES_COLUMN));
               final HBTModel model = (HBTModel)table.getModel();
               // modelChanged must run first: fireTableStructureChanged makes the table recreate
               // its columns, and that builds a new bar renderer from the model's min and max, so
               // the order decides whether the renderer sees the new range or the old one.
               model.modelChanged();
               model.fireTableStructureChanged();
            }
         }
      });
/*******************************************************/
      final SelectPanel selectPanel1 =
         new SelectPanel(upperBarLegend, mon1, hour1);
      final SelectPanel selectPanel2 =
         new SelectPanel(lowerBarLegend, mon2, hour2);
      final JPanel selectorsPanel = new JPanel(new BorderLayout());
      selectorsPanel.add(selectPanel1, BorderLayout.WEST);
      selectorsPanel.add(selectPanel2, BorderLayout.EAST);
      add(leftTitles, BorderLayout.WEST);
      add(columnTitle2, BorderLayout.CENTER);
      add(selectorsPanel, BorderLayout.EAST);
      setBorder(BorderFactory.createMatteBorder
                (0, 0, 1, 0, table.getGridColor()));
      // These widths are also stored in the table's minimum-width array, so later column rebuilds
      // keep columns 2 and 3 at least as wide as the selector panel above each.
      table.setMinColumnWidth(2,
                              selectPanel1.getPreferredSize().width);
      table.setMinColumnWidth(3,
                              selectPanel2.getPreferredSize().width);
   }
/*************************/
}
