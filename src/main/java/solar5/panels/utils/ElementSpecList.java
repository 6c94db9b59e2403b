/*
 * Collects element specs in call order, content and start or end tags alike, and hands them out as
 * an array in the shape that DefaultStyledDocument's batch insert accepts.
 */
package solar5.panels.utils;

import java.util.ArrayList;

import javax.swing.text.SimpleAttributeSet;

class ElementSpecList
{
	void addElementSpec(final SimpleAttributeSet sas, final String string)
	{
		list.add(new ElementSpec(sas, string));
	}

	void startElementSpec(final SimpleAttributeSet sas)
	{
		list.add(new ElementSpec(sas, true));
	}

	void endElementSpec(final SimpleAttributeSet sas)
	{
		list.add(new ElementSpec(sas, false));
	}

	ElementSpec[] toElementSpecArray()
	{
		return list.toArray(new ElementSpec[1]);
	}

	private final ArrayList<ElementSpec> list = new ArrayList<ElementSpec>();
}
