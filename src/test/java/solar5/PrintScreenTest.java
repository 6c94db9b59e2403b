/*
 * Registers a print service with PrintServiceLookup so that Java printing can find it. The test
 * then opens the roof screen, clicks Print, approves the print dialog and waits for a page. The
 * service's job records whether the program reported printing, takes page 0 from the Pageable,
 * draws it over a magenta background and asks for page 1. These results go into static fields
 * shared with the test thread. Finally the test scans the image for non-magenta pixels and checks
 * their bounding box against the imageable origin and the main panel's size times a fit scale
 * capped at 1.
 */
package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.Basic.RoofPanel;

/**
 * The Print item hands the current screen to Java printing. The printer is a stand-in
 * that draws the page onto an image; the print dialog is approved. While it prints the program
 * says it is printing, and the one page holds the main panel, scaled to fit the imageable area.
 */
public class PrintScreenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Page images that the stand-in printer drew, with the program's printing state at the time. */
	private static final List<BufferedImage> pages = new CopyOnWriteArrayList<BufferedImage>();
	/**
	 * Written inside print() and read by the test thread, hence volatile.
	 */
	private static volatile boolean printingWhilePrinted;
	private static volatile PageFormat pageFormat;
	/**
	 * Stays -1 until print() runs; afterwards it holds the Printable's answer for page index 1.
	 */
	private static volatile int nextPage = -1;

	/** A printer (the device) that draws the first page of what it gets onto an image. */
	private static final class ImagePrintService implements PrintService {
		public String getName() { return "tests41 image printer"; }
		public void addPrintServiceAttributeListener(final PrintServiceAttributeListener listener) { }
		public void removePrintServiceAttributeListener(final PrintServiceAttributeListener listener) { }
		public PrintServiceAttributeSet getAttributes() { return new HashPrintServiceAttributeSet(); }
		public <T extends PrintServiceAttribute> T getAttribute(final Class<T> category) { return null; }
		/**
		 * Only service-formatted flavors are offered, so a job reaches print() with a Pageable or
		 * Printable rather than bytes; print() casts the data to Pageable.
		 */
		public DocFlavor[] getSupportedDocFlavors() {
			return new DocFlavor[] { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };
		}
		public boolean isDocFlavorSupported(final DocFlavor flavor) { return Arrays.asList(getSupportedDocFlavors()).contains(flavor); }
		public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[0]; }
		public boolean isAttributeCategorySupported(final Class<? extends Attribute> category) { return false; }
		public Object getDefaultAttributeValue(final Class<? extends Attribute> category) { return null; }
		public Object getSupportedAttributeValues(final Class<? extends Attribute> category, final DocFlavor flavor, final AttributeSet attributes) { return null; }
		public boolean isAttributeValueSupported(final Attribute attribute, final DocFlavor flavor, final AttributeSet attributes) { return false; }
		public AttributeSet getUnsupportedAttributes(final DocFlavor flavor, final AttributeSet attributes) { return null; }
		public ServiceUIFactory getServiceUIFactory() { return null; }

		public DocPrintJob createPrintJob() {
			final PrintService service = this;
			return new DocPrintJob() {
				public PrintService getPrintService() { return service; }
				public PrintJobAttributeSet getAttributes() { return new HashPrintJobAttributeSet(); }
				public void addPrintJobListener(final PrintJobListener listener) { }
				public void removePrintJobListener(final PrintJobListener listener) { }
				public void addPrintJobAttributeListener(final PrintJobAttributeListener listener, final PrintJobAttributeSet attributes) { }
				public void removePrintJobAttributeListener(final PrintJobAttributeListener listener) { }

				// The printing flag is read before anything is drawn, while the program's print
				// call is still in progress.
				public void print(final Doc doc, final PrintRequestAttributeSet attributes) throws PrintException {
					try {
						printingWhilePrinted = Solar5App.isPrinting();
						final Pageable pageable = (Pageable) doc.getPrintData();
						final Printable printable = pageable.getPrintable(0);
						pageFormat = pageable.getPageFormat(0);
						// The image has one pixel per point, truncated to int: a 612 by 792 point
						// page gives a 612 by 792 pixel image.
						final BufferedImage page = new BufferedImage((int) pageFormat.getWidth(), (int) pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
						final Graphics2D g = page.createGraphics();
						// Magenta marks the pixels the Printable leaves untouched, so the later
						// scan can tell its drawing from the background.
						g.setColor(Color.MAGENTA);
						g.fillRect(0, 0, page.getWidth(), page.getHeight());
						assertEquals(Printable.PAGE_EXISTS, printable.print(g, pageFormat, 0));
						g.dispose();
						// Page 1 is drawn on a throwaway 1 by 1 graphics so that nothing lands on
						// the recorded page; the test expects NO_SUCH_PAGE, meaning a single page.
						nextPage = printable.print(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), pageFormat, 1);
						// The page is added last, so once the test sees it in the list, the other
						// static fields have already been written.
						pages.add(page);
					} catch (final IOException | PrinterException e) {
						throw new PrintException(e);
					}
				}
			};
		}
	}

	/** Approves the print dialog of Java printing, if it shows, with its default button. */
	private static boolean approvePrintDialog() throws Exception {
		// A one-element array lets the anonymous Runnable report its result back to this thread.
		final boolean[] approved = new boolean[1];
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				for (final Window window : Window.getWindows()) {
					// Every showing dialog that has a default button gets it clicked; dialogs
					// without one are skipped.
					final JButton button = (window instanceof JDialog && window.isShowing()) ? ((JDialog) window).getRootPane().getDefaultButton() : null;
					if (button != null) {
						button.doClick();
						approved[0] = true;
					}
				}
			}
		});
		return approved[0];
	}

	@Test
	public void printItemPrintsTheMainPanelScaledToThePage() throws Exception {
		PrintServiceLookup.registerService(new ImagePrintService());
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		MainFrameSteps.show(app);
		try {
			app.menuClick(147);
			MainFrameSteps.waitForScreen(app, RoofPanel.class);
			MainFrameSteps.clickMenuItem(app, "Print");
			// Polls up to 300 times at 100 ms, about 30 seconds, until some dialog's default
			// button has been clicked.
			for (int i = 0; i < 300 && !approvePrintDialog(); ++i) {
				Thread.sleep(100);
			}
			for (int i = 0; i < 300 && pages.isEmpty(); ++i) {
				Thread.sleep(100);
			}
			assertEquals(1, pages.size());
			assertTrue(printingWhilePrinted);
			// Once printing has ended, the program must no longer report itself as printing.
			assertFalse(Solar5App.isPrinting());
			assertEquals(Printable.NO_SUCH_PAGE, nextPage);

			// What was drawn is the main panel, scaled to fit the imageable area of the page.
			final BufferedImage page = pages.get(0);
			Rectangle drawn = null;
			for (int y = 0; y < page.getHeight(); ++y) {
				for (int x = 0; x < page.getWidth(); ++x) {
					// getRGB returns alpha in the top byte, so the mask leaves only the colour to
					// compare with magenta.
					if ((page.getRGB(x, y) & 0xffffff) != 0xff00ff) {
						drawn = (drawn == null) ? new Rectangle(x, y, 1, 1) : drawn.union(new Rectangle(x, y, 1, 1));
					}
				}
			}
			final Component main = app.getMainPanel();
			// Shrinks the panel to fit but never enlarges it: an 800 by 600 panel in a 468 by 648
			// imageable area gives min(1, 0.585, 1.08) = 0.585, so the drawing is about 468 by
			// 351.
			final double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / main.getWidth(),
				pageFormat.getImageableHeight() / main.getHeight()));
			assertNotNull("blank page", drawn);
			assertEquals((int) pageFormat.getImageableX(), drawn.x);
			assertEquals((int) pageFormat.getImageableY(), drawn.y);
			// A tolerance of one pixel absorbs the rounding of the scaled size to whole pixels.
			assertEquals(main.getWidth() * scale, drawn.width, 1.0);
			assertEquals(main.getHeight() * scale, drawn.height, 1.0);
		} finally {
			MainFrameSteps.dispose(app);
		}
	}
}
