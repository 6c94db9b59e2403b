package solar5.panels.Basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;
import solar5.panels.utils.jogl.DefaultBuildingRotation;

/**
* Create a panel for the house orientation.  This panel contains a compass panel
* used to rotate the house.
*/
public class SizeOrientationPanel extends Solar5Panel {

	private static final boolean WANT_FIRST_TIME_WARNING = true;
	
	private final CompassPanel _compassPanel;
	private final float _oldRotation;
	private final DefaultBuildingRotation _buildingRotation;

	public SizeOrientationPanel(final Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super("szorient", solar5App, sdi);

		setToolTipText(getScreenString("tooltip"));

		//[
		//Set up the angle of the house and orientation of the compass.
		_oldRotation = - sdi.getSfaces();
		final boolean immutable = sdi.isReadOnlyScheme();
		// Even for a read-only scheme the rotation starts mutable. The first attempt to change it
		// shows the read-only message, makes the rotation immutable and vetoes the change.
		if (immutable) {
			_buildingRotation = new DefaultBuildingRotation(_oldRotation);
			
			_buildingRotation.addRotationVetoableChangeListener(
				new VetoableChangeListener() {
					
					private boolean userHasBeenWarned;

					public final void vetoableChange(final PropertyChangeEvent pce) throws PropertyVetoException {
						// With this flag on, only the first attempt is vetoed here. Later attempts
						// rely on setRotationImmutable(true) having taken effect.
						if (WANT_FIRST_TIME_WARNING) {
							if (!userHasBeenWarned) {
								sdi.readOnlyMessage();
								userHasBeenWarned = true;
								_buildingRotation.setRotationImmutable(true);
								throw new PropertyVetoException("Scheme is read only.", pce);
							}
						} else {
							sdi.readOnlyMessage();
							_buildingRotation.setRotationImmutable(true);
							throw new PropertyVetoException("Scheme is read only.", pce);
						}
					}
					
				}
			);

		} else {
			_buildingRotation = new DefaultBuildingRotation(immutable, _oldRotation);
		}
		
		//Set up a new CompassPanel component
		_compassPanel = new CompassPanel(solar5App, sdi, _buildingRotation);
		//]

	}

	protected void finalize() throws Throwable {
		super.finalize();
		Logger.exiting();
	}
	
	public void addNotify() {
		add(_compassPanel);
		super.addNotify();
	}

	/**
	 * Handle the next button.
	 * @return true if the action failed.
	 */
	public boolean next() {
		return false;
	}
	
	/**
	 * Handle the canClose event.
	 * @return true to allow the screen to be changed.
	 */
	public boolean canClose() {
		final float newRotation = _buildingRotation.getRotation();

		//if there was an orientation change call appropriate subroutines
		if (newRotation != _oldRotation) {
			sdi.setCalcbasic();

System.err.println("\nsdi.getSfaces()=" + sdi.getSfaces() + " sdi.getBuffer(0)=" + sdi.getBuffer(0) + "\n");
			sdi.setSfaces(-newRotation);
			sdi.setIsOrientationDefined(true);
			sdi.recalculateSurfaceArea(true);
		}
		else {
			System.err.println("\nNo changes to orientation : sdi.getBuffer()=[" + sdi.getBuffer(0) + "] newRotation=[" + newRotation + "]\n");
		}
		return true;
	}

}
