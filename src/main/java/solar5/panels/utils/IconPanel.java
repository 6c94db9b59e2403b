/*
 * Header panel with two stacked labels: the localized title of the panel and a scheme line of the
 * form prefix, ID, colon, name. For scheme 2 named Base, the line is the prefix followed by "2 :
 * Base". The setters replace either text after construction.
 */
package solar5.panels.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import solar5.Logger;
import solar5.Properties;

class IconPanel extends EdisonBGPanel
{
 
   private final String _schemeString = Properties.getScreenLine("header__", 5);

   private final JLabel _panelTitle;
   private final JLabel _schemeTitle;

   private String createSchemeTitle(final String schemeString, final int schemeID, final String schemeName) {
      return schemeString + " " + schemeID + " : " + schemeName;
   }

   protected void setSchemeTitle(final int schemeID, final String schemeName) {
      Logger.entering("schemeID: {0}}, schemeName: {1}", schemeID, schemeName);
      _schemeTitle.setText(createSchemeTitle(_schemeString, schemeID, schemeName));
   }
   
   protected void setPanelName(String panelName) {
      _panelTitle.setText(panelName);
   }
   
   @Deprecated
   public String getSchemeTitle() {
      return _schemeTitle.getText();
   }
   
   IconPanel(final String panelName, final int schemeID, final String schemeName)
   {
      super(new GridBagLayout());

      // The stored name is a key that is passed through getScreenTitle, whereas setPanelName later
      // sets the text as given.
      _panelTitle = new Solar5HeaderLabel(Properties.getScreenTitle(panelName));
      _schemeTitle = new Solar5HeaderLabel(createSchemeTitle(_schemeString, schemeID, schemeName));
   }

   @Override
   public void addNotify()
   {
      Logger.entering();

      if (InputPanelTop.MAC_OS) {
         setOpaque(false);
      }

      // The labels are added to the panel here rather than in the constructor. Adding a label that
      // is already present moves it, so repeated calls do not duplicate the labels.
      GridBagConstraints gbc = new GridBagConstraints();

      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      add(_panelTitle, gbc);

      // Indents the scheme line by 16 pixels under the panel title.
      _schemeTitle.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
      add(_schemeTitle, gbc);
      // The labels are added before the superclass call, so they exist in the panel when it is
      // made displayable.
      super.addNotify();
   }
}
