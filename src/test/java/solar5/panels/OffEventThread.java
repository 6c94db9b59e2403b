package solar5.panels;

import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs a screen's action off the event thread, as the program's serial executor does,
 * and answers the dialogs it shows: input dialogs with the given texts in turn, the others with
 * their first choice.
 */
public final class OffEventThread
{
	/**
	 * Runs the action and waits for it and for the recalculation it may start (the wait screen's
	 * toolkit). Returns the messages of the dialogs shown.
	 */
	public static List<String> run(final Runnable action, final String... inputs) throws Exception
	{
		final Deque<String> answers = new ArrayDeque<String>(Arrays.asList(inputs));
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
		final long end = System.currentTimeMillis() + 120000;
		while ((thread.isAlive() || WaitPanel.isDoingStuffInToolkit()) && System.currentTimeMillis() < end)
		{
			answerDialogs(answers, messages);
			thread.join(100);
		}
		if (thread.isAlive() || WaitPanel.isDoingStuffInToolkit())
		{
			throw new AssertionError("still running after 120 s; messages: " + messages);
		}
		if (failure[0] != null)
		{
			throw new AssertionError(failure[0]);
		}
		return messages;
	}

	private static void answerDialogs(final Deque<String> answers, final List<String> messages) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				for (final Window window : Window.getWindows())
				{
					final JOptionPane pane = (window instanceof JDialog && window.isShowing()) ? ResultsTestProject.find((JDialog) window, JOptionPane.class) : null;
					if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
					{
						messages.add(String.valueOf(pane.getMessage()));
						if (pane.getWantsInput())
						{
							pane.setInputValue(answers.isEmpty() ? pane.getInitialSelectionValue() : answers.poll());
						}
						final Object[] options = pane.getOptions();
						pane.setValue((options != null && options.length > 0) ? options[0] : Integer.valueOf(JOptionPane.OK_OPTION));
					}
				}
			}
		});
	}

	private OffEventThread()
	{
	}
}
