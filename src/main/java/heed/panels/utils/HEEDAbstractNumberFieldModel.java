/*
 * Base for number-field models. It stores a prototype value, numeric bounds, a Format, a label,
 * editability and visibility, and it leaves reading and writing the value to subclasses. Listeners
 * for the "VALUE" property are added and removed here, and subclasses notify them through
 * fireValuePropertyChange. PropertyChangeSupport suppresses the event when old and new values are
 * equal and non-null.
 */
package heed.panels.utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;

/**
   Can be used when minimum and maximum bounds values are the same kind of the
   value associated to the model.
*/
public abstract class HEEDAbstractNumberFieldModel
    implements HEEDNumberFieldModel
{
    /**
     * The model itself is the event source that listeners receive.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );
    private final int id; 
    private Object valuePrototype;
    private Number valueMin;
    private Number valueMax;
    private Format format;
    private String labelText;
    private boolean valueEditable;
    private boolean visible;
    public int getID() { return id; }
    public abstract Object setValue( Object value );
    public abstract Object getValue();
    public void setValuePrototype( Object valuePrototype ) { this.valuePrototype = valuePrototype; }
    public Object getValuePrototype() { return valuePrototype; }
    public void setValueMin( Number valueMin ) { this.valueMin = valueMin; }
    public Number getValueMin() { return valueMin; }
    public void setValueMax( Number valueMax ) { this.valueMax = valueMax; }
    public Number getValueMax() { return valueMax; }
    public void setFormat( Format format ) { this.format = format; }
    public Format getFormat() { return format; }
    public void setLabelText( String text ) { labelText = text; }
    public String getLabelText() { return labelText; }
    public void setValueEditable( boolean isValueEditable ) { valueEditable = isValueEditable; }
    /**
     * Leaves the prototype, bounds, format and label null, and leaves editable and visible false.
     */
    public HEEDAbstractNumberFieldModel( int _id ) {
        super();
        id = _id;
    }
    /**
     * _readOnly and _visible are unboxed, so both must be non-null, or a NullPointerException is
     * thrown.
     */
    public HEEDAbstractNumberFieldModel( int _id, Number _valuePrototype, Number _valueMin, Number _valueMax, Format _format, String _labelText, Boolean _readOnly, Boolean _visible ) {
        this( _id );
        setValuePrototype( _valuePrototype );
        setValueMin( _valueMin );
        setValueMax( _valueMax );
        setFormat( _format );
        setLabelText( _labelText );
        // Read-only is stored inverted: true gives a non-editable value, and false gives an
        // editable one.
        if( !_readOnly ) {
            valueEditable = true;
        } else {
            valueEditable = false;
        }
        visible = _visible;
    }
    protected void fireValuePropertyChange( Object oldValue, Object newValue ) { propertyChangeSupport.firePropertyChange( "VALUE", oldValue, newValue ); }
    public void addValuePropertyChangeListener( PropertyChangeListener listener ) { propertyChangeSupport.addPropertyChangeListener( "VALUE", listener ); }
    public void removeValuePropertyChangeListener( PropertyChangeListener listener ) { propertyChangeSupport.removePropertyChangeListener( "VALUE", listener ); }
    public String toString() { return super.toString() + " [" + "id=" + id + ",valuePrototype=" + valuePrototype + ",valueMin=" + valueMin + ",valueMax=" + valueMax + ",format=" + format + ",labelText=" + labelText + ",valueEditable=" + valueEditable + ",propertyChangeSupport=" + propertyChangeSupport + "]";
    }
}
