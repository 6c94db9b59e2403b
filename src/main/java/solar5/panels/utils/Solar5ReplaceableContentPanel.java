/*
 * Holds one Solar5ProtoPanel at a time in the center of a BorderLayout and swaps it for another on
 * the event dispatch thread. replaceContentWith stores the new panel in a volatile field, so
 * getContent sees it from any thread, then empties the panel, adds the new one and revalidates.
 */
package solar5.panels.utils;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;

import solar5.Logger;

public class Solar5ReplaceableContentPanel extends JPanel {

    // The contained ProtoPanel subclass is approached through the following
    private volatile Solar5ProtoPanel content;

    // The content field:

    private void setContent(Solar5ProtoPanel content) {
        this.content = content;
    }

    protected Solar5ProtoPanel getContent() {
        return content;
    }

    public Solar5ReplaceableContentPanel() {
        super(new BorderLayout());
    }

    // Superimpose a new instance of Solar5ProtoPanel on this Panel.

    public void replaceContentWith(Solar5ProtoPanel newContent) {
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    Logger.entering("<WILL removeAll(): componentCount: {0}>", Integer.valueOf(Solar5ReplaceableContentPanel.this
                            .getComponentCount()));
                    setContent(newContent);
                    Solar5ReplaceableContentPanel.this.removeAll();
                    Logger.finer("DID removeAll(): componentCount: {0}", Solar5ReplaceableContentPanel.this
                            .getComponentCount());
                    Solar5ReplaceableContentPanel.this.add(newContent, BorderLayout.CENTER);
                    Solar5ReplaceableContentPanel.this.revalidate();
                    Logger.exiting();
                }
            });
        }
        catch (InterruptedException ex) {
            Logger.throwing(ex);
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException ex) {
            Logger.throwing(ex);
            Logger.printStackTrace(ex);
            throw new RuntimeException(ex);
        }
    }
}
