package solar5.panels.Basic;

import java.text.MessageFormat;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The representation of the data to be displayed in our graph
 */
class Model {

	/**
	 * Used for testing.
	 * When true, the contents of TEST_VALUES are shown in the graph.
	 * Must be false to view results from calculated models.
	 */
	private static final boolean USE_TEST_VALUES = false;
	/**
	 * The project level values used, when USE_TEST_VALUES is true
	 */
	private static final float[] TEST_VALUES =
			{ 0.5f, 0.4f, 0.375f, 0.75f, -0.1f, 0.7f, -0.05f, 0.1f, 0.3f };
	/**
	 * The index where the rating is stored in the Solar5DataIntegrity summary array
	 */
	static final private int SDI_SUMMARY_ENERGY_RATING_INDEX = 77;
	/**
	 * Used to get the EUI number out for rating
	 */
	private static final int SDI_SUMMARY_F38_EUI = 37;
	/**
	 * The max number of schemes the Solar5DataIntegrity object can contain
	 */
	private static final int SDI_MAX_SCHEME_COUNT = 9;

	/**
	 * @return the max number of models the Solar5DataIntegrity object can contain
	 */
	private static int sdiMaxSchemeCount() {
		return SDI_MAX_SCHEME_COUNT;
	}

	/**
	 * @param sdi the Solar5DataIntegrity object used to get the actual number of models
	 * @return the number of models present in the Solar5DataIntegrity object, <code>sdi</code>
	 */
	private static int sdiSchemeCount(Solar5DataIntegrity sdi) {
		return sdi.numSchemes();
	}

	/**
	 * @param sdi                 the Solar5DataIntegrity object used to get the name of the model
	 * @param sdiSchemeIndex 0 based index into the schemes of <code>sdi</code>
	 * @return the scheme name of the <code>sdiSchemeIndex'th</code> scheme in <code>sdi</code>
	 */
	private static String sdiSchemeName(Solar5DataIntegrity sdi, int sdiSchemeIndex) {
		return sdi.getLstskm(sdiSchemeIndex);
	}

	/**
	 * @param sdi                 the Solar5DataIntegrity object used to get the value of the model
	 * @param sdiSchemeIndex 0 based index into the schemes of <code>sdi</code>
	 * @return the energy rating of the <code>sdiSchemeIndex'th</code> scheme in <code>sdi</code>
	 */
	private static float sdiSchemeEnergyRating(Solar5DataIntegrity sdi, int sdiSchemeIndex) {
		return sdi.getSummary(sdiSchemeIndex, SDI_SUMMARY_ENERGY_RATING_INDEX);
	}

	final Solar5DataIntegrity _sdi;

	final int schemeCount() {
		return _schemeCount;
	}

	final String schemeLabel(int schemeIndex) {
		return _schemeLabels[schemeIndex];
	}

	final float schemeEnergyRating(int schemeIndex) {
		// While USE_TEST_VALUES is set, the fixed values replace the computed ratings, but not the
		// labels or the min and max.
		return USE_TEST_VALUES ? TEST_VALUES[schemeIndex] : _schemeEnergyRatings[schemeIndex];
	}

	final float rawSchemeEnergyRating(int schemeIndex) {
		return _rawSchemeEnergyRatings[schemeIndex];
	}

	final float rawSchemeEnergyRatingEUI(int schemeIndex) {
		return _rawSchemeEnergyRatingsEUI[schemeIndex];
	}

	final float minSchemeEnergyRating() {
		return _minSchemeEnergyRating;
	}

	final float maxSchemeEnergyRating() {
		return _maxSchemeEnergyRating;
	}

	private final int _schemeCount;
	private final String[] _schemeLabels;
	// The normalized energy rating values for each scheme
	private final float[] _schemeEnergyRatings;
	// The non-normalized energy rating values for each scheme
	private final float[] _rawSchemeEnergyRatings;
	// The raw energy rating EUI values for each scheme
	private final float[] _rawSchemeEnergyRatingsEUI;
	// The max and min normalized energy rating values (assuming a baseline of 1.0)
	private final float _maxSchemeEnergyRating, _minSchemeEnergyRating;
	private static final int SCHEME0_INDEX = 0,
			SCHEME1_INDEX = 1,
			SCHEME0_ID_NUMBER = 1,
			NORMALIZED_BASELINE_RATING = 1;

	/**
	 * The sdi must hold at least one scheme, since slot 0 is always filled. Its scheme count must
	 * also be at least one more than the number of named slots 1 to 8, or the packed arrays
	 * overflow.
	 */
	Model(Solar5DataIntegrity sdi, String schemeLabelFormat) {
		_sdi = sdi;
		_schemeCount = sdiSchemeCount(sdi);
		_schemeLabels = new String[ _schemeCount ];
		_schemeEnergyRatings = new float[ _schemeCount ];
		_rawSchemeEnergyRatings = new float[ _schemeCount ];
		_rawSchemeEnergyRatingsEUI = new float[ _schemeCount ];
		// Scheme 0 is always labelled with ID 1 and is kept even if its name is empty.
		_schemeLabels[ SCHEME0_INDEX ] = MessageFormat
				.format( schemeLabelFormat,
						SCHEME0_ID_NUMBER,
						sdiSchemeName( sdi, SCHEME0_INDEX ) );
		_schemeEnergyRatings[ SCHEME0_INDEX ] = NORMALIZED_BASELINE_RATING;
		float tempMinEnergyRating = NORMALIZED_BASELINE_RATING,
				tempMaxEnergyRating = NORMALIZED_BASELINE_RATING;
		_rawSchemeEnergyRatings[ SCHEME0_INDEX ] = sdiSchemeEnergyRating( sdi, SCHEME0_INDEX );
		_rawSchemeEnergyRatingsEUI[ SCHEME0_INDEX ] = sdi.getSummary( SCHEME0_INDEX, SDI_SUMMARY_F38_EUI );
		// Scheme 0 is the baseline, so every rating is divided by its rating. For example, if
		// scheme 0 rates 40 and a later scheme rates 30, the later scheme plots as 0.75.
		float scale = 1 / sdiSchemeEnergyRating( sdi, SCHEME0_INDEX );
		int sdiMaxSchemeCount = sdiMaxSchemeCount();
		// All nine slots are scanned. Named ones are packed into consecutive entries, but each
		// label keeps its slot number plus one, so labels can skip numbers, e.g. 1, 2, 4.
		for ( int sdiSchemeIndex = SCHEME1_INDEX, schemeIndex = SCHEME1_INDEX;
				sdiSchemeIndex < sdiMaxSchemeCount; ++sdiSchemeIndex ) {
			String schemeName = sdiSchemeName( sdi, sdiSchemeIndex );
			if ( schemeName != null && schemeName.length() != 0 ) {
				_schemeLabels[ schemeIndex ] = MessageFormat
						.format( schemeLabelFormat,
								sdiSchemeIndex + 1,
								schemeName );
				float schemeEnergyRating = scale * sdiSchemeEnergyRating( sdi, sdiSchemeIndex );
				// The range starts at the 1.0 baseline, so the reported min is never above 1.0 and
				// the max is never below it.
				if ( tempMinEnergyRating > schemeEnergyRating )
					tempMinEnergyRating = schemeEnergyRating;
				else if ( tempMaxEnergyRating < schemeEnergyRating )
					tempMaxEnergyRating = schemeEnergyRating;
				_schemeEnergyRatings[ schemeIndex ] = schemeEnergyRating;
				// The unscaled rating is stored next to the scaled one, so callers can show
				// either.
				_rawSchemeEnergyRatings[ schemeIndex ] = sdiSchemeEnergyRating( sdi, sdiSchemeIndex );
				_rawSchemeEnergyRatingsEUI[ schemeIndex ] = sdi.getSummary( sdiSchemeIndex, SDI_SUMMARY_F38_EUI );
				++schemeIndex;
			}
		}
		_minSchemeEnergyRating = tempMinEnergyRating;
		_maxSchemeEnergyRating = tempMaxEnergyRating;
	}
}
