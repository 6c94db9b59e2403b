/*
 * Holds the state of a sun-position viewer: a calendar for the current moment, a program that
 * decides which moments are allowed and how to step between them, a solar calculator and a
 * playback timer. Each time setter changes the calendar and then calls solarPositionChanged. That
 * method lets the program adjust the moment, passes its month and hour to the calculator, caches
 * the rounded results and fires an event. Listeners subscribe by property name to program,
 * solar-position, playback or mode changes. The timer calls stepForward on each tick, so playback
 * advances time through the same path.
 */
package heed.solarpositionview.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;

// ********************************************************************
// 
//  Model
//
//  Purpose:
//
//  The user can control the current position of a fictitious sun
//  for any combination of the months of the year and the hours of
//  the day.
//
// ********************************************************************

public class Model {
  /**
   * Step used by quantize; 1.0 rounds the cached angles to whole units.
   */
  private static final double QUANTIZE_STEP = 1.0d;

  /**
   * Rounds value to the nearest multiple of step with rint, which breaks ties toward the even
   * multiple: with step 1.0, 42.5 gives 42.0 and 43.5 gives 44.0.
   */
  private static double quantize(final double value, final double step) {
    return (java.lang.Math.rint(value / step) * step);
  }
  
// ********************************************************************
// 
//  Static constants and variables for class
//
// ********************************************************************

  protected static final String PROGRAM_PROPERTY = "PROGRAM_PROPERTY";

  /**
   * Each name is a separate channel: listeners registered for one name hear only the events fired
   * under it.
   */
  protected static final String SOLAR_POSITION_PROPERTY = "SOLAR_POSITION_PROPERTY";

  protected static final String PLAYBACK_PROPERTY = "PLAYBACK_PROPERTY";

  protected static final String MODE_PROPERTY = "MODE_PROPERTY";
  
// ********************************************************************
// 
// Instance constants and variables
//
// ********************************************************************

  private final PropertyChangeSupport _propertyChangeSupport;

  private final SolarCalculator _solarCalculator;

  private final PlaybackTimer _playbackTimer;

  /**
   * The current moment; setters, the program and the timer's steps all change this one calendar in
   * place, and the getters read it back.
   */
  private final Calendar _now;
  
  /**
   * Kept in a field so that the same instance can be removed from the old program when another
   * program is set.
   */
  private final PropertyChangeListener _programPropertyChangeListener;
  
  /**
   * Null only after setProgram(null), as in destruct; the time setters, steps, step queries and
   * getName all dereference it.
   */
  private Program _program;

  private boolean _sunsEyeView;

  private boolean _showSkyVault;

  private boolean _playing;

  private float _fps;

  private boolean _southOfEcliptic;

  private double _altitude;
  private double _azimuth;
  private double _noonAltitude;
  private double _sunriseAzimuth;
  private double _sunsetAzimuth;

  /**
   * The sines and cosines come straight from the calculator without rounding, so they can differ
   * slightly from the quantized angles.
   */
  private double _sinAltitude;
  private double _cosAltitude;
  private double _sinAzimuth;
  private double _cosAzimuth;

// ********************************************************************
//
//  Caching
//
// ********************************************************************

  private void solarPositionChanged() {
    // The program may move _now to a time it supports before the calculator sees it; only the
    // month and hour of the adjusted moment reach the calculator.
    _program.bestTime(_now);

    _solarCalculator.setMonthAndHour(_now.get(Calendar.MONTH), _now.get(Calendar.HOUR_OF_DAY));

    _southOfEcliptic = _solarCalculator.isSouthOfEcliptic();
    _noonAltitude = quantize(_solarCalculator.noonAltitude(),QUANTIZE_STEP);
    _sunriseAzimuth = quantize(_solarCalculator.sunriseAzimuth(),QUANTIZE_STEP);
    _sunsetAzimuth = quantize(_solarCalculator.sunsetAzimuth(),QUANTIZE_STEP);
    _altitude = quantize(_solarCalculator.altitude(),QUANTIZE_STEP);
    _azimuth = quantize(_solarCalculator.azimuth(),QUANTIZE_STEP);

    _sinAltitude = _solarCalculator.sinAltitude();
    _cosAltitude = _solarCalculator.cosAltitude();
    _sinAzimuth = _solarCalculator.sinAzimuth();
    _cosAzimuth = _solarCalculator.cosAzimuth();

    fireSolarPositionPropertyChange();
  } // solarPositionChanged

  private void programChanged() {
    if(_program != null) {
      // Compares the time before and after bestTime, so the position is recomputed only when the
      // new program actually moves _now; otherwise the cached values stay as they were.
      long timeInMillis = _now.getTimeInMillis();
      _program.bestTime(_now);

      if(_now.getTimeInMillis() != timeInMillis) {
        solarPositionChanged();
      }
    }

    // Fires even when the program is null, so listeners also learn that it was detached.
    fireProgramPropertyChange();
  } // programChanged

  private void playbackChanged() {
    firePlaybackPropertyChange();
  }
  
// ********************************************************************
//
// Program editing
//
// ********************************************************************

  private void enableProgramEditing() {
  }
  
// ********************************************************************
//
// Methods that get the latitude and get and set the time
//
// ********************************************************************

  public final double getLatitude() {
    return _solarCalculator.latitude();
  }
  
  /**
   * Changes only the month and keeps the day, hour and minute; the program may still adjust the
   * result.
   */
  public final void setMonth(final int month) {
    _now.set(Calendar.MONTH, month);
    solarPositionChanged();
  }
  
  public final void setDay(final int day) {
    _now.set(Calendar.DAY_OF_MONTH, day);
    solarPositionChanged();
  }
  
  /**
   * Both fields are cleared and set before any read, so the calendar resolves the new month and
   * day together rather than one at a time.
   */
  public final void setMonthAndDay(final int month, final int day) {
    _now.clear(Calendar.MONTH);
    _now.clear(Calendar.DAY_OF_MONTH);
    _now.set(Calendar.MONTH, month);
    _now.set(Calendar.DAY_OF_MONTH, day);
    solarPositionChanged();
  }
  
  public final void setHour(final int hour) {
    _now.set(Calendar.HOUR_OF_DAY, hour);
    solarPositionChanged();
  }
  
  public final void setMinute(final int minute) {
    _now.set(Calendar.MINUTE, minute);
    solarPositionChanged();
  }
  
  public final void setHourAndMinute(final int hour, final int minute) {
    _now.clear(Calendar.HOUR_OF_DAY);
    _now.clear(Calendar.MINUTE);
    _now.set(Calendar.HOUR_OF_DAY, hour);
    _now.set(Calendar.MINUTE, minute);
    solarPositionChanged();
  }
  
  /**
   * Clearing MONTH keeps an earlier month from winning over the new day of year when the fields
   * are resolved; clearing YEAR puts the date in the calendar's default year.
   */
  public final void setDayOfYear(final int dayOfYear) {
    _now.clear(Calendar.YEAR);
    _now.clear(Calendar.MONTH);
    _now.set(Calendar.DAY_OF_YEAR, dayOfYear);
    solarPositionChanged();
  }
  
  /**
   * Relies on the calendar carrying minutes past 59 into hours: 750 gives 12:30.
   */
  public final void setMinuteOfDay(final int minuteOfDay) {
    _now.set(Calendar.HOUR_OF_DAY, 0);
    _now.set(Calendar.MINUTE, minuteOfDay);
    solarPositionChanged();
  }
  
  public final Date getTime() {
    return _now.getTime();
  }

  public final int getMonth() {
    return _now.get(Calendar.MONTH);
  }

  public final int getDay() {
    return _now.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Uses the 12-hour field, 0 to 11, unlike getHourOfDay: at 14:00 this returns 2, and isPM
   * returns true.
   */
  public final int getHour() {
    return _now.get(Calendar.HOUR);
  }

  public final int getMinute() {
    return _now.get(Calendar.MINUTE);
  }
  
  public final boolean isPM() {
    if(_now.get(Calendar.AM_PM) == Calendar.PM) {
      return(true);
    } else {
      return(false);
    }
  }
  
  public final int getDayOfYear() {
    return _now.get(Calendar.DAY_OF_YEAR);
  }
  
  public final int getHourOfDay() {
    return _now.get(Calendar.HOUR_OF_DAY);
  }
  
// ********************************************************************
//
// Methods that return values for solar conditions
//
// ********************************************************************

  public final double getAltitude() {
    return(_altitude);
  }

  public final double getAzimuth() {
    return(_azimuth);
  }

  public final boolean isSouthOfEcliptic() {
    return(_southOfEcliptic);
  }
  
  public final double getNoonAltitude() {
    return(_noonAltitude);
  }

  public final double getSunriseAzimuth() {
    return(_sunriseAzimuth);
  }

  public final double getSunsetAzimuth() {
    return(_sunsetAzimuth);
  }

  public final double getSinAltitude() {
    return(_sinAltitude);
  }

  public final double getCosAltitude() {
    return(_cosAltitude);
  }

  public final double getSinAzimuth() {
    return(_sinAzimuth);
  }

  public final double getCosAzimuth() {
    return(_cosAzimuth);
  }

// ********************************************************************
//
// Model's mode
//
// ********************************************************************

  public void setSunsEyeView(boolean sunsEyeView) {
    // Fires a mode event only on a real change; both view flags share MODE_PROPERTY, so listeners
    // have to re-read both.
    if(_sunsEyeView != sunsEyeView) {
      _sunsEyeView = sunsEyeView;
      fireModePropertyChange();
    }
  }
  
  public boolean isSunsEyeView() {
    return _sunsEyeView;
  }

  public void setShowSkyVault(boolean showSkyVault) {
    if(_showSkyVault != showSkyVault) {
      _showSkyVault = showSkyVault;
      fireModePropertyChange();
    }
  }
  
  public boolean isShowSkyVault() {
    return _showSkyVault;
  }

// ********************************************************************
//
// Model's playback methods
//
// ********************************************************************

  public final void setPlaying(boolean playing) {
    // Acting only on a real change keeps repeated calls from restarting the timer or firing extra
    // playback events.
    if(_playing != playing) {
      _playing = playing;

      if(playing) {
        _playbackTimer.restart();
      } else {
        _playbackTimer.stop();
      }

      playbackChanged();
    }
  } // setPlaying
  
  public final boolean isPlaying() {
    return(_playing);
  }

  public final void setFPS(float fps) {
    // The timer holds the only stored rate. Exact float equality means that any different value,
    // however close, is passed on and fires a playback event.
    if(getFPS() != fps) {
      _playbackTimer.setFPS(fps);
      playbackChanged();
    }
  }

  public final float getFPS() {
    return(_playbackTimer.getFPS());
  }

  public final int dayStep() {
    // The step queries delegate to the program and are measured against the current moment where
    // the program takes one.
    return _program.dayStep(_now);
  }

  public final int dayStepCount() {
    return _program.dayStepCount();
  }

  public final int timeStep() {
    return _program.timeStep(_now);
  }
  
  public final int timeStepCount(final int dayOfYear) {
    return _program.timeStepCount(dayOfYear);
  }
  
  public final void stepForward() {
    _program.nextTime(_now);
    solarPositionChanged();
  }

  public final void stepBackward() {
    _program.previousTime(_now);
    solarPositionChanged();
  }

  public final void jumpForward() {
    // month jumps are only supported by a MonthHourProgram
    ((MonthHourProgram)_program).nextMonth(_now);
    solarPositionChanged();
  }

  public final void jumpBackward() {
    // month jumps are only supported by a MonthHourProgram
    ((MonthHourProgram)_program).previousMonth(_now);
    solarPositionChanged();
  }

  public void playFaster() {
    // Doubles the rate through setFPS, so 10 frames per second becomes 20 and a playback event
    // fires; playSlower halves it the same way.
    setFPS(getFPS() * 2.0f);
  }

  public void playSlower() {
    setFPS(getFPS() / 2.0f);
  }

  // not supported; the step is ignored
  public void setDayStep(final int stepDays) {
  }

  // not supported; the step is ignored
  public void setTimeStep(final int stepHours) {
  }

// ********************************************************************
//
// Model's program methods
//
// ********************************************************************

  public final void setProgram(Program program) {
    // Compares references, so setting the same program again does nothing. The listener moves from
    // the old program to the new one, so only the current program can trigger programChanged.
    if(_program != program) {
      if(_program != null) {
        _program.removeProgramPropertyChangeListener(_programPropertyChangeListener);
      }

      _program = program;

      if(_program != null) {
        _program.addProgramPropertyChangeListener(_programPropertyChangeListener);
      }

      programChanged();
    }
  } // setProgram

  public final Program getProgram() {
    return _program;
  }

  public final String getName() {
    return _program.getName();
  }
  
// ********************************************************************
//
// PropertyChangeSupport methods
//
// ********************************************************************

  public final void addPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public final void removePropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  protected final void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  protected final void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  /**
   * Each named pair subscribes to a single property, while the unnamed public pair hears all four.
   */
  public final void addProgramPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(PROGRAM_PROPERTY, listener);
  }

  public final void removeProgramPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(PROGRAM_PROPERTY, listener);
  }

  public final void addSolarPositionPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(SOLAR_POSITION_PROPERTY, listener);
  }

  public final void removeSolarPositionPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(SOLAR_POSITION_PROPERTY, listener);
  }

  public final void addPlaybackPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(PLAYBACK_PROPERTY, listener);
  }

  public final void removePlaybackPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(PLAYBACK_PROPERTY, listener);
  }

  public final void addModePropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(MODE_PROPERTY, listener);
  }

  public final void removeModePropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(MODE_PROPERTY, listener);
  }

  protected final void fireProgramPropertyChange() {
    // The old and new values are both null, so PropertyChangeSupport always delivers the event;
    // listeners must read the new state from the model's getters.
    _propertyChangeSupport.firePropertyChange(PROGRAM_PROPERTY, null, null);
  }
  
  protected final void fireSolarPositionPropertyChange() {
    _propertyChangeSupport.firePropertyChange(SOLAR_POSITION_PROPERTY, null, null);
  }
  
  protected final void firePlaybackPropertyChange() {
    _propertyChangeSupport.firePropertyChange(PLAYBACK_PROPERTY, null, null);
  }
  
  protected final void fireModePropertyChange() {
    _propertyChangeSupport.firePropertyChange(MODE_PROPERTY, null, null);
  }
  
// ********************************************************************
//
// Constructor and such
//
// ********************************************************************

  public Model(double latitude) {
    _propertyChangeSupport = new PropertyChangeSupport(this);
    _solarCalculator = new SolarCalculator(latitude);

    // Each timer tick runs stepForward, which advances the program's time and recomputes the
    // position.
    _playbackTimer =  new PlaybackTimer(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        stepForward();
      }
    });

    _now = SolarCalculator.getUTCCalendarInstance();
    // Starts from a cleared calendar, so the first moment is the calendar's base date until the
    // program or a setter moves it.
    _now.clear();

    // The default program shares this model's calculator.
    MonthHourProgram program = new MonthHourProgram(_solarCalculator);
    _programPropertyChangeListener = new PropertyChangeListener() {
      @Override
      public final void propertyChange(PropertyChangeEvent pce) {
        programChanged();
      }
    };

    // Must come last: it registers the listener created above and lets the program adjust the
    // cleared _now. Cached values are computed here only if bestTime moves the time.
    setProgram(program);
} // Model

  /**
   * Forcibly terminate this model.
   */
  public void destruct() {
    // Stops the timer first so that no tick reaches stepForward after the program is gone;
    // setProgram(null) then detaches the listener and fires a program event.
    setPlaying(false);
    setProgram(null);
  } // destruct
  
// ********************************************************************
//
//  Overrides of java.lang.Object
//
// ********************************************************************

  @Override
  public String toString() {
    // The fps entry is read from the timer, and _southOfEcliptic is printed under the label
    // belowEcliptic.
    StringBuilder stringRepresentation = new StringBuilder();

    stringRepresentation.append("[");
    stringRepresentation.append(super.toString());
    stringRepresentation.append("]");
    stringRepresentation.append(",");
    stringRepresentation.append("solarCalculator=");
    stringRepresentation.append(_solarCalculator);
    stringRepresentation.append(",");
    stringRepresentation.append("playbackTimer=");
    stringRepresentation.append(_playbackTimer);
    stringRepresentation.append(",");
    stringRepresentation.append("program=");
    stringRepresentation.append(_program);
    stringRepresentation.append(",");
    stringRepresentation.append("now=");
    stringRepresentation.append(_now);
    stringRepresentation.append(",");
    stringRepresentation.append("fps=");
    stringRepresentation.append(getFPS());
    stringRepresentation.append(",");
    stringRepresentation.append("playing=");
    stringRepresentation.append(_playing);
    stringRepresentation.append(",");
    stringRepresentation.append("altitude=");
    stringRepresentation.append(_altitude);
    stringRepresentation.append(",");
    stringRepresentation.append("azimuth=");
    stringRepresentation.append(_azimuth);
    stringRepresentation.append(",");
    stringRepresentation.append("noonAltitude=");
    stringRepresentation.append(_noonAltitude);
    stringRepresentation.append(",");
    stringRepresentation.append("sunriseAzimuth=");
    stringRepresentation.append(_sunriseAzimuth);
    stringRepresentation.append(",");
    stringRepresentation.append("sunsetAzimuth=");
    stringRepresentation.append(_sunsetAzimuth);
    stringRepresentation.append(",");
    stringRepresentation.append("belowEcliptic=");
    stringRepresentation.append(_southOfEcliptic);
    
    return stringRepresentation.toString();
  } // toString

} // Model
