/*
 * Checked exception with the four usual constructors, each passing message and cause straight to
 * Exception; it carries no extra state or behavior.
 */
package heed.kernel;

public class OperationWouldBlockEventDispatchThreadException extends Exception {

    public OperationWouldBlockEventDispatchThreadException() {
        super();
    }

    public OperationWouldBlockEventDispatchThreadException( String s ) {
        super( s );
    }

    public OperationWouldBlockEventDispatchThreadException( String message, Throwable cause ) {
        super( message, cause );
    }

    public OperationWouldBlockEventDispatchThreadException( Throwable cause ) {
        super( cause );
    }

}
