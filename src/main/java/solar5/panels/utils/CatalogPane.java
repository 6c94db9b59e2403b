package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.DraggableKind;
import solar5.model.WindowKind;
import solar5.model.WindowsModel3D;

/**
 * Un panneau pour afficher tous les <code>DraggableKind</code>s du mod&egrave;le en cours; une bo&icirc;te pour chacun;
 * la bo&icirc;te surlign&eacute;e est celle dont l'orientation absolue correspond &agrave; l'orientation du conteneur.
 */
@SuppressWarnings("serial")
public class CatalogPane extends JPanel
{
    /**
     * Vrai si l'&eacute;dition de la largeur et de la hauteur des &eacute;l&eacute;ments du catalogue est permise.
     *
     * @see EditableCatalogWindowComponent
     */
    public static final boolean ALLOW_EDITING = true;

    /**
     * Indice de s&eacute;lection quand rien n'est s&eacute;lectionn&eacute;.
     */
    public static final int NO_SELECTION = -1;

    //-------------------------
    // CONSTANTES
    //-------------------------

    /**
     * La hauteur -- verticale -- maximale d'une fen&ecirc;tre.
     */
    static final float MAX_WINDOW_HEIGHT=9.0f;

    /**
     * La hauteur -- verticale -- minimale d'une fen&ecirc;tre.
     */
    static final float MIN_WINDOW_HEIGHT=0.5f;

    /**
     * La hauteur -- verticale -- minimale du sommet d'une fen&ecirc;tre.
     */
    static final float MIN_HEAD_HEIGHT=6.6667f;

    /**
     * La hauteur -- verticale -- de la bordure horizontale de chaque &eacute;l&eacute;ment du catalogue.
     */
    private static final int HORIZONTAL_BORDER_HEIGHT=4;

    /**
     * La largeur -- horizontale -- de la bordure verticale de chaque &eacute;l&eacute;ment du catalogue.
     */
    private static final int VERTICAL_BORDER_WIDTH=0;

    /**
     * La cha&icirc;ne d'alphabet utilis&eacute;e pour identifier les &eacute;l&eacute;ments du catalogue.
     *
     * @see #catalogKeyForIndex
     */
    private static final String ALPHABET = Properties.getString("CatalogPane.alphabet");

    //-------------
    // UTILITIES
    //-------------

    /**
     * Les donn&eacute;es structur&eacute;es dans lesquelles les tailles des fen&ecirc;tres sont enregistr&eacute;es.
     */
    private final Solar5DataIntegrity _sdi;

    /**
     * Vrai si le catalogue contient des &eacute;l&eacute;ments &eacute;ditables.
     */
    private final boolean _editable;

    /**
     * A <code>ChangeListener</code> used to listen for selection changes in individual
     * <code>{@link EditableCatalogWindowComponent}</code>s.
     */
    private final ChangeListener _changeListener;

    /**
     * L'&eacute;v&eacute;nement utilis&eacute; pour tous les <code>ChangeEvent</code>s
     * g&eacute;n&eacute;r&eacute;s par l'objet <code>CatalogPane</code>.
     *
     * @see #fireStateChanged()
     */
    private final ChangeEvent _changeEvent;

    /**
     * Un <code>PropertyChangeListener</code> attach&eacute; au mod&egrave;le, utilis&eacute; pour mettre &agrave; jour le
     * <em>tooltip text</em> de chaque &eacute;l&eacute;ment quand la liste des <code>DraggableKind</code>s change de taille.
     *
     * @see #updateToolTipText
     */
    private final PropertyChangeListener _draggableListSizeChangeListener;

    /**
     * La liste des <code>LabeledCatalogWindowComponent</code>.
     *
     * @see LabeledCatalogWindowComponent
     * @see WindowKind
     */
    private final ArrayList<LabeledCatalogWindowComponent> _labeledCatalogWindowList;

    /**
     * La liste des <code>EditableCatalogWindowComponent</code>.
     *
     * @see EditableCatalogWindowComponent
     */
    private final ArrayList<EditableCatalogWindowComponent> _editableCatalogWindowList;

    /**
     * L'ic&ocirc;ne des personnes.
     */
    private final ImageIcon _peopleImageIcon;

    //-----------------
    // UTILITY METHODS
    //-----------------

    /**
     * Retourne la cl&eacute; de catalogue correspondant &agrave; un indice, c.-&agrave;-d. une lettre de l'alphabet.
     *
     * @param index L'indice.
     */
    protected static final String catalogKeyForIndex(int index)
    { return String.valueOf(ALPHABET.charAt(index)); }

    /**
     * L'ic&ocirc;ne des personnes; sur Mac, la ressource "people" du <em>bundle</em> (si pr&eacute;sente); sinon la ressource
     * "people.png".
     */
    public static final ImageIcon peopleImageIcon()
    {
        // On macOS the bundle's "people" image is tried first; a null result from it, or any other
        // platform, falls back to the "people.png" resource.
        ImageIcon macOSImageIcon=Solar5App.isMacOS() ? Properties.getMacOSXBundleResourcesImageIcon("people") : null;
        return (macOSImageIcon != null) ? macOSImageIcon : Properties.getSolar5ResourcesImage("people.png");
    }

    /**
     * R&eacute;g&eacute;n&egrave;re le <em>tooltip text</em> de chaque &eacute;l&eacute;ment du catalogue.
     */
    private void updateToolTipText()
    {
        // Only WindowKind boxes are in this list, so only those get their tooltip rebuilt.
        for(LabeledCatalogWindowComponent catalogWindow : getLabeledCatalogWindowList())
            catalogWindow.updateToolTipText();
    }

    //--------------
    // ACCESSORS
    //--------------

    /**
     * Retourne les donn&eacute;es structur&eacute;es.
     */
    private Solar5DataIntegrity getSDI()
    { return _sdi; }

    /**
     * Retourne <code>true</code> si le catalogue contient des contr&ocirc;les pour changer la taille des fen&ecirc;tres.
     */
    private boolean isEditable()
    { return _editable; }

    /**
     * Retourne le listener attach&eacute; aux <code>EditableCatalogWindowComponent</code>s pour suivre la s&eacute;lection.
     *
     * @see EditableCatalogWindowComponent
     */
    private ChangeListener getChangeListener()
    { return _changeListener; }

    /**
     * Retourne l'&eacute;v&eacute;nement envoy&eacute; aux <em>listeners</em>.
     */
    private ChangeEvent getChangeEvent()
    { return _changeEvent; }

    /**
     * Retourne le <code>PropertyChangeListener</code> attach&eacute; au mod&egrave;le.
     *
     * @see WindowsModel3D#copyOfDraggableKindList
     */
    private PropertyChangeListener getDraggableListSizeChangeListener()
    { return _draggableListSizeChangeListener; }

    /**
     * Retourne la liste des <code>EditableCatalogWindowComponent</code>.
     *
     * @see #isEditable
     */
    private ArrayList<EditableCatalogWindowComponent> getEditableCatalogWindowList()
    { return _editableCatalogWindowList; }

    /**
     * Retourne la liste des <code>LabeledCatalogWindowComponent</code>.
     */
    private ArrayList<LabeledCatalogWindowComponent> getLabeledCatalogWindowList()
    { return _labeledCatalogWindowList; }

    /**
     * Retourne l'ic&ocirc;ne des personnes.
     *
     * @see #peopleImageIcon()
     */
    private ImageIcon getPeopleImageIcon()
    { return _peopleImageIcon; }

    /**
     * L'indice de l'&eacute;l&eacute;ment du catalogue actuellement s&eacute;lectionn&eacute; (<code>NO_SELECTION</code>
     * si aucun).
     */
    private int _selectedItemIndex=NO_SELECTION;
    public int getSelectedItemIndex()
    { return _selectedItemIndex; }
    /**
     * Assigning the current index again returns without notifying listeners.
     */
    private void setSelectedItemIndex(int selectedItemIndex)
    {
        if (_selectedItemIndex==selectedItemIndex)
            return;
        _selectedItemIndex=selectedItemIndex;
        // Listeners are told before the boxes' own selection state is updated in selectComponent,
        // so they read the new index while the boxes still show the old selection.
        fireStateChanged();
    }

    /**
     * Le mod&egrave;le dont les <code>DraggableKind</code>s sont affich&eacute;s.
     *
     * @see #getDraggableListSizeChangeListener
     */
    private WindowsModel3D _windowsModel3D;

    /**
     * Retourne le mod&egrave;le affich&eacute;.
     */
    private WindowsModel3D getWindowsModel3D()
    { return _windowsModel3D; }

    /**
     * Place un nouveau <code>WindowsModel3D</code> et d&eacute;place le listener de l'ancien mod&egrave;le vers le nouveau
     * (sans reconstruire le catalogue).
     *
     * @param windowsModel3D Le mod&egrave;le; peut &ecirc;tre null.
     */
    private void setWindowsModel3D(WindowsModel3D windowsModel3D)
    {
        // Fetch the listener before reassigning the field so it is removed from the old model.
        // This keeps exactly one model notifying this pane. Either model may be null.
        PropertyChangeListener draggableListSizeChangeListener=getDraggableListSizeChangeListener();
        if (_windowsModel3D!=null)
            _windowsModel3D.removeDraggableListSizeChangeListener(draggableListSizeChangeListener);
        // In the constructor this runs only after _draggableListSizeChangeListener is assigned.
        // Otherwise a null listener would be registered.
        _windowsModel3D=windowsModel3D;
        if (_windowsModel3D!=null)
            _windowsModel3D.addDraggableListSizeChangeListener(draggableListSizeChangeListener);
        // In modelChanged this refreshes the old boxes, before the rebuild. New boxes build their
        // own tooltip in their constructor. During construction the list is still empty, so this
        // does nothing.
        updateToolTipText();
    }

    //------------------------------
    // COMPASS-ORIENTED ACCESSORS
    //------------------------------

    /**
     * L'orientation absolue du conteneur; les &eacute;l&eacute;ments ayant cette orientation sont surlign&eacute;s.
     *
     * @see #containerCompassOrientationChanged
     */
    private AbsoluteOrientation _containerCompassOrientation;

    /**
     * Retourne l'orientation absolue du conteneur.
     */
    final AbsoluteOrientation getContainerCompassOrientation()
    { return _containerCompassOrientation; }

    /**
     * M&eacute;thode appel&eacute;e quand l'orientation du conteneur change. Propage le changement &agrave; tous les
     * &eacute;l&eacute;ments du catalogue.
     *
     * @param containerCompassOrientation L'orientation absolue du conteneur.
     * @see #getContainerCompassOrientation
     */
    protected void containerCompassOrientationChanged(AbsoluteOrientation containerCompassOrientation)
    {
        // The orientation is only forwarded here, not stored. setContainerCompassOrientation
        // stores it.
        for(LabeledCatalogWindowComponent catalogWindow : getLabeledCatalogWindowList())
            catalogWindow.containerCompassOrientationChanged(containerCompassOrientation);
    }

    /**
     * Place la propri&eacute;t&eacute; <code>containerCompassOrientation</code> (et propage le changement).
     *
     * @param containerCompassOrientation L'orientation absolue du conteneur.
     * @see #getContainerCompassOrientation
     */
    protected final void setContainerCompassOrientation(AbsoluteOrientation containerCompassOrientation)
    {
        // This is an identity comparison. Setting the same orientation again does not re-propagate
        // it.
        if(_containerCompassOrientation==containerCompassOrientation)
            return;
        _containerCompassOrientation=containerCompassOrientation;
        containerCompassOrientationChanged(containerCompassOrientation);
    }

    /**
     * Avertit le catalogue que le mod&egrave;le a chang&eacute;.
     */
    public void modelChanged(WindowsModel3D windowsModel3D)
    {
        // The model must be in place before addComponents, which reads its DraggableKind list.
        setWindowsModel3D(windowsModel3D);

        //-- Re-construit le contenu de ce catalogue --
        removeAll();
        // removeAll drops the Swing children; addComponents clears the two lists and resets the
        // selection.
        addComponents();
        // After children are replaced, the layout must be redone and the pane redrawn.
        revalidateAndRepaint();
    }

    /**
     * Revalidates and repaints this pane.
     */
    void revalidateAndRepaint()
    {
        revalidate();
        repaint();
    }

    /**
     * Sets the container orientation to that of the given draggable kind, which highlights the matching elements.
     */
    void selectDraggableKind(DraggableKind draggableKind)
    { setContainerCompassOrientation(draggableKind.absoluteOrientation()); }

    //----------------
    // CONSTRUCTORS
    //----------------

    /**
     * Construit un nouveau panneau catalogue pour le mod&egrave;le donn&eacute;.
     *
     * @param sdi Les donn&eacute;es structur&eacute;es.
     * @param windowsModel3D Le mod&egrave;le affich&eacute;.
     * @param compassOrientation L'orientation initiale du conteneur.
     * @param isEditable <code>true</code> pour un catalogue &eacute;ditable.
     *
     * @see #isEditable
     */
    public CatalogPane(Solar5DataIntegrity sdi, WindowsModel3D windowsModel3D, AbsoluteOrientation compassOrientation, boolean isEditable)
    {
        // LEADING flow places boxes one after another in reading order and wraps them when the
        // pane is too narrow.
        super(new FlowLayout(FlowLayout.LEADING));

        _sdi=sdi;

        //-- Initialise l'objet --
        _editable=isEditable;
        // One event instance, with this pane as source, is reused for every notification.
        _changeEvent=new ChangeEvent(this);

        //-- Tracks selection of the EditableCatalogWindowComponents --
        _changeListener=
            new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    // The cast holds because this listener is only added to
                    // EditableCatalogWindowComponents in addComponents.
                    EditableCatalogWindowComponent editable=(EditableCatalogWindowComponent)e.getSource();
                    // Deselection events never clear the index here. Only a box becoming selected
                    // during a selection change updates it.
                    if (editable.isSelectionChanging() && editable.isSelected())
                        selectComponent(editable);
                    // Any change from an editable box, selection or not, re-lays out the pane.
                    revalidateAndRepaint();
                }
            };

        //-- Refreshes the tooltips when the model's DraggableKind list changes size --
        _labeledCatalogWindowList=new ArrayList<>();
        _editableCatalogWindowList=new ArrayList<>();
        // The icon is looked up once per pane.
        _peopleImageIcon=peopleImageIcon();
        _draggableListSizeChangeListener=new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent e)
            {
                Logger.entering("event: {0}",e);
                updateToolTipText();
            }
        };

        //-- Initialise l'orientation du conteneur --
        _containerCompassOrientation=compassOrientation;

        //-- Tracks the model's DraggableKind list and construct a UI to reflect it --
        setWindowsModel3D(windowsModel3D);
        // This runs last because addComponents uses the lists, the listeners, the orientation and
        // the model assigned above.
        addComponents();
    }

    /**
     * Construit un catalogue non &eacute;ditable.
     *
     * @param sdi Les donn&eacute;es structur&eacute;es.
     * @param windowsModel3D Le mod&egrave;le affich&eacute;.
     * @param compassOrientation L'orientation initiale du conteneur.
     *
     * @see #isEditable
     */
    public CatalogPane(Solar5DataIntegrity sdi, WindowsModel3D windowsModel3D, AbsoluteOrientation compassOrientation)
    { this(sdi,windowsModel3D,compassOrientation,!ALLOW_EDITING); }

    /**
     * S'assure que les &eacute;l&eacute;ments du catalogue refl&egrave;tent l'orientation courante du conteneur.
     */
    @Override
    public void addNotify()
    {
        // The stored orientation is pushed again before the pane becomes displayable. A box only
        // updates when its highlight state flips, so this costs little when nothing changed.
        containerCompassOrientationChanged(getContainerCompassOrientation());
        super.addNotify();
    }

    /**
     * Retourne le sommet maximal des <code>WindowKind</code>s du mod&egrave;le, mais jamais moins que
     * <code>MAX_WINDOW_HEIGHT</code>.
     *
     * @return The maximum head.
     */
    private float maximumHeadHeight()
    {
        //-- D&eacute;termine le sommet maximal --
        float maximumHeadHeight=0.0f;
        // A null model would fail here.
        for (DraggableKind kind : getWindowsModel3D().copyOfDraggableKindList())
            if (kind instanceof WindowKind)
            {
                // Only WindowKind heads count. With heads 7.5 and 10 the result is 10. With heads
                // 7.5 and 8, or an empty list, the floor below gives 9.
                float tryHead=((WindowKind)kind).head();
                if (tryHead>maximumHeadHeight)
                    maximumHeadHeight=tryHead;
            }

        //-- Impose un minimum --
        if (maximumHeadHeight<MAX_WINDOW_HEIGHT)
            maximumHeadHeight=MAX_WINDOW_HEIGHT;

        //-- Retourne la valeur --
        return maximumHeadHeight;
    }

    /**
     * Called to mark the input component as "selected" and other components as "not selected"; does nothing if the selection state
     * does not change.
     *
     * @see EditableCatalogWindowComponent#isSelected
     * @see EditableCatalogWindowComponent#setSelected
     */
    private void selectComponent(EditableCatalogWindowComponent component)
    {
        //-- Check whether the selection state changed --
        int tryItemIndex=findEditableCatalogWindowComponentIndex(component);
        // indexOf gives -1 for a component not in the list, which equals NO_SELECTION.
        if (getSelectedItemIndex()==tryItemIndex)
            return;
        // The index is stored before the boxes are updated. If setSelected notifies
        // _changeListener, the selected box re-enters selectComponent and stops at the check
        // above.
        setSelectedItemIndex(tryItemIndex);

        //-- Set all EditableCatalogWindowComponents' selection state --
        for(EditableCatalogWindowComponent editable : getEditableCatalogWindowList())
            editable.setSelected(editable==component);
    }

    /**
     * The index of an item which has been edited; NO_SELECTION if no item was edited (i.e. this is only set while
     * firing an edit-related <code>ChangeEvent</code>).
     *
     * @see #fireItemEdited
     * @see #getEditedItemIndex
     */
    private int editedItemIndex=NO_SELECTION;

    /**
     * Sends a <code>ChangeEvent</code> to all registered listeners to indicate that the <code>itemIndex</code> item of the catalog
     * was edited.
     *
     * @param itemIndex The index of the edited item.
     */
    private void fireItemEdited(int itemIndex)
    {
        // Outside a notification editedItemIndex is always NO_SELECTION. This check therefore only
        // skips a nested call for the same item, and a call with NO_SELECTION itself.
        if (editedItemIndex!=itemIndex)
        {
            editedItemIndex=itemIndex;
            fireStateChanged();
            // The index is reset straight after, so getEditedItemIndex is only meaningful inside a
            // listener.
            editedItemIndex=NO_SELECTION;
        }
    }

    /**
     * Only meaningful while a change listener is notified from fireItemEdited().
     *
     * @return <code>itemIndex</code> as set with fireItemEdited() above.
     */
    public int getEditedItemIndex()
    { return editedItemIndex; }

    /**
     * Returns the index of the input component amongst the EditableCatalogWindowComponent elements.
     *
     * @param component The component to find the index of.
     */
    private int findEditableCatalogWindowComponentIndex(EditableCatalogWindowComponent component)
    { return getEditableCatalogWindowList().indexOf(component); }

    /**
     * Creates all the catalog elements (i.e. <code>LabeledCatalogWindowComponent</code>s) for the pane.
     *
     * @see #isEditable
     * @see #getEditableCatalogWindowList
     */
    private void addComponents()
    {
        //-- Determine the maximum head height of the model's windows --
        float maximumHeadHeight=maximumHeadHeight();

        //-- (Re-)Create all boxes: a click on one sets the container orientation to the box's orientation --
        getEditableCatalogWindowList().clear();
        // Both lists are emptied so indices restart at zero for the new model's boxes.
        getLabeledCatalogWindowList().clear();
        // If something was selected, listeners are notified that the selection is cleared.
        setSelectedItemIndex(NO_SELECTION);

        // A single listener is shared by all boxes built in this pass.
        MouseListener mouseClickListener=
            new MouseAdapter()
            {
                @Override
                public final void mouseClicked(MouseEvent e)
                {
                    // The source is the inner box the listener was added to, not its labeled
                    // wrapper.
                    CatalogWindowComponent cwc=(CatalogWindowComponent)e.getSource();
                    DraggableKind draggableKind=cwc.getDraggableKind();
                    // Clicking sets the container orientation to the clicked kind's orientation,
                    // which highlights every box with that orientation.
                    selectDraggableKind(draggableKind);
                }
            };

        //-- Build the CatalogWindowComponents --
        Solar5DataIntegrity sdi=getSDI();
        // The user orientation is stored as a number and used here as an AbsoluteOrientation
        // ordinal.
        AbsoluteOrientation baseOrientation=AbsoluteOrientation.orientationWithOrdinal((int)sdi.getUserOrientation());
        for (DraggableKind draggableKind : getWindowsModel3D().copyOfDraggableKindList())
        {
            // The label uses the kind's own index, not the loop position. That index must be below
            // ALPHABET's length, otherwise charAt throws.
            String labelText=catalogKeyForIndex(draggableKind.index());

            //-- Construit l'objet catalogWindowComponent --
            CatalogWindowComponent catalogWindowComponent;
            // Editable boxes are listed for every kind, not just WindowKinds. Selection indices
            // therefore count positions in that list, which can differ from positions in the
            // labeled list.
            if (isEditable())
            {
                EditableCatalogWindowComponent editable=
                    new EditableCatalogWindowComponent(draggableKind,
                                                       maximumHeadHeight,
                                                       labelText,
                                                       baseOrientation,
                                                       getContainerCompassOrientation(),
                                                       this,
                                                       sdi);
                editable.addChangeListener(getChangeListener());
                getEditableCatalogWindowList().add(editable);
                catalogWindowComponent=editable;
            }
            else
                catalogWindowComponent=
                    new DraggableKindCatalogWindowComponent(draggableKind,
                                                            maximumHeadHeight,
                                                            labelText,
                                                            baseOrientation,
                                                            getContainerCompassOrientation(),
                                                            this,
                                                            sdi);
            // Only WindowKind boxes are added to the pane below, so only those can receive clicks.
            catalogWindowComponent.addMouseListener(mouseClickListener);

            //-- Ajoute ce catalogWindowComponent au panneau --
            if (draggableKind instanceof WindowKind)
            {
                //-- Create the labeled view of the component --
                LabeledCatalogWindowComponent labeledCatalogWindowComponent=new LabeledCatalogWindowComponent(catalogWindowComponent,
                                                                                                              labelText);

                //-- Add this to the list of items for updateToolTipText() --
                getLabeledCatalogWindowList().add(labeledCatalogWindowComponent);

                //-- Ajout au panneau --
                add(labeledCatalogWindowComponent);
            }
        }
    }

    /**
     * La taille d'un <code>WindowKind</code> a chang&eacute;.
     *
     * @param index L'indice de la fen&ecirc;tre.
     * @param width La nouvelle largeur de la fen&ecirc;tre.
     * @param height La nouvelle hauteur de la fen&ecirc;tre.
     */
    void windowKindChangedSize(int index, float width, float height)
    {
        // Width and height are compared separately, and a change in either marks the item edited.
        boolean sizeChanged=false;

        //-- Enregistre la nouvelle taille dans les donn&eacute;es structur&eacute;es --
        Solar5DataIntegrity sdi=getSDI();
        // This is an exact float comparison: any difference, however small, is written through.
        if (sdi.getWindowwidth(index)!=width)
        {
            sdi.setWindowwidth(index,width);
            sizeChanged=true;
        }
        if (sdi.getWindowheight(index)!=height)
        {
            sdi.setWindowheight(index,height);
            sizeChanged=true;
        }

        //-- Revalide le catalogue et signale l'&eacute;dition --
        if (sizeChanged)
        {
            // Only revalidate is called; repainting is left to the layout pass and the boxes.
            revalidate();
            // The window index is reported, and listeners read it through getEditedItemIndex.
            fireItemEdited(index);
        }
    }

    //----------------
    // SELECTION
    //----------------

    /**
     * Selects the specified item/catalog window component.
     *
     * @param itemIndex The index of the item to select.
     */
    public void selectItem(int itemIndex)
    {
        // Negative indices, NO_SELECTION included, are ignored, so this method cannot clear the
        // selection.
        if ((itemIndex<0) || (getSelectedItemIndex()==itemIndex))
            return;

        ArrayList<EditableCatalogWindowComponent> editableCatalogWindowList=getEditableCatalogWindowList();
        // An index past the editable list is only logged and leaves the selection unchanged.
        if (itemIndex<editableCatalogWindowList.size())
            selectComponent(editableCatalogWindowList.get(itemIndex));
        else
            Logger.warning("ERROR : CANNOT SELECT: itemIndex=\"{0}\"), editable catalog window list size: {1}",
                           itemIndex,editableCatalogWindowList.size());
    }

    //-----------------
    // EVENT HANDLING
    //-----------------

    /**
     * Adds the specified <code>ChangeListener</code> to the catalogPane.
     *
     * @param l The <code>ChangeListener</code> to add.
     */
    public final void addChangeListener(ChangeListener l)
    { listenerList.add(ChangeListener.class,l); }

    /**
     * Removes a <code>ChangeListener</code> from the catalogPane.
     *
     * @param l The <code>ChangeListener</code> to remove.
     */
    public final void removeChangeListener(ChangeListener l)
    { listenerList.remove(ChangeListener.class,l); }

    /**
     * Informs all change listeners that the <code>CatalogPane</code> changed.
     */
    protected final void fireStateChanged()
    {
        //-- Envoie l'objet changeEvent &agrave; tous les listeners --
        ChangeListener[] ls=getListeners(ChangeListener.class);
        // With no listeners, nothing is sent.
        if (ls.length<=0)
            return;
        ChangeEvent e=getChangeEvent();
        // Listeners run from last registered to first, all receiving the same shared event.
        for(int i=ls.length-1; i>=0; --i)
            ls[i].stateChanged(e);
    }
}
