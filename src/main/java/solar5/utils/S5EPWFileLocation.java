/*
 * Parses the LOCATION header, the first line of a weather file, into text fields and turns them
 * into a human-readable selector label. The constructor reads only that one line, throws
 * IOException when the file is empty or the line is malformed, and title-cases values that are
 * written entirely in capitals. isValidEPWFile uses a successful construction as its whole
 * validity test.
 */
package solar5.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import solar5.Logger;
import solar5.Properties;

/** S5EPWFileLocation represents the LOCATION line of a .epw file.
 */

public class S5EPWFileLocation {

	private final String	name;
	private final String	stateProvinceRegion;
	private final String	country;
	private final String	source;
	private final String	wmo;
	private final String	strLatitude;
	private final String	longitude;
	private final String	timeZone;
	private final String	elevation;

	/**
	 * Every field is final and is set only when parsing succeeds, so a returned object always
	 * carries all nine values.
	 */
	public S5EPWFileLocation (File file) throws IOException {
		try {
			FileReader fileReader = new FileReader (file);
			try {
				BufferedReader buffReader = new BufferedReader (fileReader);
				try {
					String line = buffReader.readLine();
					if (line == null) {
						String msg = Properties.getScreenString ("Basecase", "EPWFileIsEmpty");
						String txt = MessageFormat.format (msg, new Object [] { file.getPath() });
						throw new IOException (txt);
					}
					String strItems[] = S5StringUtils.split (line, ",");
					// At least ten comma-separated items are needed, because indices 1 through 9
					// are read below without further checks.
					if (strItems.length < 10 || strItems [0] == null || !strItems [0].equals ("LOCATION")) {
						String msg = Properties.getScreenString ("Basecase", "EPWFileIsDamaged");
						String txt = MessageFormat.format (msg, new Object [] { file.getPath() });
						throw new IOException (txt);
					}
					String s = strItems [1];
					// Only all-caps names are rewritten: underscores become spaces, runs of spaces
					// split words, and each word is title-cased and rejoined with single spaces,
					// so "NEW_YORK__CITY" yields three words.
					if (s.equals (s.toUpperCase())) {
						s = s.replace ('_', ' ');
						String[] names = s.split (" +");
						for (int i = 0; i < names.length; ++i)
							names [i] = S5StringUtils.toTitleCase (names [i]);
						s = S5StringUtils.join (names, " ");
					}
					this.name = s;

					s = strItems [2];
					// The length limits keep short codes intact, so a region "CA" and a country
					// "USA" stay upper case.
					if (s.equals (s.toUpperCase()) && s.length() > 2)
						s = S5StringUtils.toTitleCase (s);
					this.stateProvinceRegion = s;
					s = strItems [3];
					if (s.equals (s.toUpperCase()) && s.length() > 3)
						s = S5StringUtils.toTitleCase (s);
					this.country	= s;
					this.source		= strItems [4];
					this.wmo		= strItems [5];
					this.strLatitude	= strItems [6];
					this.longitude		= strItems [7];
					this.timeZone		= strItems [8];
					this.elevation		= strItems [9];

				} finally {
					// The buffered reader is closed before the underlying reader, in reverse order
					// of opening.
					buffReader.close();
				}
			} finally {
				fileReader.close();
			}
		} catch (FileNotFoundException ex) {
			// Both handlers rethrow a new IOException carrying only the message text, so the
			// original exception type and stack are not kept.
			throw new IOException (ex.getMessage());
		} catch (IOException ex) {
			throw new IOException (ex.getMessage());
		}
	}

	public String createSelector() {
		Vector<String>	v = new Vector<>();
		// Name, region and country are joined with ", ", skipping empty region and country, so
		// "Boston", "MA", "USA" with source "SRC" gives "Boston, MA, USA (SRC)".
		if (this.name != null)
			v.add (this.name);
		if (this.stateProvinceRegion != null && this.stateProvinceRegion.length() != 0)
			v.add (this.stateProvinceRegion);
		if (this.country != null && this.country.length() != 0)
			v.add (this.country);

		String[] strs = new String[v.size()];
		v.copyInto (strs);
		// Null is returned only when none of the three parts was added.
		if (strs.length == 0)
			return null;
		String selector = S5StringUtils.join (strs, ", ");
		if (this.source != null)
			selector += " (" + this.source + ")";
		return selector;
	}

	protected String paramString () {
		return
		(
				"LOCATION:" +
				"name=" + name +
				",stateProvinceRegion=" + stateProvinceRegion +
				",country=" + country +
				",source=" + source +
				",wmo=" + wmo +
				",latitude=" + strLatitude +
				",longitude=" + longitude +
				",timeZone=" + timeZone +
				",elevation=" + elevation
		);
	}


	@Override
	public String toString () {
		return super.toString() + "[" + paramString() + "]";
	}

	public static boolean isValidEPWFile (File file) {
		try {
			// The parsed object is discarded; only whether construction throws matters, and the
			// failure reason is logged as a notice.
			new S5EPWFileLocation (file);
			return true;
		} catch (IOException ex) {
			Logger.notice.println ("solar5.utils.S5EPWFileLocation",
					".isValidEPWFile: " + file + ": IOException: " + ex.getMessage());
			return false;
		}
	}
}
