/*
 * Holds the fixed-function material state for one face selector (front, back, or both) and sends
 * it to a GL2 context in apply. Ambient and diffuse are tracked together: a flag records when they
 * hold equal values, so apply can send them in one GL_AMBIENT_AND_DIFFUSE call instead of two. The
 * setters recompute that flag whenever either color changes. Arrays left null are replaced at
 * apply time by OpenGL's default material values.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.util.Arrays;

import solar5.utils.S5VectorMath;

/**
 * This class implements the OpenGL material state.
 */
class Material {

    /**
     * Defaults that apply uses for null fields; they match OpenGL's initial material.
     */
    private static final float[] DEFAULT_AMBIENT = new float[] { 0.2f, 0.2f, 0.2f, 1.0f };
    private static final float[] DEFAULT_DIFFUSE = new float[] { 0.8f, 0.8f, 0.8f, 1.0f };
    private static final float[] DEFAULT_SPECULAR = new float[] { 0f, 0f, 0f, 1.0f };
    private static final float[] DEFAULT_EMISSION = new float[] { 0f, 0f, 0f, 1.0f };
    /**
     * Declared as an int, but widened to float when passed to the six-argument constructor.
     */
    private static final int DEFAULT_SHININESS = 0;

    private int face;
    private float[] ambient;
    private float[] diffuse;
    private float[] specular;
    private float[] emission;
    private float shininess;
    /**
     * Kept in step by the setters; it lets apply send one combined call rather than separate
     * ambient and diffuse calls.
     */
    private boolean ambientEqualsDiffuse;

    /**
     * True only when ambient is non-null and equals diffuse element by element. A null diffuse
     * makes Arrays.equals false, so ambient {1,0,0,1} with diffuse null gives false.
     */
    private void updateAmbientEqualsDiffuse() {
        this.ambientEqualsDiffuse = this.ambient != null && (this.ambient == this.diffuse || Arrays.equals(this.ambient, this.diffuse));
    }


    final void setFace(int face) {
        this.face = face;
    }

    /**
     * Each color setter copies its array; ambient and diffuse also refresh the equality flag,
     * since changing either may make them match or differ.
     */
    final void setAmbient(float[] ambient) {
        this.ambient = ambient == null ? null : Arrays.copyOf(ambient, ambient.length);
        updateAmbientEqualsDiffuse();
    }

    final void setDiffuse(float[] diffuse) {
        this.diffuse = diffuse == null ? null : Arrays.copyOf(diffuse, diffuse.length);
        updateAmbientEqualsDiffuse();
    }

    final void setSpecular(float[] specular) {
        this.specular = specular == null ? null : Arrays.copyOf(specular, specular.length);
    }

    final void setEmission(float[] emission) {
        this.emission = emission == null ? null : Arrays.copyOf(emission, emission.length);
    }

    final void setShininess(float shininess) {
        this.shininess = shininess;
    }


    final int getFace() {
        return this.face;
    }

    final float[] getAmbient() {
        return this.ambient == null ? null : Arrays.copyOf(this.ambient, this.ambient.length);
    }

    final float[] getDiffuse() {
        return this.diffuse == null ? null : Arrays.copyOf(this.diffuse, this.diffuse.length);
    }

    final float[] getSpecular() {
        return this.specular == null ? null : Arrays.copyOf(this.specular, this.specular.length);
    }

    final float[] getEmission() {
        return this.emission == null ? null : Arrays.copyOf(this.emission, this.emission.length);
    }

    float getShininess() {
        return this.shininess;
    }

    /**
     * Stores a single copy in both fields, so ambient and diffuse share one array inside this
     * object. Getters copy, so callers never see that sharing. Null clears both and the flag.
     */
    void setAmbientAndDiffuse(float[] ambientAndDiffuse) {
        if (ambientAndDiffuse == null) {
            this.diffuse = this.ambient = null;
            this.ambientEqualsDiffuse = false;
        } else {
            this.ambient = Arrays.copyOf(ambientAndDiffuse, ambientAndDiffuse.length);
            this.diffuse = this.ambient;
            this.ambientEqualsDiffuse = true;
        }
    }

    boolean isAmbientAndDiffuseEqual() {
        return this.ambientEqualsDiffuse;
    }



    /**
     * setAmbient runs while diffuse is still null, leaving the flag false; setDiffuse then
     * recomputes it against the stored ambient.
     */
    Material(int face, float[] ambient, float[] diffuse, float[] specular, float[] emission, float shininess) {
        super();
        setFace(face);
        setAmbient(ambient);
        setDiffuse(diffuse);
        setSpecular(specular);
        setEmission(emission);
        setShininess(shininess);
    }

    Material(int face, float[] ambient, float[] diffuse) {
        this(face, ambient, diffuse, null, null, DEFAULT_SHININESS);
    }

    /**
     * @param ambientAndDiffuse The same value is used for ambient and diffuse.
     */
    Material(int face, float[] ambientAndDiffuse) {
        this(face, ambientAndDiffuse, ambientAndDiffuse);
    }

    /**
     * Both colors start null, so the flag is false and apply sends the defaults 0.2 ambient and
     * 0.8 diffuse separately.
     */
    Material() {
        this(GL2.GL_FRONT_AND_BACK, null, null);
    }



    void apply(GL2 gl) {
        // Example: ambient and diffuse both {1,0,0,1} give one GL_AMBIENT_AND_DIFFUSE call.
        // Ambient {1,0,0,1} with null diffuse gives an ambient call plus a diffuse call using
        // {0.8,0.8,0.8,1}.
        if (this.ambientEqualsDiffuse) {
            gl.glMaterialfv(this.face, GL2.GL_AMBIENT_AND_DIFFUSE, this.ambient != null ? this.ambient : DEFAULT_AMBIENT, 0);
        } else {
            gl.glMaterialfv(this.face, GL2.GL_AMBIENT, this.ambient != null ? this.ambient : DEFAULT_AMBIENT, 0);
            gl.glMaterialfv(this.face, GL2.GL_DIFFUSE, this.diffuse != null ? this.diffuse : DEFAULT_DIFFUSE, 0);
        }

        // Specular, emission and shininess are sent on every call whatever the flag, so apply
        // always resets the whole material for this face.
        gl.glMaterialfv(this.face, GL2.GL_SPECULAR, this.specular != null ? this.specular : DEFAULT_SPECULAR, 0);
        gl.glMaterialfv(this.face, GL2.GL_EMISSION, this.emission != null ? this.emission : DEFAULT_EMISSION, 0);
        gl.glMaterialf(this.face, GL2.GL_SHININESS, this.shininess);
    }

    @Override
    public String toString() {
        // Names the three standard face values and prints any other face as a raw integer.
        StringBuilder sb = new StringBuilder(super.toString())
                .append("[face=").append(this.face == GL.GL_FRONT_AND_BACK ? "GL_FRONT_AND_BACK"
                        : this.face == GL.GL_FRONT ? "GL_FRONT"
                                : this.face == GL.GL_BACK ? "GL_BACK" : this.face)
                .append(",ambient=").append(S5VectorMath.toString(this.ambient))
                .append(",diffuse=").append(S5VectorMath.toString(this.diffuse))
                .append(",specular=").append(S5VectorMath.toString(this.specular))
                .append(",emission=").append(S5VectorMath.toString(this.emission))
                .append(",shininess=").append(this.shininess)
                .append(",ambientEqualsDiffuse=").append(this.ambientEqualsDiffuse)
                .append("]");

        return sb.toString();
    }

}
