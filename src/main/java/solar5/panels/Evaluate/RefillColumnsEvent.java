/*
 * A ChangeEvent that also carries a firstTime flag, set at construction, changeable later and read
 * back through isFirstTime.
 */
package solar5.panels.Evaluate;

import javax.swing.event.ChangeEvent;

class RefillColumnsEvent extends ChangeEvent {
    private boolean firstTime;

    void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    boolean isFirstTime() {
        return this.firstTime;
    }

    RefillColumnsEvent(Object source,
                                  boolean firstTime) {
        super(source);
        setFirstTime(firstTime);
    }
}
