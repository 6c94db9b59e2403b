package solar5.panels.utils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.Border;

public class InputPanelTop extends EdisonBGPanel
{
    /**
     * <code>daysInMonth</code> are the number of days in a given calendar month.
     */
    private static final int[] daysInMonth = {
        0,  // no such month
        31, // January
        28, // February - assumes non-leap year
        31, // March
        30, // April
        31, // May
        30, // June
        31, // July
        31, // August
        30, // September
        31, // October
        30, // November
        31  // December
    };

    private final HEEDPanelInfoModel model;
    private final HeaderPanel headerPanel;
    private final IconPanel iconPanel;

    private boolean displayable = true;
    private boolean visibleIfDisplayable = true;

    /**
     * Stores displayability, then reapplies the last requested visibility through the rule in
     * setVisible.
     */
    public final void setDisplayable(boolean flag)
    {
        this.displayable = flag;
        setVisible(visibleIfDisplayable);
    }
    public final boolean isDisplayable()
    { return displayable && super.isDisplayable(); }

    /**
     * The requested flag is kept even while the panel is not displayable, so turning
     * displayability back on restores it. The panel shows only when both flags are true.
     */
    public void setVisible(boolean flag)
    {
        this.visibleIfDisplayable = flag;
        super.setVisible(flag && displayable);
    }

    /**
     * Get the panel title.
     *
     * @return <code>String</code> the panel title.
     */
    @Deprecated
    public String getPanelTitle()
    { return model.getPanelName(); }

    /**
     * Set the panel title.
     *
     * @param newTitle  <code>String</code> the new panel name.
     */
    @Deprecated
    public void setPanelTitle(String newTitle)
    { model.setPanelName(newTitle); }

    /**
     * Get the scheme's name.
     *
     * @return <code>String</code> the scheme title.
     */
    @Deprecated
    public String getSchemeTitle()
    { return iconPanel.getSchemeTitle(); }

    /**
     * Set the scheme's name.
     *
     * @param title  <code>String</code> the new scheme name.
     */
    @Deprecated
    public void setSchemeTitle(String title, final int id)
    { iconPanel.setSchemeTitle(id, title); }

    @Deprecated
    public int getSchemeID()
    { return model.getSchemeID(); }

    // ///////////////////
    // /////////////////// CONSTRUCTORS
    // ///////////////////
    private InputPanelTop(HEEDPanelInfoModel panelInfoModel)
    {
        super(new GridBagLayout());

        // The child panels are built here but only added in addNotify.
        this.model = panelInfoModel;

        //
        // Header Panel goes on the right
        headerPanel = new HeaderPanel(model.getProjectName(), model.getBuildingType(), model.getCityLocation());
                    
        //
        // Icon panel goes on the left
        iconPanel = new IconPanel(model.getPanelName(), model.getSchemeID(), model.getSchemeName());
    }

    public InputPanelTop(String screen, Solar5DataIntegrity sdi)
    { this(new HEEDPanelInfoModel(sdi, screen)); }

    /**
     * Children and border are set up before the peer exists. super.addNotify runs last so they are
     * in place first.
     */
    @Override
    public void addNotify()
    {
        // Setup panel layout
        GridBagConstraints gbc = new GridBagConstraints();

        // Set up common layout constraints here
        gbc.insets = new Insets(2,10,2,10); // pad around components

        // gridx stays RELATIVE, so components are placed left to right in one row.
        gbc.anchor = GridBagConstraints.NORTHWEST;

        add(iconPanel, gbc);
        // Only the strut takes extra width, which pushes the header panel to the right edge.
        gbc.weightx = 1.0;
        add(Box.createHorizontalStrut(1), gbc);

        // Reset so the header panel takes no extra width itself.
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        add(headerPanel, gbc);

        // On Mac OS a one-pixel bottom line replaces the raised bevel and etched border.
        if (MAC_OS) {
            setOpaque(true);
            setStaticTexture(true);
            setBorder(BorderFactory.createMatteBorder(
                0, // top
                0, // left
                1, // bottom
                0, // right
                STATIC_BORDER_COLOR));
        } else {
            // Setup the compound border
            Border outsideBorder = BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED);
            Border insideBorder = BorderFactory.createEtchedBorder();
            // The bevel is drawn outside and the etched line just inside it.
            setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        }

        super.addNotify();
    }

    // Sets the building type text and its color
    public void setBuildingType(String bt, Color color)
    {
        headerPanel.setBuildingType(bt);
        headerPanel.setBuildingTypeColor(color);
    }
}
