/*
 * Builds four "month day" labels for one scheme, ordered by slots 3, 6, 9 and then 0. The month
 * and day values come either through Solar5DataIntegrity with a scheme id or from a SchemeDat, and
 * both overloads pass them to one shared formatter.
 */
package solar5.panels.utils;

import java.text.MessageFormat;

import solar5.Properties;
import solar5.server.SchemeDat;

final class                TwelveDayLabelModel {
	//TODO: create enum:
	private static final int MONTH_DEC=0, MONTH_MAR=3, MONTH_JUN=6, MONTH_SEP=9,
	                         DAY_0  =0, DAY_3  =3, DAY_6  =6, DAY_9  =9;
	                         
	
	private static final String                 MONTH_DAY_FORMAT="{0} {1,number,#0}",
             
	MONTH_NAMES_FOR_DAY_LABELS[]=Properties.getScreenChoices("S3DCompare","Months");
	
	private static final String[]
	createLabels(
			final int[] tMons,
			final int[] tDays
			
			)
		{
		final int sz=tMons.length;
		final String[] labels=new String[sz];
		for(int i=0;i<sz;++i) {
			// Month values are 1-based, so month 1 reads name index 0, and tDays must be at least
			// as long as tMons. With name N and day 21 the pattern gives "N 21", and #0 prints the
			// day without grouping or decimals.
			final int tmi=tMons[i]-1;
			labels[i]=MessageFormat.format(MONTH_DAY_FORMAT, MONTH_NAMES_FOR_DAY_LABELS[tmi],tDays[i]);
		}
		return labels;
	}
	
	static final String[]
	createLabels(
			final Solar5DataIntegrity sdi,
			                    int schemeID
			
			)
		{
		// Slot 0 is read last, after slots 3, 6 and 9.
		final int[]  tmons={sdi.getTmon(schemeID,MONTH_MAR),
		                    sdi.getTmon(schemeID,MONTH_JUN),
		                    sdi.getTmon(schemeID,MONTH_SEP),
		                    sdi.getTmon(schemeID,MONTH_DEC)};
		final int[]  tdays={sdi.getTday(schemeID,DAY_3),
		                    sdi.getTday(schemeID,DAY_6),
		                    sdi.getTday(schemeID,DAY_9),
		                    sdi.getTday(schemeID,DAY_0)};
		return createLabels(tmons, tdays);
	}
	
	static final String[]
	createLabels(
			final SchemeDat sdat
			
			)
		{
		final int[]  tmons={sdat.getTmon(MONTH_MAR),
		                    sdat.getTmon(MONTH_JUN),
		                    sdat.getTmon(MONTH_SEP),
		                    sdat.getTmon(MONTH_DEC)};
		final int[]  tdays={sdat.getTday(DAY_3),
		                    sdat.getTday(DAY_6),
		                    sdat.getTday(DAY_9),
		                    sdat.getTday(DAY_0)};
		return createLabels(tmons, tdays);
	}
}
