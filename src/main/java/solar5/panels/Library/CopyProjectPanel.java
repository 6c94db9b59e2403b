package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonProjectPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class CopyProjectPanel extends RadioButtonProjectPanel
	implements ActionListener
{
	Object titleObj;

	private Timer timer;


	private ButtonGroup copy = new ButtonGroup();

	private String[] copyprojectmisc;

	private int[] titleList =
	{
		0
	};

	private int[] start =
	{
		2
	};
	private int[] stop =
	{
		10
	};

	private static final int MAX = 1;

	public CopyProjectPanel(Solar5App solar5App, final Solar5DataIntegrity sdi)
	{
		super("copyproject", solar5App, sdi, false, false, true, false);

if (sdi.getCalcmode() != 0)
{
	disableAllItems();

	timer = new Timer(100, this);
	timer.start();
	return;
}

		// The screen strings are loaded only on the normal path, after the calculation-mode check.
		copyprojectmisc =
			Properties.getScreenLines("copyprojectmisc");

		addButton(copyprojectmisc[1]);
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);

		for (int i = 0; i < sdi.getNumprojects(); i++)
		{
			int pos = start[0] + i;

			addItemToButtonGroup(pos, copy);
		}

		setItemSelected(start[0] + sdi.getProjectID(), true);
	}

	public boolean validateInput(int line, JComponent component)
	{
		// Nothing to validate
		return true;
	}

	private void copyExistingProject(int srcProjId, String newProjectName)
	{
		Solar5App solar5App = getSolar5AppRef();
		Solar5DataIntegrity sdi = getSDIRef();

// The source becomes the current project before addProject is called, but only when it differs.
if (srcProjId != sdi.getProjectID())
{
	sdi.setProjectID(srcProjId);
}

		sdi.addProject(newProjectName);

		solar5App.pushWaitCursor();

		// The wait cursor covers the data write and the project store.
		sdi.setData();
		sdi.storeProject();

		solar5App.popWaitCursor();

		// Menu mode 1 and a reset recalculation count are set before doClick moves on.
		sdi.setMenumode(1);
		sdi.resetRecalcAllCount();

		doClick(264);
	}

	public boolean buttonPressed()
	{
		Solar5DataIntegrity sdi = getSDIRef();

		int srcProjId = 0;

		for (int i = start[0]; i < start[0] + sdi.getNumprojects(); i++)
		{
			if (isItemSelected(i))
			{
				srcProjId = i - start[0];
				break;
			}
		}

		titleObj = null;
		while (titleObj == null)
		{
			String schemeTitle;
			String prompt;

				schemeTitle = getScreenString("NewProject");
				prompt = copyprojectmisc[4];

		titleObj = showInputDialog(prompt,
				copyprojectmisc[5], 3,
				null, null, schemeTitle);

		if (titleObj == null)
		{
			return true; // cancel
		}

		// An invalid name clears titleObj and repeats the dialog; cancel returns without copying.
		if (!sdi.isSchemeNameValid(titleObj))
		{
			titleObj = null;
		}
		} // while titleObj == null


		copyExistingProject(srcProjId, titleObj.toString());

		return true;
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (timer != null)
		{
			timer.stop();
		}

		executeSerially(getClass().getName() + ".actionPerformed",
			new Runnable()
			{
				public void run()
				{
					Solar5DataIntegrity sdi = getSDIRef();

					if (sdi.getCalcmode() != 0)
					{
						menuCalcAndReturn(250);
						return;
					}
				}
			}
		);
	}

	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");

		if (timer != null)
		{
			timer.stop();
			timer = null;
		}

		super.removeNotify();
	}

	/**
	 * @return true if it is alright to navigate away
	 */
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");

		return true;
	}

	public boolean next()
	{
		doBackNoPop();
		return true;
	}
}
