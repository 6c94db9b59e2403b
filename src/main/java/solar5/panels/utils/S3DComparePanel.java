/*
 * Draws a comparison chart of up to nine schemes for one attribute profile, with each attribute
 * shown as a row of pseudo-3D bars scaled against the largest scheme value. The constructor
 * creates CenterPanel, which builds profile 1 at once; resetAttributeProfile then rebuilds it for
 * the compare id. buildAttributeProfile fills the shared fields propTitles, s3dCVal, valuesList
 * and valuesTitle, which paintComponent and showDataMessage later read. Each mouse press reveals
 * one more attribute row, and once every row is shown a press opens a table of the values. A
 * static timer fires once after construction and then either recalculates or shows a message.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.text.MessageFormat;

import javax.swing.JPanel;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

/**
 * Displays multiple schemes (and each one's related values) in one window.
 */

public abstract class S3DComparePanel extends Solar5Panel implements
		java.awt.event.ActionListener {
	protected static GridBagConstraints gbc = new GridBagConstraints();
	private java.awt.event.FocusListener fl;

	protected CenterPanel centerPanel;
	/**
	 * Static, so every instance shares it: each constructor replaces it, and removeNotify stops it
	 * and sets it to null.
	 */
	private static javax.swing.Timer timer;

	/**
	 * When the calc mode is zero, only the first panel built while this flag is still true starts
	 * the timer; that panel then clears the flag.
	 */
	private static boolean prompt_user = true;

	String miscStrings[];

	/**
	 * Indexed as [attribute row][scheme position]; paintComponent fills it with each value as a
	 * percent of that row's reference value.
	 */
	double[][] percents = new double[20][9];

	private static final int MAXTEXTROWS = 18;
	private static final int MAXATTRS = 15;

	/**
	 * One row per profile id 1 to 7, read as attributes[id - 1]; each entry is a 1-based attribute
	 * number, so minus one it indexes propAttrs and becomes GetSummary's var.
	 */
	private static final int[][] attributes = {
			{ 40, 66, 22, 23, 24, 25, 35, 36, 58 },
			{ 1, 66, 25, 14, 15, 26, 29, 32, 58 },
			{ 70, 56, 64, 66, 41, 42, 45, 47, 61 },
			{ 1, 2, 3, 8, 18, 19, 20, 40, 78 },
			{ 1, 6, 7, 8, 10, 11, 12, 13, 58 },
			{ 50, 64, 66, 70, 56, 38, 71, 47, 72 },
			{ 50, 64, 66, 70, 56, 38, 71, 47, 72 } };

	/**
	 * Indexed by 0-based attribute number; only changes between neighbouring attributes matter,
	 * because each change switches the property colour.
	 */
	static int[] att_colormap = { 2, 2, 2, 2, 2, 25, 25, 5, 21, 3, 14, 14, 14,
			5, 5, 3, 3, 21, 21, 21, 8, 7, 7, 7, 7, 5, 11, 13, 5, 11, 13, 16,
			11, 13, 9, 9, 9, 22, 22, 28, 10, 10, 10, 10, 10, 10, 10, 10, 2, 11,
			13, 16, 14, 13, 10, 9, 25, 21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 28, 1 };

	/**
	 * Static and rebuilt by every buildAttributeProfile call, so it holds the colours of the
	 * profile built most recently.
	 */
	static java.awt.Color[] colors;
	/**
	 * Number of attribute rows paintComponent draws; it starts at 1 and each mouse press adds one,
	 * up to propNum.
	 */
	int drawCount = 1;

	int propNum;
	int schemeNum;

	int compareID;

	String[] valuesList;
	String valuesTitle;
	String profileName;
	String screenName; // screen names

	String[] propAttrs;
	String[] propUnits;

	String[] propTitles;

	/**
	 * Indexed as [attribute row][scheme position], in the order the non-empty schemes are found.
	 */
	double[][] s3dCVal;

	/**
	 * Maps compare ids 132–135 to profiles 2–5 and ids 274 and 275 to profiles 6 and 7; any other
	 * id gets profile 1, so the value passed on is always within the range of attributes.
	 */
	public void resetAttributeProfile(int id) {
		switch (id) {
		case 132:
			centerPanel.buildAttributeProfile(2);
			break;
		case 133:
			centerPanel.buildAttributeProfile(3);
			break;
		case 134:
			centerPanel.buildAttributeProfile(4);
			break;
		case 135:
			centerPanel.buildAttributeProfile(5);
			break;
		case 274:
			centerPanel.buildAttributeProfile(6);
			break;
		case 275:
			centerPanel.buildAttributeProfile(7);
			break;
		default:
			centerPanel.buildAttributeProfile(1);
			break;
		}
	}

	/**
	 * The fuel type is cast to int and its sign is ignored: 3 gives 100/137 (about 0.73), 2 gives
	 * 100/91 (about 1.099), and any other value gives 1. GetSummary divides var 50 by this factor.
	 */
	private float GetFixTherm(Solar5DataIntegrity sdi, int schemeid) {
		float fixTherm;

		fixTherm = 1f;
		int fuelType = (int) sdi.getFueltype(schemeid);
		switch (fuelType) {
		case 3:
		case -3:
			fixTherm = 100f / 137f;
			/* 0.7299270f */
			break;
		case -2:
		case 2:
			fixTherm = 100f / 91f;
			/* 1.098901f */
			break;
		default:
			break;
		}

		return fixTherm;
	}

	/**
	 * Replaces an exact zero with 1e-7 so that divisors give a large finite result instead of
	 * infinity or NaN, e.g. 5 / notZero(0) = 5e7; the float return drops precision.
	 */
	float notZero(double value) {
		float rValue;

		if (value == 0.0) {
			rValue = (float) 0.0000001;
		} else {
			rValue = (float) value;
		}

		return rValue;
	}

	/**
	 * var is the attribute number minus one and id is the profile. Only profile 7 divides the
	 * area-based vars by getAreat. Several cases express a scheme's value as a percent of scheme
	 * slot 0, e.g. for case 70 a value of 50 against 200 gives 25.
	 */
	float GetSummary(Solar5DataIntegrity sdi, int schemeid, int var, int id) {
		double areat;

		if (id == 7) {
			areat = notZero(sdi.getAreat());
		} else {
			areat = 1;
		}

		switch (var) {
		case 37:
			switch (id) {
			// Only profile 6 multiplies var 37 by the area instead of dividing.
			case 6:
				return sdi.getSummary(schemeid, var) * sdi
						.getAreat();
			default:
				return sdi.getSummary(schemeid, var);
			}
		case 69:
		case 55:
			return (float) ((sdi.getSummary(schemeid, var)) / areat);
		case 63:
		case 65:
			return (float) ((sdi.getSummary(schemeid, var)) * 100.0F / areat);
		case 46:
			return (float) ((sdi.getSummary(schemeid, var)) / areat);
		case 56:
			return (float) ((100.0 * sdi.getSummary(schemeid, 46)) / notZero(sdi
					.getSummary(0, 46)));
		case 70:
			return (float) ((sdi.getSummary(schemeid, 37) / notZero((sdi
					.getSummary(0, 37)))) * 100.0);
		case 71:
			return (float) ((sdi.getSummary(schemeid, 46) / notZero((sdi
					.getSummary(0, 46)))) * 100.0);
		case 54:
			// Compares the product of vars 37 and 0 with the same product for slot 0: for example
			// 2·3 against 4·3 gives 100·6/12 = 50.
			double numerator = 100.0 * sdi.getSummary(schemeid, 37)
					* sdi.getSummary(schemeid, 0);

			double denominator = notZero(sdi.getSummary(0, 37)
					* sdi.getSummary(0, 0));

			return (float) (numerator / denominator);
		case 53:
			return sdi.getSummary(schemeid, 37);
		case 52:
			return (float) (3.412 * sdi.getSummary(schemeid, 24) / notZero(sdi
					.getSummary(schemeid, 0)));
		case 51:
			return (sdi.getSummary(schemeid, 24) / notZero(sdi.getSummary(
					schemeid, 0)));
		case 50:
			// Dividing by the fix factor means that for fuel type 3 the var 65 value is multiplied
			// by 1.37.
			return sdi.getSummary(schemeid, 65) / GetFixTherm(sdi,
					schemeid);

		case 49: {
			// Percentage of total hours that are not non-passive hours
			double totalhours = sdi.getSummary(schemeid, 47);
			// If the count is not positive, it falls back to 365 or 12, depending on is365Day,
			// before being multiplied by 24. Example: a fallback of 12 gives 288; non-passive
			// hours of 72 then give (288 − 72)·100/288 = 75.
			if (totalhours <= 0.0) {
				if (sdi.is365Day()) {
					totalhours = 365;
				} else {
					totalhours = 12;
				}
			}
			totalhours = totalhours * 24.0;

			double nonpassivehours = sdi.getSummary(schemeid, 66)
					+ sdi.getSummary(schemeid, 67) + sdi.getSummary(schemeid, 68);

			return (float) ((totalhours - nonpassivehours) * 100.0 / totalhours);
		}

		default:
			
			return sdi.getSummary(schemeid, var);
		}
	}

	/**
	 * This inner class reads and writes the outer fields propNum, propTitles, s3dCVal, valuesList
	 * and colors; its own schemeNum hides the outer one.
	 */
	class CenterPanel extends JPanel {
		String[] profileNames;
		Color[] propColors;

		int schemeNum;
		int maxPropChars;
		String[] schemeTitles;
		int[] schemeIDs;

		/**
		 * id must be 1 to 7 because it indexes attributes[id - 1]. It is stored through
		 * setProfilid so that paintComponent can read back the heading. It must run after
		 * propAttrs, propUnits and propTitles are assigned.
		 */
		public void buildAttributeProfile(int id) {
			Solar5DataIntegrity sdi = getSDIRef();
			sdi.setProfilid(id);
			maxPropChars = -9999;

			// Example: propNum 0 or 12 becomes 9, the length of every profile row.
			if ((propNum < 1) || (propNum > attributes[id - 1].length)) {
				propNum = attributes[id - 1].length;
			}

			for (int i = 0; i < propNum; i++) {
				int attrID = sdi.getProattrs(i) - 1;
				// end at first 0 attr

				if (attributes[id - 1][i] <= 0) {
					propNum = i;
					break;
				}
				propTitles[i] = propAttrs[attributes[id - 1][i] - 1];
				// Profile 7 appends the first unit string to the titles at positions 1 to 5 and 7.
				if (id == 7) {
					switch (i) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 7:
						propTitles[i] += propUnits[0];
						break;
					}

				}

				if (propTitles[i].length() > maxPropChars) {
					maxPropChars = propTitles[i].length();

				}
			}
			// Counts the non-empty names among the nine slots and stores each slot's 1-based
			// number in schemeIDs.
			schemeNum = 0;
			for (int i = 0; i < 9; i++) {
				String schemeName = sdi.getLstskm(i);
				if (schemeName.length() != 0) {
					schemeTitles[schemeNum] = schemeName;
					schemeIDs[schemeNum] = i + 1;
					schemeNum++;
				}
			}
			propColors = new Color[MAXATTRS];
			colors = new Color[MAXATTRS];

			int prev_att_colormap = -1;
			int prev_att_colormapid = -1;

			// Colours are set for all 15 positions; any position past the profile row uses
			// attribute 0's colour group.
			for (int i = 0; i < MAXATTRS; i++) {
				int attrID;

				if (i >= attributes[id - 1].length) {
					attrID = 0;
				} else {
					attrID = attributes[id - 1][i] - 1;
				}
				if ((i % 2 == 0)) {
					colors[i] = new Color(0, 0, 255); //blue
				} else {
					colors[i] = new Color(0,100,0);
				}
				// alternate the property color whenever the color group changes
				if (prev_att_colormap != att_colormap[attrID]) {
					prev_att_colormap = att_colormap[attrID];
					prev_att_colormapid++;
				}
				if ((prev_att_colormapid % 2) == 0) {
					propColors[i] = java.awt.Color.red;
				} else {
					propColors[i] = new java.awt.Color(100, 0, 255);

				}
			}
			s3dCVal = new double[20][9];
			valuesList = new String[20];

			// The count is reset and repeated in the same slot order, so column schemeNum of
			// s3dCVal matches schemeTitles[schemeNum].
			schemeNum = 0;

			valuesTitle = "<tr><td><B>Attribute</B></td>";
			for (int k = 0; k < attributes[id - 1].length; k++) {
				valuesList[k] = "<tr><td>" + propTitles[k] + "</td>";
			}
			for (int i = 0; i < 9; i++) {
				String name = sdi.getLstskm(i);
				if (name.length() != 0) {
					valuesTitle += "<td><B> Scheme "
							+ Integer.toString(i + 1)
							+ "</B></td>";
					for (int j = 0; j < attributes[id - 1].length; j++) {
						// Passes the 0-based slot i and the 0-based attribute number.
						s3dCVal[j][schemeNum] = GetSummary(sdi, i,
								attributes[id - 1][j] - 1, id);

						double multiplier = 1.0;
						// In profile 3, row 6 is multiplied by one million, and that scaled value
						// is used both in the table and in the chart.
						switch (id) {
						case 3:
							if (j == 6) {
								multiplier = 1000000.0;
								s3dCVal[j][schemeNum] *= multiplier;
 							}
							break;
						default:
							break;
						}


						Object[] objmm = {
								new Double(s3dCVal[j][schemeNum]) };
						// Two fixed decimals, e.g. 3.14159 is shown as 3.14.
						String pattern = "<td style='text-align:right'>{0, number, 0.00}</td>";

						MessageFormat mformat = new MessageFormat(pattern);
						valuesList[j] += mformat.format(objmm);

					}
					schemeNum++;
				}
			}

			valuesTitle += "</tr>";
			for (int k = 0; k < attributes[id - 1].length; k++) {
				valuesList[k] += "</tr>";
			}
		}

		/**
		 * Caps propNum so that attributes plus schemes fit in 18 text rows: 9 attributes with 12
		 * schemes give 6. buildAttributeProfile later clamps it again only if it is below 1 or
		 * longer than the row.
		 */
		public CenterPanel(String screen, Solar5DataIntegrity sdi) {
			schemeNum = sdi.getGs_numschemes();
			schemeTitles = new String[schemeNum];
			schemeIDs = new int[schemeNum];
			profileNames = Properties.getScreenLines("S3DCompareProfile");

			propAttrs = Properties.getScreenLines("S3DCompareAttr"); // get
																				// attribut
																				// values
			propUnits = Properties.getScreenLines("S3DCompareUnits");
			propTitles = new String[MAXTEXTROWS];
			propNum = sdi.getGs_numattrs();

			if ((propNum + schemeNum) > MAXTEXTROWS) {
				propNum = MAXTEXTROWS - schemeNum;
			}

			buildAttributeProfile(1); // build it with the default one
		}

		void drawPropertyTitles(Graphics g, int startY, int linew, int YTWEAK) {
			// this method is used for paint Property titles at the bottom of
			// schemes.

			for (int i = 0; i < propNum; i++) {
				// Example: with maxPropChars 32 and i 0, x = 250 + 0 + 0 + 8 = 258, where the
				// underline ends.
				int intX = 250 + linew * i + 4 * (maxPropChars - 32)
						+ 2 * 4;
				g.setColor(propColors[i]); // "Property line horizon
				g.fillRect(linew * (i + 1),
						startY + linew * (schemeNum + 2 + i) - 2 - YTWEAK, intX
								- linew * (i + 1), 2);
				g.setColor(propColors[i]); // "Property line Text"
				g.drawString(propTitles[i], linew * (i + 1), startY + linew
						* (schemeNum + 2 + i) - 4 - YTWEAK);
			}
		}

		/**
		 * Lays the chart out in 20-pixel rows starting at y 60 and moves it down when fewer than
		 * 18 rows are used. For example, 9 attributes and 3 schemes use 12 rows, so startY = 60 +
		 * 20·6 = 180.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			int startY = 60;
			int linew = 20;

			double[] propMax = new double[propNum];
			double[] propMin = new double[propNum];

			Font font = this.getFont();
			String fname = font.getName();

			Font boldfont = new Font(fname, Font.BOLD, 12);
			if ((propNum + schemeNum) < MAXTEXTROWS) {
				startY += linew * (MAXTEXTROWS - (propNum + schemeNum));
			}
			Logger.debug.println("paintComponent:g=" + g);
			Color bgc = this.getBackground();
			bgc = new java.awt.Color(//
					(int) (bgc.getGreen() * 0.7),
					(int) (bgc.getBlue() * 0.7),
					(int) (bgc.getRed() * 0.7));

			g.setFont(new Font(font.getName(), //
					Font.BOLD, //
					font.getSize() + 2));

			// Draws the fixed heading and then the current profile's name; profileName keeps that
			// name as the title of the values dialog.
			g.drawString(profileNames[0], 20, 20);
			profileName = profileNames[getSDIRef().getProfilid()];
			g.drawString(profileNames[getSDIRef().getProfilid()], 20, 40);
			g.setFont(boldfont); // reset back to boldfont

			int YTWEAK = 4;

			// Each scheme label is drawn twice, once at the left and once past the bars, and the
			// two are joined by a two-pixel line drawn as two offset drawLine calls.
			for (int i = 0; i < schemeNum; i++) {
				int intX = 250 + linew * i + 4 * (maxPropChars - 32);
				intX += 2 * 4;
				g.setColor(colors[schemeNum - i - 1]); // "Scheme line horizen"

				// Scheme line horizen
				g.fillRect(linew * (schemeNum - i + 1), startY + linew * (i + 2)
						- 2 - YTWEAK, intX - linew * (i + 1) - 19,
						2);

				// Scheme line vertical
				g.fillRect(195
						+ linew * (propNum + schemeNum - i + 1) + 8 + 4
						* (maxPropChars - 32),
						startY + linew * (propNum + i + 2) - 9 - YTWEAK, 55, 2);

				// draw line
				for (int j = 0; j < 2; j++) {
					g.drawLine(linew * (schemeNum - i + 1) + intX - linew
							* (i + 1) - 19,
							startY + linew * (i + 2) - 2 - YTWEAK + j, 195
									+ linew * (propNum + schemeNum - i + 1) + 8
									+ 4 * (maxPropChars - 32), startY + linew
									* (propNum + i + 2) - 9 - YTWEAK + j);

				}

				g.setColor(colors[schemeNum - i - 1]);
				String tempS = Integer.toString(schemeIDs[i]) + ". "
						+ schemeTitles[i];
				g.drawString(tempS, linew * (schemeNum - i + 1), startY + linew
						* (i + 2) - 4 - YTWEAK);
				g.drawString(tempS, 250 + linew
						* (propNum + schemeNum - i + 1) + 8 + 4
						* (maxPropChars - 32), startY + linew
						* (propNum + i + 2) - 9 - YTWEAK);
			}

			// Finds each attribute's maximum and minimum across the schemes.
			for (int i = 0; i < propNum; i++) {
				propMax[i] = -99999.0;
				propMin[i] = 99999.0;
				for (int j = 0; j < schemeNum; j++) {
					if (s3dCVal[i][j] > propMax[i]) {
						propMax[i] = s3dCVal[i][j];
					}
					if (s3dCVal[i][j] < propMin[i]) {
						propMin[i] = s3dCVal[i][j];
					}
				}
			}

			for (int i = 0; i < propNum; i++) {
				// percentCal
				for (int j = 0; j < schemeNum; j++) {
					// With values 50 and 200 the maximum is 200, giving 25 and 100. When every
					// value is 0 or less the minimum is used, so −10 and −40 give −25 and −100.
					if (propMax[i] > 0) {
						percents[i][j] = ((100.0 * s3dCVal[i][j]) / notZero(propMax[i]));
					} else {
						/*
						 * (This logic applies when all attribute values are
						 * 0-negative. The minimum is used as the reference in
						 * that case)
						 */
						percents[i][j] = ((-100.0 * s3dCVal[i][j]) / notZero(propMin[i]));
					}
				}
			}

			// stage 2 drawing
			int barW = 8;
			// Only the first drawCount attributes are drawn; each row moves 20 pixels right and 20
			// pixels down from the one before.
			for (int i = 0; i < drawCount; i++) {
				int intX = 250 + linew * i + 4 * (maxPropChars - 32);
				int intY = startY - 10 + linew * (schemeNum + 2 + i);

				for (int j = schemeNum - 1; j >= 0; j--) {
					// j counts down so that the farthest bar is drawn first. The index is reversed
					// back to the scheme position, and the cast truncates, e.g. 99.7 becomes 99.
					int barH = (int) percents[i][schemeNum - 1 - j];
					// Cube Top
					java.awt.Polygon bPoly = new java.awt.Polygon();
					bPoly.addPoint(intX + linew * j, intY - linew * j);
					bPoly.addPoint(intX + linew * (j + 1), intY - linew
							* (j + 1));
					bPoly.addPoint(intX + linew * (j + 1) + barW, intY - linew
							* (j + 1) + barW);
					bPoly.addPoint(intX + linew * j + barW, intY - linew * j
							+ barW);
					g.setColor(java.awt.Color.black);
					g.drawPolygon(bPoly);

					java.awt.Polygon cPoly = new java.awt.Polygon();
					cPoly.addPoint(intX + linew * j, intY - linew * j);
					cPoly.addPoint(intX + linew * j, intY - linew * j - barH);
					cPoly.addPoint(intX + linew * j + barW, intY - linew * j
							- barH + barW);
					cPoly.addPoint(intX + linew * j + barW, intY - linew * j
							+ barW);
					g.setColor(propColors[i]);
					g.fillPolygon(cPoly);
					g.setColor(java.awt.Color.black);
					g.drawPolygon(cPoly);
					// Side of index(front view)
					java.awt.Polygon sPoly = new java.awt.Polygon();
					sPoly.addPoint(intX + linew * j + barW, intY - linew * j
							+ barW);
					sPoly.addPoint(intX + linew * j + barW, intY - linew * j
							+ barW - barH);
					sPoly.addPoint(intX + linew * (j + 1) + barW, intY - linew
							* (j + 1) + barW - barH);
					sPoly.addPoint(intX + linew * (j + 1) + barW, intY - linew
							* (j + 1) + barW);
					g.setColor(java.awt.Color.gray);
					g.fillPolygon(sPoly);
					g.setColor(java.awt.Color.black);
					g.drawPolygon(sPoly);
					// Cube
					java.awt.Polygon tPoly = new java.awt.Polygon();
					// The front and side faces have already used the possibly negative height;
					// clamping here places the top face on the baseline for those bars.
					if (barH < 0) {
						barH = 0;
					}
					tPoly.addPoint(intX + linew * j, intY - linew * j - barH);
					tPoly.addPoint(intX + linew * (j + 1), intY - linew * (j + 1)
							- barH);
					tPoly.addPoint(intX + linew * (j + 1) + barW, intY - linew
							* (j + 1) + barW - barH);
					tPoly.addPoint(intX + linew * j + barW, intY - linew * j
							+ barW - barH);
					g.setColor(colors[j]);
					g.fillPolygon(tPoly);
					g.setColor(java.awt.Color.black);
					g.drawPolygon(tPoly);

				}
				drawPropertyTitles(g, startY, linew, YTWEAK);
			}
		}
	}
	
	/**
	 * Builds the error text from misc strings 213 and 214 together with the screen name set in the
	 * constructor.
	 */
	private void unableToDisplay(){
		sdi.displayError(
				sdi.getMiscString(213) + " "+screenName,
				sdi.getMiscString(214));
	}

	/**
	 * Relies on buildAttributeProfile having already filled valuesTitle and the first propNum
	 * entries of valuesList.
	 */
	void showDataMessage() {
		String message;
		message = "<html><table>";
		message += valuesTitle;
		for (int i = 0; i < propNum; i++) {
			message += valuesList[i];
		}
		message += "</table></html>";

		showInformationMessageDialog(message, profileName);

	}

	public S3DComparePanel(String screen, Solar5App solar5App,
			Solar5DataIntegrity sdi, int inputCompareID) {
		super(screen, solar5App, sdi, false, true, true);
		
		// This is set before the scheme check so that the error message can include it; with no
		// schemes, the constructor returns without creating centerPanel or the timer.
		screenName = Properties.getActionName("Evaluate."+screen);

		if (sdi.getGs_numschemes() <= 0) {
			unableToDisplay();
			return;
		}

		compareID = inputCompareID;
		centerPanel = new CenterPanel(screen, sdi);
		getCenterPaneRef().add(centerPanel);

		miscStrings = Properties.getScreenLines("S3DComparePanelMisc");
		// Rebuilds the profile for the compare id, replacing the profile 1 that the CenterPanel
		// constructor built.
		resetAttributeProfile(compareID);
		
		// each click draws one more property; once all are drawn, show the values
		centerPanel.addMouseListener(
				new java.awt.event.MouseAdapter(){
					public void mousePressed(java.awt.event.MouseEvent e) {
						if (drawCount < propNum) {
							drawCount++;
			 				revalidate();
							repaint();							
						} else {
							showDataMessage();
						}
					}
			});

		// The timer repeats every 100 ms, but actionPerformed stops it on its first tick, so it
		// effectively fires once.
		timer = new javax.swing.Timer(100, this);

		if (sdi.getCalcmode() != 0) {
			if (timer != null)
				timer.start();
		} else if (prompt_user) {
			if (timer != null)
				timer.start();
			prompt_user = false;
		}
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		String e_cmd = e.getActionCommand();
		if (timer != null) {
			// Stops the timer before the task is queued so that it cannot fire again.
			timer.stop();
		}

		executeSerially(getClass().getName() + ".actionPerformed",
				new Runnable() {
					public void run() {
						if (getSDIRef().getCalcmode() != 0) {
							menuCalcAndReturn();
						} else {
							// miscStrings[1] is the message and miscStrings[0] is the title.
							showInformationMessageDialog(miscStrings[1],
									miscStrings[0]);
						}

					}
				});
	}

	public boolean validateInput(Solar5DataIntegrity sdi, int line) {
		return true;
	}

	/**
	 * Stopping and clearing the shared timer keeps it from firing after the panel leaves the
	 * screen.
	 */
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		if (timer != null) {
			timer.stop();
			timer = null;
		}

		super.removeNotify();
	}

	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	public boolean next() {
		Logger.debug.println(this, ".next");
		if (timer != null) {
			timer.stop();
		}
		return false;
	}

}
