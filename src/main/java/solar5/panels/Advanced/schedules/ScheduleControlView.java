package solar5.panels.Advanced.schedules;

import heed.logging.Logger;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstants;

//### ScheduleControlView
//This class implements the header area of the schedule view, showing the
//schedule type, its units and its revised state.
final class ScheduleControlView extends JComponent implements DescriptionView, Description.ValueChangeListener {
    //### Initialization Constants
//
    private static final String
        WORK_DAY_SCHEDULE_STRING = "Work Day Schedule:",
        UNITS_STRING = "Units:",
        REVISED_STRING = "Revised by User:";
    //### Private State

    //
    private final DescriptionTypeComboBox _descriptionTypeComboBox;
    private final RevisedComboBox _revisedComboBox;
    private final JLabel _unitsNameLabel;
    private Description _description;
    //### Private ScheduleControlView Methods

    //
    private void descriptionChanged( Description description ) {
        _descriptionTypeComboBox.setSelectedItem( description );
        // The units label reads the _description field, so callers set it first.
        _revisedComboBox.setRevised( description.isRevised() );
        _unitsNameLabel.setText( _description.getDescriptionUnitType().title() );
    }
    //### Package private ScheduleControlView Constructors

    //
    ScheduleControlView(
        SortedMap<KernelConstants.DescriptionType, Description> sortedDescriptionMap,
        Description description ) {
        setLayout( new GridBagLayout() );
        _description = description;
        // The schedule type combo box offers every type in the map.
        DescriptionTypeComboBoxModel<KernelConstants.DescriptionType> descriptionTypeComboBoxModel =
            new DescriptionTypeComboBoxModel<KernelConstants.DescriptionType>( sortedDescriptionMap.keySet() );
        RevisedComboBoxModel revisedComboBoxModel =
            new RevisedComboBoxModel( description.isRevised() );
        _descriptionTypeComboBox = new DescriptionTypeComboBox( descriptionTypeComboBoxModel );
        _revisedComboBox = new RevisedComboBox( revisedComboBoxModel );
        _unitsNameLabel = new JLabel( description.getDescriptionUnitType().title() );

        // GridBagLayout copies the constraints on add, so one object is changed and reused for all
        // three panels.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Baseline anchors keep the label text of all three panels on one line.
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        {
            JPanel dayScheduleNamePanel = new JPanel();
            JLabel dayScheduleNameLabel = new JLabel( WORK_DAY_SCHEDULE_STRING );
            // setLabelFor ties the label to its control for mnemonics and accessibility.
            dayScheduleNameLabel.setLabelFor( _descriptionTypeComboBox );
            dayScheduleNamePanel.add( dayScheduleNameLabel );
            dayScheduleNamePanel.add( _descriptionTypeComboBox );
            add( dayScheduleNamePanel, gridBagConstraints );
        }
        // The units panel takes the extra width and sits in the middle.
        gridBagConstraints.weightx = 1;
        // With weightx 1 only this panel takes the extra width, which pushes the revised panel to
        // the trailing edge.
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        {
            JPanel unitsNamePanel = new JPanel();
            JLabel unitsNameLabel = new JLabel( UNITS_STRING );
            unitsNameLabel.setLabelFor( _unitsNameLabel );
            unitsNamePanel.add( unitsNameLabel );
            unitsNamePanel.add( _unitsNameLabel );
            add( unitsNamePanel, gridBagConstraints );
        }
        // The revised state sits at the trailing edge.
        gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        {
            JPanel revisedPanel = new JPanel();
            JLabel revisedLabel = new JLabel( REVISED_STRING );
            revisedLabel.setLabelFor( _revisedComboBox );
            revisedPanel.add( revisedLabel );
            revisedPanel.add( _revisedComboBox );
            add( revisedPanel, gridBagConstraints );
        }
    }
    //### Public ScheduleControlView Methods

    //
    //Attaches <code>ActionListener</code> to the day schedule type
    //<code>JComboBox</code> to monitor changes in the schedule type.
    final void addDescriptionTypeComboBoxActionListener( ActionListener listener ) {
        _descriptionTypeComboBox.addActionListener( listener );
    }
    //Removes <code>ActionListener</code> attached to the day schedule type
    //<code>JComboBox</code> so that it no longer monitors the day schedule type.
    final void removeDescriptionTypeComboBoxActionListener( ActionListener listener ) {
        _descriptionTypeComboBox.removeActionListener( listener );
    }
    //Changes the <code>JComboBox</code> model used by the day schedule type
    //<code>JComboBox</code> to set the schedule types.
    final void setDescriptionTypeSet( Set descriptionTypeSet ) {
        // Listeners stay attached to the combo box, not to the model, so they survive the new
        // model.
        _descriptionTypeComboBox.setModel( new DescriptionTypeComboBoxModel<KernelConstants.DescriptionType>( descriptionTypeSet ) );
    }
    //Attaches <code>ActionListener</code> to the revised state
    //<code>JComboBox</code> to force changes in the revised state.
    final void addRevisedComboBoxActionListener( ActionListener listener ) {
        _revisedComboBox.addActionListener( listener );
    }
    //Removes <code>ActionListener</code> attached to the revised state
    //<code>JComboBox</code> so that it no longer forces the revised state.
    final void removeRevisedComboBoxActionListener( ActionListener listener ) {
        _revisedComboBox.removeActionListener( listener );
    }
    private void setDescriptionType( KernelConstants.DescriptionType descriptionType ) {
    }
    //Moves the <code>JComboBox</code> selection forward one entry, wrapping around.
    final void selectNextDescriptionType() {
        // An empty combo box makes the remainder below divide by zero; with no selection, index -1
        // moves to the first item.
        int itemCount = _descriptionTypeComboBox.getItemCount();
        int selectedIndex = _descriptionTypeComboBox.getSelectedIndex();
        _descriptionTypeComboBox.setSelectedIndex( ( selectedIndex + 1 ) % itemCount );
    }
    //Moves the <code>JComboBox</code> selection back one entry, wrapping around.
    final void selectPreviousDescriptionType() {
        int itemCount = _descriptionTypeComboBox.getItemCount();
        int selectedIndex = _descriptionTypeComboBox.getSelectedIndex();
        // Adding itemCount keeps the remainder non-negative, so the first item wraps to the last:
        // 0 with 5 items gives 4.
        _descriptionTypeComboBox.setSelectedIndex( ( selectedIndex + itemCount - 1 ) % itemCount );
    }
    //### Component
    //
    /**
     * Requests the input focus for the schedule type combo box once this component is displayable.
     */
    @Override
    public final void addNotify() {
        super.addNotify();
        // Focus can only be requested once the component is displayable, so this follows
        // super.addNotify; a refusal is logged, not thrown.
        if (!_descriptionTypeComboBox.requestFocusInWindow()) {
            Logger.warning("descriptionTypeComboBox.requestFocusInWindow failed.");
        }
    }
    //Passes descriptionChange onto the controls.
    @Override
    public final void setDescription( Description description ) {
        // The field is set first because descriptionChanged reads it for the units label.
        _description = description;
        descriptionChanged( description );
    }
    //Passes descriptionChange onto the controls.
    @Override
    public final void valueChanged( Description description, int hour, int oldValue, int newValue ) {
        descriptionChanged( description );
    }
    //Makes the generic add method 'public final'.
    @Override
    public final void add( Component component, Object constraints ) {
        super.add( component, constraints );
    }
    //Makes the generic setRequestFocusEnabled method 'public final'.
    @Override
    public final void setRequestFocusEnabled( boolean requestFocusEnabled ) {
        super.setRequestFocusEnabled( requestFocusEnabled );
    }
    //Makes the generic setLayout method 'public final'.
    @Override
    public final void setLayout( LayoutManager layoutManager ) {
        super.setLayout( layoutManager );
    }
}
