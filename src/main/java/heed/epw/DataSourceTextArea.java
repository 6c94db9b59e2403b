package heed.epw;

import javax.swing.JTextArea;

/**
 * The text area that holds the weather-data source, a file path or a link. A
 * paste into it replaces its text with the link on the clipboard.
 */
@SuppressWarnings("serial")
final class DataSourceTextArea extends JTextArea
{

  private final
  ClipboardModel _clipboardModel;


  @Override
  public final
  void
  paste()
  {
    final String text = _clipboardModel.text();
    if (text != null) {
      setText(text);
    }
  }


  DataSourceTextArea(final int            rows,
                     final int            columns,
                     final ClipboardModel clipboardModel)
  {
    super(rows, columns);
    _clipboardModel = clipboardModel;
    setLineWrap(true);
  }

}
