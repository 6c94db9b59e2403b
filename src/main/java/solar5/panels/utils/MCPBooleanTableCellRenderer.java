package solar5.panels.utils;

/**
 * Wraps another renderer. The delegate's component is what gets painted, and repaint, validate and
 * property-change calls reach the delegate when it is a component.
 */
class MCPBooleanTableCellRenderer
    extends javax.swing.table.DefaultTableCellRenderer
{
    private final javax.swing.table.TableCellRenderer delegate;

    public MCPBooleanTableCellRenderer(javax.swing.table.TableCellRenderer delegate) { this.delegate = delegate; }

    public java.awt.Component getTableCellRendererComponent(
        javax.swing.JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // Renderers are reused for every cell, so the changes below are applied again on each
        // call.
        java.awt.Component result = delegate.getTableCellRendererComponent(
            table,
            value,
            isSelected,
            hasFocus,
            row,
            column);

        /*
         * If this is a JComponent, set the JComponent.sizeVariant property to small.
         */
        if(solar5.Solar5App.MAC_OS_X_LAF)
            if(result instanceof javax.swing.JComponent)
                ((javax.swing.JComponent)result).putClientProperty("JComponent.sizeVariant", "small");

        // Replaces whatever background the delegate chose, including a selection color, on every
        // cell.
        result.setBackground(MCPTableCellRenderer.panelBackground);

        // If row zero and column 0
        if(row == 0 && column == 0) {
            // Diagnostics for the top-left cell only. The exception is thrown and caught at once
            // just to print the current call stack.
            solar5.Logger.notice.println(this, ".getTableCellRendererComponent: value: " + value
                + ", isSelected: " + isSelected
                + ", hasFocus: " + hasFocus
                + ", row: " + row
                + ", column: " + column
                + ": " + result);
            try { throw new Exception("Who wants to know?"); } catch(Exception e) { e.printStackTrace(); }
        }

        return(result);
    }

    /**
     * Reports the delegate's opacity. A delegate that is not a component counts as opaque.
     */
    public boolean isOpaque()
    {
        if(delegate instanceof java.awt.Component)
            return(((java.awt.Component)delegate).isOpaque());
        return(true);
    }

    /**
     * Adds a Rectangle to the list of regions needing to be redrawn (invalidated).
     *
     * @param rp  the <code>Rectangle</code> to add.
     */
    public void repaint(java.awt.Rectangle rp)
    {
        // DefaultTableCellRenderer makes these calls no-ops. Here they reach the delegate instead,
        // and do nothing when it is not a JComponent.
        if(delegate instanceof javax.swing.JComponent)
            ((javax.swing.JComponent)delegate).repaint(rp);
    }

    public void repaint(long tm, int x, int y, int width, int height)
    {
        if(delegate instanceof javax.swing.JComponent)
            ((javax.swing.JComponent)delegate).repaint(tm, x, y, width, height);
    }

    /**
     * Validates this component.
     */
    public void validate()
    {
        if(delegate instanceof java.awt.Component)
            ((java.awt.Component)delegate).validate();
    }

    /**
     * Supports deferred automatic layout. Calls invalidate() and then adds this component's validateRoot to a list of components that need to be validated.
     * Validation will occur after all currently pending events have been dispatched. In other words after this method is called, the first validateRoot
     * found while following this component's parent chain will be validated as soon as the containment hierarchy is complete. This implementation simply
     * calls this.invalidate if the component is not a validateRoot.
     *
     * @see javax.swing.JComponent#isValidateRoot
     */
    public void revalidate()
    {
        if(delegate instanceof javax.swing.JComponent)
            ((javax.swing.JComponent)delegate).revalidate();
    }

    /**
     * Report a bound property update to any registered listeners. No event is fired if old and new are equal and non-null.
     *
     * @param propertyName the programmatic name of the property that was changed.
     * @param oldValue the old value of the property.
     * @param newValue the new value of the property.
     */
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
        if(delegate instanceof javax.swing.JComponent)
            ((javax.swing.JComponent)delegate).firePropertyChange(propertyName, oldValue, newValue);
    }
}
