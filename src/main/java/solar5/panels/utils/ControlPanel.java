/*
 * Builds the comparison control strip as a two-column grid. The left half centers the snapshot
 * button and two check boxes, and the right half centers the view selection combo box. The
 * controls are created with the panel and exposed through getters so other code can wire up their
 * behavior.
 */
package solar5.panels.utils;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JPanel;

final class ControlPanel extends JPanel
{
	@Override
	public final void addNotify()
	{
		// The layout is assembled when the panel joins a displayable hierarchy. Glue on both sides
		// of each box centers its controls within its grid cell.
		final Box leftBox = Box.createHorizontalBox();

		leftBox.add(Box.createHorizontalGlue());
		leftBox.add(_captureSnapshotButton);
		leftBox.add(_useRelativeScaleCheckBox);
		leftBox.add(_useCommonLegendsCheckBox);
		leftBox.add(Box.createHorizontalGlue());

		final Box rightBox = Box.createHorizontalBox();

		rightBox.add(Box.createHorizontalGlue());
		rightBox.add(_comparisonViewSelectionComboBox);
		rightBox.add(Box.createHorizontalGlue());

		add(leftBox);
		add(rightBox);

		super.addNotify();
	}

	final PushButton getCaptureSnapshotButton()
	{
		return _captureSnapshotButton;
	}

	final CheckBox getUseRelativeScaleCheckBox()
	{
		return _useRelativeScaleCheckBox;
	}

	final CheckBox getUseCommonLegendsCheckBox()
	{
		return _useCommonLegendsCheckBox;
	}

	final ComparisonViewSelectionComboBox getComparisonViewSelectionComboBox()
	{
		return _comparisonViewSelectionComboBox;
	}

	ControlPanel()
	{
		// Zero rows with two columns lets the grid grow by rows while keeping the two boxes side
		// by side.
		super(new GridLayout(0, 2));
	}

	private final PushButton _captureSnapshotButton = new PushButton();
	private final CheckBox _useRelativeScaleCheckBox = new CheckBox(), _useCommonLegendsCheckBox = new CheckBox();
	private final ComparisonViewSelectionComboBox _comparisonViewSelectionComboBox = new ComparisonViewSelectionComboBox();
}
