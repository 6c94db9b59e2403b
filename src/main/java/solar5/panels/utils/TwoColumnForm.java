/*
 * Form whose lines keep an input text field at column 0 and a label at column 1, with row-based
 * access to value, format, visibility and freeze state. Field access goes through
 * getLineTextField, which logs a null field; callers then skip the action with a warning or return
 * null. Negative numbers are shown in a settable color that starts as the form's foreground.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

import solar5.Logger;
import solar5.panels.utils.forms.OldStyleForm;

class                TwoColumnForm
                 extends             OldStyleForm
{
	private static final int TWO_COLUMN_FIELD_ITEM=0;
	
	private static final int
	                TWO_COLUMN_LABEL_ITEM=1;
	
	/**
	 * The initializer runs after the superclass constructor and captures the foreground then, so
	 * negatives look like other values until setColorForNegativeValue is called.
	 */
	private Color negativeColor;
	
	{ negativeColor=getForeground(); }
	
	/**
	 * Final, so the initializer's call always reaches Component's implementation.
	 */
	@Override
	public final Color getForeground() {
		return super.getForeground();
	}
	
	TwoColumnForm(
			final Component[][] cm) {
		super(cm);
	}
	
	public void
	setColorForNegativeValue(
		final Color newcol) {
		negativeColor=newcol;
	}
	
	void
	setLineInputBorderOff(
			final int item) {
		Solar5TextField.makeBorderTransparent((JComponent)getComponent(item,TWO_COLUMN_FIELD_ITEM));
	}
	
	void
	setLineLabel(
			final int item,
			JLabel label) {
		this.setComponent(item,TWO_COLUMN_LABEL_ITEM, label);
	}
	
	JLabel
	getLineLabel(
			final int item) {
		return (JLabel)getComponent(item,TWO_COLUMN_LABEL_ITEM);
	}
	
	private Solar5TextField
	getLineTextField(
			int row
			)
	{
		final Solar5TextField sttf=(Solar5TextField)getComponent(row,TWO_COLUMN_FIELD_ITEM);
		// A missing field is logged with a stack trace and returned as null.
		if(sttf==null) {
			Logger.warning("Field is null: (Elvis has left the building.)");
			Logger.printStackTrace();
		}
		return sttf;
	}
	
	void
	setLineValue(
			final int item,
			final double value) {
		Solar5TextField tf=getLineTextField(item); 
		if(tf!=null) {
			tf.setValue(value);
			// -3.5 takes the negative color, while 0 or any positive value takes the form's
			// current foreground.
			if(value<0) {
				tf.setForeground(negativeColor);
			}else{
				tf.setForeground(getForeground());
			}
		}else {
			Logger.warning("Cannot setLineValue({0}, {1}): field is null",item,value);
		}
	}
	
	void
	setLineValue(
			           int item,
			final String svalue) {
		Solar5TextField tf=getLineTextField(item); 
		if(tf!=null) {
			tf.setValue(svalue);
		}else {
			Logger.warning("Cannot setLineValue({0}, {1}): field is null",item,svalue);
		}
	}
	
	Number
	getLineValue(
			final int row) {
		Logger.entering(row);
		Solar5TextField tf=getLineTextField(row); 
		if(tf!=null) {
			return tf.getValue();
		}else {
			Logger.warning("Cannot getLineValue({0}): field is null",row);
			return null;
		}
	}
	
	String
	getLineValueAsString(
			final int row)
		{
		Logger.entering(row);
		final Solar5TextField tf=getLineTextField(row); 
		if(tf!=null) {
			return tf.getValueAsString();
		}else {
			Logger.warning("Cannot getLineValueAsString({0}): field is null",row);
			return null;
		}
	}
	
	void
	setLineInputFormatPattern(
			final int item,
			final String pattern) {
		Solar5TextField tf=getLineTextField(item); 
		if(tf!=null) {
			tf.setFormatPattern(pattern);
		}else {
			Logger.warning("Cannot setLineInputFormatPattern({0}, {1}): field is null",item,pattern);
		}
	}
	
	void
	setFieldVisible(
			final int item,
			final boolean isVisible) {
		setLineItemVisible(item,TWO_COLUMN_FIELD_ITEM,isVisible);
	}
	
	void
	setLabelVisible(
			final int item,
			final boolean isVisible) {
		setLineItemVisible(item,TWO_COLUMN_LABEL_ITEM,isVisible);
	}

	void
	setLineItemFrozen(
		final int row,
		final int item,
		final boolean isFrozen
	) {
		final Component comp=getComponent(row, item);
		// Only a Solar5TextField can be frozen; any other component, or null, is logged at finer
		// level and left alone.
		if(comp instanceof Solar5TextField) {
			((Solar5TextField)comp).setFrozen(isFrozen);
		}else {
			Logger.finer(new StringBuilder("line: ")
			.append(row)
			.append(", item: ")
			.append(item)
			.append(", component is a ")
			.append(comp!=null?comp.getClass().getName():"NULL")
			.toString());
		}
	}
	
	void
	setLineItemPetrified(
			final int row,
			final int item,
			final boolean isPetrified 
			) {
		final Component comp=getComponent(row, item);
		if(comp instanceof Solar5TextField) {
			((Solar5TextField)comp).setPetrified(isPetrified);
		}else {
			Logger.finer(new StringBuilder("line: ")
			.append(row)
			.append(", item: ")
			.append(item)
			.append(", component is a ")
			.append(comp!=null?comp.getClass().getName():"NULL")
			.toString());
		}
	}
	
	/**
	 * freezeLine, thawLine and petrifyLine act on the field column only and leave the label
	 * untouched.
	 */
	void
	freezeLine(
			final int row
			) {
		setLineItemFrozen(row,TWO_COLUMN_FIELD_ITEM, true);
	}
	
	void
	thawLine(
			final int row
			) {
		setLineItemFrozen(row,TWO_COLUMN_FIELD_ITEM, false);
	}
	
	void
	petrifyLine(
			final int row
			) {
		setLineItemPetrified(row,TWO_COLUMN_FIELD_ITEM, true);
	}
}
