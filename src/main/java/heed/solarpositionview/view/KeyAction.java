/*
 * Abstract Swing action tied to one KeyStroke and to the string key under which it goes into an
 * ActionMap; subclasses supply actionPerformed.
 */
package heed.solarpositionview.view;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

abstract class KeyAction extends AbstractAction {

	/**
	 * Builds a map key from a fixed prefix and the stroke's text, so different strokes get
	 * different keys. For example, F1 with no modifiers gives "EDT_ACTION_MAP_KEY_pressed F1".
	 */
	private static String actionMapKeyForKeyStroke(KeyStroke keyStroke) {
		StringBuilder sb = new StringBuilder();
		sb.append("EDT_ACTION_MAP_KEY_");
		sb.append(keyStroke.toString());
		return (sb.toString());
	}

	final KeyStroke getKeyStroke() {
		return (_keyStroke);
	}

	final String getActionMapKey() {
		return (_actionMapKey);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(super.toString()).append("]");
		sb.append(",keyStroke=").append(_keyStroke);
		sb.append(",actionMapKey=").append(_actionMapKey);
		return (sb.toString());
	}

	KeyAction(KeyStroke keyStroke, String actionMapKey) {
		// The map key also becomes the action's name.
		super(actionMapKey);
		_keyStroke = keyStroke;
		_actionMapKey = actionMapKey;
	}

	KeyAction(KeyStroke keyStroke) {
		this(keyStroke, actionMapKeyForKeyStroke(keyStroke));
	}

	KeyAction(int keyCode, int modifiers, boolean onKeyRelease) {
		this(KeyStroke.getKeyStroke(keyCode, modifiers, onKeyRelease));
	}

	/**
	 * Without the release flag, the stroke fires when the key is pressed.
	 */
	KeyAction(int keyCode, int modifiers) {
		this(KeyStroke.getKeyStroke(keyCode, modifiers));
	}

	KeyAction(int keyCode) {
		this(keyCode, 0);
	}

	private final KeyStroke _keyStroke;

	private final String _actionMapKey;

}
