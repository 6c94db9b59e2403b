/*
 * Stores the six bounds of an orthographic view volume and applies them to a GL2 context or to a
 * matrix array. Each setter rejects changes on an immutable instance and fires a named event only
 * when the value differs; setOrtho wraps the six setters in one change batch, so the unnamed event
 * goes out once. When the volume is applied, a left, right, bottom or top that holds NaN is
 * derived from its paired bound and the ratio from getAspectRatio, so one pair of bounds plus that
 * ratio can define the volume.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import solar5.utils.S5VectorMath;

public
class
   DefaultOrthographicProjection
extends DefaultProjection
implements OrthographicProjection
{
   
   private static final String LEFT = "LEFT";
   private static final String RIGHT = "RIGHT";
   private static final String BOTTOM = "BOTTOM";
   private static final String TOP = "TOP";
   private static final String NEAR = "NEAR";
   private static final String FAR = "FAR";
   
   private float _left;
   private float _right;
   private float _bottom;
   private float _top;
   private float _near;
   private float _far;
   
   /**
    * Every setter follows the same steps: check immutability, compare with the stored value,
    * store, then fire the named event with the old and new values.
    */
   public final synchronized
   void
   setLeft
      (float left)
   {
      super.checkImmutable();
      if(this._left != left)
      {
         float old = this._left;
         this._left = left;
         super.firePropertyChange(LEFT,old,left);
         }
      }
   
   @Override
   public final
   float
   getLeft()
   { return this._left; }
   
   public final synchronized
   void
   setRight
      (float right)
   {
      super.checkImmutable();
      if(this._right != right)
      {
         float old = this._right;
         this._right = right;
         super.firePropertyChange(RIGHT,old,right);
         }
      }
   
   @Override
   public final
   float
   getRight()
   { return this._right; }
   
   public final synchronized
   void
   setBottom
      (float bottom)
   {
      super.checkImmutable();
      if(this._bottom != bottom)
      {
         float old = this._bottom;
         this._bottom = bottom;
         super.firePropertyChange(BOTTOM,old,bottom);
         }
      }
   
   @Override
   public final
   float
   getBottom()
   { return this._bottom; }
   
   public final synchronized
   void
   setTop
      (float top)
   {
      super.checkImmutable();
      if(this._top != top)
      {
         float old = this._top;
         this._top = top;
         super.firePropertyChange(TOP,old,top);
         }
      }
   
   @Override
   public final
   float
   getTop()
   { return this._top; }
   
   public final synchronized
   void
   setNear
      (float near)
   {
      super.checkImmutable();
      if(this._near != near)
      {
         float old = this._near;
         this._near = near;
         super.firePropertyChange(NEAR,old,near);
         }
      }
   
   @Override
   public final
   float
   getNear()
   { return this._near; }
   
   public final synchronized
   void
   setFar
      (float far)
   {
      super.checkImmutable();
      if(this._far != far)
      {
         float old = this._far;
         this._far = far;
         super.firePropertyChange(FAR,old,far);
         }
      }
   
   @Override
   public final
   float
   getFar()
   { return this._far; }
   
   public final synchronized
   void
   setOrtho
      (float left
      ,float right
      ,float bottom
      ,float top
      ,float _near
      ,float _far)
   {
      // Checked before pushChanging so that an immutable instance throws without leaving the batch
      // level raised.
      super.checkImmutable();
      // Example: if only left and top change, LEFT and TOP fire at once, while the unnamed event
      // waits for popChanging and is sent a single time.
      super.pushChanging();
      this.setLeft(left);
      this.setRight(right);
      this.setBottom(bottom);
      this.setTop(top);
      this.setNear(_near);
      this.setFar(_far);
      super.popChanging();
      }

   public
   DefaultOrthographicProjection()
   {}
   
   public
   DefaultOrthographicProjection(boolean immutable)
   { super(immutable);}
   
   /**
    * Goes through setOrtho, so the fields start at zero and only bounds that differ from zero fire
    * events.
    */
   public
   DefaultOrthographicProjection
      (float left
      ,float right
      ,float bottom
      ,float top
      ,float _near
      ,float _far)
   { this.setOrtho(left,right,bottom,top,_near,_far); }
   
   public
   DefaultOrthographicProjection
      (boolean immutable
      ,float left
      ,float right
      ,float bottom
      ,float top
      ,float _near
      ,float _far)
   {
      // Fields are assigned directly because the setters would throw when immutable is true.
      super(immutable);
      this._left = left;
      this._right = right;
      this._bottom = bottom;
      this._top = top;
      this._near = _near;
      this._far = _far;
   }
   
   @Override
   public
   synchronized
   void
   applyTo
   (GL2 gl)
   {
      float left;
      float right;
      float bottom;
      float top;
      float near;
      float far;
      float aspect;
      // The bounds and the ratio are copied under the lock that the setters also use, so the
      // derivation below works on one consistent snapshot.
      synchronized(this)
      {
         left = this.getLeft();
         right = this.getRight();
         bottom = this.getBottom();
         top = this.getTop();
         near = this.getNear();
         far = this.getFar();
         aspect = this.getAspectRatio();
      }
      // Pairs are left with bottom and right with top. With aspect 2, bottom -5 and top 5 turn NaN
      // left and right into -10 and 10; left -4 and right 4 turn NaN bottom and top into -2 and 2.
      // If both bounds of a pair are NaN, each is derived from the other and both stay NaN.
      if(Float.isNaN(left))
      {left = bottom * aspect;}
      if(Float.isNaN(right))
      {right = top * aspect;}
      if(Float.isNaN(bottom))
      {bottom = left / aspect;}
      if(Float.isNaN(top))
      {top = right / aspect;}
      gl.glOrtho(left,right,bottom,top,near,far);
      }
   
   @Override
   public
   synchronized
   void
   applyTo
      (double[] mat)
   {
      // The locals are double, so the float fields are widened before the NaN derivation, which
      // then runs in double precision.
      double left;
      double right;
      double bottom;
      double top;
      double near;
      double far;
      double aspect;
      synchronized(this)
      {
         left = this.getLeft();
         right = this.getRight();
         bottom = this.getBottom();
         top = this.getTop();
         near = this.getNear();
         far = this.getFar();
         aspect = this.getAspectRatio();
      }
      if(Double.isNaN(left))
      {left = bottom * aspect;}
      if(Double.isNaN(right))
      {right = top * aspect;}
      if(Double.isNaN(bottom))
      {bottom = left / aspect;}
      if(Double.isNaN(top))
      {top = right / aspect;}
      S5VectorMath.orthoMatrix44
         (mat
         ,left
         ,right
         ,bottom
         ,top
         ,near
         ,far);
   }
   
   @Override
   public
   synchronized
   void
   applyTo
      (float[] mat)
   {
      float left;
      float right;
      float bottom;
      float top;
      float near;
      float far;
      float aspect;
      synchronized(this)
      {
         left = this.getLeft();
         right = this.getRight();
         bottom = this.getBottom();
         top = this.getTop();
         near = this.getNear();
         far = this.getFar();
         aspect = this.getAspectRatio();
      }
      // Same derivation as in the GL2 version, done in float arithmetic.
      if(Float.isNaN(left))
      {left = bottom * aspect;}
      if(Float.isNaN(right))
      {right = top * aspect;}
      if(Float.isNaN(bottom))
      {bottom = left / aspect;}
      if(Float.isNaN(top))
      {top = right / aspect;}
      S5VectorMath.orthoMatrix44
         (mat
         ,left
         ,right
         ,bottom
         ,top
         ,near
         ,far);
   }
   
   /**
    * Appends the six bounds as stored, so NaN bounds show as NaN rather than as the derived
    * values.
    */
   @Override
   protected
   String
   paramString()
   {
      return super.paramString() 
         + ",left=" + this._left
         + ",right=" + this._right
         + ",bottom=" + this._bottom
         + ",top=" + this._top
         + ",near=" + this._near
         + ",far=" + this._far;
   }
   
}
