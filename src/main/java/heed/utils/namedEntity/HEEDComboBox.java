package heed.utils.namedEntity;

import heed.panels.utils.HEEDOSXSizeVariantClientProperty;
import heed.panels.utils.HEEDOSXSizeVariantClientPropertySupport;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.HierarchyBoundsListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import solar5.Solar5App;

/**
 * On Mac the preferred size is overridden, because the combo box height does not follow the font
 * size there; other platforms keep the computed size.
 */
@SuppressWarnings("serial")
class HEEDComboBox extends JComboBox implements
		HEEDOSXSizeVariantClientProperty, Solar5App.OperatingSystemQueryable {

	/*	=================================================================
		OSX-specific stuff
		private static fields
		We need to set the height ourselves on OSX, because the combo box
		height does not track with the font size.

		There are 3 sizes that Apple likes: regular, small, and mini.
	*/
	private static final int REGULAR_OSX_HEIGHT = 0; // this is a special case that will not override the generated preferred size
	private static final int SMALL_OSX_HEIGHT = 22;	// these are used to resize components on Mac OSX
	private static final int MINI_OSX_HEIGHT = 17;

	private final static double SMALL_OSX_WIDTH_SCALE = 0.9;
	private final static double MINI_OSX_WIDTH_SCALE = 0.8;
	
	/**
	 * Indexed by size variant (0 regular, 1 small, 2 mini). Any other value throws
	 * ArrayIndexOutOfBoundsException in setOSXSizeVariant.
	 */
	private static final int[] heights = {REGULAR_OSX_HEIGHT, SMALL_OSX_HEIGHT, MINI_OSX_HEIGHT};

	/**
	 * @param window => top-level window of this component
	 */ 
	private void setWindow(Window window) {
		this.window = window;	
	}
	
	private Window getWindow() {
		return window;
	}

	/** 
	 * Emulates Apple's OSX size variants for certain controls.
	 * @see heed.panels.utils.HEEDOSXSizeVariantClientProperty#setOSXSizeVariant(int)
	 * @param sizeVariant 0 => regular, 1 => small, 2 => mini
	 */
	public void setOSXSizeVariant(int sizeVariant) {
		HEEDOSXSizeVariantClientPropertySupport.setOSXSizeVariant(this, sizeVariant);
		osxSizeVariant = sizeVariant;
		// The look-and-feel support is called before the fields change, so anything it reads
		// through the getters still sees the previous variant.
		osxHeight = heights[sizeVariant];
		
		// The width is scaled from the default captured in addNotify, and the cast truncates. A
		// default of 105 gives 94 for small and 84 for mini.
		osxWidthCurrent = 
			sizeVariant == 1
					? (int)(osxWidthDefault*SMALL_OSX_WIDTH_SCALE) :
				  sizeVariant == 2
					? (int)(osxWidthDefault*MINI_OSX_WIDTH_SCALE)
			      : osxWidthDefault ;		
	} // end setOSXSizeVariant
	
	public int getOSXSizeVariant() {
		return osxSizeVariant;
	}

	public int getOSXHeight() {
		return this.osxHeight;
	}
	
	public void setOSXWidthDefault(int width) {
		this.osxWidthDefault = width;
	}
	
	public int getOSXWidthCurrent() {
		return this.osxWidthCurrent;
	}
	
	public boolean adjustOSXSizeVariant() {
		return HEEDOSXSizeVariantClientPropertySupport.adjustOSXSizeVariant(this, window);
	}
	// end methods and properties from HEEDOSXSizeVariantClientPropertySupport
	// =========================================================================================

	private int osxSizeVariant;
	private int osxHeight;
	private int osxWidthDefault;
	private int osxWidthCurrent;
	private Window window;
	private HierarchyBoundsListener listener;
	// end OSX-specific stuff
	// ================================================================

	public HEEDComboBox(ComboBoxModel aModel) {
		super(aModel);
	} // end ctor

	
	@Override
	public Dimension getPreferredSize() {
		// A height of 0 (regular) keeps the computed height. A width of 0 means no default has
		// been captured yet, so the computed width stays.
		final Dimension result = super.getPreferredSize();	
		if (MAC_OS) {
			final int height = getOSXHeight();
			if (height > 0) {
				result.height = height;
			}
			final int widthCurrent = getOSXWidthCurrent();
			if (widthCurrent != 0) {
				result.width = widthCurrent;
			}
		}
		return result;
	}


	@Override
	public void addNotify() {
		super.addNotify();
		
		if (MAC_OS) {
			// the combo box height does not track with the font size on OSX, so adjust it here
			setWindow((Window)getTopLevelAncestor());
			// This bypasses the getPreferredSize override, so the unscaled computed width becomes
			// the default on every attachment.
			setOSXWidthDefault(super.getPreferredSize().width);
			adjustOSXSizeVariant();
		}
	}

	@Override
	protected String paramString() {
		return super.paramString() + 
		",window=" + window +
		",osxSizeVariant=" + osxSizeVariant +
		",osxHeight=" + osxHeight +
		",osxWidthDefault=" + osxWidthDefault +
		",osxWidthCurrent=" + osxWidthCurrent;
	}
} // end HEEDComboBox
