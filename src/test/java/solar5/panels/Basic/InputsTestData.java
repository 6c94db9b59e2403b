package solar5.panels.Basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5InputField;

/**
 * Test helper: a project in a folder, opened, stored and opened again the way the program does it,
 * and actions whose message dialogs are answered and collected.
 */
public final class InputsTestData
{
	/** Opens the data folder and makes the third scheme (the first one a user may edit) current. */
	public static Solar5DataIntegrity open(final File dataDirectory)
	{
		final Solar5DataIntegrity sdi = Solar5App.openData(dataDirectory).getSDI();
		sdi.setIdnum0(2);
		return sdi;
	}

	/** Stores the project as the program does at exit and opens it again. */
	public static Solar5DataIntegrity restart(final Solar5DataIntegrity sdi, final File dataDirectory)
	{
		sdi.storeData();
		return open(dataDirectory);
	}

	/**
	 * Runs action off the event thread; every option dialog it shows is answered with its first
	 * choice. Returns the dialogs' messages.
	 */
	public static List<String> run(final Runnable action) throws Exception
	{
		final List<String> messages = new ArrayList<String>();
		final Throwable[] failure = new Throwable[1];
		final Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					action.run();
				}
				catch (final Throwable t)
				{
					failure[0] = t;
				}
			}
		});
		thread.start();
		final long end = System.currentTimeMillis() + 60000;
		while (thread.isAlive() && System.currentTimeMillis() < end)
		{
			answerDialogs(messages);
			thread.join(100);
		}
		if (thread.isAlive())
		{
			throw new AssertionError("still running after 60 s; messages: " + messages);
		}
		if (failure[0] != null)
		{
			throw new AssertionError(failure[0]);
		}
		return messages;
	}

	private static void answerDialogs(final List<String> messages) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				for (final Window window : Window.getWindows())
				{
					if (window instanceof JDialog && window.isShowing())
					{
						final JOptionPane pane = findPane((JDialog) window);
						if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
						{
							messages.add(String.valueOf(pane.getMessage()));
							final Object[] options = pane.getOptions();
							pane.setValue((options != null && options.length > 0) ? options[0] : Integer.valueOf(JOptionPane.OK_OPTION));
						}
					}
				}
			}
		});
	}

	/** The input field of a two-column screen's line, the one a user types into. */
	public static Solar5InputField field(final Container container, final int line)
	{
		for (final Component component : container.getComponents())
		{
			if (component instanceof Solar5InputField && ((Solar5InputField) component).getRow() == line)
			{
				return (Solar5InputField) component;
			}
			if (component instanceof Container)
			{
				final Solar5InputField field = field((Container) component, line);
				if (field != null)
				{
					return field;
				}
			}
		}
		return null;
	}

	private static JOptionPane findPane(final Container container)
	{
		for (final Component component : container.getComponents())
		{
			if (component instanceof JOptionPane)
			{
				return (JOptionPane) component;
			}
			if (component instanceof Container)
			{
				final JOptionPane pane = findPane((Container) component);
				if (pane != null)
				{
					return pane;
				}
			}
		}
		return null;
	}

	private InputsTestData()
	{
	}
}
