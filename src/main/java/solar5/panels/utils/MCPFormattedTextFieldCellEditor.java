package solar5.panels.utils;

import java.text.Format;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;

class MCPFormattedTextFieldCellEditor
    extends DefaultCellEditor
{
    private Format format;
    protected Format getFormat() { return(format); }
    /**
     * Reaches the editor component, so it works only after the superclass constructor has created
     * that component.
     */
    protected void setFormat(Format format) { this.format = format; ((MCPFormattedTextField)getComponent()).setFormat(format); }

    private MCPInputVerifier mcpInputVerifier;
    protected MCPInputVerifier getMCPInputVerifier() { return(mcpInputVerifier); }
    protected void setMCPInputVerifier(MCPInputVerifier mcpInputVerifier) { this.mcpInputVerifier = mcpInputVerifier; }

    public MCPFormattedTextFieldCellEditor() { this(null, null, null); }

    private MCPFormattedTextFieldCellEditor(Format format, MCPInputVerifier mcpInputVerifier, Class valueClass)
    {
        // Starts with no format and no verifier. A verifier must be set before stopCellEditing is
        // called.
        super(new MCPFormattedTextField());

        setFormat(format);
        setMCPInputVerifier(mcpInputVerifier);
    }

    /**
     * Returns the committed value object, not the field's text.
     */
    public Object getCellEditorValue()
    {
        // Recall, we're supposed to return the value
        // which the user had been editing, not the
        // value which made the table cell render
        // as it currently reads.
        final Object value = ((MCPFormattedTextField)getComponent()).getValue();
        return(value);
    }

    public void cancelCellEditing()
        { super.cancelCellEditing(); }

    /**
     * Notifies the composite that the edit is complete, and that the edit value may be acquired.
     */
    public boolean stopCellEditing()
    {
        MCPFormattedTextField mcpFormattedTextField = (MCPFormattedTextField)getComponent();
        MCPInputVerifier mcpInputVerifier = getMCPInputVerifier();
        final Object originalValue = mcpFormattedTextField.getValue();

        boolean result = false;

        // Order matters: the verifier may rewrite the text, then the text is parsed and committed,
        // then the value is checked.
        try {
            // Let the verifier replace the input before it is parsed.
            final String newInput = mcpInputVerifier.willParseInput(mcpFormattedTextField.getText());

            // A null result keeps the typed text.
            if(newInput != null)
                mcpFormattedTextField.setText(newInput);

            mcpFormattedTextField.commitEdit();

            Object value = mcpFormattedTextField.getValue();
            solar5.Logger.notice.println(this, ".stopCellEditing: value: " + value);

            // Perform value bounds checking
            result = mcpInputVerifier.verifyInput(value);

            // If verification failed, the verifier may supply a replacement value.
            if(!result) {
                // A non-null replacement is stored and accepted. Null leaves the edit rejected.
                final Object newValue = mcpInputVerifier.verifyFailed(value);

                if(newValue != null) {
                    mcpFormattedTextField.setValue(newValue);

                    // we call this a success
                    result = true;
                }
            }
        }
        catch(ParseException p) {
            solar5.Logger.notice.println(this, ".stopCellEditing: ParseException: " + p.getMessage());
            // Passes only the text from the error offset onward, so "12abc" gives "abc".
            mcpInputVerifier.parseFailed(mcpFormattedTextField.getText().substring(p.getErrorOffset()));
        }

        // If all's well, call the superclass work.
        if(result)
            result = super.stopCellEditing();

        // As required by superclass, give back
        // the text edit field's text as it
        // read prior to the commence of text
        // editing.
        if(!result) {
            mcpFormattedTextField.setValue(originalValue);
            mcpFormattedTextField.revertEdit();
        }

        // Returning false keeps the editor open, as JTable expects when stopping fails.
        return(result);
    }
}
