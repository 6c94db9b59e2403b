package solar5.utils;

/**
 * An object that can be made immutable; its mutators then refuse to change it.
 */
public interface S5Immutable
{
    boolean isImmutable();
}
