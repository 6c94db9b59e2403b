/*
 * Abstract panel that fills its center with one label per line of a screen's text from
 * Properties.getScreenLines, each label on its own row of a GridBagLayout. A TextItem can reformat
 * its label with MessageFormat once its parameters are set.
 */
package solar5.panels.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

public abstract class TextPanel
    extends Solar5Panel
{

	/**
	 * Static and shared by every TextPanel, so settings made while building one panel carry into
	 * the next.
	 */
	protected static GridBagConstraints gbc = new GridBagConstraints();

	private FocusListener fl;

	class TextItem {
		private JLabel label = new JLabel();
		private String labelText;
		protected Object[] labelParams;
		public TextItem(JPanel panel, String lt,int line) {
			labelText = lt;
			labelParams = null;
			labelParamsChanged();

			gbc.gridwidth = 1;
			gbc.insets = new Insets(0, 0, 0, 0);

			// REMAINDER ends the row after each label, stacking the labels vertically with a
			// 10-pixel left inset.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(0, 10, 0, 0);

			// A _BLANK_ line shows one space so the row keeps its text height.
			if (lt.equals("_BLANK_"))
				label.setText(" ");

			panel.add(label,gbc);
		}
		public void labelParamsChanged() {
			label.setText(labelParams == null ? labelText : MessageFormat.format(labelText,labelParams));
		}
	}

	protected CenterPanel centerPanel;
	private TextItem[] items;

	class CenterPanel extends JPanel {
		public CenterPanel(String screen) {
			super(new GridBagLayout());

			fl = new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					if (!e.isTemporary())
					{
						Logger.debug.println(this, ".fl (FocusListener): lost focus");
					}
				}
			};
			String[] s = Properties.getScreenLines(screen);
			int lines = s.length;
			items = new TextItem[lines];

			// The west anchor left-aligns the labels.
			gbc.anchor = GridBagConstraints.WEST;

			for (int n=0;n<lines;n++) {
				items[n] = new TextItem(this,s[n],n);
			}
		}
	}

	public TextPanel(String screen,Solar5App solar5App,Solar5DataIntegrity sdi)
	{
        super(screen,solar5App,sdi);
        Logger.debug.println("TextPanel = ["+screen+"]");
        centerPanel = new CenterPanel(screen);
        getCenterPaneRef().add(centerPanel);
	}
}
