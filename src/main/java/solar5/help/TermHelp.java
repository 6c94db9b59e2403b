package solar5.help;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import solar5.Logger;
import solar5.Properties;

/**
 * Help browser window for Solar5.
 * This window accepts a help topic and allows details about terms to
 * be viewed.
 */
public class TermHelp extends JFrame {

    /**
     * Array which stores the names of each help term.
     * @see TermHelp#doValueChanged(ListSelectionEvent)
     * @see TermHelp#setTopic(String)
     * @see TermHelp#termList
     */
    private String[] termNames;

    /**
     * Array which stores the definitions for each help term.
     * @see TermHelp#doValueChanged(ListSelectionEvent)
     * @see TermHelp#setTopic(String)
     * @see TermHelp#termDefArea
     */
    private String[] termDefs;

    /**
     * Component which displays each help term.
     * @see TermHelp#doValueChanged(ListSelectionEvent)
     * @see TermHelp#setTopic(String)
     * @see TermHelp#termDefArea
     */
    private TermList termList;

    /**
     * Component which displays the definition for the selected term in
     * {@link TermHelp#termList}.
     * @see TermHelp#doValueChanged(ListSelectionEvent)
     * @see TermHelp#termList
     */
    private TermDefArea termDefArea;

    /**
     * Scrolling container for {@link TermHelp#termList}.
     * @see TermHelp#termDefScrollPane
     */
    private TermHelpScrollPane termListScrollPane;

    /**
     * Scrolling container for {@link TermHelp#termDefArea}.
     * @see TermHelp#termListScrollPane
     */
    private TermHelpScrollPane termDefScrollPane;

    /**
     * Recommended size for the TermHelp window.
     */
    private static final Dimension desiredSize = new Dimension(500,480);

    /**
     * Screen's inset dimensions.  These specify the number of pixels a
     * top-level AWT window must be kept away from each side of the
     * screen.  The insets are assumed to be zero.
     */
    private static final Insets screenInsets = new Insets(0,0,0,0);

    /**
     * Compute and set the location and size of the TermHelp window.
     * The window is at most as large as {@link #desiredSize} and
     * positioned in the center of the screen.
     * @param screenBounds the screen's bounds
     */
    private void positionOnScreen(Rectangle screenBounds) {	
        // Rectangle.getSize returns a new Dimension, so clamping winSize leaves screenBounds
        // unchanged.
        Dimension winSize = screenBounds.getSize();

	if(winSize.width > desiredSize.width) winSize.width = desiredSize.width;
	if(winSize.height > desiredSize.height) winSize.height = desiredSize.height;
	
	// The window is centred in the bounds. For a 1024x768 screen at the origin, the 500x480 window
	// sits at (262, 144).
	setLocation(new Point(screenBounds.x+(screenBounds.width-winSize.width)/2,
			      screenBounds.y+(screenBounds.height-winSize.height)/2));
	setSize(winSize);
    }

    /**
     * Called whenever the selection on {@link TermHelp#termList
     * termList} changes.
     * Looks up the definition of the selected item in the {@link
     * TermHelp#termDefs termDefs} array and displays it in {@link
     * TermHelp#termDefArea termDefArea}.
     * @param e the event that triggered this call
     * @see TermHelp.MyValueChangeListener
     */
    private void doValueChanged(ListSelectionEvent e) {
	int index = termList.getSelectedIndex();
	String defText;

	// The index is -1 when nothing is selected, for example after clearSelection in setTopic. That
	// case is only logged, and the current text stays.
	if((index < 0) || (index >= termDefs.length)) {
	    Logger.debug.println(this, ".valueChanged: index: "+index+
				 " is out of range ["+0+", "+(termDefs.length-1)+"].");
	}
	else {
	    defText = termDefs[index];
	    // A null definition is logged, and the previous text stays in the area.
	    if(defText == null)
		Logger.debug.println(this, ".valueChanged: termDefs["+index+"] is null.");
	    else
		termDefArea.setText(defText); 
	}
    }

    /**
     * Listener for changes in the selection of {@link #termList}
     * @see TermHelp#doValueChanged(ListSelectionEvent)
     */
    private class MyValueChangeListener implements ListSelectionListener {
	public void valueChanged(ListSelectionEvent e) { doValueChanged(e); }
    }

    /**
     * Construct a TermHelp window.
     * @param screenBounds the desired bounds for the window
     */
    public TermHelp(Rectangle screenBounds) {
	super();

	Logger.debug.println(this, ".TermHelp()");

	// termNames is still null here, and TermList does not use it. setTopic fills the list through
	// setListData.
	termList = new TermList(termNames, new MyValueChangeListener());
	termDefArea = new TermDefArea();
	termListScrollPane = new TermHelpScrollPane(termList);
	termDefScrollPane = new TermHelpScrollPane(termDefArea);

	getContentPane().add(new SplitHelpPane(termListScrollPane,termDefScrollPane));

	// Size and location are set last, after the split pane is in place.
	positionOnScreen(screenBounds);
    }

    /**
     * This method is overridden so that the title is not set to null.
     * Set the window's title string.
     * If <CODE>title</CODE> is not null, set the title string to it.
     * @param title the desired title string
     * @see java.awt.Frame#setTitle(String)
     */
    public void setTitle(String title) {
	// A null title is ignored, so the window keeps whatever title it had.
	if(title != null)
	    super.setTitle(title);
	else	    
	    Logger.debug.println(this, ".setTitle: title is null.");
    }

    /**
     * Set the help topic to display
     * Load the appropriate term names and definitions
     * into {@link TermHelp#termNames TermHelp.termNames} and {@link
     * TermHelp#termDefs TermHelp.termDefs}, and call the {@link
     * #setTitle(String) setTitle} method to set the title of
     * the window.  The title is formed by concatenating the
     * <code>help.window.basename</code> help resource string and the
     * appropriate topic name.
     * @param topic the name of the topic to display
     */
    public void setTopic(String topic) {
    	String[] topicTerms;
    	String defaultText, term;
    	int nTerms,i;

	Logger.debug.println(this,".setTopic: Requesting topic "+topic+".");
	topicTerms = Properties.getHelpTopicTerms(topic);
	// A null result means the topic is unknown. Names, definitions, list and title are all left as
	// they were.
	if(topicTerms == null) {
	    Logger.debug.println(this,".setTopic: Topic "+topic+" not found.");
	    return;
	}
	nTerms = topicTerms.length;
	// Both arrays are rebuilt together so termNames[i] and termDefs[i] stay paired by index, which
	// doValueChanged depends on.
	termNames = new String[nTerms];
	termDefs = new String[nTerms];
	for(i=0;i<nTerms;i++) {
	    term = topicTerms[i];
	    termNames[i] = Properties.getHelpTermName(term);
	    termDefs[i] = Properties.getHelpTermDefinition(term);
	}
	
	// The selection is cleared before the new names go in. The resulting change reports index -1
	// and is only logged, so no stale index is looked up in the new termDefs.
	termList.clearSelection();
	termList.setListData(termNames);
	// The topic's default text shows until a term is picked. If it is null, the previous text
	// stays.
	defaultText = Properties.getHelpTopicDefault(topic,null);
	if(defaultText == null)
	    Logger.debug.println(this,".setTopic: solar5.Properties.getHelpTopicDefault("+topic+") returned null.");
	else 
	    termDefArea.setText(defaultText); 
	// The basename and topic name are joined with no separator between them.
	setTitle(Properties.getHelpResourceString("help.window.basename")+Properties.getHelpTopicName(topic));
    }
}
