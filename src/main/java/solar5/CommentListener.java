package solar5;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class CommentListener extends MouseAdapter {
	
	// shows a comment text in the label while the mouse is over the component

	private final Solar5App solar5App;
	private final String text;
	private final JLabel label;
	private final String defaultText;
	private final int itemy;

	public CommentListener(Solar5App solar5App, String text, JLabel label, int itemy) {
		this.solar5App = solar5App;
		this.text = text;
		this.label = label;
		// The label's text at construction is what mouseExited restores, overwriting any later
		// change.
		this.defaultText = this.label.getText();
		this.itemy = itemy;
		
		// itemy is passed to the app at construction, not when the mouse enters.
		this.solar5App.setItemy(itemy);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		label.setText(text);
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		label.setText(defaultText);
	}
	
} // end CommentListener
