/*
 * Runs the archiver on a worker thread because it blocks while its file chooser is open. Meanwhile
 * the test thread polls the open windows for that chooser, picks the target zip on the event
 * thread and approves it. It then joins the worker and compares the zip's entry names with the
 * files laid out in the data folder.
 */
package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive asks where to save and zips, from the data folder, the
 * logs and the data the user chose and nothing else.
 */
public class HEEDDataArchiverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the parent folders first, then writes the file's own name as its content, so every
     * entry has a small, distinct, non-empty body.
     */
    private static void write(final File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), file.getName().getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Returns null until a showing dialog whose content pane starts with a file chooser appears,
     * so callers can poll it.
     */
    private static JFileChooser showingChooser() {
        for (final Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog
                    && ((JDialog) window).getContentPane().getComponentCount() > 0
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
                return (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    @Test
    public void zipsTheChosenDataOnly() throws Exception {
        // The fixture mixes files that must be archived (logs, project.cfg, the chosen project
        // "project", util) with ones that must not (tmy and another project, proj001).
        final File data = folder.newFolder("HEED");
        write(new File(data, "log/heed.log"));
        write(new File(data, "log3.zip"));
        write(new File(data, "project.cfg"));
        write(new File(data, "project/master.dir"));
        write(new File(data, "proj001/master.dir"));
        write(new File(data, "util/zipcodes.dat"));
        write(new File(data, "tmy/place.epw"));
        final File saveDir = folder.newFolder("saved");
        final File archive = new File(saveDir, "archive.zip");

        // The logger writes into the data folder's own log directory; it is removed in the finally
        // block even when the chooser never shows.
        final AppLogger appLogger = new AppLogger(new File(data, "log/app.log"));
        appLogger.install();
        final AtomicBoolean done = new AtomicBoolean();
        // done records the archiver's boolean result and stays false if the worker has not
        // returned.
        final Thread worker = new Thread(() -> done.set(new HEEDDataArchiver(null, saveDir)
                .archiveHeedData(data, HEEDDataArchiver.OPTION_NORMAL, "project", appLogger)));
        try {
            worker.start();
            JFileChooser chooser = null;
            // Polls up to 100 times at 100 ms, about 10 seconds, for the chooser to appear.
            for (int i = 0; i < 100 && chooser == null; i++) {
                Thread.sleep(100);
                chooser = showingChooser();
            }
            final JFileChooser found = chooser;
            // Selecting and approving happen on the event thread, where Swing components must be
            // touched.
            EventQueue.invokeAndWait(() -> {
                found.setSelectedFile(archive);
                found.approveSelection();
            });
            // The join is bounded at 10 s, so a stuck worker fails the assertion below instead of
            // hanging the test.
            worker.join(10000);
        } finally {
            appLogger.remove();
        }
        assertTrue(done.get());

        final Set<String> names = new TreeSet<>();
        try (ZipFile zip = new ZipFile(archive)) {
            for (final ZipEntry entry : java.util.Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
        }
        // Each wanted path may sit under any folder below HEEDData/, so entries are matched by
        // that prefix and the "/"-led suffix.
        for (final String wanted : new String[] {"log/heed.log", "log3.zip", "project.cfg",
                "project/master.dir", "util/zipcodes.dat"}) {
            assertTrue(wanted + " in " + names,
                    names.stream().anyMatch(n -> n.startsWith("HEEDData/") && n.endsWith("/" + wanted)));
        }
        assertEquals(0, names.stream().filter(n -> n.contains("tmy") || n.contains("proj001")).count());
    }
}
