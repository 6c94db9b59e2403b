package heed.epw;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * The clipboard from which a link to weather data is pasted.
 */
final class ClipboardModel
{

  private final
  Clipboard _clipboard;


  /**
   * Returns the text on the clipboard, trimmed, or null when it holds none.
   */
  final
  String
  text()
  {
    try {
      if (_clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
        return ((String) _clipboard.getData(DataFlavor.stringFlavor)).trim();
      }
    } catch (final UnsupportedFlavorException | IOException | IllegalStateException e) {
      // The owner changed the clipboard between the check and the read, or holds it: no text.
    }
    return null;
  }


  ClipboardModel(final Clipboard clipboard)
  {
    _clipboard = clipboard;
  }


  ClipboardModel()
  {
    this(Toolkit.getDefaultToolkit().getSystemClipboard());
  }

}
