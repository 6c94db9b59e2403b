/*
 * Drives a Swing progress bar from kernel progress callbacks. The constructor turns a set of
 * progress flags into a step total for the bar's maximum. It also works out how many callback
 * steps the kernel does not report. Each kernelProgress call advances a shared step counter,
 * switches indeterminate mode on around the unreported stretch, and then jumps the counter past
 * it. Bar updates run directly on the event dispatch thread and are posted with
 * EventQueue.invokeLater from any other thread.
 */
package solar5.server.kernel;

import heed.kernel.HEEDKernel;
import heed.kernel.KernelProgressListener;

import java.awt.EventQueue;
import java.util.Objects;

import javax.swing.JProgressBar;

import solar5.Logger;

class ProgressBarKernelProgressListener implements KernelProgressListener {
    private final JProgressBar _progressBar;
    /**
     * Callback steps among the interesting ones that produce no kernelProgress call;
     * kernelProgress adds them in one jump so the bar can still reach its maximum.
     */
    private final int _interestingNonreportingCallbackProgressStepsCount;

    /**
     * Each set flag adds its step count: most add 1, while 0x10/0x200 add the months, 0x20/0x100
     * the days and 0x40/0x80 the hours of the run. With twelveDay, flags 0x1|0x20|0x40 give 1 + 12
     * + 288 = 301; without it, 0x40 alone gives 8760.
     */
    private int countProgressSteps(final int progressStates, final boolean twelveDay) {
        final int months = twelveDay ? 1 : 12;
        final int days = twelveDay ? 12 : 365;
        final int hours = twelveDay ? 12*24 : 365*24;
        int result = 0;
        if ((progressStates & 0x1) != 0) {
            result++;
            }
        if ((progressStates & 0x2) != 0) {
            result++;
            }
        if ((progressStates & 0x4) != 0) {
            result++;
            }
        if ((progressStates & 0x8) != 0) {
            result++;
            }
        if ((progressStates & 0x10) != 0) {
            result += months;
            }
        if ((progressStates & 0x20) != 0) {
            result += days;
            }
        if ((progressStates & 0x40) != 0) {
            result += hours;
            }
        if ((progressStates & 0x80) != 0) {
            result += hours;
            }
        if ((progressStates & 0x100) != 0) {
            result += days;
            }
        if ((progressStates & 0x200) != 0) {
            result += months;
            }
        if ((progressStates & 0x400) != 0) {
            result++;
            }
        if ((progressStates & 0x800) != 0) {
            result++;
            }
        if ((progressStates & 0x1000) != 0) {
            result++;
            }
        if ((progressStates & 0x2000) != 0) {
            result++;
            }
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("[")
                .append(super.toString())
                .append("]")
                .append(",progressBar=").append(_progressBar)
                .append(",interestingNonreportingCallbackProgressStepsCount=").append(_interestingNonreportingCallbackProgressStepsCount)
                .append(",progressStep=").append(_progressStep)
                .toString();
    }

    ProgressBarKernelProgressListener(
            final int interestingProgressStates,
            final boolean twelveDay,
            final JProgressBar progressBar
        ) {
        final int interestingProgressStepsCount = countProgressSteps(interestingProgressStates, twelveDay);
        // Mask 0x7f8 keeps flags 0x8 through 0x400, the callback flags; removing the ones the
        // kernel reports leaves the steps that get no callback.
        final int interestingCallbackProgressStates = interestingProgressStates & 0x7f8;
        final int interestingReportingCallbackProgressStates = HEEDKernel.getReportingCallbackProgressStates() & interestingCallbackProgressStates;
        final int interestingCallbackProgressStepsCount = countProgressSteps(interestingCallbackProgressStates, twelveDay);
        final int interestingReportingCallbackProgressStepsCount = countProgressSteps(interestingReportingCallbackProgressStates, twelveDay);
        _interestingNonreportingCallbackProgressStepsCount = interestingCallbackProgressStepsCount - interestingReportingCallbackProgressStepsCount;

        _progressBar = progressBar;
        _progressBar.setMinimum(0);
        _progressBar.setMaximum(interestingProgressStepsCount);
    }
    private int _progressStep;
    @Override
    public void kernelProgress ( Object source, int state, int scheme, int month, int day, int hour ) {
        // Null means the bar's mode is left unchanged. A state of -1 has every bit set, so the 0x4
        // and 0x800 branches below also apply to it.
        Boolean indeterminate = null;
        _progressStep++;
        if (state == 0) {
            Logger.finer("<Will Start>");
            indeterminate = Boolean.FALSE;
            }
        if ((state & 0x4) != 0) {
            // Indeterminate only if unreported steps follow, since the counter cannot move while
            // they run.
            indeterminate = (_interestingNonreportingCallbackProgressStepsCount != 0) ? Boolean.TRUE : Boolean.FALSE;
            }
        if ((state & 0x800) != 0) {
            indeterminate = Boolean.FALSE;
            _progressStep += _interestingNonreportingCallbackProgressStepsCount;
            }
        if (state == -1) {
            Logger.finer("<Did Finish>");
            }
        // Swing components are changed only on the event dispatch thread. On other threads the
        // values are copied first, so the posted update shows this call's state even if later
        // callbacks run before it.
        if (EventQueue.isDispatchThread()) {
            if (indeterminate != null) {
                _progressBar.setIndeterminate(Objects.equals(indeterminate, Boolean.TRUE));
                }
            _progressBar.setValue(_progressStep);
            } else {
            final Boolean finalIndeterminate = indeterminate;
            final int step = _progressStep;
            EventQueue.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    if (finalIndeterminate != null) {
                        _progressBar.setIndeterminate(Objects.equals(finalIndeterminate, Boolean.TRUE));
                        }
                    _progressBar.setValue(step);
                    }
                });
            }
    }
}
