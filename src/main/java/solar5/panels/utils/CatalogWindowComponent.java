package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;
import heed.utils.HEEDToolTipManagerState;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import solar5.Solar5App;
import solar5.model.DraggableKind;
import solar5.model.WindowKind;

/**
 * Une bo&icirc;te &eacute;l&eacute;ment de catalogue repr&eacute;sentant un <code>DraggableKind</code>; utilis&eacute;e
 * dans un <code>{@link CatalogPane}</code>.
 *
 * @see CatalogPane
 * @see DraggableKind#toolTipText
 */
@SuppressWarnings("serial")
abstract class CatalogWindowComponent extends JComponent
{
    /**
     * L'&eacute;chelle d'affichage (c.-&agrave;-d. 5 pixels par unit&eacute;).
     */
    static final float SCALE=5.0f;

    //-------------------------
    // CONSTANTS
    //-------------------------

    /**
     * La taille des bordures haute et basse.
     */
    private static final int TOP_BOTTOM_BORDER_SIZE=0;

    /**
     * La taille des bordures gauche et droite.
     */
    private static final int LEFT_RIGHT_BORDER_SIZE=2;

    //------------------------
    // DEFAULT VALUES
    //------------------------

    /**
     * The border of the catalog window component -- Top&Bottom are zero.
     */
    private final static Border COMPONENT_BORDER=BorderFactory.createEmptyBorder(TOP_BOTTOM_BORDER_SIZE,LEFT_RIGHT_BORDER_SIZE,
                                                                                 TOP_BOTTOM_BORDER_SIZE,LEFT_RIGHT_BORDER_SIZE);

    //-------------------
    // ACCESSORS/SETTERS
    //-------------------

    /**
     * L'&eacute;tat du gestionnaire de tooltips.
     */
    private final HEEDToolTipManagerState _toolTipManagerState=new HEEDToolTipManagerState();

    /**
     * Retourne l'&eacute;tat du gestionnaire de tooltips.
     */
    final HEEDToolTipManagerState getToolTipManagerState()
    { return _toolTipManagerState; }

    /**
     * Le <code>DraggableKind</code> repr&eacute;sent&eacute;.
     */
    private final DraggableKind _draggableKind;

    /**
     * Retourne le <code>DraggableKind</code> repr&eacute;sent&eacute;.
     *
     * @return The draggable kind.
     */
    final DraggableKind getDraggableKind()
    { return _draggableKind; }


    /**
     * Le texte du label du composant.
     */
    private final String _labelText;
    /**
     * Retourne le texte du label du composant.
     */
    final String getLabelText()
    { return _labelText; }

    /**
     * L'orientation relative du <code>DraggableKind</code>, fix&eacute;e &agrave; la construction.
     */
    private final RelativeOrientation _relativeOrientation;

    /**
     * Retourne l'orientation relative du <code>DraggableKind</code>.
     */
    final RelativeOrientation getRelativeOrientation()
    { return _relativeOrientation; }

    /**
     * La hauteur maximale du sommet des &eacute;l&eacute;ments du catalogue.
     */
    private final float _maximumHeadHeight;

    /**
     * Retourne la hauteur maximale du sommet des &eacute;l&eacute;ments du catalogue.
     *
     * @return The height.
     */
    final float getMaximumHeadHeight()
    { return _maximumHeadHeight; }

    /**
     * Vrai si ce composant est surlign&eacute;; initialis&eacute; dans le constructeur, chang&eacute; dans
     * containerCompassOrientationChanged().
     */
    private boolean _highlighted;

    private boolean _toolTipListenerAdded;

    /**
     * Retourne <code>true</code> si ce composant est surlign&eacute;.
     */
    final boolean isHighlighted()
    { return _highlighted; }

    /**
     * Initialise la propri&eacute;t&eacute; highlighted. Ne d&eacute;clenche pas d'&eacute;v&eacute;nement.
     *
     * @param highlighted Le nouvel &eacute;tat surlign&eacute;.
     *
     * @see #isHighlighted
     */
    final void setHighlighted(boolean highlighted)
    { _highlighted=highlighted; }

    abstract boolean isEditable();

    //---------------------
    // COMPASS-RELATED
    //---------------------

    /**
     * R&eacute;g&eacute;n&egrave;re le texte du tooltip.
     */
    final void updateToolTipText()
    { setToolTipText(getDraggableKind().toolTipText(getLabelText(),getRelativeOrientation(),isHighlighted())); }

    /**
     * Surligne ce composant si l'orientation absolue de son <code>DraggableKind</code> est celle du conteneur; met &agrave;
     * jour le tooltip et redessine si l'&eacute;tat change.
     *
     * @param containerCompassOrientation L'orientation absolue du conteneur.
     *
     * @see #getDraggableKind
     */
    final void containerCompassOrientationChanged(AbsoluteOrientation containerCompassOrientation)
    {
        // This is an identity comparison of the container orientation with the kind's orientation.
        boolean tryHighlighted=containerCompassOrientation==getDraggableKind().absoluteOrientation();
        // The tooltip and paint change only when the highlight state flips. The tooltip text
        // depends on the highlight state.
        if (isHighlighted()!=tryHighlighted)
        {
            setHighlighted(tryHighlighted);
            updateToolTipText();
            repaint();
        }
    }

    //----------------------
    // CONSTRUCTORS
    //----------------------

    /**
     * Construit un nouveau <code>CatalogWindowComponent</code> pour le <code>DraggableKind</code> donn&eacute;.
     *
     * @param draggableKind Cet objet du mod&egrave;le.
     * @param maximumHeadHeight La hauteur maximale du sommet des &eacute;l&eacute;ments du catalogue.
     * @param labelText The text of the label
     * @param baseOrientation L'orientation de base.
     * @param containerCompassOrientation L'orientation absolue du conteneur.
     */
    CatalogWindowComponent(DraggableKind draggableKind, float maximumHeadHeight, String labelText, AbsoluteOrientation baseOrientation, AbsoluteOrientation containerCompassOrientation)
    {
        //-- Initialisation --
        _draggableKind=draggableKind; //<em>before</em> the calls below
        // _labelText and _relativeOrientation must be set before the next call, which builds the
        // tooltip from them.
        _maximumHeadHeight=maximumHeadHeight;
        _labelText=labelText;
        _relativeOrientation=draggableKind.relativeOrientation();
        // _highlighted starts false, so the tooltip is built here only when the kind matches the
        // container orientation.
        containerCompassOrientationChanged(containerCompassOrientation);
        // This covers the non-matching case, where the call above changed nothing.
        updateToolTipText(); //In case containerCompassOrientationChanged() above did not already
    }

    /**
     * Installe la bordure et les listeners du gestionnaire de tooltips: le tooltip devient persistant quand la souris entre
     * dans le composant et est r&eacute;initialis&eacute; quand elle en sort.
     */
    @Override
    public void addNotify()
    {
        //-- Sets this to <em>NOT</em> opaque and adds the border --
        setOpaque(false);
        // The border is only installed here, so before the box is displayable its insets are zero
        // and the preferred size has no border.
        setBorder(COMPONENT_BORDER);
        if (!_toolTipListenerAdded)
        addMouseListener(
            new MouseAdapter()
            {
                @Override
                public final void mouseEntered(MouseEvent e)
                {
                    //-- Makes the tooltip persistent --
                    getToolTipManagerState().makePersistent();

                    //-- Outside Mac OS, use heavyweight tooltip popups --
                    if (!Solar5App.isMacOS())
                        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
                }

                @Override
                public final void mouseExited(MouseEvent e)
                { getToolTipManagerState().reset(); }
            });
        _toolTipListenerAdded = true;
        // The border and listener are installed before the peer is created.
        super.addNotify();
    }

    /**
     * R&eacute;initialise l'&eacute;tat du gestionnaire de tooltips.
     *
     * @see #getToolTipManagerState
     */
    @Override
    public void removeNotify()
    {
        // Persistence is undone before removal so it does not outlive the box.
        getToolTipManagerState().reset();
        super.removeNotify();
    }

    /**
     * Retourne la taille pr&eacute;f&eacute;r&eacute;e de l'objet.
     */
    @Override
    public Dimension getPreferredSize()
    {
        //-- Largeur du DraggableKind, hauteur du sommet maximal, &agrave; l'&eacute;chelle --
        Dimension preferredSize=new Dimension((int)Math.rint(SCALE*getDraggableKind().width()),
                                              (int)Math.rint(SCALE*getMaximumHeadHeight()));

        //-- Ajoute la bordure --
        Insets insets=getInsets();
        // With width 3 and maximum head 9, the preferred size is 15+2+2 = 19 by 45+0+0 = 45
        // pixels.
        preferredSize.width+=insets.left+insets.right;
        preferredSize.height+=insets.top+insets.bottom;

        //-- Retourne la taille --
        return preferredSize;
    }

    //--------------------------
    // COLOR-RELATED UTILITIES
    //--------------------------

    /**
     * Retourne une couleur plus claire: saturation divis&eacute;e par deux, luminosit&eacute; &agrave; mi-chemin vers le
     * maximum.
     *
     * @param color La couleur de d&eacute;part.
     * @return The color.
     */
    Color lighterColor(Color color)
    {
        // Saturation 0.8 becomes 0.4 and brightness 0.6 becomes 0.8. The result is always opaque,
        // so the input's alpha is lost.
        float[] hsbArray=Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        float h=hsbArray[0];
        float s=hsbArray[1]*0.5f;
        float b=(1.0f+hsbArray[2])*0.5f;
        return Color.getHSBColor(h,s,b);
    }

    /**
     * Retourne la couleur utilis&eacute;e pour remplir la bo&icirc;te.
     */
    Color fillColor()
    { return getDraggableKind().color(); }

    /**
     * Retourne la couleur utilis&eacute;e pour tracer le contour de la bo&icirc;te.
     */
    Color drawColor(Color fillColor)
    { return fillColor.darker(); }

    /**
     * Dessine la bo&icirc;te.
     *
     * @param g The graphics to paint on.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        //-- Ignore la zone de la bordure --
        Insets drawableInsets=getInsets();

        //-- Rectangle to draw colors in --
        DraggableKind draggableKind=getDraggableKind();
        // Non-window kinds have head 0, so they are pushed down by the full maximum head height.
        float headHeight=(draggableKind instanceof WindowKind) ? ((WindowKind)draggableKind).head() : 0.0f;
        // A minimum of 2 pixels keeps the outline drawn one pixel inside still visible.
        int width=Math.max(2,(int)Math.rint(SCALE*draggableKind.width()));
        int height=Math.max(2,(int)Math.rint(SCALE*draggableKind.height()));
        int headHeightUsemax=(int)Math.rint(SCALE*headHeight);
        // The box top sits (maximum head - head) units below the top inset, so the heads line up
        // against a common maximum. With 9 and 6.6667 the offset is rint(11.67) = 12 pixels.
        int vOffset=(int)(drawableInsets.top+Math.rint(SCALE*(getMaximumHeadHeight()-headHeight)));

        //-- Fill --
        Color fillColor=fillColor();
        Color drawColor=drawColor(fillColor);
        // The caller's Graphics color is saved here and restored after drawing.
        Color iniColor=g.getColor();
        g.setColor(fillColor);
        g.fillRect(drawableInsets.left,vOffset,width,height);
        g.setColor(drawColor);
        // Drawing at width-1 and height-1 keeps the outline inside the filled area.
        g.drawRect(drawableInsets.left,vOffset,width-1,height-1);

        //-- Restaure la couleur initiale --
        g.setColor(iniColor);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected String paramString()
    {
        return
            new StringBuilder()
                .append("draggableKind=").append(_draggableKind)
                .append(",maximumHeadHeight=").append(_maximumHeadHeight)
                .append(",labelText=").append(_labelText)
                .append(",relativeOrientation=").append(_relativeOrientation)
                .append(",highlighted=").append(_highlighted)
                .toString();
    }
}
