package solar5.utils;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import solar5.Logger;

/**
 * Permits hiding/unhiding a JComponent by saving away 'state' information for 
 * later transfer to or from the JComponent.
 **/
public class HiddenState {

	public static final String TEXT_BLANK = "X";

	/** 
	 * Saved enabled state of the target JComponent.
	 **/
	private boolean __enabled;

	/** 
	 * Saved opaque state of the target JComponent.
	 **/
	private boolean __opaque;

	/** 
	 * Starts as null as it's implicit that the target JComponent doesn't have a
	 * border.
	 **/
	private Border __border;

	/** 
	 * Starts as null as it's implicit that the target JComponent doesn't have
	 * text.
	 **/
	private String __text;

	/** 
	 * Starts as null as it's implicit that the target JComponent doesn't have
	 * an icon.
	 **/
	private Icon __icon;

	/** 
	 * Starts as null as it's implicit that the target JComponent doesn't have
	 * tool tip text.
	 **/
	private String __toolTipText;

	/** 
	 * Starts false as it's implicit that the target JComponent's text and icon
	 * are visible (not null).
	 **/
	private boolean __hidden;

	public final void setEnabled(boolean enabled) {
		__enabled = enabled;
	}

	public final boolean isEnabled() {
		return(__enabled);
	}

	public final void setOpaque(boolean opaque) {
		__opaque = opaque;
	}

	public final boolean isOpaque() {
		return(__opaque);
	}

	public final void setBorder(Border border) {
		__border = border;
	}

	public final Border getBorder() {
		return(__border);
	}

	public final void setText(String text) {
		__text = text;
	}

	public final String getText() {
		return(__text);
	}

	public final void setIcon(Icon icon) {
		__icon = icon;
	}

	public final Icon getIcon() {
		return(__icon);
	}

	public final void setToolTipText(String toolTipText) {
		__toolTipText = toolTipText;
	}

	public final String getToolTipText() {
		return(__toolTipText);
	}

	public final void setHidden(boolean hidden) {
		__hidden = hidden;
	}

	public final boolean isHidden() {
		return(__hidden);
	}

	/**
	 * The cast is required: without it, the call would pick this same overload and recurse
	 * forever.
	 */
	public void saveFrom(AbstractButton component, boolean hidden) {
		setText(component.getText());
		setIcon(component.getIcon());
		saveFrom((JComponent)component, hidden);
	}

	/** @param  hidden  Note true if hiding, false if unhiding. **/
	public void restoreTo(AbstractButton component, boolean hidden) {
		// Null text or icon is written back as is, which clears the component's value.
		component.setText(getText());
		component.setIcon(getIcon());
		restoreTo((JComponent)component, hidden);
	}

	/**
	 * Text components have no icon, so the saved icon keeps whatever it held before.
	 */
	public void saveFrom(JTextComponent component, boolean hidden) {
		setText(component.getText());
		saveFrom((JComponent)component, hidden);
	}

	/** @param  hidden  Note true if hiding, false if unhiding. **/
	public void restoreTo(JTextComponent component, boolean hidden) {
		component.setText(getText());
		restoreTo((JComponent)component, hidden);
	}

	/**
	 * JLabel is not an AbstractButton, so it needs its own overload to save text and icon.
	 */
	public void saveFrom(JLabel component, boolean hidden) {
		
		Logger.notice.println(this, ".saveFrom (IN): JLabel: " + component + ", this: " + this);
		
		setText(component.getText());
		setIcon(component.getIcon());
		saveFrom((JComponent)component, hidden);
		
		Logger.notice.println(this, ".saveFrom (OUT): JLabel: " + component + ", this: " + this);
		
	}

	/** @param  hidden  Note true if hiding, false if unhiding. **/
	public void restoreTo(JLabel component, boolean hidden) {
	
		Logger.notice.println(this, ".restoreTo (IN): JLabel: " + component + ", this: " + this);
		
		component.setText(getText());
		component.setIcon(getIcon());
		restoreTo((JComponent)component, hidden);
		
		Logger.notice.println(this, ".restoreTo (OUT): JLabel: " + component + ", this: " + this);
		
	}

	public void saveFrom(JComponent component, boolean hidden) {
		setEnabled(component.isEnabled());
		setOpaque(component.isOpaque());
		setBorder(component.getBorder());
		setToolTipText(component.getToolTipText());
		// The hidden flag is only recorded. Nothing here changes what the component shows.
		setHidden(hidden);
	}

	/** @param  hidden  Note true if hiding, false if unhiding. **/
	public void restoreTo(JComponent component, boolean hidden) {
		component.setEnabled(isEnabled());
		component.setOpaque(isOpaque());
		component.setBorder(getBorder());
		component.setToolTipText(getToolTipText());
		// The hidden argument only updates this object's flag. It is never applied to the
		// component.
		setHidden(hidden);
	}

	/**
	 * This always uses the JComponent overload, so text and icon stay null even for a label or
	 * button.
	 */
	public HiddenState(JComponent component, boolean hidden) {
		saveFrom(component, hidden);
	}

	public HiddenState() {
	}

	protected String paramString() {
		return(
			"enabled="+__enabled
			+",opaque="+__opaque
			+",border="+__border
			+",text="+__text
			+",icon="+__icon
			+",toolTipText="+__toolTipText
			+",hidden="+__hidden
		);
	}

	/**
	 * Returns a string representation of this state.
	 * This is not required and is intended for debugging purposes only.
	 *
	 * @return  a string representation of this state.
	 */
	@Override
	public String toString() {
		// super.toString() supplies the class name and identity hash, which tells instances apart
		// in the logs.
		return super.toString() + "["  + paramString() + "]";
	}

} // End of HiddenState //
