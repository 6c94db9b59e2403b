package heed.epw;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import solar5.utils.S5EPWFileLocation;

/**
 * Installs an EnergyPlus weather (.epw) file into the weather-data folder, from
 * a local file or from a link, through a {@link WeatherDataInstallerDialog}.
 * A source whose first line is not an EPW LOCATION record is refused.
 */
public final class WeatherDataInstaller
{

  private static
  final String EPW_EXTENSION = "epw";

  private static
  final String DOT_EPW = "." + EPW_EXTENSION;


  /**
   * Returns the file name that the source installs as: its last path element,
   * given the .epw extension when it lacks one.
   */
  static
  String
  installedFileName(final String source)
  {
    String name = source.replace('\\', '/');
    final int query = name.indexOf('?');
    if (query >= 0) {
      name = name.substring(0, query);
    }
    name = name.substring(name.lastIndexOf('/') + 1);
    name = URLDecoder.decode(name, StandardCharsets.UTF_8).replace('\\', '/');
    name = name.substring(name.lastIndexOf('/') + 1);
    return name.toLowerCase().endsWith(DOT_EPW) ? name : name + DOT_EPW;
  }


  /**
   * Opens the source: a link when it has a scheme (file:, http:, https: ...),
   * otherwise a file path.
   */
  private static
  InputStream
  open(final String source)
    throws IOException
  {
    try {
      final URI uri = new URI(source);
      // A one-letter scheme is a Windows drive, as in C:\weather.epw.
      if (uri.getScheme() != null && uri.getScheme().length() > 1) {
        return uri.toURL().openStream();
      }
    } catch (final URISyntaxException | IllegalArgumentException e) {
      // Not a link: read it as a path.
    }
    return Files.newInputStream(new File(source).toPath());
  }


  /**
   * Copies the weather data at {@code source} into {@code tmyDirectory}, where
   * the Basecase screen offers it. The copy is checked as the Basecase screen
   * checks an EPW file; one that fails is removed and refused.
   *
   * @param source        a file path or a link to an .epw file
   * @param tmyDirectory  the weather-data folder
   * @param resourceBundle  the bundle of the refusal message
   * @return  the installed file
   * @throws IOException  when the source can't be read or isn't weather data
   */
  static
  File
  install(final String         source,
          final File           tmyDirectory,
          final ResourceBundle resourceBundle)
    throws IOException
  {
    final String trimmedSource = source.trim();
    final File target = new File(tmyDirectory, installedFileName(trimmedSource));
    final File download = File.createTempFile("install", ".tmp", tmyDirectory);
    try {
      try (InputStream in = open(trimmedSource)) {
        Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      if (!S5EPWFileLocation.isValidEPWFile(download)) {
        throw new IOException(MessageFormat.format(
          resourceBundle.getString("WeatherDataInstaller.notWeatherDataText"), trimmedSource));
      }
      Files.move(download.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return target;
    } finally {
      download.delete();
    }
  }


  /**
   * Shows the installer dialog and installs what the user chooses.
   *
   * @param parent          the dialog's owner
   * @param resourceBundle  the bundle holding the {@code WeatherDataInstaller.*} texts
   * @param tmyDirectory    the weather-data folder
   * @return  the installed file, or null when nothing was installed
   */
  public static
  File
  showDialog(final JFrame         parent,
             final ResourceBundle resourceBundle,
             final File           tmyDirectory)
  {
    final WeatherDataInstallerDialog dialog =
      new WeatherDataInstallerDialog(parent, resourceBundle, new ClipboardModel());
    final File[] installed = new File[1];
    final AbstractAction cancelAction = new AbstractAction() {
      @Override
      public void actionPerformed(final ActionEvent event)
      {
        dialog.dispose();
      }
    };
    dialog.setEscapeAction(cancelAction);
    dialog.getCancelButton().addActionListener(cancelAction);
    dialog.getPasteLinkButton().addActionListener(event ->
      dialog.getWeatherDataSourceTextArea().paste());
    dialog.getBrowseButton().addActionListener(event -> {
      final JFileChooser chooser = new JFileChooser();
      chooser.setFileFilter(new FileNameExtensionFilter(
        resourceBundle.getString("WeatherDataInstaller.fileFilterText"), EPW_EXTENSION));
      if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
        dialog.getWeatherDataSourceTextArea().setText(chooser.getSelectedFile().getPath());
      }
    });
    dialog.getInstallButton().addActionListener(event -> {
      final String source = dialog.getWeatherDataSourceTextArea().getText();
      if (source.trim().isEmpty()) {
        return;
      }
      dialog.getInstallButton().setEnabled(false);
      dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // A download may take a while, so it runs off the event thread.
      new Thread(() -> {
        File file = null;
        try {
          file = install(source, tmyDirectory, resourceBundle);
        } catch (final IOException | RuntimeException e) {
          dialog.setThrowable(e);
        }
        final File result = file;
        EventQueue.invokeLater(() -> {
          dialog.setCursor(Cursor.getDefaultCursor());
          dialog.getInstallButton().setEnabled(true);
          if (result != null) {
            installed[0] = result;
            JOptionPane.showMessageDialog(dialog,
              MessageFormat.format(resourceBundle.getString("WeatherDataInstaller.installedText"),
                                   result.getName()),
              resourceBundle.getString("WeatherDataInstaller.dialogTitleText"),
              JOptionPane.INFORMATION_MESSAGE);
            dialog.dispose();
          } else {
            final Throwable throwable = dialog.throwable();
            JOptionPane.showMessageDialog(dialog,
              String.valueOf(throwable.getMessage()),
              resourceBundle.getString("WeatherDataInstaller.dialogTitleText"),
              JOptionPane.ERROR_MESSAGE);
            dialog.setThrowable(null);
          }
        });
      }, "WeatherDataInstaller").start();
    });
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
    return installed[0];
  }


  private WeatherDataInstaller()
  {
  }

}
