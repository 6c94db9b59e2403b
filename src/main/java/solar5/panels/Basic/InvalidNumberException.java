/*
 * Checked exception whose message names the field and shows the rejected double.
 */
package solar5.panels.Basic;

class InvalidNumberException extends Exception
{
	InvalidNumberException(final double doubleValue, final String name)
	{
		super("Invalid Number Exception: "+name+": ("+Double.toString(doubleValue)+")");
	}
}
