/*
 * Adapts DefaultStyledDocument.ElementSpec with shorthand constructors: one for a content spec
 * holding a whole string, and one for start or end tag specs, which carry attributes but no text.
 */
package solar5.panels.utils;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;

class ElementSpec extends DefaultStyledDocument.ElementSpec
{
	private ElementSpec(final SimpleAttributeSet attributes, final char[] text)
	{
		super(attributes, ElementSpec.ContentType, text, 0, text.length);
	}

	ElementSpec(final SimpleAttributeSet attributes, final String text)
	{
		this(attributes, text.toCharArray());
	}

	ElementSpec(final SimpleAttributeSet attributes, final boolean isStartTag)
	{
		super(attributes, isStartTag ? ElementSpec.StartTagType : ElementSpec.EndTagType, null, 0, 0);
	}
}
