package solar5.panels.utils;

/**
 * <b><code>LinearTransform</code> is a class encompassing features related to transforming a value by some slope and/or intercept.</b>
 * <p>
 */
public final class LinearTransform
{
    /**
     * Slope a in y = a*x + b. With a = 2 and b = 3, 5 maps to 13 and 13 maps back to 5, and a
     * delta of 4 maps to 8.
     */
    private final float _slope;

    /**
     * Intercept b. It cancels out of deltas, since (a*x1 + b) - (a*x0 + b) = a*(x1 - x0).
     */
    private final float _intercept;

    // ///////////////////
    // /////////////////// EQUALITY
    // ///////////////////
    /**
     * Compares two LinearTransform objects for exact numerical equality of their fields.
     *
     * @param that the object we're to compare against.
     *
     * @return <code>boolean</code> indicating if L.H.S. of the expression evaluates exactly equal to the R.H.S.
     */
    protected final boolean fieldsEqual(LinearTransform that)
    {
        // Exact float comparison: a NaN field never matches, and -0.0f matches 0.0f.
        if(_slope != that._slope)      // be careful if superclass is not numeric fields, this wouldn't work.
            return(false);

        if(_intercept != that._intercept)      // be careful if superclass is not numeric fields, this wouldn't work.
            return(false);

        return(true);
    }

    /**
     * Two transforms are equal when slope and intercept match exactly. Null and other types fail
     * the instanceof test and are never equal.
     */
    public final boolean equals(Object that)
    {
        // fast path
        if(this == that)            // always true if reference same object
            return(true);

        // Now check to see that it's functionally the same transform
        if(!(that instanceof LinearTransform)
            || !((LinearTransform)that).fieldsEqual(this))
            return(false);

        return(true);
    }

    public final int hashCode()
    { return(Float.floatToRawIntBits(_slope + 0.0f) * 31 + Float.floatToRawIntBits(_intercept + 0.0f)); }

    public final String toString()
    { return(super.toString() + ":" + "[slope=" + _slope + ",intercept=" + _intercept + "]"); }

    /**
     * Returns an instance of a <code>LinearTransform</code> object, given slope/intercept parameters to use for subsequent transformation.
     *
     * @param slope the slope parameter.
     * @param intercept the intercept parameter.
     */
    public LinearTransform(float slope, float intercept)
    {
        // The slope is not checked. With a slope of zero the untransform methods divide by zero
        // and give infinity or NaN rather than throwing.
        _slope = slope;
        _intercept = intercept;
    }

    /**
     * Returns an instance of a <code>LinearTransform</code> object, with a slope of unity and an intercept of zero, given that y0=ax0+b.
     */
    public LinearTransform()
        { this(1.0f, 0.0f); }

    /**
     * transforms a value; y=ax+b
     *
     * @param   value the value to transform <code>(x0)</code>.
     * @return  <code>float</code> the transformed value, given slope (a) and intercept (b) <code>(y1)</code> where y1=ax0+b.
     */
    public final float transformValue(float value)
        { return((_slope * value) + _intercept); }

    /**
     * transforms a delta (between two values); &#916;y=a*&#916;x
     *
     * @param   delta the delta between two values to transform <code>(&#916;x0)</code>.
     * @return  <code>float</code> the transformed delta, given slope (a) <code>(&#916;y1)</code> where &#916;y1=a&#916;x0.
     */
    public final float transformDelta(float delta)
        { return(_slope * delta); }

    /**
     * untransforms a value; y=(x-b)/a
     *
     * @param   value the value to untransform.
     * @return  <code>float</code> the un-transformed value, given slope (a) and intercept (b) <code>(u)</code> where u=(x-b)/a.
     */
    public final float untransformValue(float value)
        { return((value - _intercept) / _slope); }

    /**
     * untransforms a delta (between two values); &#916;u=&#916;x/a
     *
     * @param   delta the delta to un-transform.
     * @return  <code>float</code> the un-transformed value, given slope (a) <code>(&#916;u)</code> where &#916;u=&#916;x/a (because &#916;b=0, if b is constant, which it is.).
     */
    public final float untransformDelta(float delta)
        { return(delta / _slope); }
}
