/*
 * Abstract Swing Action tied to one KeyStroke, together with the string key under which it is
 * meant to be registered in an ActionMap. The constructors chain from a key code, modifiers and
 * release flag down to a KeyStroke. When no key is given, the map key is built from the
 * KeyStroke's text.
 */
package heed.solarpositionview.util;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

abstract class KeyAction extends AbstractAction {
    private final KeyStroke _keyStroke;

    private final String _actionMapKey;

    private static String actionMapKeyForKeyStroke(final KeyStroke keyStroke) {
        // The prefix is followed by KeyStroke.toString(), so equal key strokes produce equal map
        // keys.
        return new StringBuilder("EDT_ACTION_MAP_KEY_").append(keyStroke.toString()).toString();
    }

    final KeyStroke getKeyStroke() {
        return _keyStroke;
    }

    final String getActionMapKey() {
        return _actionMapKey;
    }

    @Override
    public String toString() {
        return new StringBuilder("[").append(super.toString()).append("]")
                .append(",keyStroke=").append(_keyStroke)
                .append(",actionMapKey=").append(_actionMapKey).toString();
    }

    KeyAction(final KeyStroke keyStroke, final String actionMapKey) {
        // The map key also becomes the action's NAME.
        super(actionMapKey);

        _keyStroke = keyStroke;
        _actionMapKey = actionMapKey;

        return;
    }

    KeyAction(final KeyStroke keyStroke) {
        this(keyStroke, actionMapKeyForKeyStroke(keyStroke));

        return;
    }

    KeyAction(final int keyCode, final int modifiers, final boolean onKeyRelease) {
        this(KeyStroke.getKeyStroke(keyCode, modifiers, onKeyRelease));

        return;
    }

    KeyAction(final int keyCode, final int modifiers) {
        this(KeyStroke.getKeyStroke(keyCode, modifiers));

        return;
    }

    KeyAction(final int keyCode) {
        // No modifiers, and the action fires on key press rather than release.
        this(keyCode, 0);

        return;
    }
}
