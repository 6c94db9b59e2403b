/*
 * Builds a modal dialog for installing weather data, with its title, labels, instructions and
 * instruction sizing all taken from a resource bundle. A panel made from the instructions, source
 * label, browse and paste-link buttons and a source text area sits above a row holding Install and
 * Cancel. The dialog attaches no listeners itself. Callers reach the buttons and text area through
 * the getters, bind Escape with setEscapeAction, and may store a Throwable with setThrowable to
 * read back through throwable().
 */
package heed.epw;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

final class WeatherDataInstallerDialog extends JDialog
    implements OSConstants
{

  private static
  final int SOURCE_FIELD_ROWS = 4;

  private static
  final int SOURCE_FIELD_COLUMNS = 30;

  /**
   * The vertical gap between the install panel and the button panel as
   * displayed on Mac OS X.
   */
  private static
  final int MAC_OS_X_VERTICAL_STRUT_WIDTH = 3;

  private static
  final KeyStroke ESCAPE_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

  /**
   * Links the root pane's input-map entry for Escape to its action-map entry, so both maps must
   * use this same key.
   */
  private static
  final String ESCAPE_ACTION_MAP_KEY = "ESCAPE_ACTION_MAP_KEY";


  final private
  JButton _installButton;

  final private
  JButton _pasteLinkButton;

  final private
  JButton _browseButton;

  final private
  JButton _cancelButton;

  final private
  JTextArea _weatherDataSourceTextArea;

  /**
   * Volatile so that a Throwable stored by one thread is visible to another thread that reads it
   * through throwable(). It stays null until setThrowable is called.
   */
  private volatile
  Throwable _throwable;


  final
  Throwable
  throwable()
  {
    return _throwable;
  }


  final
  void
  setThrowable(final Throwable throwable)
  {
    _throwable = throwable;
  }


  final
  void
  setEscapeAction(final AbstractAction action)
  {
    // Escape is bound in the WHEN_IN_FOCUSED_WINDOW map, so it fires whichever component in the
    // dialog has focus. A second call replaces the earlier action because the same action-map key
    // is reused.
    final JRootPane rootPaneLocal = getRootPane();
    rootPaneLocal.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ESCAPE_KEY_STROKE,
                                                                     ESCAPE_ACTION_MAP_KEY);
    rootPaneLocal.getActionMap().put(ESCAPE_ACTION_MAP_KEY,
                                     action);
  }


  WeatherDataInstallerDialog(final Frame          parent,
                             final ResourceBundle resourceBundle,
                             final ClipboardModel clipboardModel)
  {
    // Passing true makes the dialog modal. Each getString throws MissingResourceException if its
    // key is absent from the bundle.
    super(parent,
          resourceBundle.getString("WeatherDataInstaller.dialogTitleText"),
          true);
    _installButton             = new JButton(resourceBundle.getString("WeatherDataInstaller.installButtonText"));
    _pasteLinkButton           = new JButton(resourceBundle.getString("WeatherDataInstaller.pasteLinkButtonText"));
    _browseButton              = new JButton(resourceBundle.getString("WeatherDataInstaller.browseButtonText"));
    _cancelButton              = new JButton(resourceBundle.getString("WeatherDataInstaller.cancelButtonText"));
    _weatherDataSourceTextArea = new DataSourceTextArea(SOURCE_FIELD_ROWS,
                                                        SOURCE_FIELD_COLUMNS,
                                                        clipboardModel);
    // String.format with no arguments still processes specifiers: %n in the bundle text becomes
    // the platform line separator, %% becomes a percent sign, and a specifier needing an argument,
    // such as %s, throws.
    final String instructions = String.format(resourceBundle.getString("WeatherDataInstaller.instructionsText"));
    // Row and column counts arrive as bundle strings, and a value that is not a plain integer
    // makes parseInt throw NumberFormatException.
    final int    instructionsRowCount = Integer.parseInt(resourceBundle.getString("WeatherDataInstaller.instructionsRowCount"));
    final int    instructionsColumnCount = Integer.parseInt(resourceBundle.getString("WeatherDataInstaller.instructionsColumnCount"));
    final String sourceLabelText = resourceBundle.getString("WeatherDataInstaller.sourceLabelText");
    final WeatherDataInstallPanel weatherDataInstallPanel =
      new WeatherDataInstallPanel(instructions,
                                  instructionsRowCount,
                                  instructionsColumnCount,
                                  sourceLabelText,
                                  _browseButton,
                                  _pasteLinkButton,
                                  _weatherDataSourceTextArea);
    final Box mainPanel = new Box(BoxLayout.PAGE_AXIS);
    final Box buttonPanel = new Box(BoxLayout.LINE_AXIS);
    if (HAVE_MAC_OS_X) {
      final Dimension installButtonPreferredSize = _installButton.getPreferredSize();
      final Dimension cancelButtonPreferredSize = _cancelButton.getPreferredSize();
      // Both buttons take the larger preferred size so that they match. For example, widths of 82
      // for Install and 70 for Cancel give both 82, plus that Dimension's height. On a tie,
      // Cancel's size is used.
      final Dimension widerPreferredSize =
        installButtonPreferredSize.width > cancelButtonPreferredSize.width
          ? installButtonPreferredSize
          : cancelButtonPreferredSize;
      _installButton.setPreferredSize(widerPreferredSize);
      _cancelButton.setPreferredSize(widerPreferredSize);
      // Leading glue pushes the buttons to the right edge, with Cancel before Install and a
      // 4-pixel strut between them.
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(_cancelButton);
      buttonPanel.add(Box.createHorizontalStrut(4));
      buttonPanel.add(_installButton);
    } else {
      // Glue on both sides centres Install and Cancel, which keep their own sizes and have no gap
      // between them.
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(_installButton);
      buttonPanel.add(_cancelButton);
      buttonPanel.add(Box.createHorizontalGlue());
    }
    mainPanel.add(weatherDataInstallPanel);
    if (HAVE_MAC_OS_X) {
      mainPanel.add(Box.createVerticalStrut(MAC_OS_X_VERTICAL_STRUT_WIDTH));
    }
    mainPanel.add(buttonPanel);
    weatherDataInstallPanel.setBorder(UIManager.getBorder("OptionPane.messageAreaBorder"));
    buttonPanel.setBorder(UIManager.getBorder("OptionPane.buttonAreaBorder"));
    mainPanel.setBorder(UIManager.getBorder("OptionPane.border"));
    // Closing from the window frame disposes the dialog. Escape does only what the action given to
    // setEscapeAction does.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // JDialog forwards setLayout and add to its content pane, so mainPanel lands in the
    // BorderLayout centre and fills the dialog as it is resized.
    setLayout(new BorderLayout());
    add(mainPanel);
    setResizable(true);
  }


  final
  JButton
  getInstallButton()
  {
    return _installButton;
  }


  final
  JButton
  getPasteLinkButton()
  {
    return _pasteLinkButton;
  }


  final
  JButton
  getBrowseButton()
  {
    return _browseButton;
  }


  final
  JButton
  getCancelButton()
  {
    return _cancelButton;
  }


  final
  JTextArea
  getWeatherDataSourceTextArea()
  {
    return _weatherDataSourceTextArea;
  }

}
