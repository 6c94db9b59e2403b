package solar5.panels.Basic;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Special formatter for a float that may be NA.
 */
@SuppressWarnings("serial")
class NANumberFormat extends DecimalFormat {
	private final float naValue;

	private final String naString;

	private final int naStringLength;

	/**
	 * Create a DecimalFormat using the specified pattern and DecimalFormatSymbols.
	 * The pattern describes the formatting rules, such as
	 * whether to use grouping and what the minimum and maximum number of digits are.
	 * This constructor adds the ability for the NA Value to be parsed and formatted as an NA String.
	 * 
	 * @param pattern a non-localized pattern string.
	 * @param symbols the set of symbols to be used.
	 * @param naValue the value that is formatted as <code>naString</code>.
	 * @param naString the naString to substitute for the NA value; ie <code>naString=="NA"</code>.
	 */
	public NANumberFormat( String pattern, DecimalFormatSymbols symbols, float naValue, String naString ) {
		super( pattern, symbols );
		this.naValue = naValue;
		this.naString = naString;
		this.naStringLength = naString.length();
	}

	/**
	 * For use with the default pattern and symbols.
	 * This constructor adds the ability for the NA Value to be parsed and formatted as an NA String.
	 * 
	 * @param naValue the value that is formatted as <code>naString</code>.
	 * @param naString the naString to substitute for the NA value; ie <code>naString=="NA"</code>.
	 */
	public NANumberFormat( float naValue, String naString ) {
		super();
		this.naValue = naValue;
		this.naString = naString;
		this.naStringLength = naString.length();
	}

	// Override inherited method
	@Override
	public StringBuffer format( double number, StringBuffer toAppendTo, FieldPosition pos ) {
		// The float NA value widens exactly to double, so an NA passed in as a double matches. An
		// NA of NaN never matches, since NaN is unequal to itself.
		if ( number == this.naValue ) {
			// Keeps the field end position in step with the appended NA text.
			pos.setEndIndex( pos.getEndIndex() + this.naStringLength );
			return toAppendTo.append( this.naString );
		}
		return super.format( number, toAppendTo, pos );
	}

	// Override inherited method
	@Override
	public Number parse( String source, ParsePosition pos ) {
		int startPosition = pos.getIndex();
		// NA is recognised case-insensitively at the current position and must fit in the
		// remaining text. With "NA", parsing "na" from index 0 returns the NA value and moves the
		// index to 2.
		int nextPosition = startPosition + this.naStringLength;
		Number result;
		if ( nextPosition <= source.length()
				&& source.substring( startPosition, nextPosition )
						.equalsIgnoreCase( this.naString ) ) {
			pos.setIndex( nextPosition );
			// A matched NA returns a Float, while the superclass returns a Long or a Double.
			result = new Float( this.naValue );
		} else
			result = super.parse( source, pos );
		return result;
	}

	/**
	 * Only the pattern and symbols are copied from the locale prototype. A prototype that is not a
	 * DecimalFormat falls back to the default pattern.
	 */
	private static final NumberFormat getInstance( float naValue,
			String naString, NumberFormat prototype ) {
		NumberFormat result;
		if ( prototype instanceof DecimalFormat ) {
			DecimalFormat decimalPrototype = (DecimalFormat)prototype;
			result = new NANumberFormat( decimalPrototype.toPattern(),
					decimalPrototype.getDecimalFormatSymbols(), naValue,
					naString );
		} else
			result = new NANumberFormat( naValue, naString );
		return result;
	}

	static final NumberFormat getInstance( float naValue, String naString,
			Locale locale ) {
		return getInstance( naValue, naString,
				NumberFormat.getInstance( locale ) );
	}

	static final NumberFormat getCurrencyInstance( float naValue,
			String naString, Locale locale ) {
		return getInstance( naValue, naString, NumberFormat
				.getCurrencyInstance( locale ) );
	}
}
