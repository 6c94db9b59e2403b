package solar5.panels.Library;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class AddPanel extends RadioButtonLibraryPanel
{
	int idnum0;		// current scheme
	int idnumNew;	// new scheme

	Object titleObj;

	private ButtonGroup copy = new ButtonGroup();

	private static final String[] copymisc =
		Properties.getScreenLines("addmisc");

	private static final int[] titleList =
	{
		0
	};

	private static final int[] start =
	{
		2
	};
	private static final int[] stop =
	{
		10
	};

	private static final int MAX = 1;

	/**
	 * Marks slot i's line, 2 + i, as _BLANK_ when the name is empty and _DUMMY_ otherwise;
	 * setSchemes supplies the real labels later.
	 */
	protected String[] createScreenLines(String screen, final Solar5DataIntegrity sdi)
	{
		String[] lines = super.createScreenLines(
			screen, sdi
			);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;

			if (sdi.getLstskm(i).length() == 0)
			{
				lines[pos] = "_BLANK_";
			}
			else
			{
				lines[pos] = "_DUMMY_";
			}
		}

		return lines;
	}

	/**
	 * Labels filled slots as prefix, one-based number and name, hides empty ones, and preselects
	 * the slot in idnum0.
	 */
	public void setSchemes(final Solar5DataIntegrity sdi)
	{
		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;

			if (sdi.getLstskm(i).length() == 0)
			{
				setLabeltext(pos, "");
				hideItem(pos);
			}
			else
			{
				setLabeltext(pos,
					new String(copymisc[0] + " " + Integer.toString(i + 1) + " : " + sdi.getLstskm(i))
				);
				showItem(pos);
			}

			if (idnum0 == i)
			{
				setItemSelected(pos, true);
			}
		}
	}

	public AddPanel(Solar5App solar5App, final Solar5DataIntegrity sdi)
	{
		super("add", solar5App, sdi);

		idnum0 = sdi.getIdnum0();
		Logger.debug.println("idnum0=" + idnum0);

		addButton(copymisc[1]);
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;

			addItemToButtonGroup(pos, copy);
		}

		setSchemes(sdi);
	}

	public boolean validateInput(int line, JComponent component)
	{
	idnum0 = sdi.getIdnum0();
	Logger.debug.println("radio line # = " + line);
		if (line >= start[0] && line <= stop[0])
		{
			int idnum = line - start[0];
			idnum0 = idnum;
		}

		return true;
	}

	private void copyKernelWay()
	{
		sdi.copyScheme(idnum0, idnumNew);

		// The one-argument setLstskm runs while idnum0 points at the new slot; idnum2 gets the
		// one-based destination number.
		sdi.setIdnum0(idnumNew);
		sdi.setLstskm("");
		sdi.setIdnum0(idnum0);
		sdi.setIdnum2(idnumNew + 1);

		sdi.setCalcCopy();
		solar5App.pushWaitCursor();

		sdi.setData();
		sdi.storeData();

		//Invoke the kernel recalculation.
		runKernel();

		solar5App.popWaitCursor();

		sdi.setCalcnone();
		sdi.setIdnum0(idnumNew);
		// Once the kernel run ends, the new slot becomes current and takes the title the user
		// entered.
		sdi.setLstskm(titleObj.toString());
		doClick(264);
	}

	public boolean buttonPressed()
	{
		Solar5DataIntegrity sdi = getSDIRef();

		if (sdi.numSchemes() >= 9)
		{
			showMessageDialog(
				copymisc[3],
				copymisc[2],
				0);
			return true;
		}

		// The destination is the first slot with an empty name, or -1 if there is none.
		idnumNew = -1;

		for (int i = 0; i < 9; i++)
		{
			String scheme = sdi.getLstskm(i);

			if (scheme.length() == 0)
			{
				idnumNew = i;
				break;
			}
		}

		titleObj = null;
		while (titleObj == null)
		{
			String schemeTitle;
			String prompt;

			// Slot 3 with construction type 2.0 gets its own default title and prompt; otherwise
			// the current scheme's name is offered.
			if (idnumNew == 3 && sdi.getConstructiontype() == 2.0f)
			{
				schemeTitle = copymisc[6];
				prompt = copymisc[7];
			}
			else
			{
				schemeTitle = sdi.getLstskm(idnum0);
				prompt = copymisc[4];
			}

		titleObj = showInputDialog(prompt,
				copymisc[5], 3,
				null, null, schemeTitle);

		if (titleObj == null)
		{
			return true; // cancel
		}

		// An invalid name clears titleObj so the dialog repeats; only cancel leaves the loop
		// without copying.
		if (!sdi.isSchemeNameValid(titleObj))
		{
			titleObj = null;
		}
		} // while titleObj == null

		copyKernelWay();

		return true;
	}

	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}

	/**
	 * @return true if it is alright to navigate away
	 */
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");
		String texttemp = getItemInputText(0);
		Logger.debug.println("Item 0 is: " + texttemp);

		return true;
	}

	public boolean next()
	{
		doBackNoPop();
		return true;
	}
}
