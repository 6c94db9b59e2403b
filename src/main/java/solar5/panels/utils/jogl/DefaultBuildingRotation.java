/*
 * Holds one angle in degrees and applies it as a rotation about the z axis, either to a GL2 matrix
 * stack or to a caller's matrix array through S5VectorMath. Changing the angle fires a ROTATION
 * event followed by the base class's unnamed change event, and throws instead while the instance
 * is immutable.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

import solar5.utils.S5VectorMath;

/**
 * Rotation about the z axis, in degrees. Not thread safe.
 */
public
class 
   DefaultBuildingRotation
extends AbstractTransformation
implements BuildingRotation
{
   
   private static final String ROTATION = "ROTATION";
   
   private float rotation;
   
   /**
    * Public, so the angle can be locked or unlocked after construction; while it is locked,
    * setRotation throws.
    */
   public final
   void
   setRotationImmutable
      (boolean immutable)
   { super.setImmutable(immutable); }

   @Override
   public final
   void
   setRotation
      (float rotation)
   {
      super.checkImmutable();
      // An equal value fires nothing, so setting 90 twice fires only once; NaN never equals
      // itself, so setting NaN fires on every call.
      if (this.rotation != rotation)
      {
         float old = this.rotation;
         this.rotation = rotation;
         super.firePropertyChange
            (ROTATION
            ,old
            ,rotation);
         }
      }
   
   @Override
   public final
   float
   getRotation()
   { return this.rotation; }
   
   public
   DefaultBuildingRotation()
   { this(0); }
      
   /**
    * Assigns the field directly, so construction fires no event; the instance starts mutable
    * through the no-argument base constructor.
    */
   public 
   DefaultBuildingRotation
      (float rotation)
   { this.rotation = rotation; }
   
   public 
   DefaultBuildingRotation
      (boolean immutable)
   { this(immutable, 0); }
   
   public 
   DefaultBuildingRotation
      (boolean immutable
      ,float rotation)
   { 
      super(immutable);
      this.rotation = rotation;
      }
   
   /**
    * Multiplies the current GL matrix by a rotation of the stored angle about the axis (0, 0, 1).
    */
   @Override
   public
   void
   applyTo
      (GL2 gl)
   { gl.glRotatef(this.getRotation(), 0, 0, 1); }
   
   @Override
   public
   void
   applyTo
      (double[] mat)
   { S5VectorMath.zRotateMatrix44Degrees(mat, this.getRotation()); }
   
   @Override
   public 
   void
   applyTo
      (float[] mat)
   { S5VectorMath.zRotateMatrix44Degrees(mat, this.getRotation()); }
      
   
   /**
    * These listeners are registered under ROTATION, so they receive the ROTATION events but not
    * the unnamed event that follows each one.
    */
   public void addRotationPropertyChangeListener(PropertyChangeListener l)
   { super.addPropertyChangeListener(ROTATION, l); }
   
   public void removeRotationPropertyChangeListener(PropertyChangeListener l)
   { super.removePropertyChangeListener(ROTATION, l); }
   
   public void addRotationVetoableChangeListener(VetoableChangeListener l)
   { super.addVetoableChangeListener(ROTATION, l); }
   
   public void removeRotationVetoableChangeListener(VetoableChangeListener l)
   { super.removeVetoableChangeListener(ROTATION, l); }
   
   @Override
   protected
   String
   paramString()
   {
      return super.paramString() + ","
           + "rotation=" + this.rotation;
   }
      
}
