package solar5.panels.Basic;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5InputField;

/**
 * Test helper: a project in a folder, opened, stored and opened again the way the program does it.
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

	private InputsTestData()
	{
	}
}
