package solar5.panels.utils.postable;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import solar5.Properties;

/**
 * The singleton {@link PostableImageViewer Postable Image Viewer} used to display a postable
 * image.
 * <br/><br/>
 * The class can be largely thought of as a wrapper around its base class's (i.e.,
 * {@link JLabel}) <code>text</code> and <code>icon</code> attributes that allows
 * clients to conditionally set one or the other in a controlled manner.  Clients may
 * restore the initial state (i.e., <code>text</code> set to the &quot;no image&quot;
 * text) by setting the content to <code>null</code>.
 *
 */
public class PostableImageViewer extends JLabel {

	/**
	 * The data member for the singleton.
	 *
	 */
	private static PostableImageViewer piv = new PostableImageViewer();

	/**
	 * Get a reference to the singleton <code>PostableImageViewer</code>.
	 *
	 * @return get a reference to the singleton <code>postableImageViewer</code>.
	 */
	public static PostableImageViewer getPersistentViewer() {
		// The instance is built when the class is initialised, so the two Properties lookups run
		// then. Every caller shares this one label, and content set through it is seen by all.
		return piv;
	}

	/**
	 * The text to display when the image viewer shows no postable.  This text is specified
	 * in the properties file.
	 *
	 */
	private String noImageText;

	/**
	 * Get the text to display when no postable is being displayed.
	 *
	 * @return the text to display when no postable is being displayed.
	 */
	private String getNoImageText() {
		return this.noImageText;
	}

	/**
	 * Set the text to display when no postable is being displayed.
	 *
	 * @param noImageText	the text to display when no postable is being displayed.
	 */
	private void setNoImageText(final String noImageText) {
		this.noImageText = noImageText;
	}

	/**
	 * The name of the postable image (or other object) displayed in the dialog.
	 *
	 */
	private String imageTitle;

	/**
	 * Get the name of the postable image (or other object) displayed in the dialog.
	 *
	 * @return the name of the postable image (or other object) displayed in the dialog.
	 */
	public String getImageTitle() {
		return this.imageTitle;
	}

	/**
	 * Set the name of the postable image (or other object) displayed in the dialog.
	 *
	 * @param imageTitle	the name of the postable image (or other object) displayed in the dialog.
	 */
	private void setImageTitle(final String imageTitle) {
		this.imageTitle = imageTitle;
	}

	/**
	 * Create a new <code>PostableImageViewer</code>.
	 *
	 */
	private PostableImageViewer() {
		// Both strings are read once here. The no-image text is kept so that clearing the content
		// can restore exactly what the label started with.
		this(
			Properties.getString("PostableImageViewer.html")							//$NON-NLS-1$
			,Properties.getString("PostableImageViewer.tooltip")						//$NON-NLS-1$
		);
	}

	/**
	 * Create a new <code>PostableImageViewer</code>.
	 *
	 */
	private PostableImageViewer(final String noImageText, final String toolTipText) {
		/*
		 * Initialize the superclass
		 */
		super(noImageText,SwingConstants.CENTER);

		/*
		 * Initialize the other data members
		 */
		setNoImageText(noImageText);

		/*
		 * Initialize its tooltip
		 */
		setToolTipText(toolTipText);
	}

	/**
	 * Set the content for the <code>PostableImageViewer</code>.  This will set one of the
	 * <code>text</code> or <code>icon</code> attributes of the <code>PostableImageViewer</code>
	 * to <code>null</code> on the assumption that one would wish to see the latest content
	 * over the existing content.
	 * <br/><br/>
	 * If the caller sets the <code>icon</code> attribute, then the <code>text</code> attribute
	 * will be set to <code>null</code>.  If the caller sets the <code>text</code> attribute, then
	 * the <code>icon</code> attribute will be set to <code>null</code>.
	 *
	 * @param postable	the postable object to view.
	 */
	public void setContent(final Image postable) {
		if (postable != null) {
			// The text is cleared before the icon is set, so the label never holds both at once.
			setText(null);
			setIcon(new ImageIcon(postable));
		}
		else {
			// With null content, the icon is dropped first and the stored no-image text comes
			// back. This is the same state the constructor leaves.
			setIcon(null);
			setText(getNoImageText());
		}
	}
}
