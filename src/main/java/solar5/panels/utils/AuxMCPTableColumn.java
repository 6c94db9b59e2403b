/*
 * Column for an auxiliary header row that wraps an existing TableColumn. Reads such as the model
 * index, identifier, renderers and min, max and preferred widths go to the delegate, while every
 * setter and listener method is a no-op. Only the header value belongs to this object. Its width
 * is 0 when its header is empty; otherwise it is the delegate's width plus the widths of any
 * directly following view columns that are also AuxMCPTableColumns with empty headers, so one
 * label spans the blank cells to its right.
 */
package solar5.panels.utils;

import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import solar5.Logger;

class AuxMCPTableColumn
    extends TableColumn
{

    private final JTableHeader tableHeader; // Does NOT work if NULL.

    /**
     * Source of every column property except the header value; its width also feeds
     * findAvailableWidth.
     */
    private final TableColumn delegate;

    /**
     * Header value for the auxiliary row, held here and never passed to the delegate.
     */
    private       Object       __auxHeaderValue;
    private final void         setAuxHeaderValue(Object auxHeaderValue)
        { this.__auxHeaderValue = auxHeaderValue; }
    private final Object       getAuxHeaderValue()
        { return this.__auxHeaderValue; }

    public AuxMCPTableColumn(JTableHeader tableHeader, TableColumn delegate)
    {
        this.tableHeader = tableHeader;

        this.delegate = delegate;
    }

    /**
     * Converts the model index to a view position, steps one to the right and converts back;
     * returns -1 when this is the last view column.
     */
    private int findNextViewColumnModelIndex(int modelIndex)
    {
        JTable table = tableHeader.getTable();
        int viewIndex = table.convertColumnIndexToView(modelIndex);
        int nextViewIndex = viewIndex + 1;  // Next to the right.
        int nextViewColumnModelIndex =
            (nextViewIndex < table.getColumnCount())
            ? table.convertColumnIndexToModel(nextViewIndex)
            : -1;  // No more view columns.
        return nextViewColumnModelIndex;
    }

    /**
     * Returns null when there is no column to the right; the model index found is used as the
     * position in the header's column model.
     */
    private TableColumn findNextViewColumn()
    {
        TableColumn result = null;
        int nextColumnModelIndex = findNextViewColumnModelIndex(getModelIndex());
        if (nextColumnModelIndex != -1)
            { result = tableHeader.getColumnModel().getColumn(nextColumnModelIndex); }
        return result;
    }

    /**
     * Null or a zero-length String counts as empty; any other object, including a String of
     * spaces, does not.
     */
    private boolean isHeaderEmpty()
    {
        Object headerValue = getHeaderValue();
        boolean result =
            ((null == headerValue) ||
             (headerValue instanceof String) && (0 == ((String)headerValue).length()));
        return result;
    }

    // Spans the following columns whose aux headers are empty.
    private int findAvailableWidth()
    {
        // Recursion stops at the first following column that has a header or is not an
        // AuxMCPTableColumn; for example, widths 80, 60 and 50 with headers "Heat", "" and "" give
        // 190 for the first column.
        int result = delegate.getWidth();
        TableColumn nextViewColumn = findNextViewColumn();
        if (((nextViewColumn instanceof AuxMCPTableColumn)) &&
            (((AuxMCPTableColumn)nextViewColumn).isHeaderEmpty()))
        {
            result += ((AuxMCPTableColumn)nextViewColumn).findAvailableWidth();
        }
        return result;
    }

    @Override // For public TableColumn.getHeaderValue().
    public Object getHeaderValue() {
        return getAuxHeaderValue();
    }

    @Override // For public TableColumn.setHeaderValue().
    public void setHeaderValue(Object headerValue) {
        setAuxHeaderValue(headerValue);
    }

    /**
     * Logs the model index at notice level on each lookup before delegating.
     */
    @Override // For public TableColumn.getCellEditor().
    public TableCellEditor getCellEditor()
    {
        Logger.notice.println(this,
                  ".getCellEditor: model index: " + this.getModelIndex());
        TableCellEditor result = delegate.getCellEditor();
        return result;
    }

    @Override // For public TableColumn.getCellRenderer().
    public TableCellRenderer getCellRenderer()
    {
        TableCellRenderer result = delegate.getCellRenderer();
        return result;
    }

    @Override // For public TableColumn.getHeaderRenderer().
    public TableCellRenderer getHeaderRenderer() {
        return delegate.getHeaderRenderer();
    }

    @Override // For public TableColumn.getIdentifier().
    public Object getIdentifier() {
        return delegate.getIdentifier();
    }

    @Override // For public TableColumn.getMaxWidth().
    public int getMaxWidth() {
        return delegate.getMaxWidth();
    }

    @Override // For public TableColumn.getMinWidth().
    public int getMinWidth() {
        return delegate.getMinWidth();
    }

    @Override // For public TableColumn.getModelIndex().
    public int getModelIndex() {
        return delegate.getModelIndex();
    }

    @Override // For public TableColumn.getPreferredWidth().
    public int getPreferredWidth()
    {
        int result = delegate.getPreferredWidth();
        return result;
    }

    @Override // For public TableColumn.getPropertyChangeListeners().
    public PropertyChangeListener[] getPropertyChangeListeners() {
        return delegate.getPropertyChangeListeners();
    }

    @Override // For public TableColumn.getResizable().
    public boolean getResizable() {
        return delegate.getResizable();
    }

    /**
     * Empty-header columns report 0 because their width is already counted in the nearest
     * non-empty column to their left.
     */
    @Override // For public TableColumn.getWidth().
    public int getWidth()
    {
        return isHeaderEmpty() ? 0 : findAvailableWidth();
    }

    /**
     * Every mutator from here on ignores its argument, so resizing or editing can never alter the
     * delegate through this wrapper, and no listener is ever registered.
     */
    @Override // For public TableColumn.addPropertyChangeListener().
    public void addPropertyChangeListener(PropertyChangeListener listener) { }

    @Override // For public TableColumn.removePropertyChangeListener().
    public void removePropertyChangeListener(PropertyChangeListener listener) { }

    @Override // For public TableColumn.setCellEditor().
    public void setCellEditor(TableCellEditor cellEditor) { }

    @Override // For public TableColumn.setCellRenderer().
    public void setCellRenderer(TableCellRenderer cellRenderer) { }

    @Override // For public TableColumn.setHeaderRenderer().
    public void setHeaderRenderer(TableCellRenderer headerRenderer) { }

    @Override // For public TableColumn.setIdentifier().
    public void setIdentifier(Object identifier) { }

    @Override // For public TableColumn.setMaxWidth().
    public void setMaxWidth(int maxWidth) { }

    @Override // For public TableColumn.setMinWidth().
    public void setMinWidth(int minWidth) { }

    @Override // For public TableColumn.setModelIndex().
    public void setModelIndex(int modelIndex) { }

    @Override // For public TableColumn.setPreferredWidth().
    public void setPreferredWidth(int preferredWidth) { }

    @Override // For public TableColumn.setResizable().
    public void setResizable(boolean isResizable) { }

    @Override // For public TableColumn.setWidth().
    public void setWidth(int width) { }

    @Override // For public TableColumn.sizeWidthToFit().
    public void sizeWidthToFit() { }

}
