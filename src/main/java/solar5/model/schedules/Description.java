/*
 * Holds one schedule's hourly integer values, loaded from a Model, and keeps a cached minimum,
 * maximum and revised flag in step with them. Edits go through setValueForHour, which validates
 * the value through the description type, writes it back to the Model, refreshes the cache and
 * then notifies the ValueChangeListener. resetDefaultHourValues reloads the whole list from the
 * Model and signals ALL_HOURS. Readers get the values through an unmodifiable view.
 */
package solar5.model.schedules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;

import solar5.model.schedules.KernelConstants.BuildingType;
import solar5.model.schedules.KernelConstants.DescriptionType;
import solar5.model.schedules.KernelConstants.DescriptionUnitType;

/**
 * A {@code Description} contains an ordered list of values, one for each
 * hour of the day.
 */
public final class Description {
  private final Model _model;

  private final DescriptionType _descriptionType;

  private final ValueChangeListener _valueChangeListener;

  // these are provided as a convenience

  private final BuildingType _buildingType;

  private final DescriptionUnitType _descriptionUnitType;

  private final List<Integer> _valueList;

  /**
   * Mirrors the Model's revised state after each edit; a reset sets it to false directly.
   */
  private boolean _revised;

  /**
   * The range is recomputed in full by valuesChanged and adjusted incrementally by updateRange.
   */
  private int _minimumValue;

  private int _maximumValue;

  private static int minimumValue(List<Integer> valueList) {
    // An empty list leaves Integer.MAX_VALUE as the result.
    int result = Integer.MAX_VALUE;
    for (Integer value : valueList) {
      result = Math.min(result, value.intValue());
    }
    return result;
  }

  private static int maximumValue(List<Integer> valueList) {
    // An empty list leaves Integer.MIN_VALUE as the result.
    int result = Integer.MIN_VALUE;
    for (Integer value : valueList) {
      result = Math.max(result, value.intValue());
    }
    return result;
  }

  // hours are numbered from 1
  public static final int indexForHour(int hour) {
    int result;
    // Hour 1 maps to index 0 and hour 24 to index 23; there is no range check here, so a bad hour
    // fails later in List.get.
    result = (hour - 1);
    return result;
  }

  public static final boolean booleanValue(int value) {
    boolean result;
    // Only 0 and 1 are accepted; any other value throws.
    switch (value) {
    case 0:
      result = false;
      break;

    case 1:
      result = true;
      break;

    default:
      throw new IllegalArgumentException("Unexpected value: " + value);
    }
    return result;
  }

  public static final int intValue(boolean value) {
    int result;
    result = (value
      ? 1
      : 0);
    return result;
  }

  /**
   * Runs after the list already holds newValue. A full rescan happens only when the old extreme
   * itself moves inward. Example: with values {2,5,9} and minimum 2, changing the 2 to 7 triggers
   * a rescan, so the minimum becomes 5. Changing the 5 to 7 leaves the minimum at 2.
   */
  private void updateRange(int oldValue, int newValue) {
    if (_minimumValue > newValue) {
      _minimumValue = newValue;
    } else if ((oldValue == _minimumValue) && (oldValue < newValue)) {
      _minimumValue = minimumValue(_valueList);
    }
    if (_maximumValue < newValue) {
      _maximumValue = newValue;
    } else if ((oldValue == _maximumValue) && (oldValue > newValue)) {
      _maximumValue = maximumValue(_valueList);
    }
  }

  private void valuesChanged() {
    _minimumValue = minimumValue(_valueList);
    _maximumValue = maximumValue(_valueList);
  }

  protected final String paramString() {
    return (_descriptionType.name() + ","
      + _buildingType.name() + ","
      + _descriptionUnitType.name() + ","
      + _valueList + ","
      + "rev=" + _revised + ","
      + "min=" + _minimumValue + ","
      + "max=" + _maximumValue);
  }

  public final String toDebugString() {
    String result;
    // super.toString supplies Object's class name and hash code.
    result = (super.toString() + ":[" + paramString() + "]");
    return result;
  }

  public String toString() {
    String result;
    result = String.format("%s, %s, %s, %s, %s",
      _buildingType.title(),
      _descriptionType.title(),
      _descriptionUnitType.title(),
      (_revised
      ? "REVISED"
      : "NOT REVISED"),
      _valueList);
    return result;
  }

  public Description(Model model, DescriptionType descriptionType,
      ValueChangeListener valueChangeListener) {
    _model = model;
    _descriptionType = descriptionType;
    _valueChangeListener = valueChangeListener;
    _buildingType = model.getBuildingType();
    _descriptionUnitType = model.getDescriptionUnitType(descriptionType);
    _valueList = new ArrayList<Integer>(24);
    // The list must be filled before valuesChanged runs, because the range is computed from it.
    model.addHourValuesToList(_valueList, descriptionType);
    _revised = model.isRevised(descriptionType);
    valuesChanged();
  }

  public final BuildingType getBuildingType() {
    return _buildingType;
  }

  public final DescriptionType getDescriptionType() {
    return _descriptionType;
  }

  public final DescriptionUnitType getDescriptionUnitType() {
    return _descriptionUnitType;
  }

  public final List<Integer> getValueList() {
    return Collections.unmodifiableList(_valueList);
  }

  public final int getValueCount() {
    int result;
    result = _valueList.size();
    return result;
  }

  public final int getValueForHour(int hour) {
    int result;
    result = _valueList.get(indexForHour(hour)).intValue();
    return result;
  }

  public final void setValueForHour(int hour, int value) {
    int index = indexForHour(hour);
    int oldValue = _valueList.get(index).intValue();
    // The comparison uses the validated value, so an input that validates to the current value
    // changes nothing and sends no notification.
    int validatedValue = _descriptionType.validValueForValue(value);
    if (oldValue != validatedValue) {
      _valueList.set(index, validatedValue);
      // The Model is updated before its revised state is read. The range is updated before the
      // listener is called, so the listener sees current minimum and maximum values.
      _model.setHourValue(_descriptionType, hour, validatedValue);
      _revised = _model.isRevised(_descriptionType);
      updateRange(oldValue, validatedValue);
      _valueChangeListener.valueChanged(this, hour, oldValue, validatedValue);
    }
  }

  public final boolean isRevised() {
    return _revised;
  }

  public final int getMinimumValue() {
    return _minimumValue;
  }

  public final int getMaximumValue() {
    return _maximumValue;
  }

  public final void resetDefaultHourValues() {
    _model.resetDefaultHourValues(_descriptionType);
    // The list is emptied so that afterward it holds only what the Model supplies after the reset.
    _valueList.clear();
    _model.addHourValuesToList(_valueList, _descriptionType);
    _revised = false;
    valuesChanged();
    // For this whole-list event, the old and new values are passed as 0 and carry no meaning.
    _valueChangeListener.valueChanged(this,
      ValueChangeListener.ALL_HOURS, 0, 0);
  }

  public static interface Model {
    public BuildingType getBuildingType();

    public DescriptionUnitType getDescriptionUnitType(DescriptionType
      descriptionType);

    public void addHourValuesToList(List<Integer> valueList,
      DescriptionType descriptionType);

    public void setHourValue(DescriptionType descriptionType, int hour,
      int value);

    public boolean isRevised(DescriptionType descriptionType);

    public void resetDefaultHourValues(DescriptionType descriptionType);
  }

  public static interface ValueChangeListener {
    /**
     * Sentinel value; it cannot clash with a real hour because hours start at 1.
     */
    public static final int ALL_HOURS = -1;

    public void valueChanged(Description source, int hour, int oldValue,
      int newValue);
  }

  public static interface IO {
    public SortedMap<DescriptionType, Description> getSortedDescriptionMap();
  }
}
