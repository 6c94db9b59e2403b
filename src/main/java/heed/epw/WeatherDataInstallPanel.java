/*
 * Lays out the upper part of the installer dialog: a read-only, word-wrapped block of instructions
 * above a source panel that puts a label over the scrolling source text area and stacks the two
 * buttons to its right. The panel only arranges what it is given; the caller creates the buttons
 * and the text area and wires their actions.
 */
package heed.epw;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The upper part of the {@link WeatherDataInstallerDialog}: the instructions,
 * then the labelled weather-data source with the Browse and Paste Link buttons
 * beside it.
 */
@SuppressWarnings("serial")
final class WeatherDataInstallPanel extends JPanel
{

  WeatherDataInstallPanel(final String    instructions,
                          final int       instructionsRowCount,
                          final int       instructionsColumnCount,
                          final String    sourceLabelText,
                          final JButton   browseButton,
                          final JButton   pasteLinkButton,
                          final JTextArea sourceTextArea)
  {
    super(new BorderLayout(0, 6));
    final JTextArea instructionsTextArea =
      new JTextArea(instructions, instructionsRowCount, instructionsColumnCount);
    // Using the option pane's message font and turning off editing, focus and opacity lets the
    // instructions read like a dialog message, while word wrapping keeps them within the given
    // rows and columns.
    instructionsTextArea.setFont(UIManager.getFont("OptionPane.messageFont"));
    instructionsTextArea.setEditable(false);
    instructionsTextArea.setFocusable(false);
    instructionsTextArea.setOpaque(false);
    instructionsTextArea.setLineWrap(true);
    instructionsTextArea.setWrapStyleWord(true);

    final JLabel sourceLabel = new JLabel(sourceLabelText);
    // Linking the label to the text area lets a mnemonic on the label move focus there and names
    // the area for assistive technology.
    sourceLabel.setLabelFor(sourceTextArea);

    final Box buttonBox = new Box(BoxLayout.PAGE_AXIS);
    // Both buttons stretch to the wider one's width.
    for (final JButton button : new JButton[] {browseButton, pasteLinkButton}) {
      button.setAlignmentX(LEFT_ALIGNMENT);
      // The height is pinned to the preferred height, but the maximum width is left unbounded, so
      // the page-axis box can widen each button to the box's width.
      button.setMaximumSize(new Dimension(Short.MAX_VALUE, button.getPreferredSize().height));
    }
    buttonBox.add(browseButton);
    buttonBox.add(pasteLinkButton);
    // The glue takes up any extra height, so the buttons stay at the top when the text area is
    // taller than they are.
    buttonBox.add(Box.createVerticalGlue());

    final JPanel sourcePanel = new JPanel(new BorderLayout(6, 2));
    sourcePanel.add(sourceLabel, BorderLayout.NORTH);
    sourcePanel.add(new JScrollPane(sourceTextArea), BorderLayout.CENTER);
    sourcePanel.add(buttonBox, BorderLayout.EAST);

    add(instructionsTextArea, BorderLayout.NORTH);
    add(sourcePanel, BorderLayout.CENTER);
  }

}
