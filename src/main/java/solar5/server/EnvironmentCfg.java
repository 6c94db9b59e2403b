/*
 * Reads a versioned text configuration file to obtain an external command, then runs that command
 * on one of nine CSV files selected by an index. The constructor fixes the path separator from the
 * platform flag, read() fills in the command, setCsvIdnum0 picks the file, and runExcel combines
 * them. runExcel returns false until read() has stored a command.
 */
package solar5.server;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import solar5.Logger;
import solar5.io.DataFileObject;

public class EnvironmentCfg extends DataFileObject {
	/**
	 * The line separator as a string for file operations.
	 */
	private static final String CRLF = "\r\n";	
	private static final String CR = "\r";
	private static final String LF = "\n";
	
	private Integer version;
	private String excelCommand;
	private String eol = null;
	private String projectDir;

	private String defaultFolderSep;
	private int idnum0;
	
	public EnvironmentCfg(final String projectDir, final boolean macOS) {
		super();
		
		version = 0;
		excelCommand = null;
		this.idnum0 = 0;
		this.projectDir = projectDir;
		// The separator chosen here is what runExcel uses to join the path parts.
		if (macOS) {
			eol = LF;
			defaultFolderSep = "/";
		}
		else {
			eol = CRLF;
			defaultFolderSep = "\\";
		}
	}	
	
	public void setCsvIdnum0( final int idnum0 ) {	
		this.idnum0 = idnum0;
	}
	
	private String readPrint(RandomAccessFile f) {
		String buf = "";
		try {
			// On IOException the error is logged and "" is returned, so callers never see the
			// exception.
			buf = f.readLine();	// no non-null testing
		} catch (IOException e) {
			Logger.err.println("Error reading file:\n" + e.getMessage());
		}
		return buf;
	}	
	
	public final synchronized boolean read(final File file) {
		try {			
			RandomAccessFile f = new RandomAccessFile(file, "r");
			try {
			version = new Integer(readPrint(f));
			switch (version) {
				// A version 1 file has one ignored line after the version line, then a marker
				// line; the command is read from the next line only when that marker equals
				// _EXCEL_.
				case 1: {
					String buf = readPrint(f);

					// Excel command string
					buf  = readPrint(f);
					if ("_EXCEL_".equals(buf)) {
						excelCommand = readPrint(f);					
						// This placeholder is stored as null, which makes runExcel return false.
						if ("_UNDEFINED_".equals(excelCommand))
							excelCommand = null;
					}
					break;
				}
							
				default:
					break;
			}		
			} finally {
				f.close();
			}
			sync();			
		} catch (IOException e) {
			Logger.err.println("Error reading file:" + file);
			Logger.err.println(e.getMessage());
			return false;
		}
		
		return true;
	}	

	public String getExcelCommand() {	
		return excelCommand;
	}	
	
	/**
	 * The file is opened read-only and closed again only to test that it can be opened; any
	 * failure is logged and reported as false.
	 */
	public boolean doesFileExist(final String fileName) {
		try {			
			RandomAccessFile f = new RandomAccessFile(fileName, "r");
			f.close();
			sync();			
		} catch (IOException e) {
			Logger.err.println("Error reading file:" + fileName);
			Logger.err.println(e.getMessage());
			return false;
		}
		
		return true;
	}

	public boolean runExcel() {
		if (excelCommand == null)
			return false;

    	String fileName;
		// Each index from 0 through 8 selects the file one number higher, e.g. 3 gives
		// scheme4.csv; any other index returns false.
		switch (idnum0) {
		case 0: 	fileName = "scheme1.csv";	break;
		case 1: 	fileName = "scheme2.csv";	break;
		case 2: 	fileName = "scheme3.csv";	break;
		case 3: 	fileName = "scheme4.csv";	break;		
		case 4: 	fileName = "scheme5.csv";	break;
		case 5: 	fileName = "scheme6.csv";	break;
		case 6: 	fileName = "scheme7.csv";	break;
		case 7: 	fileName = "scheme8.csv";	break;		
		case 8: 	fileName = "scheme9.csv";	break;
		default: 	return false;
		}

		// Does the file exist?
		String fullPathFilename = "solar5" + defaultFolderSep + projectDir + defaultFolderSep + fileName;
		// For example, projectDir "p1" on macOS gives the relative path solar5/p1/scheme1.csv.
		if (!doesFileExist(fullPathFilename))
			return false;		
		
		try {				    		
			// Runtime.exec(String) splits the joined string on whitespace.
			Runtime.getRuntime().exec(excelCommand + " " + fullPathFilename);
		}
		catch (Exception e) {
			Logger.err.println(this, ".runKernel0: exec(S5K) completed: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}	
}
