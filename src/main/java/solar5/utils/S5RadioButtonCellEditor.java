package solar5.utils;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;

import solar5.Solar5App;

/**
 * Built on a hidden JCheckBox so the inherited delegate handles a Boolean value. The editor
 * component is then swapped for the radio button, while the value itself lives in the hidden check
 * box.
 */
public class S5RadioButtonCellEditor extends DefaultCellEditor {

	public S5RadioButtonCellEditor(final javax.swing.JRadioButton radioButton) {
		super(new javax.swing.JCheckBox());

		editorComponent = radioButton;
		radioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
				// Picking a radio button always sets the value to true
				// and finishes editing:
				S5RadioButtonCellEditor.this.delegate.setValue(Boolean.TRUE);
				S5RadioButtonCellEditor.this.stopCellEditing();
			}
		});
	}

	/**
	 * Implements the <code>TableCellEditor</code> interface.
	 */
	public java.awt.Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
		final java.awt.Component result = super.getTableCellEditorComponent(table,
																  value,
																  isSelected,
																  row,
																  column);
		// Mac OS X look and feel *only* -> use the small size variant
		//					  for the editor component:
		if (Solar5App.MAC_OS_X_LAF) {
			// sizeVariant is a client property read by the Mac OS X look and feel, so it is only
			// set there.
			if (result instanceof JComponent) {
				((JComponent) result).putClientProperty("JComponent.sizeVariant",
														"small");
			}
		}
		return result;
	}

}
