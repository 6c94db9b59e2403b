/*
 * Checked exception that carries only a message, a cause, or both, with the four usual
 * constructors passed straight to Exception.
 */
package solar5.utils;

/** ImmutableDataException */
public class S5ImmutableDataException extends Exception
{
    public S5ImmutableDataException()
    {
    }
    
    public S5ImmutableDataException(String string)
    {
        super(string);
    }
    
    public S5ImmutableDataException(String string, Throwable throwable)
    {
        super(string, throwable);
    }
    
    public S5ImmutableDataException(Throwable throwable)
    {
        super(throwable);
    }
}
