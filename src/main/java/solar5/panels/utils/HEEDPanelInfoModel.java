/*
 * Exposes the header facts for a panel by reading them straight from Solar5DataIntegrity on each
 * call. The panel name is the only state kept locally. Changes to it are announced through
 * PropertyChangeSupport under the PANEL_NAME key.
 */
package solar5.panels.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import solar5.Logger;

class HEEDPanelInfoModel
{
   private static final String PANEL_NAME = "PANEL_NAME";

   private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
   /**
    * Re-fires any event it receives through this model's own support, keeping the same property
    * name, old value and new value.
    */
   private final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
      public final void propertyChange(PropertyChangeEvent e) {
         Logger.entering("event: {0}", e);
         Logger.finer("propertyName: {0}, oldValue: {1}, newValue: {2}", e.getPropertyName(), e.getOldValue(), e.getNewValue());

         propertyChangeSupport.firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
      }
   };
   private final Solar5DataIntegrity sdi;
   private String panelName;

   public final void setPanelName(String newPanelName) {
      final String oldPanelName;

      oldPanelName = panelName;
      panelName = newPanelName;

      // PropertyChangeSupport skips the event when the old and new names are equal and non-null.
      // The first call from the constructor reports an old value of null.
      propertyChangeSupport.firePropertyChange(PANEL_NAME, oldPanelName, newPanelName);
   }

   public final String getPanelName() {
      return panelName;
   }

   public HEEDPanelInfoModel(Solar5DataIntegrity sdi, String panelName)
   {
      this.sdi = sdi;
      // Goes through the setter so that construction follows the same change-reporting path as
      // later renames.
      setPanelName(panelName);
   }

   public String getProjectName() {
      return sdi.getIdproj();
   }

   public String getBuildingType() {
      return sdi.getIdtype();
   }

   public String getCityLocation() {
      return sdi.getName();
   }

   public int getTMYMonth() {
      return sdi.getTmymon();
   }

   public int getTMYDay() {
      return sdi.getTmyday();
   }

   public int getSchemeID() {
      return sdi.getIdnum1();
   }

   public String getSchemeName() {
      final int schemeID = getSchemeID();
      // Scheme IDs count from 1 while the list is indexed from 0, so scheme 3 reads entry 2.
      final String schemeName = sdi.getLstskm(schemeID - 1);
      return schemeName;
   }

   @Override
   public String toString()
   {
      return super.toString() + " ["
            + "propertyChangeSupport" + "=" + propertyChangeSupport
         +"," + "propertyChangeListener" + "=" + propertyChangeListener
         + "," + "sdi" + "=" + sdi
         + "," + "panelName" + "=" + panelName
         + "]";
   }
}
