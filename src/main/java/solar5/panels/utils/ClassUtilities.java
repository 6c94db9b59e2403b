package solar5.panels.utils;

class ClassUtilities {
    /**
     * True if descendent is ancestor or one of its subclasses. Interfaces are not followed, and a
     * null descendent gives false.
     */
    public static boolean isClassDescendedFromClass(Class descendent, Class ancestor) {
        // walks up the superclass chain until it meets ancestor or runs out
        boolean is = (descendent != null) && (descendent.equals(ancestor) || isClassDescendedFromClass(descendent.getSuperclass(), ancestor));
        return is;
    }
}
