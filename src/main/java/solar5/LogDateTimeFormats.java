package solar5;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date and time formats of the log files.
 */
public final class LogDateTimeFormats
{
    /**
     * Date and time, for the start of a log.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Time of day with milliseconds, for each log record.
     */
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

    private LogDateTimeFormats() {
    }
}
