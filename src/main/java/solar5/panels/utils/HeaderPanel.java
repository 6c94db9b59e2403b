/*
 * Header block of three label rows: project name, building type and city location. Each row pairs
 * a caption from the header__ screen lines with a value label that the setters can update later.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import solar5.Properties;

class HeaderPanel extends EdisonBGPanel
{
   private static final int MAX_LABELS = 3;
   
   private final Insets leftInsets = new Insets(0, 0, 0, 0);
   private final Insets rightInsets = new Insets(0, 10, 0, 0);
   
   /**
    * Index 0 holds the project, 1 the building type and 2 the city, set by the order of the
    * constructor's addRow calls.
    */
   private final Solar5HeaderLabel[] s5labels = new Solar5HeaderLabel[MAX_LABELS];
   
   private int line = 0;

   private void addRow(String text, GridBagConstraints gbc)
   {
      gbc.gridwidth = 1;
      gbc.insets = leftInsets;
      this.add(new Solar5HeaderLabel(Properties.getScreenLine("header__", line + 1)), gbc);
      
      // REMAINDER ends the grid row, so the next addRow starts a new line; the 10-pixel left inset
      // separates the value from its caption.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = rightInsets;
      s5labels[line] = new Solar5HeaderLabel(text);
      this.add(s5labels[line], gbc);
      
      // After three rows line is 3; a fourth call would overflow s5labels.
      ++line;
   }
   
   protected void setProjectName(String projectName) {
      s5labels[0].setText(projectName);
   }
   
   protected void setBuildingType(String buildingType) {
      s5labels[1].setText(buildingType);
   }
   
   protected void setCityLocation(String cityLocation) {
      s5labels[2].setText(cityLocation);
   }
   
   protected void setBuildingTypeColor(Color color) {
      // Only the building-type value label is recoloured; its caption keeps its colour.
      s5labels[1].setForeground(color);
   }
   
   HeaderPanel(String projectName, String buildingType, String cityLocation)
   {
      super(new GridBagLayout());

      if (InputPanelTop.MAC_OS) {
         // On macOS the panel is made non-opaque so the background behind it shows through.
         setOpaque(false);
      }

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;

      addRow(projectName, gbc);
      addRow(buildingType, gbc);
      addRow(cityLocation, gbc);
   }
}
