/*
 * Maps an integer type code from 0 through 7 to a fixed multiplier and returns the caller's
 * passed-in value unchanged for any other code.
 */
package solar5.server;

public class DefaultsDat {

	public double getWhFactorBasedOnWhtype(int whType, double whFactor) {
		switch (whType) {
		case 0:		{ whFactor = 1.0;	break; }
		case 1:		{ whFactor = 0.60;	break; }
		case 2:		{ whFactor = 0.94;	break; }
		case 3:		{ whFactor = 0.59;	break; }
		case 4:		{ whFactor = 0.59;	break; }
		case 5:		{ whFactor = 0.73;	break; }
		case 6:		{ whFactor = 0.94;	break; }
		case 7:		{ whFactor = 2.00;	break; }
		default:	{ break; } // this case does not change whFactor
		}

		return whFactor;
	}

}
