/*
 * Holds the full state of one fixed-function OpenGL light and pushes it to a GL2 context. Callers
 * build a Light, adjust it through the setters, then call apply once to send every parameter and
 * enable or disable the light. After the view changes, applyPosition re-sends only the position.
 * Array fields left null are replaced at apply time by the OpenGL initial values kept in the
 * DEFAULT_ constants. showLightRay draws the light's position as a red line for debugging.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import java.util.Arrays;

import solar5.utils.S5VectorMath;

/**
 * This class implements the OpenGL Light state.
 * <p>Of course, you should read the Red Book to figure out exactly what all this stuff means.
 */
class Light {

    /**
     * Fallbacks that apply and showLightRay use when an array field is null; each matches the
     * initial value OpenGL gives a light.
     */
    private static final float[] DEFAULT_AMBIENT = { 0f,0f,0f,1f };
    /**
     * For diffuse and specular, apply picks ALL_ONES when the light is GL_LIGHT0 and ALL_ZEROS
     * otherwise, as OpenGL's own defaults do.
     */
    private static final float[] DEFAULT_ALL_ZEROS = { 0f,0f,0f,0f };
    private static final float[] DEFAULT_ALL_ONES = { 1f,1f,1f,1f };
    /**
     * With w = 0 this is a directional light shining along the +z axis rather than a point light.
     */
    private static final float[] DEFAULT_POSITION = { 0f,0f,1f,0f };
    private static final float[] DEFAULT_SPOT_DIRECTION = { 0f,0f,-1f };
    private static final float DEFAULT_SPOT_EXPONENT = 0f;
    private static final float DEFAULT_SPOT_CUTOFF = 180f;
    private static final float DEFAULT_CONSTANT_ATTENUATION = 1f;
    private static final float DEFAULT_LINEAR_ATTENUATION = 0f;
    private static final float DEFAULT_QUADRATIC_ATTENUATION = 0f;

    /**
     * A GL_LIGHTn enum value, not an index; toString subtracts GL_LIGHT0 to print n, e.g.
     * GL_LIGHT0 + 2 prints GL_LIGHT2.
     */
    private int light;
    /**
     * A null array field means "use the default" and is resolved only inside apply. The arrays are
     * never shared with callers, because every setter and getter copies them.
     */
    private float[] ambient;
    private float[] diffuse;
    private float[] specular;
    private float[] position;
    private float[] spotDirection;
    private float spotExponent;
    private float spotCutoff;
    private float constantAttenuation;
    private float linearAttenuation;
    private float quadraticAttenuation;
    private boolean enabled;


    // Convenience state accessor methods

    final void setLight(int light) {
        this.light = light;
    }

    /**
     * Copies the caller's array, so later edits to it do not change this light; null is stored as
     * is. Length is not checked, but apply hands it to glLightfv, which reads four floats here
     * (three for spot direction).
     */
    final void setAmbient(float[] ambient) {
        this.ambient = ambient == null ? null : Arrays.copyOf(ambient, ambient.length);
    }

    final void setDiffuse(float[] diffuse) {
        this.diffuse = diffuse == null ? null : Arrays.copyOf(diffuse, diffuse.length);
    }

    final void setSpecular(float[] specular) {
        this.specular = specular == null ? null : Arrays.copyOf(specular, specular.length);
    }

    final void setPosition(float[] position) {
        this.position = position == null ? null : Arrays.copyOf(position, position.length);
    }

    final void setSpotDirection(float[] spotDirection) {
        this.spotDirection = spotDirection == null ? null : Arrays.copyOf(spotDirection, spotDirection.length);
    }

    final void setSpotExponent(float spotExponent) {
        this.spotExponent = spotExponent;
    }

    final void setSpotCutoff(float spotCutoff) {
        this.spotCutoff = spotCutoff;
    }

    final void setConstantAttenuation(float constantAttenuation) {
        this.constantAttenuation = constantAttenuation;
    }

    final void setLinearAttenuation(float linearAttenuation) {
        this.linearAttenuation = linearAttenuation;
    }

    final void setQuadraticAttenuation(float quadraticAttenuation) {
        this.quadraticAttenuation = quadraticAttenuation;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    final int getLight() {
        return this.light;
    }

    /**
     * Returns a fresh copy, or null when unset, so changing the result does not alter the stored
     * state.
     */
    final float[] getAmbient() {
        return this.ambient == null ? null : Arrays.copyOf(this.ambient, this.ambient.length);
    }

    final float[] getDiffuse() {
        return this.diffuse == null ? null : Arrays.copyOf(this.diffuse, this.diffuse.length);
    }

    final float[] getSpecular() {
        return this.specular == null ? null : Arrays.copyOf(this.specular, this.specular.length);
    }

    final float[] getPosition() {
        return this.position == null ? null : Arrays.copyOf(this.position, this.position.length);
    }

    final float[] getSpotDirection() {
        return this.spotDirection == null ? null : Arrays.copyOf(this.spotDirection, this.spotDirection.length);
    }

    final float getSpotExponent() {
        return this.spotExponent;
    }

    final float getSpotCutoff() {
        return this.spotCutoff;
    }

    final float getConstantAttenuation() {
        return this.constantAttenuation;
    }

    final float getLinearAttenuation() {
        return this.linearAttenuation;
    }

    final float getQuadraticAttenuation() {
        return this.quadraticAttenuation;
    }

    final boolean isEnabled() {
        return this.enabled;
    }



    // Constructors

    Light(int light, float[] ambient, float[] diffuse, float[] specular, float[] position, float[] spotDirection, float spotExponent,
            float spotCutoff, float constantAttenuation, float linearAttenuation, float quadraticAttenuation, boolean enabled) {
        super();
        // Every field goes through its setter, so the array arguments are copied and null arrays
        // stay null until apply.
        setLight(light);
        setAmbient(ambient);
        setDiffuse(diffuse);
        setSpecular(specular);
        setPosition(position);
        setSpotDirection(spotDirection);
        setSpotExponent(spotExponent);
        setSpotCutoff(spotCutoff);
        setConstantAttenuation(constantAttenuation);
        setLinearAttenuation(linearAttenuation);
        setQuadraticAttenuation(quadraticAttenuation);
        setEnabled(enabled);
    }

    /**
     * Leaves spot direction null and uses the OpenGL defaults for the rest; cutoff 180 makes it an
     * ordinary non-spot light, and constant attenuation 1 with the other terms 0 means no falloff.
     */
    Light(int light, float[] ambient, float[] diffuse, float[] specular, float[] position, boolean enabled) {
        this(light, ambient, diffuse, specular, position, null, DEFAULT_SPOT_EXPONENT, DEFAULT_SPOT_CUTOFF, DEFAULT_CONSTANT_ATTENUATION, DEFAULT_LINEAR_ATTENUATION, DEFAULT_QUADRATIC_ATTENUATION, enabled);
    }

    /**
     * Only GL_LIGHT0 starts enabled. For example, Light(GL_LIGHT1) starts disabled, and apply
     * would give it black diffuse and specular unless those are set.
     */
    Light(int light) {
        this(light, null, null, null, null, light == GL2.GL_LIGHT0);
    }

    Light() {
        this(GL2.GL_LIGHT0);
    }

    /**
     * Sends all ten parameters every time, overwriting any earlier GL state for this light. GL
     * transforms the position by the modelview matrix current at this call.
     */
    void apply(GL2 gl) {
        gl.glLightfv(this.light, GL2.GL_AMBIENT, this.ambient != null ? this.ambient : DEFAULT_AMBIENT, 0);
        // Example: a GL_LIGHT0 light with null diffuse gets {1,1,1,1}, while a GL_LIGHT3 light
        // with null diffuse gets {0,0,0,0}.
        gl.glLightfv(this.light, GL2.GL_DIFFUSE, this.diffuse != null ? this.diffuse : this.light == GL2.GL_LIGHT0 ? DEFAULT_ALL_ONES : DEFAULT_ALL_ZEROS, 0);
        gl.glLightfv(this.light, GL2.GL_SPECULAR, this.specular != null ? this.specular : this.light == GL2.GL_LIGHT0 ? DEFAULT_ALL_ONES : DEFAULT_ALL_ZEROS, 0);
        gl.glLightfv(this.light, GL2.GL_POSITION, this.position != null ? this.position : DEFAULT_POSITION, 0);
        gl.glLightfv(this.light, GL2.GL_SPOT_DIRECTION, this.spotDirection != null ? this.spotDirection : DEFAULT_SPOT_DIRECTION, 0);
        gl.glLightf(this.light, GL2.GL_SPOT_EXPONENT, this.spotExponent);
        gl.glLightf(this.light, GL2.GL_SPOT_CUTOFF, this.spotCutoff);
        gl.glLightf(this.light, GL2.GL_CONSTANT_ATTENUATION, this.constantAttenuation);
        gl.glLightf(this.light, GL2.GL_LINEAR_ATTENUATION, this.linearAttenuation);
        gl.glLightf(this.light, GL2.GL_QUADRATIC_ATTENUATION, this.quadraticAttenuation);

        // The enable switch is applied after the parameters, so the light never turns on with
        // stale values.
        if (this.enabled)
            gl.glEnable(this.light);
        else
            gl.glDisable(this.light);
    }

    /**
     * Re-sends only the position. Since GL fixes it in eye space using the modelview current at
     * this call, calling this after setting up the view places the light in that frame.
     */
    void applyPosition(GL2 gl) {
        gl.glLightfv(this.light, GL2.GL_POSITION, this.position != null ? this.position : DEFAULT_POSITION, 0);
    }

    private final float[] RAY_COLOR = { 1.0f, 0.0f, 0.0f };
    /**
     * Draws a red line from the origin to the light position, offset 0.1 along z, inside the
     * current transform.
     */
    void showLightRay(GL2 gl) {
        gl.glPushMatrix();
        gl.glTranslated(0, 0, 0.1);
        // Saving the current bit keeps glColor3fv below from leaking the red color into later
        // drawing; glPopAttrib restores it.
        gl.glPushAttrib(GL2.GL_CURRENT_BIT);
        gl.glColor3fv(RAY_COLOR, 0);
        gl.glBegin(GL2.GL_LINES);
        gl.glVertex3f(0f, 0f, 0f);
        // The position goes in as a homogeneous vertex, so its w component divides the endpoint;
        // for the default w = 0 the end lies at infinity along +z.
        gl.glVertex4fv(position != null ? position : DEFAULT_POSITION, 0);
        gl.glEnd();
        gl.glPopAttrib();
        gl.glPopMatrix();
    }

    @Override
    public String toString() {
        // Array fields are printed through S5VectorMath.toString, which also receives the fields
        // that are null.
        StringBuilder sb = new StringBuilder(super.toString())
                .append("[light=GL_LIGHT").append(this.light - GL2.GL_LIGHT0)
                .append(",enabled=").append(this.enabled)
                .append(",ambient=").append(S5VectorMath.toString(this.ambient))
                .append(",diffuse=").append(S5VectorMath.toString(this.diffuse))
                .append(",specular=").append(S5VectorMath.toString(this.specular))
                .append(",position=").append(S5VectorMath.toString(this.position))
                .append(",spotDirection=").append(S5VectorMath.toString(this.spotDirection))
                .append(",spotExponent=").append(this.spotExponent)
                .append(",spotCutoff=").append(this.spotCutoff)
                .append(",constantAttenuation=").append(this.constantAttenuation)
                .append(",linearAttenuation=").append(this.linearAttenuation)
                .append(",quadraticAttenuation=").append(this.quadraticAttenuation)
                .append("]");

        return sb.toString();
    }

}
