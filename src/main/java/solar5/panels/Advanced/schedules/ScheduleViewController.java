/*
 * Builds the schedule editor around a single description, meaning the hour values for one
 * description type of the current building type, and keeps the bar chart, bar scale, table,
 * control and information views showing it. A value change reported through the shared
 * ValueChangeListener is forwarded to all five views. The bar chart and the table share one column
 * selection model, so selecting hours in either highlights them in both. Switching the description
 * type, through the combo box or the arrow keys, or the building type, through Alt+arrow keys,
 * rebuilds the table model and re-points every view. In read-only mode, presses and selection
 * changes show a notice instead of allowing edits.
 */
package solar5.panels.Advanced.schedules;

import heed.logging.Logger;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;
import java.util.SortedMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import solar5.Properties;
import solar5.model.schedules.Description;
import solar5.model.schedules.Description.ValueChangeListener;
import solar5.model.schedules.KernelConstantMappings;
import solar5.model.schedules.KernelConstants.BuildingType;
import solar5.model.schedules.KernelConstants.DescriptionType;
import solar5.panels.utils.LinearTransform;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

/**
 *  The ScheduleViewController (a.k.a Controller in MVC) uses the Model for
 *  input and ScheduleView as output; ScheduleViewController is responsible
 *  for keeping the components of ScheduleView up to date.
 */
public final class ScheduleViewController {
	static final boolean TESTING;
	/**
	 * Each name is used as both the InputMap value and the ActionMap key in setupKeyActions, which
	 * is what ties a key stroke to its action.
	 */
	private static final String NEXT_DESCRIPTION_TYPE_ACTION;
	private static final String PREVIOUS_DESCRIPTION_TYPE_ACTION;
	private static final String NEXT_BUILDING_TYPE_ACTION;
	private static final String PREVIOUS_BUILDING_TYPE_ACTION;

	/**
	 * Thrown by updateSortedDescriptionMap when the data source offers no description types for a
	 * building type, both at construction and when Alt+arrow navigation lands on such a type.
	 */
	public static final class UnsupportedBuildingTypeException
	extends IllegalArgumentException {
		private final BuildingType _buildingType;
		
		UnsupportedBuildingTypeException(final BuildingType buildingType) {
			super("Unsupported building type: " + buildingType);
			_buildingType = buildingType;
		}
		
		public final BuildingType getBuildingType() {
			return _buildingType;
		}
	}
	
	/**
	 * Plain left and right arrows step through description types, and the same keys with Alt step
	 * through building types.
	 */
	private static final KeyStroke RIGHT_ARROW_KEY_STROKE;
	private static final KeyStroke LEFT_ARROW_KEY_STROKE;
	private static final KeyStroke ALT_RIGHT_ARROW_KEY_STROKE;
	private static final KeyStroke ALT_LEFT_ARROW_KEY_STROKE;
	
	/**
	 * Ordered set used by the Alt+arrow actions; higher and lower give the neighbours, and first
	 * and last give the wrap-around targets.
	 */
	private final NavigableSet<BuildingType> _navigableBuildingTypeSet = KernelConstantMappings.navigableBuildingTypeSet();
	private final SDIScheduleDataSource _dataSource;
	private final boolean _readOnly;
	/**
	 * Shared by the bar view and the table, so one column index means the same hour in both.
	 */
	private final DefaultListSelectionModel _columnSelectionModel;
	/**
	 * Assigned only in the editable branch; it stays null when the data source is read-only.
	 */
	private final TableModelListener _tableModelListener;
	private final ValueChangeListener _valueChangeListener;
	/**
	 * Never left null: updateSortedDescriptionMap throws rather than store a null map.
	 */
	private SortedMap<DescriptionType, Description> _sortedDescriptionMap;
	private BuildingType _buildingType;
	
	private final ScheduleView _view;
	private final ScheduleBarView _barView;
	private final ScheduleBarScaleView _barScaleView;
	private final ScheduleTable _table;
	private final ScheduleTableView _tableView;
	private final ScheduleControlView _controlView;
	private final ScheduleInformationView _informationView;
	private Description _description;
	private ScheduleTableModel _tableModel;
	/**
	 * Replaced each time the bar view publishes new extents, and read by bar drags to turn a pixel
	 * delta into a model delta.
	 */
	private LinearTransform _modelToViewYTransform;
	
	private static final void displayReadOnlyNotice(final Solar5DataIntegrity sdi) {
		sdi.displayWarning(297);
	}

	/**
	 * Returns null when the model built for the building type has no description types, and
	 * otherwise returns the map built by SDIDescriptionIO, which is given the listener.
	 */
	private static final SortedMap<DescriptionType, Description> 
	makeSortedDescriptionMap(
		final SDIScheduleDataSource dataSource, 
		final BuildingType buildingType, 
		final ValueChangeListener valueChangeListener
	) {
		SortedMap<DescriptionType, Description> result;
		
		{
			final SDIDescriptionModel model = new SDIDescriptionModel(
				dataSource, buildingType
			);
			if (model.getDescriptionTypeSet().isEmpty()) {
				result = null;
			} else {
				final SDIDescriptionIO descriptionIO = new SDIDescriptionIO(
					model, valueChangeListener
				);
				result = descriptionIO.getSortedDescriptionMap();
			}
		}
		
		return result;
	}
	
	/**
	 * Converts the null result into UnsupportedBuildingTypeException, so that callers can
	 * dereference the map without checking it.
	 */
	private void updateSortedDescriptionMap() {
		_sortedDescriptionMap = makeSortedDescriptionMap(
			_dataSource, _buildingType, _valueChangeListener
		);
		if (_sortedDescriptionMap == null) {
			throw (new UnsupportedBuildingTypeException(_buildingType));
		}
	}
	
	/**
	 * The listener is detached from the old model before the new model replaces it, so the
	 * discarded model can no longer trigger the row-0 copy logic.
	 */
	private void descriptionChanged() {
		Logger.entering();

		_tableModel.removeTableModelListener(_tableModelListener);
		_tableModel = new ScheduleTableModel(_description, _readOnly);
		_tableModel.addTableModelListener(_tableModelListener);
		
		_barView.setDescription(_description);
		_barScaleView.setDescription(_description);
		
		_table.setModel(_tableModel);
		_controlView.setDescription(_description);
		_informationView.setDescription(_description);
		
		Logger.exiting();
	}
	
	/**
	 * Keeps the current description type if the new building type has one. Otherwise it logs a
	 * warning and falls back to the default description. The view's parent must be a Solar5Panel,
	 * or the cast throws ClassCastException.
	 */
	private void buildingTypeChanged() {
		Logger.entering();

		updateSortedDescriptionMap();
		_controlView.setDescriptionTypeSet(_sortedDescriptionMap.keySet());
		final DescriptionType descriptionType = _description.getDescriptionType();
		_description = _sortedDescriptionMap.get(descriptionType);
		if (_description == null) {
			Logger.warning("Description is NULL!");
			_description = KernelConstantMappings.defaultDescription(
				_sortedDescriptionMap
			);
		}
		
		descriptionChanged();
		final Solar5Panel panel = (Solar5Panel) _view.getParent();
		panel.getTopPanel().setBuildingType(_buildingType.name(), Color.RED);
	}
	
	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the keys work while any component in the window holding this
	 * component has focus, not only the component itself.
	 */
	private void setupKeyActions(final JComponent component) {
		final Action nextDescriptionTypeAction = new AbstractAction(
			NEXT_DESCRIPTION_TYPE_ACTION
		) {
			public final void actionPerformed(final ActionEvent ae) {
				_controlView.selectNextDescriptionType();
			}
		};
		
		final Action previousDescriptionTypeAction = new AbstractAction(
			PREVIOUS_DESCRIPTION_TYPE_ACTION
		) {
			public final void actionPerformed(final ActionEvent ae) {
				_controlView.selectPreviousDescriptionType();
			}
		};
		
		final Action nextBuildingTypeAction = new AbstractAction(
			NEXT_BUILDING_TYPE_ACTION
		) {
			public final void actionPerformed(final ActionEvent ae) {
				// Wraps around to the first building type after the last one.
				final BuildingType tempBuildingType = _navigableBuildingTypeSet.higher(
					_buildingType
				);
				_buildingType = (
					tempBuildingType != null
				) ? tempBuildingType : _navigableBuildingTypeSet.first();
				buildingTypeChanged();		
			}
		};
		
		final Action previousBuildingTypeAction = new AbstractAction(
			PREVIOUS_BUILDING_TYPE_ACTION
		) {
			// Mirrors the next action: stepping back from the first building type wraps around to
			// the last one.
			public final void actionPerformed(final ActionEvent ae) {
				final BuildingType tempBuildingType = _navigableBuildingTypeSet.lower(
					_buildingType
				);
				_buildingType = (tempBuildingType != null) ? 
					tempBuildingType : _navigableBuildingTypeSet.last()			
				;
				buildingTypeChanged();		
			}
		};
		
		final InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(RIGHT_ARROW_KEY_STROKE, NEXT_DESCRIPTION_TYPE_ACTION);
		inputMap.put(LEFT_ARROW_KEY_STROKE, PREVIOUS_DESCRIPTION_TYPE_ACTION);
		
		final ActionMap actionMap = component.getActionMap();
		actionMap.put(NEXT_DESCRIPTION_TYPE_ACTION, nextDescriptionTypeAction);
		actionMap.put(
			PREVIOUS_DESCRIPTION_TYPE_ACTION, previousDescriptionTypeAction
		);
		
		inputMap.put(ALT_RIGHT_ARROW_KEY_STROKE, NEXT_BUILDING_TYPE_ACTION);
		inputMap.put(ALT_LEFT_ARROW_KEY_STROKE, PREVIOUS_BUILDING_TYPE_ACTION);
		actionMap.put(NEXT_BUILDING_TYPE_ACTION, nextBuildingTypeAction);
		actionMap.put(PREVIOUS_BUILDING_TYPE_ACTION, previousBuildingTypeAction);
	}
	
	/**
	 * The constructor runs in a set order: the map is loaded before the default description, and
	 * the views are built before the listeners that use them. It throws
	 * UnsupportedBuildingTypeException if the building type read from sdi has no descriptions.
	 */
	public ScheduleViewController(
		final Solar5DataIntegrity sdi, final ScheduleView view
	) throws IOException {
		super();
		
		_view = view;
		_dataSource = new SDIScheduleDataSource(sdi);
		// Read once; the branch below wires either read-only or editing behaviour for the whole
		// life of the controller.
		_readOnly = _dataSource.isReadOnly();
		_columnSelectionModel = new ColumnSelectionModel();
		_valueChangeListener = new ValueChangeListener() {
			public final void valueChanged(
				final Description description, 
				final int hour, 
				final int oldValue, 
				final int newValue
			) {
				_barView.valueChanged(description, hour, oldValue, newValue);
				_barScaleView.valueChanged(description, hour, oldValue, newValue);
				_tableView.valueChanged(description, hour, oldValue, newValue);
				_controlView.valueChanged(description, hour, oldValue, newValue);
				_informationView.valueChanged(description, hour, oldValue, newValue);
			}			
		};
		
		_buildingType = SDIScheduleDataSource.getSDIBuildingType(sdi);
		updateSortedDescriptionMap();
		
		_description = KernelConstantMappings.defaultDescription(
			_sortedDescriptionMap
		);
		
		_barView = new ScheduleBarView(
			_description, _columnSelectionModel
		);
		_barScaleView = new ScheduleBarScaleView(_description);
		
		_tableModel = new ScheduleTableModel(_description, _readOnly);
		final ListSelectionModel tableSelectionModel = new RowSelectionModel();
		_table = new ScheduleTable(
			_tableModel, 
			tableSelectionModel, 
			_columnSelectionModel
		);
		_tableView = new ScheduleTableView(_table);
		
		_controlView = new ScheduleControlView(
			_sortedDescriptionMap, _description
		);
		_informationView = new ScheduleInformationView();
		_modelToViewYTransform = new LinearTransform();
		
		view.setViews(
			_barView, 
			_barScaleView, 
			_tableView, 
			_controlView, 
			_informationView
		);

		final MouseAdapter barMouseAdapter;
		final ListSelectionListener barSelectionListener;
		
		// Read-only: the table cannot take focus or select cells, and any bar press shows the
		// notice.
		if (_readOnly) {
			_table.setFocusable(false);
			_table.setCellSelectionEnabled(false);
			
			_tableModelListener = null;

			barMouseAdapter = new MouseAdapter() {
				public final void mousePressed(final MouseEvent me) {
					displayReadOnlyNotice(sdi);
				}
			};
			
			// Any column selection change shows the read-only notice.
			
			barSelectionListener = new ListSelectionListener() {
				public final void valueChanged(final ListSelectionEvent lse) {
					displayReadOnlyNotice(sdi);
				}
			};
			
			// The same tooltip on the bar view and the table tells the user that editing is
			// unavailable.
			final String toolTipText = Properties.getScreenString(
				"Schedules", "editing.toolTipText"
			);
			_barView.setToolTipText(toolTipText);
			_table.setToolTipText(toolTipText);
		} else {
			// A permanent focus loss commits a half-typed cell value. A temporary loss, such as a
			// popup, leaves the edit open.
			_table.addFocusListener(new FocusListener() {
				public final void focusGained(final FocusEvent fe) {
				}
				
				public final void focusLost(final FocusEvent fe) {
					if (!fe.isTemporary()) {
						final ScheduleTable table = (ScheduleTable) fe.getComponent();
						if (table.isEditing()) {
							table.getCellEditor().stopCellEditing();
						}
					}
				}
			});
			
			// Copies an edit to a single cell of row 0 into every other selected cell of that row.
			// For example, with columns 3 to 5 selected, typing 40 into column 4 also sets columns
			// 3 and 5 to 40. The _updating flag blocks the events fired by those setValueAt calls
			// from starting the copy again.
			_tableModelListener = new TableModelListener() {
				private boolean _updating;
				
				public final void tableChanged(final TableModelEvent tme) {
					if (
						!_updating && 
						tme.getFirstRow() == 0 && 
						tme.getLastRow() == 0 && 
						tme.getType() == TableModelEvent.UPDATE
					) {
						_updating = true;
						final int column = tme.getColumn();
						final Object value = _table.getValueAt(0, column);
						final int minColumnIndex = 
							_columnSelectionModel.getMinSelectionIndex();
						final int maxColumnIndex = 
							_columnSelectionModel.getMaxSelectionIndex();
						
						// Walks from the lowest to the highest selected column, skipping the
						// edited column and any gaps that the table does not report as selected.
						for (int index = minColumnIndex; index <= maxColumnIndex; ++index) {
							if (index == column) {
							} else if (!_table.isCellSelected(0, index)) {
							} else {
								_table.setValueAt(value, 0, index);
							}
						}
						_updating = false;
					}
				}		
			};
			_tableModel.addTableModelListener(_tableModelListener);

			barMouseAdapter = new MouseAdapter() {
				// In view coordinates, so we have to convert to model coordinates.
				
				private int _viewToMouseYScale;
				private int _startY;
				private List<Integer> _startValueList;
				
				public void mousePressed(final MouseEvent me) {
					// Finish any table edit in progress before working on the bars.
					
					if (_table.isEditing()) {
						_table.getCellEditor().stopCellEditing();
					}
					// The scale and the starting y are captured at press, so that the whole drag
					// is measured from one origin.
					_viewToMouseYScale = _barView.viewToMouseYScale();
					_startY = me.getY();

					final HourBar bar = _barView.barAt(me.getX(), me.getY());
					if (bar == null) {
						// Clicking outside any bar clears the current selection.
						
						_table.clearSelection();
						
						_columnSelectionModel.setAnchorSelectionIndex(-1);
						_columnSelectionModel.moveLeadSelectionIndex(-1);
						
						_startValueList = null;
					} else {
						// Bars are identified by hour, while selection works on table column
						// indices.
						final int index = ScheduleTableModel.columnIndexForHour(bar.getHour());
						
						//
						// The column selection model is shared between the table
						// and the bar chart, so the selection is changed through
						// the table here.
						//

						final boolean shift = me.isShiftDown();
						// Control or Meta toggles a single bar, unless the press is a popup
						// trigger. Shift without Control extends the selection.
						final boolean control = 
							(me.isControlDown() || me.isMetaDown()) && 
							!me.isPopupTrigger()
						;
						final boolean extend = shift && !control;
						
						if (control) {
							if (_columnSelectionModel.isSelectedIndex(index)) {
								_table.removeColumnSelectionInterval(index, index);
							} else {
								_table.addColumnSelectionInterval(index, index);
							}
						} else if (extend) {
							final int anchorIndex = 
								_columnSelectionModel.getAnchorSelectionIndex();
							
							// With no anchor, the selection runs from column 0 through the clicked
							// column. Otherwise only the lead moves, so the range stretches from
							// the existing anchor.
							if (anchorIndex == -1) {
								_table.setColumnSelectionInterval(0, index);
							} else {
								_columnSelectionModel.setLeadSelectionIndex(index);
							}
						} else {
							// Pressing an already selected bar leaves a multi-column selection
							// intact, so that dragging moves every selected bar together.
							if (_columnSelectionModel.isSelectedIndex(index)) {
							} else {
								_table.setColumnSelectionInterval(index, index);
							}
						}
						
						// Snapshot of the values at press time. Each drag event recomputes from
						// this snapshot rather than from the current values, so deltas do not
						// accumulate.
						_startValueList = new ArrayList<Integer>(
							_description.getValueList()
						);
					}
					
					// Moves focus to the table so that arrow keys and typing act on the schedule
					// after a bar click.
					if (!_table.requestFocusInWindow()) {
						Logger.warning("table.requestFocusInWindow failed.");
					}
				}
				
				// Does nothing when the press was outside any bar, because _startValueList is then
				// null.
				public void mouseDragged(final MouseEvent me) {
					if (_startValueList == null) {
					} else {
						final int y = me.getY();
						// Integer division truncates toward zero: for example, 9 pixels at a scale
						// of 2 gives 4 before the transform turns it into a model delta.
						final int deltaY = (y - _startY) / _viewToMouseYScale;
						final float deltaModelY = _modelToViewYTransform.untransformDelta(
							deltaY
						);
						
						if (_columnSelectionModel.isSelectionEmpty()) {
						} else {
							// Detached while the selected hours are written straight into the
							// description, so the row-0 copy listener cannot react mid-loop. It is
							// re-attached afterwards.
							_tableModel.removeTableModelListener(_tableModelListener);
							
							final int minColumnIndex = 
								_columnSelectionModel.getMinSelectionIndex();
							final int maxColumnIndex = 
								_columnSelectionModel.getMaxSelectionIndex();
							
							for (int index = minColumnIndex; index <= maxColumnIndex; ++index) {
								if (!_columnSelectionModel.isSelectedIndex(index)) {
								} else {
									// Converts column index to hour, then hour to a position in
									// the snapshot list.
									final int hour = ScheduleTableModel.hourForColumnIndex(index);
									final int startValue = _startValueList.get(Description.indexForHour(hour));
									
									// Math.rint rounds halves to the even integer: a start value
									// of 50 with a delta of 12.5 gives 62, and with a delta of
									// 13.5 gives 64.
									_description.setValueForHour(
										hour, (int) Math.rint(startValue + deltaModelY)
									);
								}
							}
							_tableModel.addTableModelListener(_tableModelListener);
						}
					}
				}
			};

			// Repaint the bars whenever the column selection changes.
			
			barSelectionListener = new ListSelectionListener() {
				public final void valueChanged(final ListSelectionEvent lse) {
					_barView.repaint();
				}
			};
		}
		
		_barView.addMouseListener(barMouseAdapter);
		_barView.addMouseMotionListener(barMouseAdapter);
		
		// Keeps the y transform and the scale view in step with the extents
		// of the bar view.
		
		_barView.addPropertyChangeListener(
			"BAR_VIEW_EXTENTS_PROPERTY",
			new PropertyChangeListener() {
				public void propertyChange(final PropertyChangeEvent pce) {
					// Later drags use the new transform, and the scale view redraws its axis for
					// the same extents.
					final BarViewExtents barViewExtents = (BarViewExtents) pce.getNewValue();
					_modelToViewYTransform = barViewExtents.getModelToViewYTransform();
					_barScaleView.setBarViewExtents(barViewExtents);
				}
			}
		);
		
		// Looks up the chosen type in the current building type's map and rebuilds every view for
		// it.
		_controlView.addDescriptionTypeComboBoxActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent ae) {
				final JComboBox comboBox = (JComboBox) ae.getSource();
				final DescriptionType descriptionType = (DescriptionType) comboBox.getSelectedItem();
				_description = _sortedDescriptionMap.get(descriptionType);
				descriptionChanged();
			}
		});
		
		// Only the item "Restore Original Data" has an effect; any other selection is ignored.
		_controlView.addRevisedComboBoxActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent ae) {
				final JComboBox comboBox = (JComboBox) ae.getSource();
				final String itemString = (String) comboBox.getSelectedItem();
				if ("Restore Original Data".equals(itemString)) {
					_description.resetDefaultHourValues();
				}
			}
		});

		// Registered last, once both branches have chosen barSelectionListener.
		_columnSelectionModel.addListSelectionListener(barSelectionListener);
		
		setupKeyActions(view);
	}
	
	static {
		TESTING = true;
		NEXT_DESCRIPTION_TYPE_ACTION = "NEXT_DESCRIPTION_TYPE_ACTION";
		PREVIOUS_DESCRIPTION_TYPE_ACTION = "PREVIOUS_DESCRIPTION_TYPE_ACTION";
		NEXT_BUILDING_TYPE_ACTION = "NEXT_BUILDING_TYPE_ACTION";
		PREVIOUS_BUILDING_TYPE_ACTION = "PREVIOUS_BUILDING_TYPE_ACTION";
		
		// Plain arrows carry no modifier, while the Alt variants use ALT_DOWN_MASK, so the two
		// sets of key strokes never overlap.
		RIGHT_ARROW_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
		LEFT_ARROW_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
		ALT_RIGHT_ARROW_KEY_STROKE = KeyStroke.getKeyStroke(
			KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK
		);
		ALT_LEFT_ARROW_KEY_STROKE = KeyStroke.getKeyStroke(
			KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK
		);
	}
	
}
