/*
 * Top strip of the solar position view. It owns the Model, built from the given slat value, and
 * shows it through an options panel on the west and altitude and azimuth indicators on the east.
 * Each solar position change from the model runs solarPositionChanged, which copies the model's
 * values into new indicator models and then tells the options panel. Children are attached in
 * addNotify, and the model is torn down in removeNotify. Public methods forward listener
 * registration, the suns-eye flag and the angle getters to the model.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.model.Model;
import heed.solarpositionview.util.AltitudeIndicator;
import heed.solarpositionview.util.AzimuthIndicator;
import heed.solarpositionview.util.Indicator;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import solar5.Logger;
import solar5.Solar5App;

public final class ControlPanel extends JPanel implements Indicator.TestRoot {

	// ******** F-KEY TESTS ********

	private void updateTestModel() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	final void setTestF1(boolean test) {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	final void setTestF2(boolean test) {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	final void setTestF3(boolean test) {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	final void setTestF4(boolean test) {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	final void setTestF5(boolean test) {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	@Override
	public final boolean isTestF1() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	@Override
	public final boolean isTestF2() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	@Override
	public final boolean isTestF3() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	@Override
	public final boolean isTestF4() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	@Override
	public final boolean isTestF5() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	private boolean _testF1;

	private boolean _testF2;

	private boolean _testF3;

	private boolean _testF4;

	private boolean _testF5;

	private KeyAction[] createKeyActions() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	private void addKeyActionListeners() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	private void removeKeyActionListeners() {
		throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
	}

	private final KeyAction[] keyActions;

	/**
	 * Read once at class load: macOS gets larger indicators, 70 against 60, and a gauge width of
	 * 14 against 12.
	 */
	private static final boolean MAC_OS = Solar5App.isMacOS();

	private static final int PREFERRED_INDICATOR_SIZE = MAC_OS ? 70 : 60;

	private static final float PREFERRED_GAUGE_WIDTH = MAC_OS ? 14f : 12f;

	private Model getModel() {
		return (_model);
	}

	private AltitudeIndicator getAltitudeIndicator() {
		return (_altitudeIndicator);
	}

	private AzimuthIndicator getAzimuthIndicator() {
		return (_azimuthIndicator);
	}

	private CPOptionsPanel getOptionsPanel() {
		return (_optionsPanel);
	}

	private JPanel getIndicatorPanel() {
		return (_indicatorPanel);
	}

	/**
	 * Pushes the model's current state to the view. The altitude indicator gets altitude and noon
	 * altitude, and the azimuth indicator gets azimuth, the sunrise and sunset azimuths and the
	 * south-of-ecliptic flag; then the options panel updates itself. New indicator model objects
	 * are built on each call.
	 */
	private void solarPositionChanged() {
		final Model model = getModel();
		
		final double altitude = model.getAltitude();
		// At exactly 90 the sun is at the zenith and has no defined direction, so azimuth is
		// passed as NaN; an altitude of 89.9 still passes the model's azimuth.
		final double azimuth = (altitude == 90.0) ? Double.NaN : model.getAzimuth();
		final boolean southOfEcliptic = model.isSouthOfEcliptic();
		final double noonAltitude = model.getNoonAltitude();
		final double sunriseAzimuth = model.getSunriseAzimuth();
		final double sunsetAzimuth = model.getSunsetAzimuth();
		getAltitudeIndicator().setModel(new AltitudeIndicator.Model(altitude, noonAltitude));
		getAzimuthIndicator().setModel(new AzimuthIndicator.Model(azimuth, sunriseAzimuth, sunsetAzimuth, southOfEcliptic));
		getOptionsPanel().solarPositionChanged();
	}

	/**
	 * MainPanel calls this when the 3D view is dragged, so keyboard input returns to the options
	 * panel.
	 */
	public void requestOptionsPanelFocus() {
		getOptionsPanel().requestFocusInWindow();
	}

	/**
	 * The model must exist before the options panel, which takes it, and before the listener is
	 * registered on it.
	 */
	ControlPanel(float slat) {
		super(new BorderLayout());
		final Indicator.TestRoot testRoot = null;
		keyActions = null;

		_model = new Model(slat);
		_altitudeIndicator = new AltitudeIndicator(PREFERRED_INDICATOR_SIZE, PREFERRED_GAUGE_WIDTH, testRoot);
		_azimuthIndicator = new AzimuthIndicator(PREFERRED_INDICATOR_SIZE, PREFERRED_GAUGE_WIDTH, testRoot);
		_optionsPanel = new CPOptionsPanel(_model);
		_model.addSolarPositionPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				solarPositionChanged();
			}
		});
		_indicatorPanel = new JPanel(new BorderLayout());
		_indicatorPanel.add(_altitudeIndicator, BorderLayout.WEST);
		_indicatorPanel.add(_azimuthIndicator, BorderLayout.EAST);
		// The listener fires only on later changes, so this call fills the indicators with the
		// starting position.
		solarPositionChanged();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Logger.exiting();
	}

	/**
	 * Children and the 4-pixel side border are attached here, just before the peer is made, rather
	 * than in the constructor; the options panel goes west and the indicator pair goes east.
	 */
	@Override
	public void addNotify() {
		add(getOptionsPanel(), BorderLayout.WEST);
		add(getIndicatorPanel(), BorderLayout.EAST);
		setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		super.addNotify();
	}

	@Override
	public final void removeNotify() {
		super.removeNotify();
		getModel().destruct();
	}

	/**
	 * Listener registration is forwarded to the model, so outside code never handles the model
	 * itself.
	 */
	public final void addModePropertyChangeListener(java.beans.PropertyChangeListener l) {
		getModel().addModePropertyChangeListener(l);
	}

	public final void removeModePropertyChangeListener(java.beans.PropertyChangeListener l) {
		getModel().removeModePropertyChangeListener(l);
	}

	public final void addSolarPositionPropertyChangeListener(java.beans.PropertyChangeListener l) {
		getModel().addSolarPositionPropertyChangeListener(l);
	}

	public final void removeSolarPositionPropertyChangeListener(java.beans.PropertyChangeListener l) {
		getModel().removeSolarPositionPropertyChangeListener(l);
	}

	public final void setSunsEyeView(boolean isSunsEyeView) {
		getModel().setSunsEyeView(isSunsEyeView);
	}

	public final boolean isSunsEyeView() {
		return (getModel().isSunsEyeView());
	}

	/**
	 * These getters read the model on each call, and nothing is cached here.
	 */
	public final double getAltitude() {
		return (getModel().getAltitude());
	}

	public final double getAzimuth() {
		return (getModel().getAzimuth());
	}

	public final double getSinAltitude() {
		return (getModel().getSinAltitude());
	}

	public final double getCosAltitude() {
		return (getModel().getCosAltitude());
	}

	public final double getSinAzimuth() {
		return (getModel().getSinAzimuth());
	}

	public final double getCosAzimuth() {
		return (getModel().getCosAzimuth());
	}

	private final Model _model;

	private final AltitudeIndicator _altitudeIndicator;

	private final AzimuthIndicator _azimuthIndicator;

	private final CPOptionsPanel _optionsPanel;

	private final JPanel _indicatorPanel;

}
