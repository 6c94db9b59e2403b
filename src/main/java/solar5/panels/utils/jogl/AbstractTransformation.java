/*
 * Base for transformations that can be locked against change and that report changes through
 * JavaBeans property support. Each firePropertyChange overload sends its named event and then
 * calls fireChanged, which sends one more event whose name, old value and new value are all null,
 * so it reaches only listeners registered without a property name. Several setter calls can be
 * placed between pushChanging and popChanging: while the nesting count is above zero, fireChanged
 * only records that a change happened, and the popChanging that brings the count back to zero
 * sends a single unnamed event. Mutating code calls checkImmutable, which throws once the flag is
 * set.
 */
package solar5.panels.utils.jogl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import solar5.utils.S5Immutable;

/**
 * An {@code AbstractTransformation} is a base for 
 * {@code Transformation} objects that can be made immutable.
 * The class also fires change notifications when applicable.
 * @see java.beans.PropertyChangeSupport
 */
public abstract
class 
   AbstractTransformation
implements Transformation
, S5Immutable
{
   /**
    * Both support objects are created in instance initializers with this object as the event
    * source, so they exist before any constructor body runs, including subclass constructors that
    * fire events.
    */
   protected final PropertyChangeSupport propertyChangeSupport;
   {this.propertyChangeSupport = new PropertyChangeSupport(this);}
   protected final VetoableChangeSupport vetoableChangeSupport;
   {this.vetoableChangeSupport = new VetoableChangeSupport(this);}
   
   /**
    * Changed only through setImmutable; while true, checkImmutable throws.
    */
   private boolean immutable;
   /**
    * Set when fireChanged is called while changingLevel is above zero; cleared by the popChanging
    * that brings the level back to zero.
    */
   private boolean changed;
   /**
    * Number of pushChanging calls not yet matched by popChanging; it never goes below zero because
    * popChanging decrements only a positive value.
    */
   private int changingLevel;
   
   protected final
   void
   setImmutable(boolean immutable)
   { this.immutable = immutable; }   
   
   @Override
   public final
   boolean
   isImmutable()
   { return this.immutable; }

   /**
    * Mutators call this before touching a field, so an immutable instance rejects the change with
    * UnsupportedOperationException and no event is fired.
    */
   protected final
   void
   checkImmutable()
   {
      if(this.immutable)
      {throw new UnsupportedOperationException("Class instance is immutable.");}
      }
         
   public
   AbstractTransformation()
   { this(false); }
   
   public
   AbstractTransformation(boolean immutable)
   { this.setImmutable(immutable); }
   
   /**
    * Opens a batch, and calls can nest: after two pushes it takes two pops before a deferred event
    * is sent.
    */
   protected final
   synchronized
   void
   pushChanging()
   { this.changingLevel++; }
   
   protected final 
   void
   popChanging()
   {
      // The decision is made under the lock but the event is sent after leaving it, so listeners
      // run without this object's monitor held. Example: push, push, fireChanged, pop leaves the
      // level at 1 and sends nothing; the second pop reaches 0 with changed set and sends one
      // event.
      boolean fire = false;
      synchronized (this)
      {
         if(this.changingLevel > 0)
         { this.changingLevel--; }
         if(this.changingLevel == 0 && this.changed)
         {
            this.changed = false;
            fire = true;
         }
      }
      if(fire)
      { this.fireChanged(); }
   }
   
   /**
    * Sends the generic change event, or inside a batch only marks changed so that popChanging
    * sends it later. Because both values are null, PropertyChangeSupport does not treat them as
    * equal and delivers the event.
    */
   protected
   void
   fireChanged()
   {
      boolean block = false;
      synchronized (this)
      {
         if( (block = this.changingLevel != 0) )
         {this.changed = true;}
         }
      if(!block)
      { propertyChangeSupport.firePropertyChange(null,null,null); }
   }
      
   protected
   void
   addPropertyChangeListener
     (PropertyChangeListener listener)
   { propertyChangeSupport.addPropertyChangeListener(listener); }
   
   protected
   void
   addPropertyChangeListener
     (String propertyName
     ,PropertyChangeListener listener)
   { propertyChangeSupport.addPropertyChangeListener(propertyName, listener); }

   protected
   void
   removePropertyChangeListener
     (PropertyChangeListener listener)
   { propertyChangeSupport.removePropertyChangeListener(listener); }

   protected
   void
   removePropertyChangeListener
     (String propertyName
     ,PropertyChangeListener listener)
   { propertyChangeSupport.removePropertyChangeListener
        (propertyName
        ,listener); }
   
   /**
    * PropertyChangeSupport drops boolean and int events whose old and new values are equal, but
    * fireChanged runs regardless, so the unnamed event can still follow.
    */
   protected
   void
   firePropertyChange
    (String propertyName
    ,boolean oldValue
    ,boolean newValue)
   { 
      propertyChangeSupport
     .firePropertyChange
        (propertyName
        ,oldValue
        ,newValue);
      this.fireChanged();
   }
   
   protected
   void
   firePropertyChange
    (String propertyName
    ,int oldValue
    ,int newValue)
   { 
      propertyChangeSupport
     .firePropertyChange
        (propertyName
        ,oldValue
        ,newValue); 
      this.fireChanged();
   }
   
   protected
   void
   firePropertyChange
    (String propertyName
    ,float oldValue
    ,float newValue)
   { 
      propertyChangeSupport
     .firePropertyChange
        (propertyName
        ,Float.valueOf(oldValue)
        ,Float.valueOf(newValue)); 
      this.fireChanged();
   }
   
   protected
   void
   firePropertyChange
    (String propertyName
    ,Object oldValue
    ,Object newValue)
   { 
      propertyChangeSupport
     .firePropertyChange
        (propertyName
        ,oldValue
        ,newValue);
      this.fireChanged();
   }
   
   protected
   void
   firePropertyChange
         (PropertyChangeEvent evt)
   { 
      propertyChangeSupport.firePropertyChange(evt);
      this.fireChanged();
   }
   
   protected
   void
   addVetoableChangeListener
     (VetoableChangeListener listener)
   { 
      vetoableChangeSupport.addVetoableChangeListener(listener); 
   }

   protected
   void
   addVetoableChangeListener
   (String propertyName
   ,VetoableChangeListener listener)
   { vetoableChangeSupport.addVetoableChangeListener
        (propertyName
        ,listener); }

   protected
   void
   removeVetoableChangeListener
     (VetoableChangeListener listener)
   { vetoableChangeSupport.removeVetoableChangeListener(listener); }

   protected
   void
   removeVetoableChangeListener
     (String propertyName
     ,VetoableChangeListener listener)
   { vetoableChangeSupport.removeVetoableChangeListener
        (propertyName
        ,listener); }

   /**
    * Vetoable events are only relayed: unlike the firePropertyChange overloads they never call
    * fireChanged, and a listener's PropertyVetoException reaches the caller.
    */
   protected
   void
   fireVetoableChange
         (PropertyChangeEvent evt)
   throws PropertyVetoException
   { vetoableChangeSupport.fireVetoableChange(evt); }
   
   protected
   void
   fireVetoableChange
         (String propertyName
         ,boolean oldValue
         ,boolean newValue)
   throws PropertyVetoException
   { vetoableChangeSupport
         .fireVetoableChange
            (propertyName
            ,oldValue
            ,newValue); }
   
   protected
   void
   fireVetoableChange
         (String propertyName
         ,int oldValue
         ,int newValue)
   throws PropertyVetoException
   { vetoableChangeSupport
         .fireVetoableChange
            (propertyName
            ,oldValue
            ,newValue); }
   
   protected
   void
   fireVetoableChange
         (String propertyName
         ,float oldValue
         ,float newValue)
   throws PropertyVetoException
   { vetoableChangeSupport
         .fireVetoableChange
            (propertyName
            ,new Float(oldValue)
            ,new Float(newValue)); }
   
   protected
   void
   fireVetoableChange
         (String propertyName
         ,Object oldValue
         ,Object newValue)
   throws PropertyVetoException
   { vetoableChangeSupport
         .fireVetoableChange
            (propertyName
            ,oldValue
            ,newValue); }
   
   /**
    * Subclasses append their own fields to this comma-separated list, for example
    * "immutable=false,changed=false,changingLevel=0", which toString puts in brackets after the
    * default Object text.
    */
   protected
   String
   paramString()
   {
      return
         "immutable=" + this.immutable + ","
       + "changed=" + this.changed + ","
       + "changingLevel=" + this.changingLevel;
   }
   
   @Override
   public
   String
   toString()
   { return super.toString() + ":[" + this.paramString() + "]"; }
   
}
