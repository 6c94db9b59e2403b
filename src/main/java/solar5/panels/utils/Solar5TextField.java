/*
 * Numeric input field that parses and formats its text through an InputFieldProperties and sizes
 * itself from the Solar5TableColumnHeader it registers with at construction. The header gathers
 * width constraints from each registered field via doAddSizeConstraints. getPreferredSize and
 * getMinimumSize take their widths back from the header, so the fields in a column share one
 * width. A HiddenState, made on the first hide, saves the visible state and takes setter calls
 * while the field shows a placeholder. Frozen and hidden fields refuse focus.
 */
package solar5.panels.utils;

import heed.logging.Logger;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import solar5.Properties;
import solar5.Solar5App;
import solar5.utils.HiddenState;
import solar5.utils.Hideable;

public class Solar5TextField
    extends JTextField
    implements Hideable, Solar5App.OperatingSystemQueryable
{
    /**
     * Read once at class load from the resource properties. uiTextFieldBorder captures a plain
     * JTextField's border so the constructor and setPetrified can put the standard look back.
     */
    private static final String USE_TEXT_FIELD_BORDER_PADDING = "solar5.useTextFieldBorderPadding";
    private static final boolean useTextFieldBorderPadding;
    private static final Border uiTextFieldBorder;

    /**
     * Header this field was added to; its aggregated widths replace this field's own widths in
     * getPreferredSize and getMinimumSize.
     */
    private Solar5TableColumnHeader __tableColumnHeaderRef;
    private InputFieldProperties __inputFieldProperties;
    private boolean frozen;
    private HiddenState __hiddenState;

    static {
        useTextFieldBorderPadding = Properties.getResourceBoolean(USE_TEXT_FIELD_BORDER_PADDING);
        uiTextFieldBorder = new JTextField().getBorder();
    }

    /**
     * Editable and opaque only when neither frozen nor hidden. While hidden, the setOpaque
     * override stores the value in the hidden state rather than on the component.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        final boolean thawed = !frozen && !isHidden();
        setEditable(thawed);
        setOpaque(thawed);
    }

    public boolean isFrozen() {
        return frozen;
    }



    private final void setHiddenStateRef(HiddenState hiddenState) {
        __hiddenState = hiddenState;
    }

    private final HiddenState getHiddenStateRef() {
        return __hiddenState;
    }

    /**
     * Does nothing when already in the requested state. On hide the current state is saved first.
     * The placeholder then goes in through super.setText so that the setText override, which
     * redirects text while hidden, can't catch it.
     */
    public final void setHidden(boolean hidden) {

        if (isHidden() != hidden) {
            HiddenState hs = getHiddenStateRef();
            if (hs == null) {
                setHiddenStateRef(hs = new HiddenState());
            }
            if (hidden) {
                hs.saveFrom(this, true);
                super.setText("X");
            }
            else {
                // Cleared first, so that restoreTo's setters reach the component, not hs.
                hs.setHidden(false);
                hs.restoreTo(this, false);
            }
        }
    }

    /**
     * False until the first hide, since the hidden state is only created then.
     */
    public final boolean isHidden() {
        HiddenState hs = getHiddenStateRef();
        return hs != null && hs.isHidden();
    }

    /**
     * Like the setters that follow, this records the value in the hidden state instead of on the
     * component while hidden, and otherwise applies it directly.
     */
    public void setEnabled(boolean enabled) {
        HiddenState hs = getHiddenStateRef();
        if (isHidden()) {
            hs.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }

    public void setOpaque(boolean opaque) {
        HiddenState hs = getHiddenStateRef();
        if (isHidden()) {
        hs.setOpaque(opaque);
        }
        else {
            super.setOpaque(opaque);
        }
    }

    public void setBorder(Border border) {
        HiddenState hs = getHiddenStateRef();
        if (isHidden()) {
            hs.setBorder(border);
        }
        else {
            super.setBorder(border);
        }
    }

    public void setText(String t) {
        HiddenState hs = getHiddenStateRef();
        if (isHidden()) {
            hs.setText(t);
        }
        else {
            super.setText(t);
        }
    }

    public void setToolTipText(String text) {
        HiddenState hs = getHiddenStateRef();
        if (isHidden()) {
            hs.setToolTipText(text);
        }
        else {
            super.setToolTipText(text);
        }
    }

    /**
     * Adding a field marks the header's cached size constraints stale, so they are recomputed on
     * the next size query.
     */
    private void addTo(Solar5TableColumnHeader tableColumnHeader) {
        setTableColumnHeaderRef(tableColumnHeader);
        tableColumnHeader.add(this);
    }

    protected String paramString() {
        return super.paramString()
        + ",tableColumnHeaderRef=" + __tableColumnHeaderRef
        + ",hiddenState=" + __hiddenState
        + ",frozen=" + frozen;
    }



    private final Solar5TableColumnHeader getTableColumnHeaderRef() {
        return __tableColumnHeaderRef;
    }

    private final void setTableColumnHeaderRef(Solar5TableColumnHeader tableColumnHeaderRef) {
        this.__tableColumnHeaderRef = tableColumnHeaderRef;
    }



    private final InputFieldProperties getInputFieldPropertiesRef() {
        return __inputFieldProperties;
    }

    private final void setInputFieldPropertiesRef(InputFieldProperties ifp) {
        __inputFieldProperties = ifp;
    }

    public Solar5TextField(Solar5TableColumnHeader tableColumnHeader, Object id, String dataString) {
        this(tableColumnHeader, new InputFieldProperties(id, dataString));
    }

    public Solar5TextField(Solar5TableColumnHeader tableColumnHeader, InputFieldProperties ifp) {
        this(tableColumnHeader, ifp, false);
    }

    /**
     * tableColumnHeader and ifp must not be null, since the alignment and registration below
     * dereference them. The sub-panel variant is a smaller, frozen field with an invisible border.
     */
    public Solar5TextField(Solar5TableColumnHeader tableColumnHeader, InputFieldProperties ifp, boolean subPanel) {
        super();
        if (MAC_OS) {
            putClientProperty("JComponent.sizeVariant", "small");
        }
        if (subPanel)
        {
          this.setFont(Solar5Fonts.getResizedFont(this.getFont(),-2.0f));
          this.setFrozen(true);
        }
        setHorizontalAlignment(ifp.getAlignment());
        addTo(tableColumnHeader);
        setInputFieldPropertiesRef(ifp);

        // implement FocusListener
        addFocusListener(new FocusAdapter() {
            // The default button is saved on focus gain and put back on focus loss, so Enter typed
            // in the field doesn't press it. Without a root pane, both handlers only log.
            JButton savedDefaultButton;
            public void focusGained(FocusEvent e) {
            	JRootPane rp = getRootPane();
            	if(rp == null){
            	  Logger.logWarning(this, "focusGained", "getRootPane returned null");
            	  return;
            	}
            	savedDefaultButton = rp.getDefaultButton();
            	rp.setDefaultButton(null);
                // Text is selected only on a permanent focus gain; regaining focus after a
                // temporary loss leaves the selection alone.
                if (!e.isTemporary()) {
                    selectAll();
                }
            }
            public void focusLost(FocusEvent e) {
                JRootPane rp = getRootPane();
                if(rp == null){
                  Logger.logWarning(this, "focusLost", "getRootPane returned null");
                  return;
                }
                rp.setDefaultButton(savedDefaultButton);
            }
        });

        if (subPanel) {
            makeBorderTransparent();
		}
		else {
           	setBorder(uiTextFieldBorder);
        }
    }

    public Number getValue() {
        return getValue(false);
    }

    /**
     * Parses the current text with the field's input properties. On a parse failure the message is
     * logged and null returned.
     */
    public Number getValue(boolean aThreadFaint) {
        Number result = null;
        try {
	    result = getInputFieldPropertiesRef().parse(getText());
        }
        catch (ParseException ex) {
            solar5.Logger.notice.println(this, ".getValue: Parse Exception: " + ex.getMessage());
        }
        return result;
    }

    /**
     * Formats through the input properties and writes with super.setText, so the text goes to the
     * component even while hidden.
     */
    public void setValue(double value) {
        super.setText(getInputFieldPropertiesRef().format(value));
    }

    public final void setValue(String text) {
        super.setText(text);
    }

    public String getValueAsString() {
        return super.getText();
    }

    public void setFormatPattern(String formatPattern) {
        solar5.Logger.notice.println(this, ".setFormatPattern: " + formatPattern);
        getInputFieldPropertiesRef().setFormatPattern(formatPattern);
    }

    /**
     * Swaps the border for an empty one with the same insets, so the component keeps its size but
     * no border is drawn. A null border is left alone.
     */
    public static void makeBorderTransparent(JComponent component) {

        Border border = component.getBorder();

        if (border != null) {
            Insets insets = border.getBorderInsets(component);
            component.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        }
    }

    public void makeBorderTransparent() {
        makeBorderTransparent(this);
    }


    /**
     * Unlike setFrozen, this stores no flag and ignores the hidden state, and it also switches
     * between the transparent and standard borders.
     */
    public void setPetrified(boolean petrify) {
        boolean thaw = !petrify;
        setEditable(thaw);
        setOpaque(thaw);
        if (petrify) {
            makeBorderTransparent(this);
        }
        else {
            setBorder(uiTextFieldBorder);
        }
    }

    public boolean isFocusable() {
	    return !frozen && !isHidden() && super.isFocusable();
    }

    /**
     * Component insets plus the text width the input properties need for the current font metrics.
     * getGraphics returns null until the field is displayable, so this needs a shown field.
     */
    public int findMinimumWidth() {

        Insets insets = getInsets();
        int result = insets.left + insets.right + getInputFieldPropertiesRef().findMinimumWidth(getGraphics().getFontMetrics());
        return result;
    }

    /**
     * Called by the header for each registered field. Preferred width equals minimum and maximum
     * is unbounded, so a column whose fields need 40 and 55 pixels gets 55 as its greatest
     * preferred width and no upper cap.
     */
    public void doAddSizeConstraints(Solar5TableColumnHeader tableColumnHeader) {

        final int minimumWidth = findMinimumWidth();
        final int preferredWidth = minimumWidth;
        final int maximumWidth = Integer.MAX_VALUE;

        tableColumnHeader.addSizeConstraints(minimumWidth, preferredWidth, maximumWidth);
    }

    /**
     * Width comes from the column header, which may first recompute constraints from every field
     * in the column. On macOS the height is fixed to suit the small size variant.
     */
    public Dimension getPreferredSize() {

        Dimension dimension = super.getPreferredSize();

        Solar5TableColumnHeader thisTableColumnHeaderRef = getTableColumnHeaderRef();

        if (thisTableColumnHeaderRef != null) {
            dimension.width = thisTableColumnHeaderRef.getGreatestPreferredSize();
        }

	    if (MAC_OS) {
            dimension.height = SMALL_OSX_HEIGHT;
        }

        return dimension;
    }

    public Dimension getMinimumSize() {

        Dimension dimension = super.getMinimumSize();

        Solar5TableColumnHeader thisTableColumnHeaderRef = getTableColumnHeaderRef();

        if (thisTableColumnHeaderRef != null) {
            dimension.width = thisTableColumnHeaderRef.getGreatestMinimumSize();
        }

        return dimension;
    }

    private static final int SMALL_OSX_HEIGHT = 18;
}
