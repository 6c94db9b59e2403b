/*
 * Zips a log directory into a numbered archive beside it, after shifting the existing archives up
 * by one index. archiveLogs first calls rotateLogs on the directory's parent, which moves each
 * existing archive from log(N-2).zip down to log0.zip one index up. It then writes a new log0.zip
 * from the directory's non-hidden files. Failures are logged at SEVERE and not thrown, so callers
 * continue whether or not archiving worked.
 */
package solar5;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import solar5.utils.S5Zipper;

/**
 * Each application start-up gets its own archive and the older archives
 * rotate in a manner similar to the old 'logrotate' capability.
 * Unlike logrotate, the oldest zip is not deleted but is left in place
 * until the next start-up and then it is overwritten by the second oldest
 * zip which is in turn overwritten by the others.
 */
class LogArchiver {
    
    private static final String NUMBERED_LOG_ARCHIVE_NAME_FORMAT = "log{0}.zip";
    private static final String LOG_ARCHIVE_MESSAGE = "HEED Log Files";
    
    /**
     * MessageFormat formats the number with the locale's grouping, so 3 gives log3.zip.
     */
    private static String createLogArchiveName(final int i) {
        return MessageFormat.format(
            NUMBERED_LOG_ARCHIVE_NAME_FORMAT,
            Integer.valueOf(i)
            );
    }
    private static String createDefaultLogArchiveName() {
        return createLogArchiveName(0);
    }
    
    private static String createArchiveComment(final File logDirectory) {
        return S5Zipper.createMessageTimeStampComment(
            LOG_ARCHIVE_MESSAGE,
            logDirectory.lastModified()
            );
    }

    /**
     * Deletes any existing target first, because File.renameTo may fail when the destination
     * exists. Either failure is reported as an IOException.
     */
    private static void rename(final File oldFile, final File newFile) throws IOException {
        if (newFile.exists()) {
            if (!newFile.delete()) {
                throw new IOException(MessageFormat.format(
                    "Delete failed: file: {0}",
                    newFile
                    ));
            }
        }
        if (!oldFile.renameTo(newFile)) {
            throw new IOException(MessageFormat.format(
                "Rename failed: oldFile: {0}, newFile: {1}",
                oldFile, newFile
                ));
        }
    }

    /**
     * Works from the highest index down, so each file moves into a slot already vacated. With a
     * count of 10: log8 goes to log9 (replacing it), then log7 to log8, ending with log0 to log1.
     * A missing file is skipped but newFile still steps down, so gaps are kept. A count of 1 or
     * less renames nothing.
     */
    private static void rotateLogs(final File logArchiveDirectory, final int MAXIMUM_ARCHIVED_LOG_FILE_COUNT) {
        int newFileIndex = MAXIMUM_ARCHIVED_LOG_FILE_COUNT - 1;
        File newFile = new File(logArchiveDirectory, createLogArchiveName(newFileIndex));
        for (int oldFileIndex = newFileIndex - 1; oldFileIndex >= 0; --oldFileIndex ) {
            final File oldFile = new File(logArchiveDirectory, createLogArchiveName(oldFileIndex));
            if (oldFile.exists()) {
                try {
                    rename(oldFile, newFile);
                } catch(IOException ex) {
                    Log.severe("Rename of " + oldFile + " to " + newFile + " failed.", ex);
                }
            }
            newFile = oldFile;
        }
    }
    
    /**
     * Archives go in the parent of logDirectory rather than inside it, so clearing the directory
     * afterwards leaves them in place.
     */
    static void archiveLogs(final File logDirectory, final int MAXIMUM_ARCHIVED_LOG_FILE_COUNT) {
        final File logDirectoryParent = logDirectory.getParentFile();
        rotateLogs(logDirectoryParent, MAXIMUM_ARCHIVED_LOG_FILE_COUNT);
        try {
            try {
                S5Zipper.zipIt(
                    new File(logDirectoryParent, createDefaultLogArchiveName()),
                    createArchiveComment(logDirectory),
                    logDirectory,
                    null,
                    new S5Zipper.FileFilter() {
                        @Override
                        public boolean accept(File file){
                            return !file.isHidden();
                        }
                    }
                );
            } catch (IOException ex) {
                // Rewrapped so the logged cause is labeled with the zip step; the outer handler
                // logs it.
                throw new IOException("solar5.utils.S5Zipper.zipIt failed!", ex);
            }
        } catch (IOException ex) {
            Log.severe("Unable to archive old log files.", ex);
        }
    }
}
