package solar5.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.lang.reflect.Field;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataListener;

import solar5.Logger;
import solar5.io.DataFileObject;
import solar5.io.FixedLengthFieldReader;
import solar5.utils.S5ComparableUtils;

/**
 * Supports the Master Dir data file, master.dir.
 *
 */
public class MasterDir extends DataFileObject {

	/**
	 * There are nine schemes. Every per-scheme array and the list model have this size, so `which`
	 * must be 0 to 8.
	 */
	public static final int ITEMS_SIZE = 9;

	/**
	 * This is the width of a name field in the file. The writer pads both name columns to it,
	 * while the reader takes a literal 24 for lstskm, so the two must stay equal.
	 */
	public static final int ITEMS_LEN = 24;
	
	public static final int NO_ERROR = 0;
	public static final int MASTER_DIR_ZERO = 1;
	
	/**
	 * A list model holding the scheme names.<br>
	 */
	class SchemeListModel extends AbstractListModel {
		private final String data[];

		@Override
		public final Object getElementAt(int index) {
			// A null entry is shown as an empty string, so get never returns null.
			return (data[index] != null ? data[index] : "");
		}
		@Override
		public final int getSize() {
			return data.length;
		}

		public final void setElementAt(int index, String string) {
			// A change event fires only when the value actually differs, compared null-safely, so
			// listeners miss no real change and see no repeats.
			if (!equalsAt(string, index)) {
				data[index] = string;
				fireContentsChanged(this, index, index);
			}
		}
		
		SchemeListModel(final int count) {
			data = new String[count];
		}
		
		public final String get(int index) {
			return (String)getElementAt(index);
		}
		
		public final void set(int index, String string) {
			setElementAt(index, string);
		}
		
		public final boolean equalsAt(String string, int index) {
			// The reference test covers both values being null. A null entry never equals a
			// non-null string.
			return (data[index] == string || (data[index] != null && data[index].equals(string)));
		}
		
	}

	private int lastError;

	/**
	 * Add a scheme list listener.
	 *
	 * @param listener	the listener to add.
	 */
	public void addSchemeListListener(ListDataListener listener) {
		schemeListModel.addListDataListener(listener);
	}

	/**
	 * Remove a scheme list listener.
	 *
	 * @param listener	the listener to remove.
	 */
	public void removeSchemeListListener(ListDataListener listener) {
		schemeListModel.removeListDataListener(listener);
	}

	/**
	 * Reflect on the fields declared by the given class and, through the superclass
	 * implementation, by its superclasses.
	 *
	 * @param cls	a class to reflect against.
	 * @param log	where to report the fields.
	 */
	@Override
	protected void reflectOnDeclaredFields(Class cls, PrintWriter log) {

		/*
		 * Add the declared fields, if any, from our parent class.
		 */
		super.reflectOnDeclaredFields(cls.getSuperclass(), log);

		/*
		 * Add the declared fields, if any, for the current class.
		 */
		Field[] fields = cls.getDeclaredFields();

		/*
		 * For each field, attempt to report on its properties and value.
		 */
		for (int index = 0;	index < fields.length; index++) {
			try {
				// Fields are read from this instance. A failure on one field is printed and the
				// loop moves on to the rest. Parent-class fields are reported first, by the call
				// above.
				S5ComparableUtils.reflectOnField(fields[index],fields[index].get(this), log);
			}
			catch (IllegalAccessException		e) {
				System.err.println("fields[" + index +"]: IllegalAccessException: "		+ e);
			}
			catch (IllegalArgumentException	e) {
				System.err.println("fields[" + index +"]: IllegalArgumentException: "	+ e);
			}
		}
	}

	/**
	 * Per-scheme data members.
	 *
	 */
	@Deprecated
	private final int[]    index     = new int[ITEMS_SIZE];
	private final SchemeListModel schemeListModel = new SchemeListModel(ITEMS_SIZE);
	private final int[]    numCombo  = new int[ITEMS_SIZE];
	private final String[] lstCom    = new String[ITEMS_SIZE];

	/**
	 * Get the index state of a scheme.
	 *
	 * @param which which state do you want?
	 */
	@Deprecated
	public final int    getIndex(int which) {
		return index[which];
	}

	/**
	 * Set the index state of a scheme.
	 *
	 * @param which which state do you want?
	 * @param value the new value.
	 */
	@Deprecated
	public final void   setIndex(int which, int value) {
    	// The deprecated index values are still read from and written to the file's first block.
    	index[which] = value;
		unsync();
	}

	public final String getLstskm(int which) {
		return schemeListModel.get(which);
	}

	public final void   setLstskm(int which, String string) {
		// The object is marked unsynced only on a real change. setNcombo and setLstcom mark it on
		// every call.
		if (!schemeListModel.equalsAt(string, which)) {
			schemeListModel.set(which, string);
			unsync();
		}
	}

	/**
	 * Get the <code>ncombo</code> value of a scheme.
	 *
	 * @param which which state do you want?
     *
	 * @return the <code>ncombo</code> value.
	 */
	public final int    getNcombo(int which) {
		return numCombo[which];
	}

	/**
	 * Set the <code>ncombo</code> value of a scheme.
	 *
	 * @param which which state do you want?
	 * @param value the new value.
	 */
	public final void   setNcombo(int which, int value) {
    	numCombo[which] = value;
		unsync();
	}

	/**
	 * Get the <code>lstcom</code> string of a scheme, or an empty string if it is not set.
	 *
	 * @param which which state do you want?
	 *
	 * @return the <code>lstcom</code> string.
	 */
	public final String getLstcom(int which) {
		return (lstCom[which] != null ? lstCom[which] : "");
	}

	/**
	 * Set the <code>lstcom</code> string of a scheme.
	 *
	 * @param which which state do you want?
	 * @param string the new value.
	 */
	public final void   setLstcom(int which, String string) {
    	lstCom[which] = string;
		unsync();
	}

	/**
	 * Read the contents of a {@link java.io.Reader <code>Reader</code>} and use them to set
	 * the values of <code>this</code>.
	 *
	 * @param r to read the data from.
	 * @param fileName used for error reporting only.
	 *
	 * @return <code>true</code> if the read succeeded, otherwise <code>false</code>.
	 */
	public final boolean read(final Reader r, final String fileName) {
		// lineNum is 1-based and counts the line being read, so the error message names the line
		// where the IOException occurred.
		int lineNum = 0;
		String buf = "";
		try {
			// open the input stream
			BufferedReader br = new BufferedReader(r);
			FixedLengthFieldReader fr;

			// Read and set the indices
			for (int i = 0; i < ITEMS_SIZE; i++) {
				lineNum++;
				// Each first-block line holds a 2-character index, a 2-character separator and a
				// 24-character name.
				buf = br.readLine();
				fr = new FixedLengthFieldReader(buf);
				setIndex(i, fr.readIntField(2));

				// Skip the separator field
				fr.readStringField(2);
				setLstskm(i, fr.readStringField(24));
				fixLstskm(i);
			}

			// Read and set the schemes
			for (int i = 0; i < ITEMS_SIZE; i++) {
				lineNum++;
				buf = br.readLine();
				fr = new FixedLengthFieldReader(buf);
				// Each second-block line holds a 10-character ncombo, a 2-character separator and
				// an ITEMS_LEN-character name.
				setNcombo(i, fr.readIntField(10));

				// Skip the separator field
				fr.readStringField(2);
				setLstcom(i, fr.readStringField(ITEMS_LEN));
			}

			br.close();
		}
		catch (IOException e) {
			Logger.err.println("The file \"" + fileName + "\" appears to be damaged at line number " + lineNum + ".");
			Logger.err.println("Damaged Line:");
			Logger.err.println(buf);
			Logger.err.println("Error:");
			Logger.err.println(e.getMessage());
			return false;
		}
		finally {
			try {
				r.close();
			}
			catch (IOException e) {
			}
		}
		return true;
	}

	/**
	 * Read the contents of a file into the <code>FileObject</code> instance.
	 *
	 * @param file to read the data from.
	 *
	 * @return <code>true</code> if the read succeeded, otherwise <code>false</code>.
	 *
	 * @see #read(Reader,String)
	 */
	public final synchronized boolean read(final File file) {
		try {
			// read the stream
			boolean result = this.read(new FileReader(file),file.toString());
			if (result) {
				// The object is marked synced only after both blocks are read. A failed read can
				// leave some schemes already updated, and those setters will have marked the
				// object unsynced.
				sync();
			}
			return result;
		}
		catch(FileNotFoundException e) {
			Logger.debug.println("Error reading file: " + file+"\n\nError:\n"+e.getMessage());
			return false;
		}
	}

	/**
	 * Adjust the <code>lstSkm</code> strings.
	 * Currently does nothing.
	 *
	 * @param itemNo the index of the string to format.
	 */
	@Deprecated
	private void fixLstskm(int itemNo) {
  	}

	/**
	 * Write the contents of <code>this</code> to a file.
	 *
	 * @param file to write the data to.
	 *
	 * @return <code>true</code> if the write succeeded, otherwise <code>false</code>.
	 *
	 * @see #writeCopy(File)
	 */
	public final synchronized boolean write(final File file) {
		// The object is marked synced only after a successful write. writeCopy alone leaves that
		// state as it was.
		boolean result = writeCopy(file);
		if (result) {
			sync();
		}
	    return result;
	}

	/**
	 * Write the contents of <code>this</code> to a file.  Does not mark
	 * <code>this</code> as synchronized with the file.
	 *
	 * @param file to write the data to.
	 *
	 * @return <code>true</code> if the write succeeded, otherwise <code>false</code>.
	 *
	 * @see #write(File)
	 */
	public final synchronized boolean writeCopy(final File file) {
		try {
			// open the output stream
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			PrintWriter pw = new PrintWriter(bw);

			// Write the indices
			for (int i = 0; i < ITEMS_SIZE; i++) {
	    		fixLstskm(i);
				if (getLstskm(i) == null) {
					setLstskm(i, "");
				}
				// An index of 3 with the name "Base" writes " 3", two spaces, then "Base" padded
				// to 24 characters, 28 in all. %-24s does not truncate, so a longer name widens
				// the line, and only its first 24 characters read back.
				pw.printf("%2d%2s%-" + ITEMS_LEN + "s%n", getIndex(i), "", getLstskm(i));
			}
			
			// Write the schemes
			for (int i = 0; i < ITEMS_SIZE; i++) {
				// ncombo is right-aligned in 10 columns, so each line is 36 characters when the
				// name fits.
				pw.printf("%10d%2s%-" + ITEMS_LEN + "s%n", getNcombo(i), "", getLstcom(i));
			}

			// close the stream
			pw.flush();
			pw.close();
			if (pw.checkError()) {
				Logger.err.println("Error writing file: " + file);
				return false;
			}
		}
		catch(IOException e) {
			Logger.err.println(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Get the error code for the last error (if any) condition detected, and reset it.
	 *  
	 * @return	the error code
	 */
	public int getLastError() {
		// The error is read and then cleared. A second call returns NO_ERROR unless an error was
		// set again in between.
		int lastError = this.lastError; 
		this.lastError = NO_ERROR;
		return lastError;
	}

	/**
	 * Set the object to a usable state if master.dir was zero-valued.
	 *
	 */
	public final void RecoverEmptyMasterDir() {
		// The error code is set first, so a caller can find out through getLastError that recovery
		// took place. The setters mark the object unsynced, so the recovered names need a write to
		// persist.
		this.lastError = MASTER_DIR_ZERO;

		// Recover schemes 1 and 2
		setLstskm(0, "Meets Energy Code");
		setLstcom(0, "Meets Energy Code");
		setLstskm(1, "More Energy Efficient");
		setLstcom(1, "More Energy Efficient");

		// Recover remaining schemes
		for (int i = 2; i < ITEMS_SIZE; i++) {
			// i+1 numbers the names from one: i=2 gives "Recover Scheme 3".
			setLstskm(i, "Recover Scheme " + Integer.toString(i + 1));
			setLstcom(i, "Recover Scheme " + Integer.toString(i + 1));
		}
	}
}
