package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class CopyPanel extends RadioButtonLibraryPanel
	implements ActionListener
{
	int m_srcIdnum0;		// current scheme
	int m_destIdnum0;		// new scheme

	Object titleObj;

	private Timer timer;

	private ButtonGroup copy = new ButtonGroup();

	private static final String[] copymisc =
		Properties.getScreenLines("copymisc");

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

			// Combination schemes are greyed out and never preselected; otherwise the slot in
			// m_srcIdnum0 is selected, so the source must be set before this runs.
			if (sdi.isHVACCombo(i))
			{
				greyOutItem(pos);
			}
			else if (m_srcIdnum0 == i)
			{
				setItemSelected(pos, true);
			}

		}
	}

	public CopyPanel(Solar5App solar5App, final Solar5DataIntegrity sdi)
	{
		super("copy", solar5App, sdi);

if (sdi.getCalcmode() != 0)
{
	cancelAllItems();

	timer = new Timer(100, this);
	timer.start();
	return;
}

		m_srcIdnum0 = sdi.getIdnum0();
		Logger.debug.println("m_srcIdnum0=" + m_srcIdnum0);

		addButton(copymisc[1]);
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;

			addItemToButtonGroup(pos, copy);
		}

		setSchemes(sdi);

		m_srcIdnum0 = sdi.getIdnum0();
	}

	public boolean validateInput(int line, JComponent component)
	{
	m_srcIdnum0 = sdi.getIdnum0();
	Logger.debug.println("radio line # = " + line);
		if (line >= start[0] && line <= stop[0])
		{
			int idnum = line - start[0];
			m_srcIdnum0 = idnum;
		}

		return true;
	}

	private void copyKernelWay()
	{
	sdi.copyScheme(m_srcIdnum0, m_destIdnum0);

	// The destination name is blanked while the destination is current, then the source is made
	// current again, idnum2 gets the one-based destination, and the entered title is written to
	// the destination slot.
	sdi.setIdnum0(m_destIdnum0);
	sdi.setLstskm("");
	sdi.setIdnum0(m_srcIdnum0);
	sdi.setIdnum2(m_destIdnum0 + 1);
	sdi.setLstskm(m_destIdnum0, titleObj.toString());

	sdi.setCalcCopy();
	sdi.setData();
	sdi.storeData();

	sdi.recalculate();
	}

	public boolean buttonPressed()
	{
		Solar5DataIntegrity sdi = getSDIRef();

		// If the tracked source button is not selected, the method returns false without copying.
		if (!isItemSelected(start[0] + m_srcIdnum0))
		{
			return false;
		}

		if (sdi.numSchemes() >= 9)
		{
			showMessageDialog(
				copymisc[3],
				copymisc[2],
				0);
			return true;
		}

		// Takes the first selected line from 2 up to but not including 10 and turns it into a slot
		// index.
		for (int i = start[0]; i < stop[0]; i++)
		{
			if (isItemSelected(i))
			{
				m_srcIdnum0 = i - start[0];
				break;
			}
		}

		// m_destIdnum0 is base zero
		m_destIdnum0 = -1;

		for (int i = 0; i < 9; i++)
		{
			String scheme = sdi.getLstskm(i);

			if (scheme.length() == 0)
			{
				m_destIdnum0 = i;
				break;
			}
		}

		titleObj = null;
		while (titleObj == null)
		{
			String schemeTitle;
			String prompt;

			sdi.debugPause("m_srcIdnum0=" + m_srcIdnum0
				+ " getConstructiontype" + sdi.getConstructiontype(m_srcIdnum0));

// Slot 1 with construction type 2.0 or more gets a default title from the vintage. A vintage of
// 1985.6 formats copymisc[8] with 1985, a positive value below 1978 uses copymisc[9], and zero or
// less uses copymisc[10].
if (m_srcIdnum0 == 1 && sdi.getConstructiontype(m_srcIdnum0) >= 2.0f)
{
	float vintageHome = sdi.getVintageHome();

	if (vintageHome >= 1978.0f)
	{
		Object[] obj = new Object[]
		{
			new Integer((int)vintageHome)
		};

		schemeTitle = MessageFormat.format(copymisc[8], obj);
	}
	else if (vintageHome > 0.0f)
	{
		schemeTitle = copymisc[9];
	}
	else
	{
		schemeTitle = copymisc[10];
	}

	prompt = copymisc[4];
}
else if (m_destIdnum0 == 3
	&& sdi.getConstructiontype() == 2.0f)
{
	schemeTitle = copymisc[6];
	prompt = copymisc[7];
}
else
{
	// Otherwise the source's getLstskmRaw value is offered as the default.
	schemeTitle = sdi.getLstskmRaw(m_srcIdnum0);
	prompt = copymisc[4];
}

			titleObj = showInputDialog(prompt,
				copymisc[5], 3,
				null, null, schemeTitle);

			if (titleObj == null)
			{
				return true; // cancel
			}

			// An invalid name clears titleObj so the dialog repeats; cancel returns without
			// copying.
			if (!sdi.isSchemeNameValid(titleObj))
			{
				titleObj = null;
			}
		}

		copyKernelWay();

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
						menuCalcAndReturn(240);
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
		// With fewer than three schemes, navigating away is blocked.
		if (getSDIRef().numSchemes() < 3)
		{
			return false;
		}

		String texttemp = getItemInputText(0);
		Logger.debug.println("Item 0 is: " + texttemp);

		return true;
	}

	public boolean next()
	{
		// With fewer than three schemes the call reports true but stays on this panel.
		if (getSDIRef().numSchemes() < 3)
		{
			return true;
		}

		doBackNoPop();
		return true;
	}
}
