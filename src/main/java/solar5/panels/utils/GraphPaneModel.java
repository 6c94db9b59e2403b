/*
 * Keeps the view state for a pane that shows a primary 3D heat plot for one scheme next to an
 * optional comparison plot for another scheme, and reports changes to a GraphPaneModelDelegate.
 * The constructor builds the primary geometry. It then revalidates the shared comparison scheme id
 * against this pane's scheme and builds the comparison geometry when the pair passes every check.
 * setDelegate then replays the whole state, and it must run before any setter that notifies,
 * because those setters dereference the delegate directly. Changes run either as Animator steps
 * that interpolate from the old value to the new one, or as Solar5App.executeSerially tasks, and
 * the results reach the delegate through the AWT EventQueue. The comparison id, snapshot,
 * rotation, magnification and the four flags are static, so every instance shares them and the
 * next pane starts from them; translation and projection belong to each instance.
 */
package solar5.panels.utils;

import heed.plot3d.Plot;

import java.awt.EventQueue;
import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solar5.Logger;
import solar5.Solar5App;
import solar5.utils.S53DPlotDataModel;
import solar5.utils.S5Range;

/**
 * Package-private and final. The four-argument constructor takes the scheme id and twelve-day mode
 * from Solar5DataIntegrity, and an instance can only notify anyone once setDelegate has been
 * called.
 */
final class GraphPaneModel extends GraphPanePropertiesModel
                           implements HeatModelConstants
{
    /**
     * These are the starting values for the static _solidPlots and _useAnimation flags.
     * setSolidPlots and setUseAnimation later change those flags for every pane at once.
     */
    private static final boolean WANT_SOLID_PLOTS     = false;
    private static final boolean WANT_ANIMATION       = true;
    /**
     * Every animated change passes this length to Animator.perform; 250 / 1000 gives 0.25.
     */
    private static final float   ANIMATION_DURATION   = 250.0f / 1000.0f;

    /**
     * Only scheme ids 0 through 8 are scanned when the selection list is built, so an id at or
     * above this bound never appears in it.
     */
    private static final int     MAX_SCHEME_COUNT             = 9;
    /**
     * validComparisonSchemeID falls back to these ids when the requested comparison has no name or
     * equals the pane's own scheme.
     */
    private static final int     DEFAULT_SCHEME_ID            = 2;
    private static final int     DEFAULT_COMPARISON_SCHEME_ID = 1;

    /**
     * These are the camera defaults. The constructor applies all of them, but
     * resetModelTransformations restores only translation, rotation and magnification, and nothing
     * changes field of view or the clip planes after construction.
     */
    private static final float   DEFAULT_X_TRANSLATION      =  0.00f;
    private static final float   DEFAULT_Y_TRANSLATION      =  0.75f;
    private static final float   DEFAULT_Z_TRANSLATION      = -45.00f;

    private static final float   DEFAULT_X_ROTATION         = -45.00f;
    private static final float   DEFAULT_Y_ROTATION         =   0.00f;
    private static final float   DEFAULT_Z_ROTATION         =  45.00f;

    private static final float   DEFAULT_FIELD_OF_VIEW      =  10.00f;
    private static final float   DEFAULT_NEAR_CLIP          =  25.00f;
    private static final float   DEFAULT_FAR_CLIP           =  65.00f;

    private static final float   DEFAULT_MAGNIFICATION      =   1.00f;

    /**
     * This is static, so the comparison chosen in one pane is the starting request for the next
     * pane's constructor, which revalidates it. The value -1 means the comparison side shows the
     * snapshot instead of a plot.
     */
    private static int               _comparisonSchemeID      = DEFAULT_COMPARISON_SCHEME_ID;
    /**
     * All panes share this snapshot. It stays null until setSnapshotImage first runs, so
     * snapshotChanged can receive null when the id becomes -1 before any image has arrived.
     */
    private static SnapshotModel     _snapshotModel           = null;

    private final Solar5App                                _app;
    private final Solar5DataIntegrity                      _sdi;
    private final String                                   _screenTitle;

    private final int                                      _plotID;
    private final int                                      _schemeID;
    private final boolean                                  _twelveDay;

    /**
     * Each pane owns its own animator for its animated changes. Each step receives a ratio, which
     * the steps pass to clampAndInterpolate to blend the start and target values.
     */
    private final Animator                                 _animator;

    // read only
    private final List<SchemeComparisonViewSelectionComboBoxElement> _schemeElementList;

    /**
     * The factory picks this by plotID. It is used for both comparability checks and for every
     * PlotDataModel and PlotTableModel this pane builds.
     */
    private final HeatModel                                _heatModel;

    private final String                                   _schemeName;
    /**
     * This is RIBBON in twelve-day mode and SURFACE otherwise. Both plots are created for the same
     * mode, so their geometry is built the same way.
     */
    private final S53DPlotDataModel.PlotMode               _plotMode;
    private final Plot                                     _primaryPlot;
    /**
     * The comparison plot is created even when no comparison is available, but its geometry is
     * built only once a comparison model exists.
     */
    private final Plot                                     _comparisonPlot;
    private final PlotDataModel                            _primaryPlotDataModel;
    /**
     * These three are volatile because animation steps and serially executed tasks replace them,
     * and the Runnables posted to the EventQueue read them, so each write has to be visible there.
     * The model is null while no comparison plot is shown; the two ranges keep their last values
     * when it is cleared.
     */
    private volatile PlotDataModel                         _comparisonPlotDataModel;
    private volatile S5Range                               _comparisonPlotRange;
    private volatile S5Range                               _comparisonLegendRange;

    /**
     * Projection and translation belong to each instance. Only translate and
     * resetModelTransformations change the translation, and the projection keeps its constructor
     * values.
     */
    private float                                          _fieldOfView;
    private float                                          _nearClip;
    private float                                          _farClip;
    private float                                          _xTranslation;
    private float                                          _yTranslation;
    private float                                          _zTranslation;

    /**
     * Rotation and magnification are static, so rotate or magnify in one pane carries over to
     * every pane created afterwards. Only the calling pane's delegate is notified.
     */
    private static float                                   _xRotation                   = DEFAULT_X_ROTATION;
    private static float                                   _yRotation                   = DEFAULT_Y_ROTATION;
    private static float                                   _zRotation                   = DEFAULT_Z_ROTATION;

    private static float                                   _magnification               = DEFAULT_MAGNIFICATION;

    /**
     * Both flags default to false. The relative-scale flag takes effect only through
     * comparisonPlotRange, and the common-legend flag only through comparisonLegendRange.
     */
    private static boolean                                 _comparisonUsesRelativeScale;
    private static boolean                                 _comparisonUsesCommonLegends;
    private static boolean                                 _useAnimation                = WANT_ANIMATION;
    private static boolean                                 _solidPlots                  = WANT_SOLID_PLOTS;

    /**
     * This is null until setDelegate runs, and every method that notifies dereferences it without
     * a null check.
     */
    private GraphPaneModelDelegate                         _delegate;

    private static String schemeNameForID(int id, Solar5DataIntegrity sdi)
    {
        // The name is trimmed, so a name made only of spaces counts as empty. Both the selection
        // list and validComparisonSchemeID treat an empty name as an id with no scheme behind it.
        String result = sdi.getLstskm(id).trim();

        return result;
    }

    /**
     * Maps a requested comparison id to one that can be shown beside schemeID. -1 passes through
     * unchanged. An id with an empty name falls back to DEFAULT_COMPARISON_SCHEME_ID, and a result
     * equal to schemeID is swapped for whichever default differs from it. Example: schemeID 1 with
     * a nameless request 4 first gives 1, which clashes, so the result is 2; schemeID 2 with a
     * request of 2 gives 1.
     */
    private static int validComparisonSchemeID(int schemeID,
                                               int comparisonSchemeID,
                                               Solar5DataIntegrity sdi)
    {
        int result;

        if (comparisonSchemeID == -1)
            result = comparisonSchemeID;
        else
        {
            String comparisonSchemeName = schemeNameForID(comparisonSchemeID, sdi);
            int tempComparisonSchemeID = (comparisonSchemeName.isEmpty())
                                         ?
                                         DEFAULT_COMPARISON_SCHEME_ID
                                         :
                                         comparisonSchemeID;

            if (tempComparisonSchemeID != schemeID)
                result = tempComparisonSchemeID;
            else
            {
                if (schemeID == DEFAULT_SCHEME_ID)
                    result = DEFAULT_COMPARISON_SCHEME_ID;
                else
                    result = DEFAULT_SCHEME_ID;
            }
        }

        return result;
    }

    /**
     * Returns true only when a comparison is selected and the heat model accepts both the scheme
     * pair and the twelve-day setting. setComparisonSchemeID and setDelegate make the same checks
     * one at a time so they can report which check failed.
     */
    private static boolean isComparisonPlotAvailable(int schemeID,
                                                     int comparisonSchemeID,
                                                     boolean twelveDay,
                                                     HeatModel heatModel,
                                                     Solar5DataIntegrity sdi)
    {
        return ((comparisonSchemeID != -1)
                && heatModel.isPlotComparable(schemeID, comparisonSchemeID, sdi)
                && heatModel.isPlotTwelveDayComparable(twelveDay, comparisonSchemeID, sdi));
    }

    /**
     * Builds one element for each id from 0 to MAX_SCHEME_COUNT - 1 whose trimmed name is not
     * empty, in id order. The pane's own scheme is included but disabled. Example: if only ids 0,
     * 2 and 5 have names and the current scheme is 2, the list holds three elements and the
     * element for id 2 is disabled.
     */
    private static List<SchemeComparisonViewSelectionComboBoxElement> createSchemeComparisonViewSelectionComboBoxElementList(int currentSchemeIndex, Solar5DataIntegrity sdi)
    {
        ArrayList<SchemeComparisonViewSelectionComboBoxElement> schemeElementArrayList = new ArrayList<>(MAX_SCHEME_COUNT);

        for (int schemeIndex = 0 ; schemeIndex < MAX_SCHEME_COUNT ; ++schemeIndex)
        {
            String schemeName = schemeNameForID(schemeIndex, sdi);

            if (!schemeName.isEmpty())
            {
                boolean enabled = schemeIndex != currentSchemeIndex;

                schemeElementArrayList.add(new SchemeComparisonViewSelectionComboBoxElement(schemeIndex, schemeName, enabled));
            }
        }

        // The list is wrapped as unmodifiable, so callers of getSchemeElementList cannot add or
        // remove elements.
        return Collections.unmodifiableList(schemeElementArrayList);
    }

    // Instance Methods

    private S5Range comparisonPlotRange()
    {
        // Computes the range the comparison geometry is drawn with, and it reads
        // _comparisonPlotDataModel, so call it only while that model is non-null. With relative
        // scale, the comparison is drawn against the primary plot's value range, so both plots
        // share one scale. Without it, the comparison uses its own value range.
        final S5Range range;

        if (_comparisonUsesRelativeScale)
        {
            S5Range tempRange = _primaryPlotDataModel.getValueRange();

            // A zero span, such as a primary range from 5 to 5, is the one case where the
            // comparison's own range is merged in by union instead of using the primary range
            // alone.
            if (tempRange.getSpan() == 0.0f)
                range = tempRange.union(_comparisonPlotDataModel.getValueRange());
            else
                range = tempRange;
        }
        else
            range = _comparisonPlotDataModel.getValueRange();

        return range;
    }

    private S5Range comparisonLegendRange()
    {
        // With common legends, the legend shows the same range the comparison is drawn with, which
        // under relative scale is the primary's range. Otherwise the legend shows the comparison's
        // own values. This reads _comparisonPlotRange, so every caller computes the plot range
        // first.
        return (_comparisonUsesCommonLegends) ? _comparisonPlotRange : _comparisonPlotDataModel.getValueRange();
    }

    /**
     * Builds everything eagerly: first the primary geometry from its own value range, then the
     * comparison geometry if the revalidated comparison id passes all checks. Translation and
     * projection defaults are set last. Rotation and magnification keep whatever values earlier
     * panes left.
     */
    private GraphPaneModel(final Solar5App              app,
                           final Solar5DataIntegrity    sdi,
                           final String                 screenTitle,
                           final int                    plotID,
                           final int                    schemeID,
                           final boolean                twelveDay)
    {
        _app                = app;
        _sdi                = sdi;
        _screenTitle        = screenTitle;
        _plotID             = plotID;
        _schemeID           = schemeID;
        _twelveDay          = twelveDay;
        _animator           = new Animator(new CubicBezier1DTimeWarper(0.0f, 0.0f, 1.0f, 1.0f));
        _schemeElementList  = createSchemeComparisonViewSelectionComboBoxElementList(schemeID, sdi);
        _heatModel          = HeatModelFactory.createHeatModel(plotID);
        _schemeName         = schemeNameForID(schemeID, sdi);
        _plotMode           = twelveDay ? S53DPlotDataModel.PlotMode.RIBBON : S53DPlotDataModel.PlotMode.SURFACE;
        _primaryPlot        = S53DPlotDataModel.PlotMode.createPlot(_plotMode);
        _comparisonPlot     = S53DPlotDataModel.PlotMode.createPlot(_plotMode);

        // The primary model is built from the primary scheme's getSchemeHet data and drawn at once
        // with its own value range. The primary plot never uses the relative-scale or
        // common-legend settings.
        _primaryPlotDataModel = new PlotDataModel(_heatModel,
                                                  _twelveDay,
                                                  _plotMode,
                                                  _schemeID,
                                                  _app.getSchemeHet(_schemeID),
                                                  _sdi);

        _primaryPlot.buildGeometry(_primaryPlotDataModel,
                                   _primaryPlotDataModel.getValueRange(),
                                   _solidPlots);

        // This overwrites the static id that later panes start from, so an id that clashed with
        // this pane's scheme stays replaced for every later pane, not only for this one.
        _comparisonSchemeID = validComparisonSchemeID(_schemeID,
                                                      _comparisonSchemeID,
                                                      sdi);

        // If any check fails, the comparison model stays null and the comparison plot gets no
        // geometry. setDelegate later reports the snapshot or the heat model's reason instead.
        if (isComparisonPlotAvailable(_schemeID,
                                      _comparisonSchemeID,
                                      _twelveDay,
                                      _heatModel,
                                      _sdi))
        {
            _comparisonPlotDataModel = new PlotDataModel(_heatModel,
                                                         _twelveDay,
                                                         _plotMode,
                                                         _comparisonSchemeID,
                                                         _app.getSchemeHet(_comparisonSchemeID),
                                                         _sdi);

            // The plot range reads the model built just above, and the legend range reads the plot
            // range, so these steps must stay in this order.
            _comparisonPlotRange = comparisonPlotRange();

            _comparisonPlot.buildGeometry(_comparisonPlotDataModel,
                                          _comparisonPlotRange,
                                          _solidPlots);

            _comparisonLegendRange = comparisonLegendRange();
        }

        _fieldOfView    = DEFAULT_FIELD_OF_VIEW;
        _nearClip       = DEFAULT_NEAR_CLIP;
        _farClip        = DEFAULT_FAR_CLIP;

        _xTranslation   = DEFAULT_X_TRANSLATION;
        _yTranslation   = DEFAULT_Y_TRANSLATION;
        _zTranslation   = DEFAULT_Z_TRANSLATION;
    }

    GraphPaneModel(final Solar5App              app,
                   final Solar5DataIntegrity    sdi,
                   final String                 screenTitle,
                   final int                    plotID)
    {
        // The scheme id and twelve-day mode come from the current Solar5DataIntegrity state.
        this(app, sdi, screenTitle, plotID, sdi.getIdnum0(), sdi.is12Day());
    }

    final List<SchemeComparisonViewSelectionComboBoxElement> getSchemeElementList()
    {
        return _schemeElementList;
    }

    final Plot getPrimaryPlot()
    {
        return _primaryPlot;
    }

    final Plot getComparisonPlot()
    {
        return _comparisonPlot;
    }

    final PlotDataModel getPrimaryPlotDataModel()
    {
        return _primaryPlotDataModel;
    }

    final int getComparisonSchemeID()
    {
        return _comparisonSchemeID;
    }

    /**
     * Switches the comparison side and does nothing when the id is unchanged. -1 clears the
     * comparison and shows the snapshot. An id that fails either check clears the comparison and
     * shows the heat model's reason. Otherwise the new model is built, either as an animation from
     * the current comparison or in one serial task. The id is stored before any check, so a
     * rejected id still becomes the shared id, and setDelegate later shows the same message.
     */
    final void setComparisonSchemeID(final int id)
    {
        if (_comparisonSchemeID != id)
        {
            // The old id is kept so the animated path can rebuild the table of the scheme being
            // replaced.
            final int oldComparisonSchemeID = _comparisonSchemeID;
            _comparisonSchemeID = id;

            if (id == -1)
            {
                // The model is cleared at once on the caller's thread, so isHasComparisonScheme
                // returns false immediately afterwards.
                _comparisonPlotDataModel = null;
                _delegate.snapshotChanged(_snapshotModel);
            }
            else if (!_heatModel.isPlotComparable(_schemeID, _comparisonSchemeID, _sdi))
            {
                _comparisonPlotDataModel = null;
                _delegate.messageChanged(_heatModel.getPlotNotComparableReasonString(_sdi));
            }
            else if (!_heatModel.isPlotTwelveDayComparable(_twelveDay, _comparisonSchemeID, _sdi))
            {
                _comparisonPlotDataModel = null;
                _delegate.messageChanged(_heatModel.getPlotNotTwelveDayComparableReasonString(_twelveDay));
            }
            else if (_useAnimation && (_comparisonPlotDataModel != null))
            {
                PlotTableModel oldPlotTableModel;
                PlotTableModel newPlotTableModel;

                long nanos0, nanos1;

                nanos0 = -System.nanoTime();
                // The old and new tables are both built on the caller's thread before animating,
                // so each step only has to interpolate between them.
                oldPlotTableModel = new PlotTableModel(_heatModel,
                                                       _twelveDay,
                                                       oldComparisonSchemeID,
                                                       _app.getSchemeHet(oldComparisonSchemeID),
                                                       _sdi);
                nanos0 += System.nanoTime();

                nanos1 = -System.nanoTime();
                newPlotTableModel = new PlotTableModel(_heatModel,
                                                       _twelveDay,
                                                       id,
                                                       _app.getSchemeHet(id),
                                                       _sdi);
                nanos1 += System.nanoTime();

                final PlotTableModel originalPlotTableModel = oldPlotTableModel;
                final PlotTableModel targetPlotTableModel   = newPlotTableModel;

                Animation animation = new Animation()
                {
                    @Override
                    public final void animate(float ratio)
                    {
                        // Each step blends the two tables by ratio and wraps the blend in a fresh
                        // PlotDataModel. It then recomputes both ranges and rebuilds the geometry,
                        // so the scale and legend follow the blend for the whole animation.
                        PlotTableModel plotTableModel = originalPlotTableModel.clampAndInterpolate(ratio, targetPlotTableModel);

                        _comparisonPlotDataModel = new PlotDataModel(plotTableModel,
                                                                     _heatModel,
                                                                     _twelveDay,
                                                                     _plotMode,
                                                                     id,
                                                                     _app.getSchemeHet(id),
                                                                     _sdi,
                                                                     ratio);

                        _comparisonPlotRange    = comparisonPlotRange();
                        _comparisonLegendRange  = comparisonLegendRange();

                        _comparisonPlot.buildGeometry(_comparisonPlotDataModel,
                                                      _comparisonPlotRange,
                                                      _solidPlots);

                        try
                        {
                            // invokeAndWait holds this step until the delegate has taken the
                            // values. The volatile fields therefore are not replaced by this
                            // animation while the event thread is still reading them.
                            EventQueue.invokeAndWait(new Runnable()
                            {
                                @Override
                                public final void run()
                                {
                                    _delegate.comparisonPlotDataModelChanged(_comparisonPlotDataModel,
                                                                             _comparisonPlotRange,
                                                                             _comparisonLegendRange);
                                }
                            });
                        }
                        catch (InterruptedException ex)
                        {
                            // Restoring the interrupt flag lets whatever drives the animation see
                            // the interruption; this step ends without notifying the delegate.
                            Logger.severe("InterruptedException: {0}", ex);
                            Logger.throwing(ex);
                            Thread.currentThread().interrupt();
                        }
                        catch (InvocationTargetException ex)
                        {
                            // The delegate threw on the event thread, and the failure leaves
                            // animate as an unchecked exception.
                            Logger.severe("InvocationTargetException: {0}", ex);
                            Logger.throwing(ex);
                            throw new RuntimeException(ex);
                        }
                    }
                };

                _animator.perform(ANIMATION_DURATION, animation);
            }
            else
            {
                // Without animation, the model, both ranges and the geometry are rebuilt in one
                // executeSerially task, and the delegate hears of it afterwards through
                // invokeLater. Until the task runs, _comparisonPlotDataModel still holds its
                // previous value, which may be null.
                Solar5App.executeSerially(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        _comparisonPlotDataModel = new PlotDataModel(_heatModel,
                                                                     _twelveDay,
                                                                     _plotMode,
                                                                     id,
                                                                     _app.getSchemeHet(id),
                                                                     _sdi);

                        _comparisonPlotRange     = comparisonPlotRange();
                        _comparisonLegendRange   = comparisonLegendRange();

                        _comparisonPlot.buildGeometry(_comparisonPlotDataModel,
                                                      _comparisonPlotRange,
                                                      _solidPlots);

                        EventQueue.invokeLater(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                _delegate.comparisonPlotDataModelChanged(_comparisonPlotDataModel,
                                                                         _comparisonPlotRange,
                                                                         _comparisonLegendRange);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Whether a comparison plot data model is present.
     * @return true if there is a comparison plot data model.
     */
    final boolean isHasComparisonScheme()
    {
        // The result reflects the field at the moment of the call. A -1 or a rejected id clears it
        // synchronously, a non-animated switch sets it only when its serial task runs, and an
        // animated switch replaces it at every step.
        if (_comparisonPlotDataModel != null)
            return true;
        else
            return false;
    }

    /**
     * Replaces the shared snapshot when none exists yet or the image differs by equals, tagging it
     * with this pane's scheme and title. An equal image leaves everything untouched, and the
     * delegate is not called.
     */
    final void setSnapshotImage(final Image image)
    {
        if (_snapshotModel == null
            ||
            !_snapshotModel.getImage().equals(image))
        {
            // Both branches below end with snapshotChanged receiving this new model. It is called
            // directly when the pane is already in snapshot mode, and otherwise through
            // setComparisonSchemeID(-1), whose -1 branch sends it after clearing the comparison.
            _snapshotModel = new SnapshotModel(image,
                                               _schemeID,
                                               _schemeName,
                                               _screenTitle);

            // For the snapshot case, we don't allow animation
            if (_comparisonSchemeID == -1)
                _delegate.snapshotChanged(_snapshotModel);
            else
                setComparisonSchemeID(-1);
        }
    }

    final SnapshotModel getSnapshotModel()
    {
        return _snapshotModel;
    }

    /**
     * Adds the deltas to the current translation rather than setting it, and notifies the delegate
     * synchronously on the caller's thread. Example: translate(0, 0, 5) from the default z of -45
     * gives -40.
     */
    final void translate(float xTranslation, float yTranslation, float zTranslation)
    {
        _xTranslation += xTranslation;
        _yTranslation += yTranslation;
        _zTranslation += zTranslation;

        _delegate.translationChanged(_xTranslation, _yTranslation, _zTranslation);
    }

    /**
     * Adds the deltas to the static rotation that all panes share, with no wrapping or clamping.
     * Example: rotate(15, 0, 0) from the default x of -45 gives -30.
     */
    final void rotate(float xRotation, float yRotation, float zRotation)
    {
        _xRotation += xRotation;
        _yRotation += yRotation;
        _zRotation += zRotation;

        _delegate.rotationChanged(_xRotation, _yRotation, _zRotation);
    }

    /**
     * Multiplies rather than adds. From 1.0, magnify(2) twice gives 4.0, and a following
     * magnify(0.5) gives 2.0. A factor of 0 keeps the value at 0 for all later calls until a
     * reset.
     */
    final void magnify(float magnification)
    {
        _magnification *= magnification;

        _delegate.magnificationChanged(_magnification);
    }

    final boolean isComparisonUsesRelativeScale()
    {
        return _comparisonUsesRelativeScale;
    }

    /**
     * Flips the static relative-scale flag. With no comparison model, only the flag changes and
     * the next build uses it. Otherwise the model stays as it is, and the plot range, legend range
     * and geometry are redone for the new flag.
     */
    final void setComparisonUsesRelativeScale(boolean usesRelativeScale)
    {
        if (_comparisonUsesRelativeScale != usesRelativeScale)
        {
            _comparisonUsesRelativeScale = usesRelativeScale;

            if (_comparisonPlotDataModel != null)
            {
                if (_useAnimation)
                {
                    // The target range is computed once from the new flag, and each step
                    // interpolates the drawn range from the current range toward it. The legend
                    // range is recomputed from the interpolated plot range, so with common legends
                    // the legend moves along with it.
                    final S5Range originalRange = _comparisonPlotRange;
                    final S5Range targetRange   = comparisonPlotRange();

                    Animation animation = new Animation()
                    {
                        @Override
                        public final void animate(float ratio)
                        {
                            _comparisonPlotRange   = originalRange.clampAndInterpolate(ratio, targetRange);
                            _comparisonLegendRange = comparisonLegendRange();

                            _comparisonPlot.buildGeometry(_comparisonPlotDataModel,
                                                          _comparisonPlotRange,
                                                          _solidPlots);

                            try
                            {
                                EventQueue.invokeAndWait(new Runnable()
                                {
                                    @Override
                                    public final void run()
                                    {
                                        _delegate.comparisonPlotRangeChanged(_comparisonPlotRange, _comparisonLegendRange);
                                    }
                                });
                            }
                            catch (InterruptedException e)
                            {
                                Logger.throwing(e);
                                Thread.currentThread().interrupt();
                            }
                            catch (InvocationTargetException ex)
                            {
                                Logger.throwing(ex);
                                Logger.printStackTrace(ex);
                                throw new RuntimeException(ex);
                            }

                        }
                    };

                    _animator.perform(ANIMATION_DURATION, animation);
                }
                else
                {
                    // This is the same rebuild done in one serial task, and the delegate learns of
                    // it later through invokeLater.
                    Solar5App.executeSerially(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            _comparisonPlotRange = comparisonPlotRange();
                            _comparisonLegendRange = comparisonLegendRange();

                            _comparisonPlot.buildGeometry(_comparisonPlotDataModel,
                                                          _comparisonPlotRange,
                                                          _solidPlots);

                            EventQueue.invokeLater(new Runnable()
                            {
                                @Override
                                public final void run()
                                {
                                    _delegate.comparisonPlotRangeChanged(_comparisonPlotRange, _comparisonLegendRange);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    final boolean isComparisonUsesCommonLegends()
    {
        return _comparisonUsesCommonLegends;
    }

    /**
     * Only the legend range changes here. The geometry is not rebuilt, because the plot range does
     * not depend on this flag.
     */
    final void setComparisonUsesCommonLegends(boolean usesCommonLegends)
    {
        if (_comparisonUsesCommonLegends != usesCommonLegends)
        {
            _comparisonUsesCommonLegends = usesCommonLegends;

            if (_comparisonPlotDataModel != null)
            {
                if (_useAnimation)
                {
                    // The legend is interpolated from its current range to the target. With common
                    // legends switched on it slides toward the comparison plot range; switched
                    // off, it slides toward the comparison's own value range.
                    final S5Range originalRange = _comparisonLegendRange;
                    final S5Range targetRange   = comparisonLegendRange();

                    Animation animation = new Animation()
                    {
                        @Override
                        public final void animate(float ratio)
                        {
                            _comparisonLegendRange = originalRange.clampAndInterpolate(ratio, targetRange);

                            try
                            {
                                EventQueue.invokeAndWait(new Runnable()
                                {
                                    @Override
                                    public final void run()
                                    {
                                        _delegate.comparisonLegendRangeChanged(_comparisonLegendRange);
                                    }
                                });
                            }
                            catch (InterruptedException ex)
                            {
                                Logger.throwing(ex);
                                Thread.currentThread().interrupt();
                            }
                            catch (InvocationTargetException ex)
                            {
                                Logger.throwing(ex);
                                Logger.printStackTrace(ex);
                                throw new RuntimeException(ex);
                            }
                        }
                    };

                    _animator.perform(ANIMATION_DURATION, animation);
                }
                else
                {
                    // Without animation this runs synchronously on the caller's thread, including
                    // the delegate call, unlike the other setters, which hand the work to
                    // executeSerially.
                    _comparisonLegendRange = comparisonLegendRange();
                    _delegate.comparisonLegendRangeChanged(_comparisonLegendRange);
                }
            }
        }
    }

    /**
     * Returns translation, rotation and magnification to the defaults and leaves the projection
     * alone. When animated, each step interpolates all seven values from where they stood when the
     * reset began. Because of that, a translate or rotate made during the animation is overwritten
     * by the next step.
     */
    final void resetModelTransformations()
    {
        if (_useAnimation)
        {
            // The start values are captured into finals because the anonymous Animation reads them
            // in every step.
            final float oldXTranslation = _xTranslation;
            final float oldYTranslation = _yTranslation;
            final float oldZTranslation = _zTranslation;
            final float oldXRotation    = _xRotation;
            final float oldYRotation    = _yRotation;
            final float oldZRotation    = _zRotation;
            final float oldMagnification = _magnification;
            final float targetXTranslation = DEFAULT_X_TRANSLATION;
            final float targetYTranslation = DEFAULT_Y_TRANSLATION;
            final float targetZTranslation = DEFAULT_Z_TRANSLATION;
            final float targetXRotation    = DEFAULT_X_ROTATION;
            final float targetYRotation    = DEFAULT_Y_ROTATION;
            final float targetZRotation    = DEFAULT_Z_ROTATION;
            final float targetMagnification = DEFAULT_MAGNIFICATION;

            Animation animation = new Animation()
            {
                @Override
                public final void animate(float ratio)
                {
                    _xTranslation   = S5Range.clampAndInterpolate(ratio, oldXTranslation, targetXTranslation);
                    _yTranslation   = S5Range.clampAndInterpolate(ratio, oldYTranslation, targetYTranslation);
                    _zTranslation   = S5Range.clampAndInterpolate(ratio, oldZTranslation, targetZTranslation);

                    _xRotation      = S5Range.clampAndInterpolate(ratio, oldXRotation, targetXRotation);
                    _yRotation      = S5Range.clampAndInterpolate(ratio, oldYRotation, targetYRotation);
                    _zRotation      = S5Range.clampAndInterpolate(ratio, oldZRotation, targetZRotation);

                    _magnification  = S5Range.clampAndInterpolate(ratio, oldMagnification, targetMagnification);

                    try
                    {
                        EventQueue.invokeAndWait(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                _delegate.translationChanged(_xTranslation, _yTranslation, _zTranslation);
                                _delegate.rotationChanged(_xRotation, _yRotation, _zRotation);
                                _delegate.magnificationChanged(_magnification);
                            }
                        });
                    }
                    catch (InterruptedException ex)
                    {
                        Logger.throwing(ex);
                        Thread.currentThread().interrupt();
                    }
                    catch (InvocationTargetException ex)
                    {
                        Logger.throwing(ex);
                        Logger.printStackTrace(ex);
                        throw new RuntimeException(ex);
                    }
                }
            };

            _animator.perform(ANIMATION_DURATION, animation);
        }
        else
        {
            // Without animation the defaults are set at once, and all three notifications go out
            // synchronously.
            _xTranslation   = DEFAULT_X_TRANSLATION;
            _yTranslation   = DEFAULT_Y_TRANSLATION;
            _zTranslation   = DEFAULT_Z_TRANSLATION;
            _xRotation      = DEFAULT_X_ROTATION;
            _yRotation      = DEFAULT_Y_ROTATION;
            _zRotation      = DEFAULT_Z_ROTATION;
            _magnification  = DEFAULT_MAGNIFICATION;

            _delegate.translationChanged(_xTranslation, _yTranslation, _zTranslation);
            _delegate.rotationChanged(_xRotation, _yRotation, _zRotation);
            _delegate.magnificationChanged(_magnification);
        }
    }

    final boolean isUseAnimation()
    {
        return _useAnimation;
    }

    /**
     * The flag is static, so it switches animation on or off for every pane. Only changes started
     * afterwards read it; an animation already running finishes unchanged.
     */
    final void setUseAnimation(boolean useAnimation)
    {
        _useAnimation = useAnimation;
    }

    final boolean isSolidPlots()
    {
        return _solidPlots;
    }

    /**
     * Changes the static fill mode for every pane but rebuilds only this pane's geometry. Other
     * panes pick up the new mode the next time they build geometry.
     */
    final void setSolidPlots(final boolean solidPlots)
    {
        if (_solidPlots != solidPlots)
        {
            _solidPlots = solidPlots;

            Solar5App.executeSerially(new Runnable()
            {
                @Override
                public final void run()
                {
                    // The primary geometry is rebuilt with its own value range, as in the
                    // constructor, while the comparison reuses its stored range.
                    _primaryPlot.buildGeometry(_primaryPlotDataModel,
                                               _primaryPlotDataModel.getValueRange(),
                                               _solidPlots);

                    // Comparison geometry is rebuilt only when this pane has a comparison model
                    // and the current id passes the same checks the constructor applies.
                    if (_comparisonPlotDataModel != null
                        && isComparisonPlotAvailable(_schemeID,
                                                  _comparisonSchemeID,
                                                  _twelveDay,
                                                  _heatModel,
                                                  _sdi))
                    {
                        _comparisonPlot.buildGeometry(_comparisonPlotDataModel,
                                                      _comparisonPlotRange,
                                                      _solidPlots);
                    }

                    // The notification is posted only after the rebuild, so the delegate hears of
                    // the new mode once the geometry is ready, and it receives the requested
                    // value.
                    EventQueue.invokeLater(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            _delegate.solidPlotsChanged(solidPlots);
                        }
                    });
                }
            });
        }
    }

    /**
     * Attaches the delegate and replays the current state to it on the caller's thread, in this
     * order: projection, translation, rotation, magnification, then the comparison side. The
     * comparison branch mirrors setComparisonSchemeID: the snapshot for -1, the heat model's
     * reason for either failed check, and otherwise the current model with both ranges.
     */
    final void setDelegate(GraphPaneModelDelegate delegate)
    {
        _delegate = delegate;

        _delegate.projectionChanged(_fieldOfView, _nearClip, _farClip);

        _delegate.translationChanged(_xTranslation, _yTranslation, _zTranslation);
        _delegate.rotationChanged(_xRotation, _yRotation, _zRotation);
        _delegate.magnificationChanged(_magnification);

        if (_comparisonSchemeID == -1)
            _delegate.snapshotChanged(_snapshotModel);
        else if (!_heatModel.isPlotComparable(_schemeID, _comparisonSchemeID, _sdi))
            _delegate.messageChanged(_heatModel.getPlotNotComparableReasonString(_sdi));
        else if (!_heatModel.isPlotTwelveDayComparable(_twelveDay, _comparisonSchemeID, _sdi))
            _delegate.messageChanged(_heatModel.getPlotNotTwelveDayComparableReasonString(_twelveDay));
        else
        {
            _delegate.comparisonPlotDataModelChanged(_comparisonPlotDataModel,
                                                     _comparisonPlotRange,
                                                     _comparisonLegendRange);
        }
    }
}
