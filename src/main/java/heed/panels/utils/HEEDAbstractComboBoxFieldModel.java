/*
 * Base for combo-box field models. It holds a fixed id and a PropertyChangeSupport for the "VALUE"
 * property, and it leaves storage of the value, prototype, label and combo-box model factory to
 * subclasses. Subclasses report changes through fireValuePropertyChange, which notifies listeners
 * added here. PropertyChangeSupport skips the event when old and new values are equal and
 * non-null.
 */
package heed.panels.utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class HEEDAbstractComboBoxFieldModel
    implements HEEDComboBoxFieldModel
{
    protected final int id;
    protected final PropertyChangeSupport propertyChangeSupport;
    public final int getID() { return id; }
    public abstract Object setValue( Object value );
    public abstract Object getValue();
    public abstract void setValuePrototype( Object valuePrototype );
    public abstract Object getValuePrototype();
    public abstract void setLabelText( String text );
    public abstract String getLabelText();
    public abstract void setComboBoxModelFactory( HEEDComboBoxModelFactory comboBoxModelFactory );
    public abstract HEEDComboBoxModelFactory getComboBoxModelFactory();
    public HEEDAbstractComboBoxFieldModel( int _id ) {
        super();
        id = _id;
        // The model itself is the event source that listeners receive.
        propertyChangeSupport = new PropertyChangeSupport( this );
    }
    protected void fireValuePropertyChange( Object oldValue, Object newValue ) { propertyChangeSupport.firePropertyChange( "VALUE", oldValue, newValue ); }
    public void addValuePropertyChangeListener( PropertyChangeListener listener ) { propertyChangeSupport.addPropertyChangeListener( "VALUE", listener ); }
    public void removeValuePropertyChangeListener( PropertyChangeListener listener ) { propertyChangeSupport.removePropertyChangeListener( "VALUE", listener ); }
    /**
     * Calls the subclass getters, so toString reflects whatever state the subclass holds at that
     * moment.
     */
    protected String paramString() { return "id=" + id + ",propertyChangeSupport=" + propertyChangeSupport + ",value=" + getValue() + ",valuePrototype=" + getValuePrototype() + ",labelText=" + getLabelText(); }
    public String toString() { return super.toString() + "[" + paramString() + "]"; }
}
