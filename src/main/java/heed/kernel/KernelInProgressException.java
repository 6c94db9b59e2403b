/*
 * Checked exception whose four constructors pass message and cause unchanged to Exception; it adds
 * no state.
 */
package heed.kernel;

public class KernelInProgressException extends Exception {

    public KernelInProgressException() {
        super();
    }

    public KernelInProgressException( String s ) {
        super( s );
    }

    public KernelInProgressException( String message, Throwable cause ) {
        super( message, cause );
    }

    public KernelInProgressException( Throwable cause ) {
        super( cause );
    }

}
