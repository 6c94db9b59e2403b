package solar5;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Solar5 Custom Log formatter.
 */
final class Solar5LogFormatter extends Formatter {

    /** software startup time */
    static final long STARTUP_TIME = System.currentTimeMillis();

    // --- Instance members ---------------------------------------------------
    /**
     * Formats a log record.
     *
     * @param loggingEvent The log record to be formatted.
     * @return a string form of the log record.
     */
    @Override
    public final String format(final LogRecord loggingEvent) {

        String msg;
        // A record with a throwable gets its full stack trace appended after the message.
        final Throwable throwable = loggingEvent.getThrown();

        if (throwable != null) {
            StringWriter stWriter = new StringWriter();
            PrintWriter out = new PrintWriter(stWriter);
            // printStackTrace already ends with a line separator, so the trace is followed by a
            // second one from %n.
            throwable.printStackTrace(out);

            // Fields are level, time, thread name, Class.method, then the message. The thread name
            // is that of the thread formatting the record, which need not be the thread that
            // logged it.
            msg = String.format("%s %s %s %s.%s %s %s%n",
                    loggingEvent.getLevel(),
                    LogDateTimeFormats.TIME_FORMAT.format(loggingEvent.getMillis()),
                    Thread.currentThread().getName(),
                    loggingEvent.getSourceClassName(),
                    loggingEvent.getSourceMethodName(),
                    formatMessage(loggingEvent),
                    stWriter.toString());
        } else {
            msg = String.format("%s %s %s %s.%s %s%n",
                    loggingEvent.getLevel(),
                    LogDateTimeFormats.TIME_FORMAT.format(loggingEvent.getMillis()),
                    Thread.currentThread().getName(),
                    loggingEvent.getSourceClassName(),
                    loggingEvent.getSourceMethodName(),
                    formatMessage(loggingEvent));
        }
        return msg;
    }


    /**
     * Timestamp taken at the end of the class static initialization.
     */
    static final long STARTUP_TIME_END = System.currentTimeMillis();
}
