/*
 * Shows one SchemeDat record as a read-only, two-column table of names and values. getValueAt
 * sends column 0 to getSchemeDat with type 1 and column 1 with type 2, so both cells of a row come
 * from the same row switch. Rows 0 to 118 are fixed cases for scalar fields and separator rows.
 * Rows from 119 on are array elements, laid out block after block by a running start and end
 * index. Every value is read from the shared Solar5DataIntegrity on each call, and edits are
 * dropped by setValueAt.
 */
package solar5.panels.Basic;

import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingConstants;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.server.SchemeDat;

/**
 * Acts as its own table model on top of MultiColumnPanel. It answers row and column queries
 * straight from the current SchemeDat rather than from a stored copy, and adds custom rendering
 * for row number -3.
 */
public class SchemeDatPanel extends MultiColumnPanel
{

	
	/**
	 * Holds the second label set passed to addAuxTableHeaderColumnNames. It is assigned once in
	 * initializeTableModel.
	 */
	private String[] auxNames1;
	/**
	 * Holds the first label set, which is added as the second auxiliary header after auxNames1.
	 */
	private String[] auxNames2;
	
	
	/**
	 * Sets the main column names, then adds two auxiliary header label sets. They are added in
	 * this order: getScreenColLabels2 first, then getScreenColLabels.
	 */
	protected void initializeTableModel(Solar5DataIntegrity sdi){
		// Passes the main column names by reference to the parent panel through setColumnNamesRef.
		setColumnNamesRef(getScreenColLabels3());
		auxNames1 = getScreenColLabels2();
		auxNames2 = getScreenColLabels();
		// The order of these two calls fixes the order in which the auxiliary label sets are
		// handed to the parent.
		addAuxTableHeaderColumnNames(auxNames1);
		addAuxTableHeaderColumnNames(auxNames2);
	}


	private void updateTableTitle(Solar5DataIntegrity sdi){

	}

	/**
	 * Builds the panel under the name "SchemeDat". The four boolean flags are passed unchanged to
	 * MultiColumnPanel, and the Solar5DataIntegrity given here is the one that getSDIRef later
	 * returns to getSchemeDat.
	 */
	public SchemeDatPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("SchemeDat", solar5App, sdi, false, true, true, true);
	}

	



	/**
	 * Starts true and is cleared the first time row 0 is fetched while getIdnum0 is above 1.
	 * Within this class nothing sets it back to true.
	 */
	private boolean recalcData = true;

	/**
	 * Logs the call and then passes it to the superclass. The super call has to stay, because
	 * Swing relies on it to release the component's native resources when the component leaves its
	 * container.
	 */
	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}


	/**
	 * Always lets the panel close; there is no pending edit state to check, since every cell is
	 * read-only in effect.
	 */
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");
		return true;
	}

	

	/**
	 * Logs the call and returns false every time.
	 */
	public boolean next()
	{
		Logger.debug.println(this, ".next");
		return false;
	}

	



/*

~~~~~~~~~~~~~~~~~~~~~ SchemeDat Model ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

*/

	public final int getRowCount() { return 1570; }


	/*
		Two Columns:
		  0 - Names
		  1 - Actual Value
		Note:  Items are read only.
	*/
	public final int getColumnCount() { return 2; }
	
	/**
	 * Reports String for column 0 and Float for any other index. getSchemeDat, however, builds
	 * both columns' cells as Strings.
	 */
	public Class getColumnClass(int columnIndex)
	{
		Class result = columnIndex == 0 ? String.class : Float.class;
		return result;
	}

	/**
	 * Each call goes back to getSchemeDat, so a repaint always shows the SchemeDat values held at
	 * that moment, with no caching between calls.
	 */
	public final Object getValueAt(int row, int column)
	{
		Object result = null;
		switch(column)
		{
			case 0: result = getSchemeDat(1, row); break;
			case 1: result = getSchemeDat(2, row); break;
			// A column index other than 0 or 1 gets the text "NA" instead of an exception.
			default: result = new String("NA"); break;
		}
		return result;
	}


	/*
		Returns the name (type 1) or the value (type 2) for a row.
		Array rows are laid out block after block, one block per array.
	*/

	private Object getSchemeDat(int type, int row)
	{
		// The integrity object is fetched again on every call, so replacing its SchemeDat changes
		// the table the next time it is painted.
		Solar5DataIntegrity sdi = getSDIRef();
		SchemeDat sc = sdi.getSchemeDat();
		
		// Each case returns the label for type 1 and the value for type 2. Numbers are turned into
		// text with Float or Integer toString, so row 1 with an air change value of 0.5 shows
		// "airchg" and "0.5". Rows 0 and 116 to 118 have no backing field and only show separator
		// or heading text.
		switch(row)
		{
		    // Row 0 is the "Individual Data" heading. Fetching it also clears recalcData once the
		    // integrity object's getIdnum0 is above 1.
		    case 0: 
			if(recalcData && sdi.getIdnum0() > 1){
			    recalcData = false;
			}
			return type == 1 ? new String("---") : new String("Individual Data");
		    case 1: return type == 1 ? new String("airchg") : new String(new Float(sc.getAirchg()).toString());
		    case 2: return type == 1 ? new String("altitude") : new String(new Float(sc.getAltitude()).toString());
		    case 3: return type == 1 ? new String("areat") : new String(new Float(sc.getAreat()).toString());
		    case 4: return type == 1 ? new String("bangle") : new String(new Float(sc.getBangle()).toString());
		    case 5: return type == 1 ? new String("base") : new String(new Float(sc.getBase()).toString());
		    case 6: return type == 1 ? new String("wcfmhvac") : new String(new Float(sc.getWcfmhvac()).toString());
		    case 7: return type == 1 ? new String("wcfmvent") : new String(new Float(sc.getWcfmvent()).toString());
		    case 8: return type == 1 ? new String("cfmmax") : new String(new Float(sc.getCfmmax()).toString());
		    case 9: return type == 1 ? new String("clear") : new String(new Float(sc.getClear()).toString());
		    // Text fields such as the climate file name are passed through new String instead of a
		    // numeric conversion.
		    case 10: return type == 1 ? new String("climateFileName") : new String(new String(sc.getClimatefilename()));
		    case 11: return type == 1 ? new String("comein") : new String(new Float(sc.getComein()).toString());
		    case 12: return type == 1 ? new String("comhi") : new String(new Float(sc.getComhi()).toString());
		    case 13: return type == 1 ? new String("comlow") : new String(new Float(sc.getComlow()).toString());
		    case 14: return type == 1 ? new String("copac") : new String(new Float(sc.getCopac()).toString());
		    case 15: return type == 1 ? new String("copht") : new String(new Float(sc.getCopht()).toString());
		    case 16: return type == 1 ? new String("desmax") : new String(new Float(sc.getDesmax()).toString());
		    case 17: return type == 1 ? new String("desmin") : new String(new Float(sc.getDesmin()).toString());
		    case 18: return type == 1 ? new String("dillum") : new String(new Float(sc.getDillum()).toString());
		    case 19: return type == 1 ? new String("ductleakpct") : new String(new Float(sc.getDuctleakpct()).toString());
		    case 20: return type == 1 ? new String("ecmotd") : new String(new Float(sc.getEcmotd()).toString());
		    case 21: return type == 1 ? new String("electco") : new String(new String(sc.getElectco()));
		    case 22: return type == 1 ? new String("elev") : new String(new Float(sc.getElev()).toString());
		    case 23: return type == 1 ? new String("eqpt") : new String(new Float(sc.getEqpt()).toString());
		    case 24: return type == 1 ? new String("ewdim") : new String(new Float(sc.getEwdim()).toString());
		    case 25: return type == 1 ? new String("facfm") : new String(new Float(sc.getFacfm()).toString());
		    case 26: return type == 1 ? new String("floors") : new String(new Float(sc.getFloors()).toString());
		    case 27: return type == 1 ? new String("fltoce") : new String(new Float(sc.getFltoce()).toString());
		    case 28: return type == 1 ? new String("fltofl") : new String(new Float(sc.getFltofl()).toString());
		    case 29: return type == 1 ? new String("fuelco") : new String(new String(sc.getFuelco()));
		    case 30: return type == 1 ? new String("fueltype") : new String(new Float(sc.getFueltype()).toString());
		    case 31: return type == 1 ? new String("gas") : new String(new Float(sc.getGas()).toString());
		    case 32: return type == 1 ? new String("goout") : new String(new Float(sc.getGoout()).toString());
		    case 33: return type == 1 ? new String("hdd") : new String(new Float(sc.getHdd()).toString());
		    case 34: return type == 1 ? new String("himelo") : new String(new Float(sc.getHimelo()).toString());
		    case 35: return type == 1 ? new String("hourmd") : new String(new Float(sc.getHourmd()).toString());
		    case 36: return type == 1 ? new String("hourof") : new String(new Float(sc.getHourof()).toString());
		    case 37: return type == 1 ? new String("houron") : new String(new Float(sc.getHouron()).toString());
		    case 38: return type == 1 ? new String("idproj") : new String(new String(sc.getIdproj()));
		    case 39: return type == 1 ? new String("idtype") : new String(new String(sc.getIdtype()));
		    case 40: return type == 1 ? new String("intzone") : new String(new Float(sc.getIntzone()).toString());
		    case 41: return type == 1 ? new String("intzonex") : new String(new Float(sc.getIntzonex()).toString());
		    // Integer-valued fields such as kountsky are formatted through Integer, so they show
		    // no decimal part, for example "3" rather than "3.0".
		    case 42: return type == 1 ? new String("kountsky") : new String(new Integer(sc.getKountsky()).toString());
		    case 43: return type == 1 ? new String("latent") : new String(new Float(sc.getLatent()).toString());
		    case 44: return type == 1 ? new String("lengthdl") : new String(new Float(sc.getLengthdl()).toString());
		    case 45: return type == 1 ? new String("lengthslz") : new String(new Float(sc.getLengthslz()).toString());
		    case 46: return type == 1 ? new String("level") : new String(new Integer(sc.getLevel()).toString());
		    case 47: return type == 1 ? new String("lights") : new String(new Float(sc.getLights()).toString());
		    case 48: return type == 1 ? new String("locate") : new String(new Integer(sc.getLocate()).toString());
		    case 49: return type == 1 ? new String("name") : new String(new String(sc.getName()));
		    case 50: return type == 1 ? new String("nhvacs") : new String(new Float(sc.getNhvacs()).toString());
		    case 51: return type == 1 ? new String("nsdim") : new String(new Float(sc.getNsdim()).toString());
		    case 52: return type == 1 ? new String("offeqp") : new String(new Float(sc.getOffeqp()).toString());
		    case 53: return type == 1 ? new String("offlts") : new String(new Float(sc.getOfflts()).toString());
		    case 54: return type == 1 ? new String("oilchg") : new String(new Float(sc.getOilchg()).toString());
		    case 55: return type == 1 ? new String("oneqp") : new String(new Float(sc.getOneqp()).toString());
		    case 56: return type == 1 ? new String("onlts") : new String(new Float(sc.getOnlts()).toString());
		    case 57: return type == 1 ? new String("parea") : new String(new Float(sc.getParea()).toString());
		    case 58: return type == 1 ? new String("pbtuh") : new String(new Float(sc.getPbtuh()).toString());
		    case 59: return type == 1 ? new String("pbtuhl") : new String(new Float(sc.getPbtuhl()).toString());
		    case 60: return type == 1 ? new String("people") : new String(new Float(sc.getPeople()).toString());
		    case 61: return type == 1 ? new String("percentdl") : new String(new Float(sc.getPercentdl()).toString());
		    case 62: return type == 1 ? new String("propanechg") : new String(new Float(sc.getPropanechg()).toString());
		    case 63: return type == 1 ? new String("ra") : new String(new Float(sc.getRa()).toString());
		    case 64: return type == 1 ? new String("rate") : new String(new Float(sc.getRate()).toString());
		    case 65: return type == 1 ? new String("ratemd") : new String(new Float(sc.getRatemd()).toString());
		    case 66: return type == 1 ? new String("rateon") : new String(new Float(sc.getRateon()).toString());
		    case 67: return type == 1 ? new String("rf") : new String(new Float(sc.getRf()).toString());
		    case 68: return type == 1 ? new String("rntype") : new String(new Float(sc.getRntype()).toString());
		    // The label column shows these names with the literal "NEW - " prefix.
		    case 69: return type == 1 ? new String("NEW - AirChgW") : new String(new Float(sc.getAirchgw()).toString());
		    case 70: return type == 1 ? new String("NEW - AirChgS") : new String(new Float(sc.getAirchgs()).toString());
		    case 71: return type == 1 ? new String("setbkn") : new String(new Float(sc.getSetbkn()).toString());
		    case 72: return type == 1 ? new String("setbku") : new String(new Float(sc.getSetbku()).toString());
		    case 73: return type == 1 ? new String("setupu") : new String(new Float(sc.getSetupu()).toString());
		    case 74: return type == 1 ? new String("sfaces") : new String(new Float(sc.getSfaces()).toString());
		    case 75: return type == 1 ? new String("skyfloor") : new String(new Float(sc.getSkyfloor()).toString());
		    case 76: return type == 1 ? new String("NEW - SLA") : new String(new Float(sc.getSla()).toString());
		    case 77: return type == 1 ? new String("slat") : new String(new Float(sc.getSlat()).toString());
		    case 78: return type == 1 ? new String("slon") : new String(new Float(sc.getSlon()).toString());
		    case 79: return type == 1 ? new String("smmeterchg") : new String(new Float(sc.getSmmeterchg()).toString());
		    case 80: return type == 1 ? new String("smst1chg") : new String(new Float(sc.getSmst1chg()).toString());
		    case 81: return type == 1 ? new String("smst1qty") : new String(new Float(sc.getSmst1qty()).toString());
		    case 82: return type == 1 ? new String("smst2chg") : new String(new Float(sc.getSmst2chg()).toString());
		    case 83: return type == 1 ? new String("smst2qty") : new String(new Float(sc.getSmst2qty()).toString());
		    case 84: return type == 1 ? new String("smst3chg") : new String(new Float(sc.getSmst3chg()).toString());
		    case 85: return type == 1 ? new String("smsurcharge") : new String(new Float(sc.getSmsurcharge()).toString());
		    case 86: return type == 1 ? new String("smwinterbeg") : new String(new Integer(sc.getSmwinterbeg()).toString());
		    case 87: return type == 1 ? new String("smwinterend") : new String(new Integer(sc.getSmwinterend()).toString());
		    case 88: return type == 1 ? new String("smwt1chg") : new String(new Float(sc.getSmwt1chg()).toString());
		    case 89: return type == 1 ? new String("smwt1qty") : new String(new Float(sc.getSmwt1qty()).toString());
		    case 90: return type == 1 ? new String("smwt2chg") : new String(new Float(sc.getSmwt2chg()).toString());
		    case 91: return type == 1 ? new String("smwt2qty") : new String(new Float(sc.getSmwt2qty()).toString());
		    case 92: return type == 1 ? new String("smwt3chg") : new String(new Float(sc.getSmwt3chg()).toString());
		    case 93: return type == 1 ? new String("smyear") : new String(new Integer(sc.getSmyear()).toString());
		    case 94: return type == 1 ? new String("teload") : new String(new Float(sc.getTeload()).toString());
		    case 95: return type == 1 ? new String("tlload") : new String(new Float(sc.getTlload()).toString());
		    case 96: return type == 1 ? new String("tmydax") : new String(new Integer(sc.getTmydax()).toString());
		    case 97: return type == 1 ? new String("tmyday") : new String(new Integer(sc.getTmyday()).toString());
		    case 98: return type == 1 ? new String("tmymon") : new String(new Integer(sc.getTmymon()).toString());
		    case 99: return type == 1 ? new String("tmymox") : new String(new Integer(sc.getTmymox()).toString());
		    case 100: return type == 1 ? new String("toload") : new String(new Float(sc.getToload()).toString());
		    case 101: return type == 1 ? new String("toumid") : new String(new Float(sc.getToumid()).toString());
		    case 102: return type == 1 ? new String("touon") : new String(new Float(sc.getTouon()).toString());
		    case 103: return type == 1 ? new String("trblind") : new String(new Float(sc.getTrblind()).toString());
		    case 104: return type == 1 ? new String("volume") : new String(new Float(sc.getVolume()).toString());
		    case 105: return type == 1 ? new String("wallr") : new String(new Float(sc.getWallr()).toString());
		    case 106: return type == 1 ? new String("widthdl") : new String(new Float(sc.getWidthdl()).toString());
		    case 107: return type == 1 ? new String("widthslz") : new String(new Float(sc.getWidthslz()).toString());
		    case 108: return type == 1 ? new String("xx2") : new String(new Float(sc.getXx2()).toString());
		    case 109: return type == 1 ? new String("xx3") : new String(new Float(sc.getXx3()).toString());
		    case 110: return type == 1 ? new String("xx4") : new String(new Float(sc.getXx4()).toString());
		    case 111: return type == 1 ? new String("zipcode") : new String(new Float(sc.getZipcode()).toString());
		    case 112: return type == 1 ? new String("volumeag") : new String(new Float(sc.getVolumeag()).toString());
		    case 113: return type == 1 ? new String("gmtzonef") : new String(new Float(sc.getGmtzonef()).toString());
		    case 114: return type == 1 ? new String("nrowe") : new String(new Integer(sc.getNrowe()).toString());
		    case 115: return type == 1 ? new String("nrowf") : new String(new Integer(sc.getNrowf()).toString());
		    // Rows 116 to 118 make a three-line banner between the scalar section and the array
		    // section. Both columns hold fixed text there, and no SchemeDat field is read.
		    case 116: return type == 1 ? new String("---") : new String("---------------------");
		    case 117: return type == 1 ? new String("---") : new String("Array Based Data");
		    case 118: return type == 1 ? new String("---") : new String("---------------------");
		    // Rows above 118 fall into a chain of range checks. X is the first row of a block and
		    // Y its last row, inclusive, and each block begins at the row after the previous
		    // block's Y.
		    default:
		        // The first array block starts at row 119 and holds 12 entries, so Y works out to
		        // 119 + 12 - 1 = 130.
		        int X = 118+1;
		        int Y = X + 12 - 1;
			if(row >= X && row <= Y){
	    			// The label index is 1-based and the getter index is 0-based. For example, row
	    			// 125 gives the label "absorb[7]" and the value getAbsorb(6).
	    			return type == 1 ? new String("absorb[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getAbsorb(row-X)).toString());
			}
			// Moves the window to the next block. Changing any block size, or adding or removing a
			// block, shifts the rows of every later block, and getRowCount must still reach the
			// last one.
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("absorb[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getAbsorb(row-X)).toString());
			}
			X = Y + 1; Y = X + 24 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("alts[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getAlts(row-X)).toString());
			}
			// anglin takes 120 rows, read as a 24 by 5 grid where the first index changes fastest.
			X = Y + 1; Y = X + 120 - 1;
			if(row >= X && row <= Y){
				// i is the first array index and j the second. For example, row 200 gives 200 -
				// 167 = 33, so i = 9 and j = 1. That row shows "anglin[10][2]" and reads
				// getAnglin(9, 1).
				int i = (row - X) % 24;
				int j = (row - X) / 24;
				// Both indices are shown 1-based in the label and passed 0-based to getAnglin.
				return type == 1 ? new String(new String("anglin[") + new Integer((i+1)).toString() + "][") + new Integer((j + 1)).toString() + new String("]") : new String(new Float(sc.getAnglin(i,j)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("angmax[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getAngmax(row-X)).toString());
			}
			X = Y + 1; Y = X + 27 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("area[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getArea(row-X)).toString());
			}
			X = Y + 1; Y = X + 5 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("avsols[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getAvsols(row-X)).toString());
			}
			X = Y + 1; Y = X + 24 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("bears[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getBears(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("condc[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getCondc(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("decr[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getDecr(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("dnst[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getDnst(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				// elemnt values are text and are copied into a new String rather than formatted as
				// numbers.
				return type == 1 ? new String("elemnt[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new String(sc.getElemnt(row-X)));
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("facing[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFacing(row-X)).toString());
			}
			X = Y + 1; Y = X + 5 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("fcavg[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFcavg(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("finld[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFinld(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("finlo[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFinlo(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("finrd[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFinrd(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("finro[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFinro(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("fuelpcnt[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getFuelpcnt(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("ground[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getGround(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("head[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getHead(row-X)).toString());
			}
			X = Y + 1; Y = X + 27 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("heatgain[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getHeatgain(row-X)).toString());
			}
			X = Y + 1; Y = X + 27 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("heatloss[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getHeatloss(row-X)).toString());
			}
			X = Y + 1; Y = X + 13 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("hs[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getHs(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				// ipoint, items and itemsII hold integer values, so they are formatted through
				// Integer.
				return type == 1 ? new String("ipoint[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Integer(sc.getIpoint(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("items[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Integer(sc.getItems(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("itemsII[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Integer(sc.getItemsII(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("lnth[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getLnth(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("momit[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Integer(sc.getMomit(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("mtused[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new String(sc.getMtused(row-X)));
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("nelmnt[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getNelmnt(row-X)).toString());
			}
			// nflag is the largest one-dimensional block, with 90 rows, from row 742 to row 831.
			X = Y + 1; Y = X + 90 - 1;
			if(row >= X && row <= Y){
				// Values come from a boolean getter and show as "true" or "false".
				return type == 1 ? new String("nflag[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Boolean(sc.getNflag(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("ohangd[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getOhangd(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("ohango[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getOhango(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("opshade[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getOpshade(row-X)).toString());
			}
			X = Y + 1; Y = X + 27 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("percnt[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getPercnt(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("plit[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getPlit(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("qty[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getQty(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("rnight[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getRnight(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("sc[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getSc(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("scoef[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getScoef(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("sill[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getSill(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("skin[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getSkin(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("sky[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getSky(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("spht[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getSpht(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				// The label is lower case "sqty", while the value comes from getSQty.
				return type == 1 ? new String("sqty[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getSQty(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("tday[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Integer(sc.getTday(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("thck[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getThck(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("tilt[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getTilt(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("tmax[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getTmax(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("tmin[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getTmin(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("tmlag[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getTmlag(row-X)).toString());
			}
			X = Y + 1; Y = X + 12 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("tmon[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Integer(sc.getTmon(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("trans[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getTrans(row-X)).toString());
			}
			X = Y + 1; Y = X + 27 - 1;
			if(row >= X && row <= Y){
				// The label prefix is "u", while the value is read through getUval.
				return type == 1 ? new String("u[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getUval(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("uwindo[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getUwindo(row-X)).toString());
			}
			X = Y + 1; Y = X + 4 - 1;
			if(row >= X && row <= Y){
				return type == 1 ? new String("wdth[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getWdth(row-X)).toString());
			}
			X = Y + 1; Y = X + 25 - 1;
			if(row >= X && row <= Y){
				// width is the last block and ends at row 1310, so rows 0 through 1310 hold data.
				return type == 1 ? new String("width[") + new Integer((row - X) + 1).toString() + new String("]") : new String(new Float(sc.getWidth(row-X)).toString());
			}
			// After the width block X is 1311, the first row with no data. The message goes to
			// standard error only when exactly that row is asked for, once for each such request.
			X = Y + 1;
			if(X == row){
				// Control then leaves the switch. Row 1311, and every row up to 1569 (the last
				// index under getRowCount's 1570), shows "-" in both columns.
				System.err.println("Maximum Data is = " + row);
			}
		}
		/* Rows past the last array block have no data */
		return new String("-");
	}

/*

~~~~~~~~~~~~~~~~~~~~~ Names column is not editable ~~~~~~~~~~~~~~~~~~~~~~~~~~~

*/

	public final boolean isCellEditable(int row, int column)
	{
		// Column 0, the names, reports itself as not editable, and every other column reports
		// itself as editable. Any edit in a value cell reaches setValueAt, which discards it, so
		// the displayed value is unchanged.
		if(column != 0) return true;
		return false;
	}



/*

~~~~~~~~~~~~~~~~~~~~~ Title Special ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

*/


	

	private Font strongFont = null;

	/**
	 * Runs for each rendered cell and returns the same renderer component it is given. Only row
	 * number -3 is changed, by switching its font.
	 */
	protected Component willRenderCell(Object value,
				     boolean isSelected,
				     boolean hasFocus,
				     boolean isEditable,
				     boolean isHidden,
				     boolean isShaded,
				     int rowNumber,
				     int columnNumber,
				     Component rendererComponent)
	{
		// Every other row number leaves the renderer's font as the caller set it.
		if(rowNumber == -3){
			// The bold, large variant is built on first use from the panel font at that time and
			// cached in strongFont. A later change to the panel font therefore does not reach this
			// row.
			if(strongFont == null){
				strongFont = Solar5Fonts.createBoldFontVariant(getFont(), RelativeSize.LARGE);
			}
			rendererComponent.setFont(strongFont);
		}
		return rendererComponent;
	}


	public int getCellHorizontalAlignment(Object value, int row, int column)
	{		
		// Any row number below -1, such as -2 or -3, is left-aligned. Rows -1 and above use the
		// parent's alignment.
		int result =  row < -1 ? SwingConstants.LEFT : super.getCellHorizontalAlignment(value, row, column);
		return result;
	}


	/**
	 * Leaves SchemeDat unchanged, so every cell keeps showing what getSchemeDat reads.
	 */
	public final void setValueAt(Object aValue, int row, int column){
		// Nothing to do really, all of these are Read Only.
	}

	public boolean verifyInput(Object value, int row, int column)
	{
		// All of these values are read only, so don't return isValid = false.
		return true;
	}
	

	/**
	 * Returns null.
	 */
	public Object verifyFailed(Object value, int row, int column)
	{
		// Never, should never get here.
		return null;
	}
}
