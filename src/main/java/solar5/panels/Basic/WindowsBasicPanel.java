/*
 * Presents the building's window and door assemblies as an editable table whose rows are the
 * data-integrity object's window slots, read by getValueAt and written back by setValueAt. The
 * orientation column is edited through combo boxes whose item positions are turned into assembly
 * codes by the remap and unmap tables, which depend on the user's orientation, and then by
 * translateToSDIMapping. In the main (non-subpanel) form a CatalogPane below the table mirrors the
 * selection in both directions and gets a fresh WindowsModel3D after every edit. A one-shot timer
 * shows an information message 20 seconds after the first full panel is built. Closing the panel
 * or moving to the next one sorts the windows and recalculates surface areas once per
 * initializeTableModel.
 */
package solar5.panels.Basic;

import heed.utils.AbsoluteOrientation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.CatalogPane;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.utils.S5ComboBox;
import solar5.utils.S5SwingTimer;

/**<pre>
 * This class implements the Windows Basic panel for the Solar5 wizard.
 *</pre>*/

public class WindowsBasicPanel extends MultiColumnPanel implements ActionListener
{

   /*
    *  Counts constructions of this panel.
    *  This is used to make the introductory tooltip only appear the first time here.
    */

   private static int numInits = 0;

   /**
    * Row keys: getValueAt shows types[row] for every populated row, so the row index must stay
    * below 26.
    */
   private static final String[] types =
      new String[]
      {
         "A", "B", "C", "D", "E",  "F",  "G",  "H",  "I", "J", "K", "L",
         "M", "N", "O", "P", "Q",  "R",  "S",  "T",  "U", "V", "W", "X",
         "Y", "Z"
      };

   /* Indices into windowOrientationNames where the window and door names start. */
   private static final int FIRST_WINDOW_INDEX = 0,
                            FIRST_DOOR_INDEX   = 5;

   /*<pre>
    * Transforms a window assembly index into its letter key,
    * or null if the index is out of range.
    * </pre>*/


   static final String getType(int index)
   {
      // For example index 0 gives "A", index 25 gives "Z", and 26 or -1 give null.
      if ((index >= 0) && (index < types.length))
         return types[index];
      else
         return null;
   }

           /**
            * These static names are read from Properties when the class is loaded. They must be
            * declared above windowOrientationNames, because static initializers run in textual
            * order and the array would otherwise capture nulls.
            */
           private final static String frontWindowOrientationName =
                              Properties.getString("WindowOrientationName.frontwindow"   );
           private final static String leftSideWindowOrientationName =
                              Properties.getString("WindowOrientationName.leftsidewindow");
           private final static String  rearWindowOrientationName =
                              Properties.getString("WindowOrientationName.rearwindow"    );
           private final static String rightSideWindowOrientationName =
                              Properties.getString("WindowOrientationName.rightsidewindow");
           private final static String roofOrientationName =
                              Properties.getString("WindowOrientationName.roof");

           private final static String frontDoorOrientationName =
                              Properties.getString("WindowOrientationName.frontdoor"   );
           private final static String leftSideDoorOrientationName =
                              Properties.getString("WindowOrientationName.leftsidedoor");
           private final static String  rearDoorOrientationName =
                              Properties.getString("WindowOrientationName.reardoor"    );
           private final static String rightSideDoorOrientationName =
                              Properties.getString("WindowOrientationName.rightsidedoor");

   /**
    * The add operator is the last item of the renderer combo and is shown for rows with no
    * assembly. The remove operator is the last item of the editor combo and is matched with equals
    * in setValueAt.
    */
   private final static String addWindowOperatorName =
                              Properties.getString("WindowOperatorName.addtype"    );
   private final static String removeWindowOperatorName =
                              Properties.getString("WindowOperatorName.removetype" );

   /**<pre>
    * Orientation remapping array.
    * For each user orientation (row, userOrient - 1), maps the engine's
    * orientation index (column) to the index of the orientation name
    * shown to the user.</pre>*/

   private static int[][] userOrientationRemap =
      {{ 0,  1,  2,  3,  4,  5,  6,  7,  8,  9,  10 },
       { 3,  0,  1,  2,  4,  8,  5,  6,  7,  9,  10 },
       { 2,  3,  0,  1,  4,  7,  8,  5,  6,  9,  10 },
       { 1,  2,  3,  0,  4,  6,  7,  8,  5,  9,  10 },
      };

    /*<pre> Inverse Mapping.
    * Maps the index of the orientation name shown to the user back
    * into the engine's orientation index.
    * </pre>*/

   private static int[][] userOrientationUnmap =
      {{ 0,  1,  2,  3,  4,  5,  6,  7,  8,  9,  10 },
       { 1,  2,  3,  0,  4,  6,  7,  8,  5,  9,  10 },
       { 2,  3,  0,  1,  4,  7,  8,  5,  6,  9,  10 },
       { 3,  0,  1,  2,  4,  8,  5,  6,  7,  9,  10 },
      };

   /**
    * Positions 0–3 are the four window sides, 4 is the roof and 5–8 are the four door sides,
    * giving nine entries. FIRST_DOOR_INDEX and the hard-coded 5 in findWindowOrientationName both
    * rely on this layout.
    */
   private static final String[] windowOrientationNames =
      new String[]
      {
         frontWindowOrientationName,
         leftSideWindowOrientationName,
         rearWindowOrientationName,
         rightSideWindowOrientationName,
         roofOrientationName,
         frontDoorOrientationName,
         leftSideDoorOrientationName,
         rearDoorOrientationName,
         rightSideDoorOrientationName
      };

   /**
    * Converts an engine orientation index into an assembly code. For example 2 becomes 3, 4 (roof)
    * becomes 51, 6 becomes 12, 9 becomes 101 and 10 becomes 201. Any other value, including the -1
    * used for removal or an unknown name, falls to 1.
    */
   private int translateToSDIMapping(int type)
   {
      switch(type)
      {
         case 0 : case 1 : case 2 : case 3 : return type + 1;
         case 4 :                            return 51;
         case 5 : case 6 : case 7 : case 8 : return type + 6;
         case 9 :                            return 101;
         case 10:                            return 201;
         default:                            return 1;
      }

   }

   /**<pre>
    * Determines an assembly type string name based on internal assembly type.
    *</pre>*/

   private final String findWindowOrientationName(int assemblyType)
   {
      // With userOrient 2 and assemblyType 1, the column is 1 % 10 - 1 = 0 and
      // userOrientationRemap[1][0] = 3, giving the right-side window name. With assemblyType 12
      // the column is 1, remap[1][1] = 0, and 5 + 0 gives the front-door name. The roof codes 5
      // and 51–54 give the roof name whatever the orientation.
      String answer; 
      switch( assemblyType )
      {
         case  1: case  2: case  3: case  4:
            answer = windowOrientationNames[userOrientationRemap[userOrient - 1][assemblyType % 10 - 1]];
            break;
         case 5: case 51: case 52: case 53: case 54:
            answer = roofOrientationName;
            break;
         case 11: case 12: case 13: case 14:
            answer = windowOrientationNames[5 + userOrientationRemap[userOrient - 1][assemblyType % 10 - 1]];
            break;
         // Codes outside these cases, including 0 for an empty slot, give null; getValueAt turns
         // that into the add operator.
         default:
            answer = null;
      };

      return answer;
   }

   /**
    * This inverts findWindowOrientationName. With userOrient 2, the right-side window name sits at
    * index 3, unmap[1][3] = 0, and translateToSDIMapping turns 0 back into code 1. The front-door
    * name at index 5 gives unmap[1][5] = 6, which becomes code 12. Both round trips return the
    * starting code.
    */
   private final int findWindowOrientationIndex(String name)
   {
      if (name != null)
      {
         for (int index = 0; index < windowOrientationNames.length; index ++)
            if (name.equals(windowOrientationNames[index]))
               return userOrientationUnmap[userOrient - 1][index];

         // An unknown name gives -1, which translateToSDIMapping turns into code 1.
         return -1;
      }
      else
      {
         return -1;
      }

   }

   /**<pre>
    * Creates the combo boxes used for the window orientation column.
    * One is strictly a renderer, where the other is only exercised during editing.
    * </pre>*/

   private static final S5ComboBox createWindowOrientationCellRendererComboBox(boolean readOnly)
   {
      // Holds the nine names, a separator and the add operator. It only paints cells, so it never
      // triggers validateEdit.
      S5ComboBox result = new S5ComboBox(windowOrientationNames);

      if (readOnly) result.setEnabled(false);

      result.addSeparator();

      result.addItem(addWindowOperatorName);

      return result;
   }

   /**
    * Holds the nine names, a separator and the remove operator. The remove operator is the last
    * item, so lastIndex points at it and separatorIndex is the item just above.
    */
   private final S5ComboBox createWindowOrientationCellEditorComboBox(boolean readOnly)
   {
      S5ComboBox result = new S5ComboBox(windowOrientationNames)
      {
         protected boolean validateEdit(Object oldValue, Object newValue)
         {
            int lastIndex        = getItemCount() - 1,
                separatorIndex   = lastIndex  - 1,
                selectedIndex    = getSelectedIndex();

            /*
             * Allow add operation from the add operator to a window type.
             */

            if (oldValue == addWindowOperatorName) return true;

            /*
             * Allow remove operation from any item to 'remove operator position'.
             */

            if (selectedIndex == lastIndex) return true;

            // Any index below the separator is one of the nine names. Changing a populated row
            // from one type to another needs an OK from the warning dialog; Cancel rejects the
            // edit.
            if (selectedIndex < separatorIndex) /* Edit of type item */
            {
               final String[] message = new String[]{"This will reset the positions of all windows of this kind.",
                                                     "This operation is not reversable.",
                                                     "Are you sure you want to do this?"};
               final String   title   = "Warning!";

               int option = WindowsBasicPanel.this.showConfirmDialog(message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

               if (option == JOptionPane.OK_OPTION)
                  return true;
               else
                  return false;

            }
            else /* Separator selected */
               return true;
         }
      };

      if (readOnly) result.setEnabled(false);

      result.addSeparator();

      result.addItem(removeWindowOperatorName);

      // Eleven rows fit nine names, the separator and the remove operator, so the whole list shows
      // without scrolling.
      result.setMaximumRowCount(11);

      return result;
   }

   /**
    * Builds the full panel, then starts the message timer only if no earlier instance has already
    * shown the message.
    */
   public WindowsBasicPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
   {
     this(solar5App, sdi, /* forSubPanel=*/false);

     if (popUpOnceOnly < 1)
     {
        // After 20000 ms the timer calls actionPerformed on this panel.
        timer = new S5SwingTimer(/*delay=*/20000, /*listener=*/this);
        timer.start();
     }
     else
        timer = null;
   }

   /**
    * Static, so the message shows once across all instances. Each constructor call reads it before
    * any timer has fired for the new panel.
    */
   private static int popUpOnceOnly = 0;

   /**
    * Stops the timer and increments the counter, so the message appears once and later panels skip
    * creating a timer.
    */
   public void actionPerformed(ActionEvent ae)
   {
      if (popUpOnceOnly < 1)
      {
         if (timer != null) timer.stop();
         
         sdi.displayInformation(this, 165);
         popUpOnceOnly ++;
      }
   }

   /*
    *  Dynamic, stateful, selectedRowIndex (as opposed to the JTable default).
    */

   private         int __selectedRowIndex = -1;

   /**
    * Stays null for subpanels, whose constructor never assigns it, and after the message has been
    * shown once. Every later use checks for null.
    */
   private         S5SwingTimer timer;

   /**
    * The equality check ends the exchange when the catalog's change listener reports the same
    * index back. It is called only from the non-subpanel branch, where catalogPane is set.
    */
   private void setSelectedRowIndex(int index)
   {
      if (__selectedRowIndex != index)
      {
         __selectedRowIndex = index;

         /* Keep the catalog in step. */
         catalogPane.selectItem(index);
      }
   }

   public int getSelectedRowIndex()
   {
      return __selectedRowIndex;
   }

   /**
    * Null for subpanels. setValueAt checks for that before refreshing the catalog.
    */
   private final CatalogPane catalogPane;

   /**
    * The subpanel form skips the catalog, listeners and custom combos, and isCellEditable makes it
    * read-only. numInits counts every construction of either form, which getCellToolTipText uses.
    */
   WindowsBasicPanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel)
   {
      super("WindowsBasic", solar5App, sdi, forSubPanel, forSubPanel, false, false);

      numInits ++;

      if (forSubPanel)
      {
         this.catalogPane = null;
      }
      else
      {
         // The catalog starts from a 3-D model of the current windows data and sits below the
         // table in the main panel.
         catalogPane = new CatalogPane(sdi, new WindowsModel3D(sdi), AbsoluteOrientation.UNDEFINED, true);

         getMainPanel().add(new LowerPanel(catalogPane), BorderLayout.SOUTH);

         catalogPane.addChangeListener(new ChangeListener()
         {
            /**<pre>
             * Reacts to catalog changes by selecting the matching table row
             * and refreshing the row of an edited item.
             *</pre>*/

            public void stateChanged(ChangeEvent event)
            {
               Logger.entering("Catalog Changed: {0}", event);

               CatalogPane catalogPane = (CatalogPane) event.getSource();

               /* Select. */

               int selectedItemIndex = catalogPane.getSelectedItemIndex();
               // -1 means nothing is selected in the catalog. Matching the current row skips a
               // redundant re-selection.
               if (    (selectedItemIndex != -1      )
                    && (selectedItemIndex != getSelectedRowIndex())
                  )
               {
                  /* In response select the best data entry fields for speedy editing. */
                  selectFirstEditableTextCellStartingAt(selectedItemIndex, /*columnIndex=*/0, true);

                  setSelectedRowIndex(selectedItemIndex);
               }

               /* Edit. */

               int editedItemIndex = catalogPane.getEditedItemIndex();
               // Repaints the edited row so values changed in the catalog appear in the table.
               if (editedItemIndex != -1)
               {
                  fireTableRowsUpdated(editedItemIndex, editedItemIndex);
               }
            }
         });

         // Sets the starting selection to row 0 before the table listener exists, so the catalog
         // starts on the first assembly.
         setSelectedRowIndex(0);

         final JTable table = getTableRef();

         /* Select. */

         table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {
            /*<pre>
             * Capture selection events, and transfer them to the catalog.
             * </pre>*/

            public final void valueChanged(ListSelectionEvent listSelectionEvent)
            {
               // getMinSelectionIndex returns -1 when the selection is empty, and that -1 is
               // passed on to the catalog.
               ListSelectionModel sourceListSelectionModel = (ListSelectionModel) listSelectionEvent.getSource();
               setSelectedRowIndex(sourceListSelectionModel.getMinSelectionIndex());
            }
         });

         // In read-only mode no cell is editable, so a click only brings up the read-only message.
         if (isReadOnly())
         {
            table.addMouseListener(new MouseAdapter()
            {
               /*<pre>
                * Listens for mouse release on the table,
                * and displays the appropriate read-only message.
                *</pre>*/

               public final void mouseReleased(MouseEvent event)
               {
                  sdi.readOnlyMessage();
               }
            });
         }
      }
   }

   protected void finalize() throws Throwable
   {
      // Logs the entry before handing finalization to the superclass.
      heed.logging.Logger.logEntering(this, "finalize");

      super.finalize();
   }

   /**
    * Wraps the superclass panel in a scroll pane with both scrollbars shown as needed, inside a
    * BorderLayout panel. A wide eleven-column table can then scroll.
    */
   protected JPanel createMainPanel(String screen, Solar5DataIntegrity sdi)
   {
      JPanel tempMainPanel = super.createMainPanel(screen, sdi),
                mainPanel  = new JPanel(new BorderLayout());

      mainPanel.add(new JScrollPane(tempMainPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)
                   );
      return mainPanel;
   }

   //Table cell aliases and columns.
   private final static int COLUMN_KEY                  = 0,
                            COLUMN_ORIENTATION          = 1,
                            COLUMN_QUANTITY             = 2,
                            COLUMN_WIDTH                = 3,
                            COLUMN_HEIGHT               = 4,

                            COLUMN_OVERHANG_DEPTH       = 5,
                            COLUMN_OVERHANG_OFFSET      = 6,

                            COLUMN_LEFT_FIN_DEPTH       = 7,
                            COLUMN_LEFT_FIN_OFFSET      = 8,
                            COLUMN_RIGHT_FIN_DEPTH      = 9,
                            COLUMN_RIGHT_FIN_OFFSET     = 10;

   /**
    * The -1 row count is only a placeholder until initializeTableModel counts the rows. The eleven
    * columns match the COLUMN_ constants 0–10 and the length of classes.
    */
   private static       int DEFAULT_ROW_COUNT          = -1,
                            DEFAULT_COLUMN_COUNT       = 11;

   /**
    * The counts are stored rather than taken from the data. The row count changes only through
    * setRowCount, in initializeTableModel, insertRow and removeRow.
    */
   private       int       __rowCount,
                           __columnCount;

   /**
    * Indexed by column number. getColumnClass throws for any column outside 0–10.
    */
   private final static Class[] classes = new Class[]
      {
         String.class,   /* COLUMN_KEY              */
         String.class,   /* COLUMN_ORIENTATION      */
         Integer.class,  /* COLUMN_QUANTITY         */
         Float.class,    /* COLUMN_WIDTH            */
         Float.class,    /* COLUMN_HEIGHT           */

         Float.class,    /* COLUMN_OVERHANG_DEPTH   */
         Float.class,    /* COLUMN_OVERHANG_OFFSET  */

         Float.class,    /* COLUMN_LEFT_FIN_DEPTH   */
         Float.class,    /* COLUMN_LEFT_FIN_OFFSET  */
         Float.class,    /* COLUMN_RIGHT_FIN_DEPTH  */
         Float.class     /* COLUMN_RIGHT_FIN_OFFSET */
      };

   /**
    * Screen text lines. Entries 2 and 3 feed the delete confirmation, 6 and 7 the introductory
    * tooltips, and 8 and 9 the shading information dialog.
    */
   String[] windowsmisc;

   /**
    * Selects the row of the remap and unmap tables as userOrient - 1. initializeTableModel forces
    * it into 1..4.
    */
   int userOrient;
   
   protected void initializeTableModel(Solar5DataIntegrity sdi)
   {
      /*
       * Labels
       */

      addAuxTableHeaderColumnNames(getScreenColLabels());

      /*
       * Sizes
       */

      setRowCount(DEFAULT_ROW_COUNT);
      setColumnCount(DEFAULT_COLUMN_COUNT);

      windowsmisc = Properties.getScreenLines("WindowsBasicMisc");

      // Orientations are fixed and the user orientation read before the table is sized. An
      // out-of-range value falls back to 1 so the remap row index stays within 0..3.
      sdi.fixWindowOrientationsIfNecessary();
      userOrient=(int)sdi.getUserOrientation();
      if (userOrient<1||userOrient>4)
         userOrient=1;
      sdi.sortWindows();

      sdi.recalculateSurfaceArea(); // Used to initialize surface areas of the windows.
      // Cleared so the next canClose or next call sorts and recalculates again.
      sortedWindowsYet=false;

      int noOfRows = 0;
      // Counts slots from 0 up to the first one with orientation 0 or quantity not above 0,
      // checking at most 25. For example, slots 0–2 filled and slot 3 empty give 3 rows.
      findrows : for (int index = 0; index < 25; index++){
         if ((sdi.getWindoworientation(index)==0)|| !(sdi.getWindowquantity(index)>0)){
            break findrows;
         }
         noOfRows++;
      }
      if (!isForSubPanel()){
         // The extra blank row is where a new assembly is added by picking a type. With it the
         // table holds at most 26 rows, matching the 26 letters.
         noOfRows++; // allow 1 blank - to create rows
      }
      setRowCount(noOfRows);
   }

   protected void initializeTable(JTable table)
   {
      // Subpanels keep the default renderer and editor because they are read-only.
      if (!isForSubPanel())
      {
         final boolean readOnly = isReadOnly();

         final S5ComboBox windowOrientationCellRendererComboBox = createWindowOrientationCellRendererComboBox(readOnly);
         final S5ComboBox windowOrientationCellEditorComboBox   = createWindowOrientationCellEditorComboBox(readOnly);

         /* <pre>
          * Tell the windows assembly column that it's going to get a special renderer and editor.
          * </pre>
          */

         final TableColumn tableColumn = table.getColumnModel().getColumn(COLUMN_ORIENTATION);

         // Separate combos paint cells and edit them, so a renderer combo drawing other rows does
         // not disturb the one being edited.
         tableColumn.setCellRenderer(S5ComboBox.createComboBoxCellRenderer(windowOrientationCellRendererComboBox));
         tableColumn.setCellEditor(  S5ComboBox.createComboBoxCellEditor(  windowOrientationCellEditorComboBox  ));
      }
   }

   /*<pre>
    * Insert and remove row related.
    * After a type has been chosen on the blank row, a new row is needed.
    * After removal of a type, its row is removed.
    *</pre>*/

   private void insertRow(int row)
   {
      // The row count grows by one, so a new blank row follows the one just filled. Focus then
      // moves to the first editable text cell of the used row.
      Logger.notice.println(this, ".insertRow: " + row);
      setRowCount(getRowCount() + 1);
      fireTableRowsInserted(row, row);
      selectFirstEditableTextCellStartingAt(row, COLUMN_KEY, false);
   }

   private void removeRow(int row)
   {
      // After deletion the previous row is selected, or row 0 when the first row was removed.
      Logger.notice.println(this, ".removeRow: " + row);
      setRowCount(getRowCount() - 1);
      fireTableRowsDeleted(row, row);
      selectFirstEditableTextCellStartingAt((row == 0) ? 0 : row - 1, COLUMN_KEY, false);
   }

   public final int getRowCount()
   {
      return __rowCount;
   }

   private final void setRowCount(int rowCount)
   {
      __rowCount = rowCount;
   }

   public Class getColumnClass(int columnIndex)
   {
      return classes[columnIndex];
   }

   public final int getColumnCount()
   {
      int result = __columnCount;

      return result;
   }

   private final void setColumnCount(int columnCount)
   {
      __columnCount = columnCount;
   }

   public final Object getValueAt(int row, int column)
   {
      // The table row is also the data slot index.
      Object           result = null;

      final int windowquantityIndex    = row;

      final Solar5DataIntegrity sdi    = getSDIRef();

      switch (column)
      {
         // Empty slots show an empty key instead of a letter.
         case COLUMN_KEY:   result = (sdi.getWindowquantity(windowquantityIndex)>0) ? types[windowquantityIndex] : "";
                       break;
         case COLUMN_ORIENTATION:
                       result = findWindowOrientationName((int) sdi.getWindoworientation(windowquantityIndex,0+1));

                       // An empty slot's orientation shows the add operator, which invites the
                       // user to pick a type.
                       if (result == null) result = addWindowOperatorName;
                       break;
         case COLUMN_QUANTITY: result = new Integer((int) sdi.getWindowquantity(windowquantityIndex));
                       break;
         case COLUMN_WIDTH:   result = new Float(sdi.getWindowwidth(windowquantityIndex));
                       break;
         case COLUMN_HEIGHT: result = new Float(sdi.getWindowheight(windowquantityIndex));
                       break;
         case COLUMN_OVERHANG_DEPTH: result = new Float(sdi.getWindowoverhangdepth(windowquantityIndex));
                       break;
         case COLUMN_OVERHANG_OFFSET: result = new Float(sdi.getWindowoverhangoffset(windowquantityIndex));
                       break;
         case COLUMN_LEFT_FIN_DEPTH:   result = new Float(sdi.getFinld(windowquantityIndex));
                       break;
         case COLUMN_LEFT_FIN_OFFSET:  result = new Float(sdi.getFinlo(windowquantityIndex));
                       break;
         case COLUMN_RIGHT_FIN_DEPTH:  result = new Float(sdi.getFinrd(windowquantityIndex));
                       break;
         case COLUMN_RIGHT_FIN_OFFSET: result = new Float(sdi.getFinro(windowquantityIndex));
                       break;
         default:      result = null;
      };

      return result;
   }



   /**
    * In the main, writable panel the key column is never editable. The orientation column is
    * always editable, so the blank row can be given a type. Other columns are editable only when
    * the row holds windows.
    */
   public final boolean isCellEditable(int rowIndex, int columnIndex)
   {
      boolean result;

      if (!isReadOnly() && !isForSubPanel())
      {
         result = ((columnIndex == COLUMN_KEY) // The key column is never editable.
                    ? false
              : ((columnIndex == COLUMN_ORIENTATION) // Always
                    ? true                        // Allow edit here.
                    : (getSDIRef().getWindowquantity(rowIndex) != 0) // only for rows holding windows
                )
              );
      }
      else
      {
         result = false;
      }

      return result;
   }

   public final boolean isCellHidden(int row,int column)
   {
      final Solar5DataIntegrity sdi = getSDIRef();

      boolean result = false;
      // Rows with quantity 0 hide every column but orientation, so the blank row shows only the
      // add selector.
      result = ((column == COLUMN_ORIENTATION)? false : ((sdi.getWindowquantity(row) == 0)));
      return result;
   }

   //Left horizontal alignment of heading contents.
   public int getCellHorizontalAlignment(Object value,int row, int column)
   {
      // Row indexes of -1 and below are header rows, which are left-aligned.
      int result = (row <= /*MIN_ROW*/-1)?
         SwingConstants.LEFT :
         super. getCellHorizontalAlignment(value,row,column)
         ;

      return result;
   }

   public String getCellToolTipText(int row,int column)
   {
      int numAssems = (getSDIRef().getNumWindowAssemblies());

      String result;

      if (numInits <= 1)
      {
         if (numAssems <= 6)
            result = windowsmisc[6];
         else
            result = windowsmisc[7];
      }
      else
         result = super.getCellToolTipText(row, column);

      return result;
   }

   public final void setValueAt(Object aValue, int row, int column)
   {
      final Solar5DataIntegrity sdi = getSDIRef();

      // Nothing changes under a read-only scheme.
      if (sdi.isReadOnlyScheme()) return;

      // Non-numeric input becomes 0. In the width, height or quantity column on a populated row
      // this triggers the delete prompt.
      final float value = (aValue instanceof Number) ? ((Number) aValue).floatValue() : 0;

      sdi.setCalcbasic();

      switch (column)
      {
         // A width, height or quantity at or below 0 on a populated row goes to the delete prompt
         // and is never stored.
         case COLUMN_WIDTH: if (!userDeletingWindow(row,value))  sdi.setWindowwidth(row, value);
                      break;
         case COLUMN_HEIGHT: if (!userDeletingWindow(row,value)) sdi.setWindowheight(row, value);
                      break;
         // Overhang and fin values are stored as given, with no check on sign.
         case COLUMN_OVERHANG_DEPTH: sdi.setWindowoverhangdepth(row, value);
                      break;
         case COLUMN_OVERHANG_OFFSET: sdi.setWindowoverhangoffset(row, value);
                      break;
         case COLUMN_LEFT_FIN_DEPTH:  sdi.setFinld(row, value);
                      break;
         case COLUMN_LEFT_FIN_OFFSET:  sdi.setFinlo(row, value);
                      break;
         case COLUMN_RIGHT_FIN_DEPTH: sdi.setFinrd(row, value);
                      break;
         case COLUMN_RIGHT_FIN_OFFSET: sdi.setFinro(row, value);
                      break;
         case COLUMN_ORIENTATION: if (aValue != null)
                      {
                         final boolean removeFlag;
                         final int itemIndex;

                         // The remove operator maps to index -1. Its assembly code is still
                         // computed but used only for doorFlag, which the removal path ignores.
                         if (aValue.equals(removeWindowOperatorName))
                         {
                            removeFlag = true;
                            itemIndex  = -1;
                         }
                         else
                         {
                            removeFlag = false;
                            itemIndex  = findWindowOrientationIndex((String) aValue);
                         }

                         final int assemblyType = translateToSDIMapping(itemIndex);

                         final boolean doorFlag = sdi.isDoorType(assemblyType);

                         int oldAssemblyType;

                         // An orientation of 0 marks the blank row, so choosing a type there adds
                         // an assembly rather than changing one.
                         boolean addFlag   = ((oldAssemblyType = (int) sdi.getWindoworientation(row,0+1)) == 0);

                         // Choosing remove on the blank row returns without changes and skips the
                         // refresh steps below.
                         if (addFlag && removeFlag) return; // Shouldn't happen!

                         if (removeFlag)
                         {
                            /* Delete */

                            final int status=showConfirmYesNoDialog(windowsmisc[2],windowsmisc[3]);

                            if (status==0) // yes button
                            {
                               deleteWindowAssembly(row);
                            }
                         }
                         else
                         {
                            /* Add / Modify */

                            if (sdi.isEnoughSpaceForWindow(assemblyType))
                            {
                               sdi.rebuildWindowAssembly(row,assemblyType,false, doorFlag);

                               // Only using the blank row adds a row; retyping an existing row
                               // keeps the count.
                               if (addFlag == true) insertRow(row); // The blank row was used, so add a new one.

                               if (sdi.getOperableShadingStrategy()>1.0)
                                  showInformationMessageDialog(windowsmisc[9],windowsmisc[8]);
                            }
                         }
                      }
                      else return;

         break;

         case COLUMN_QUANTITY: if (!userDeletingWindow(row,value)) sdi.setWindowquantity(row, value);
                      break;

         case COLUMN_KEY:
                      break;

         default:      Logger.debug.println("Unknown column!");
                       // The getCalcmode result is discarded.
                       sdi.getCalcmode();
      }

      sdi.setCalcbasic();

      // Each successful edit ends with a shading check and, in the main panel, a rebuilt catalog
      // model.
      sdi.checkForBuildingShadingWindows();

      if (catalogPane != null)
      {
         catalogPane.modelChanged(new WindowsModel3D(sdi));
      }
      else
         Logger.notice.println(this, ".validateInput: catalogPane is null.");
   }

   /*<pre>
    * Determines whether this user is deleting a window.
    *</pre>*/

   boolean userDeletingWindow(int index, float value)
   {
      // Returns true whenever a value at or below 0 hits a populated row, whatever the user
      // answers. The caller therefore never stores the value. For example, quantity 0 on a row
      // with 3 windows asks first; answering No leaves the data unchanged.
      if (   (value <= 0)
          && (getSDIRef().getWindowquantity(index) > 0)
         )
      {
            final int status=showConfirmYesNoDialog(windowsmisc[2],windowsmisc[3]);
            if (status==0) // yes button
            {
               deleteWindowAssembly(index);
            }

            return true;
      }
      else return false;
   }

   private final void deleteWindowAssembly(int row)
   {
      // The data slot is deleted before the row count drops and the deletion event fires.
      getSDIRef().deleteWindowAssembly(row);
      removeRow(row);
   }

   public void removeNotify()
   {
      Logger.debug.println(this, ".removeNotify");

      // Stopping and dropping the timer keeps the message from appearing after the panel leaves
      // the screen.
      if (timer != null)
      {
         timer.stop();
         timer = null;
      }

      super.removeNotify();
   }

   private boolean sortedWindowsYet;
   
   public boolean canClose()
   {
      // Only the stop call is conditional. The timer is always set to null, so closing discards
      // it.
      if (timer != null) timer.stop(); timer = null;

      // Sorting with surface recalculation runs once after each initializeTableModel, whether
      // triggered here or in next.
      if (!sortedWindowsYet)
      {
        Solar5DataIntegrity sdi = getSDIRef();
        sdi.sortWindows();
        sdi.recalculateSurfaceArea(true);
        sortedWindowsYet=true;
      }

      Logger.debug.println(this, ".close");
      return true;
   }

   public boolean next()
   {
      // The same one-time sort as canClose, then returns false.
      if (!sortedWindowsYet)
      {
        Solar5DataIntegrity sdi = getSDIRef();
        sdi.sortWindows();
        sdi.recalculateSurfaceArea(true);
        sortedWindowsYet=true;
      }

      Logger.debug.println(this, ".next");
      return false;
   }

   public void stopTimers()
   {
      heed.logging.Logger.entering();

      // Does nothing for panels without a timer.
      if (this.timer != null) this.timer.stopIfRunning();

      heed.logging.Logger.exiting();
   }

   public void restartTimers()
   {
      heed.logging.Logger.entering();

      // The timer restarts only if stopTimers found it running.
      if (this.timer != null) this.timer.restartIfWasRunning();

      heed.logging.Logger.exiting();
   }

   /**
    * Created lazily from the first renderer's font, 2 points smaller, and reused for every cell in
    * the subpanel.
    */
   private               Font smallerFont;

   protected Component willRenderCell(Object aValue,
                                      boolean isSelected,
                                      boolean hasFocus,
                                      boolean isEditable,
                                      boolean isHidden,
                                      boolean isShaded,
                                      int rowIndex,
                                      int columnIndex,
                                      Component rendererComponent)
   {
      if (isForSubPanel())
      {
         // Built once, so every later cell reuses the same font object instead of deriving a new
         // one.
         if (smallerFont == null) smallerFont = Solar5Fonts.getResizedFont(rendererComponent.getFont(), /*delta=*/-2.0F);

         rendererComponent.setFont(smallerFont);
      }

      return rendererComponent;
   }

   public boolean verifyInput(Object aValue,int row,int column){
     // Every value is accepted; range handling happens in setValueAt through the delete prompt.
     return true;
   }
   public Object verifyFailed(Object aValue,int row,int column){
     // Reached only if verification fails, which verifyInput never reports here.
     return null;
   }

}
