package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

public class MergeProjectsWaitPanel extends TwoColumnPanel implements ActionListener {
	private String label[] = Properties.getScreenLines("MergeProjectsWait");
	
	private javax.swing.Timer timer;	

	public MergeProjectsWaitPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		this(solar5App, sdi, false);
	}
	
	public MergeProjectsWaitPanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean inDialogFlag) {

		super("MergeProjectsWait", solar5App, sdi);

		setLargeFont(0);
		cancelInput(0);
		setLargeFont(3);
		cancelInput(3);
		

	    // Ticks after 500 ms. The first tick stops the timer and queues a task that calls
	    // menuClick(261), so the action is queued only once.
	    timer = new javax.swing.Timer(500, this);
	    timer.start();
	}

	public boolean validateInput(int line, JComponent c) {
		return true;
	}

	public void addNotify() {
		super.addNotify();
	}

	public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}

	public boolean next() {
        Logger.debug.println(this, ".next");
		return false;
	}

	public void actionPerformed(ActionEvent ae) {

		if (timer != null) {
			timer.stop();
			// menuClick runs inside the task handed to executeSerially, not directly in the Swing
			// timer callback.
			executeSerially(getClass().getName() + ".actionPerformed", 
				new Runnable() { 
					public void run() { 
						menuClick(261);
						timer.stop();
						}  }
				);			
		}
	}	
}
