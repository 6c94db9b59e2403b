package solar5;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;

/**
 *
 * A restorable Console handler state.
 */
final class RestorableConsoleHandlerState
{
    private       ConsoleHandler _consoleHandler;

    private final Formatter      _savedConsoleFormatter;
    private final Level          _savedConsoleLevel;

    /**
     * Prints the object.
     *
     * @return {@inheritDoc}
     */
    @Override
    public final String toString()
    {
        return new StringBuilder(super.toString())
            .append('[')
            .append("consoleHandler=")
            .append(_consoleHandler)
            .append(',')
            .append("savedConsoleFormatter=")
            .append(_savedConsoleFormatter)
            .append(',')
            .append("savedConsoleLevel=")
            .append(_savedConsoleLevel)
            .append(']')
            .toString()
            ;
    }

    /**
     * Constructs a restorable console handler state.
     *
     * @param consoleHandler the console handler.
     */
    RestorableConsoleHandlerState(final ConsoleHandler consoleHandler)
    {
        // consoleHandler must not be null: its current formatter and level are read straight away
        // and kept as the state to restore.
        _consoleHandler             = consoleHandler;
        _savedConsoleFormatter      = consoleHandler.getFormatter();
        _savedConsoleLevel          = consoleHandler.getLevel();
    }

    /**
     * Restores the saved state on the console handler.
     */
    final void restore()
    {
        // Puts back the values captured at construction, not any set later; calling it more than
        // once reapplies the same pair.
        _consoleHandler.setFormatter(_savedConsoleFormatter);
        _consoleHandler.setLevel(_savedConsoleLevel);
    }
}
