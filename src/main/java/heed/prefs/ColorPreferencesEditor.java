package heed.prefs;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * A convenience class for setting up and displaying a {@link PreferenceDialog} for
 * setting color preferences as an instance of {@link ColorPreferencesModel}.
 */
public final class ColorPreferencesEditor {
    
    /**
     * Sets up a shortcut for closing the dialog.
     * 
     * @param colorPreferencesEditorPanel
     *         the GUI container of the dialog's interactive content
     * @param dialog   the dialog to close when the close action is invoked with the
     *                  key stroke
     * @see  #showDialog(JFrame)
     */
    private static final void setupCloseAction(
            final ColorPreferencesEditorPanel colorPreferencesEditorPanel,
            final JDialog dialog) {
        // ACTION_NAME labels the action, while ACTION_KEY links the input map entry to the action
        // map entry. Those two uses must hold the same key.
        final String ACTION_NAME = "Close Window";
        final String ACTION_KEY = "closeWindow";
        // This is the platform's menu modifier, so the shortcut becomes Ctrl+W or Command+W
        // depending on the system.
        final int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        final KeyStroke closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_W, menuShortcutKeyMask);
        final Action closeAction = new AbstractAction(ACTION_NAME) {
            
            @Override
            public final void actionPerformed(final ActionEvent actionEvent) {
                // The dialog is hidden before dispose releases its native resources.
                dialog.setVisible(false);
                dialog.dispose();
            }
            
        };
        // WHEN_IN_FOCUSED_WINDOW makes the keystroke work whichever child of the dialog has focus,
        // not just the panel itself.
        colorPreferencesEditorPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(closeKey, ACTION_KEY);
        colorPreferencesEditorPanel.getActionMap()
                .put(ACTION_KEY, closeAction);
    }
    
    /**
     * Displays a dialog for editing color preferences.
     * 
     * @param view   the parent view of the dialog
     */
    public static final void showDialog(final JFrame view) {
        final ColorPreferencesModel colorPreferencesModel = new ColorPreferencesModel();
        final PreferenceDialog dialog = new PreferenceDialog(view);
        final ColorPreferencesEditorPanel colorPreferencesView =
                dialog.getColorPreferencesEditorPanel();
        // The controller is not stored. It stays reachable through the listeners it adds and
        // through the model's delegate reference.
        new ColorPreferencesEditorPanelController(
                colorPreferencesModel, colorPreferencesView);
        // The close binding goes on the panel, which belongs to the dialog, so it is gone once the
        // dialog is disposed.
        setupCloseAction(colorPreferencesView, dialog);
        dialog.showDialog(view);
    }
    
}
