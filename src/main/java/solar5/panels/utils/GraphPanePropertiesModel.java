/*
 * Looks up graph-pane screen strings, scoping every key under one fixed screen name.
 */
package solar5.panels.utils;

import solar5.Properties;

class GraphPanePropertiesModel
{
   private final static String SCREEN_KEY = "GraphPane";
   
   static final String getScreenString(String key) {
      return Properties.getScreenString(SCREEN_KEY, key);
   }
}
