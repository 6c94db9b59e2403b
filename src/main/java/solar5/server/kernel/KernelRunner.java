/*
 * Runs one kernel calculation at a time on a single background thread while a progress dialog is
 * shown, and blocks the caller until the run ends. runKernel refuses the event dispatch thread,
 * claims a running flag, builds the progress bar, listener and dialog, and opening the dialog
 * submits the work to the executor. The work runs its stages in order: sunlight pre-calculation,
 * sending files, the kernel chosen by platform and mode, receiving files, and an optional
 * post-calculation. A final task on the event dispatch thread restores the menu mode and cursor,
 * closes the dialog and clears the flag, which wakes the blocked caller.
 */
package solar5.server.kernel;

import heed.kernel.HEEDKernel;
import heed.kernel.KernelInProgressException;
import heed.kernel.KernelProgressListener;
import heed.kernel.OperationWouldBlockEventDispatchThreadException;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.S5KJNI;
import solar5.utils.CooperativeLock;
import solar5.utils.S5CalculateProgressDialog;
import solar5.utils.S5LAFUtils;
import solar5.utils.S5ThreadFactory;

@SuppressWarnings("nullness")
public class KernelRunner implements Solar5App.OperatingSystemQueryable
{
   private static final String KERNEL_THREAD_GROUP_NAME = "Kernel-Pool";
   private static final ThreadGroup KERNEL_THREAD_GROUP = new ThreadGroup(KERNEL_THREAD_GROUP_NAME);
   /**
    * The single-thread executor below gets its threads from this factory, built over the named
    * group, so kernel work runs on that executor's thread and not on the caller's.
    */
   private static final ThreadFactory KERNEL_THREAD_FACTORY = new S5ThreadFactory(KERNEL_THREAD_GROUP);
   // Ensure that only one kernel executes
   private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(KERNEL_THREAD_FACTORY);

   private final Solar5App _solar5App;
   private Solar5App getSolar5App()
   {
      return _solar5App;
   }

   private final KernelFileProvider _kernelFileProvider;
   private KernelFileProvider getKernelFileProvider()
   {
      return _kernelFileProvider;
   }

   /**
    * runKernel replaces this for each run before any stage starts; it is read only through
    * testAndSetProgressBarIndeterminate.
    */
   private JProgressBar _progressBar;
   private void setProgressBar(JProgressBar progressBar)
   {
      _progressBar = progressBar;
   }
   /**
    * Returns the state from before the call so callers can put it back later. On a determinate
    * bar, a call with true returns false, and passing that false back restores it. Swing requires
    * this to run on the event dispatch thread, which setIndeterminateProgress arranges.
    */
   private boolean testAndSetProgressBarIndeterminate(boolean indeterminate)
   {
      Logger.entering(indeterminate);
      final boolean oldValue = _progressBar.isIndeterminate();
      if (oldValue == indeterminate)
         return oldValue;
      _progressBar.setIndeterminate(indeterminate);
      Logger.exiting(oldValue);
      return oldValue;
   }

   //
   // The kernelRunning property goes true just before starting the kernel and false when the kernel has finished 
   //
   private boolean _kernelRunning;
   /**
    * Checks and claims the kernelRunning flag as one step under this object's monitor. False means
    * the caller now owns the run; true means a run was already in progress and nothing changed.
    */
   private synchronized boolean testAndSetKernelRunning()
   {
      Logger.entering();
      if (_kernelRunning)
      {
         Logger.exiting(true);
         return true;
      }
      _kernelRunning = true;
      Logger.exiting(false);
      return false;
   }
   /**
    * Runs on the event dispatch thread at the end of runKernelAndNotify. notifyAll wakes the
    * thread blocked in waitWhileKernelRunning, which re-checks the flag once this synchronized
    * method releases the monitor.
    */
   private synchronized void clearKernelRunningAndNotifyAll()
   {
      Logger.entering();
      if (!_kernelRunning)
      {
         Logger.warning("The kernelRunning property is already false.");
         return;
      }
      _kernelRunning = false;
      this.notifyAll();
      Logger.exiting();
   }
   /**
    * Blocks the thread that called runKernel; wait releases this monitor so
    * clearKernelRunningAndNotifyAll can enter and change the flag.
    */
   private synchronized void waitWhileKernelRunning()
   {
      Logger.entering();
      // The loop re-checks the flag after every wakeup. Interruption does not end the wait; the
      // interrupt status is restored once the flag clears.
      boolean interrupted = false;
      while (_kernelRunning)
      {
         Logger.finer("WILL wait for kernel.");
         try
         {
            this.wait();
         }
         catch (InterruptedException ex)
         {
            Logger.severe("Kernel was interrupted", ex);
            interrupted = true;
         }
         Logger.finer("DID wait for kernel.");
      }
      if (interrupted)
         Thread.currentThread().interrupt();
      Logger.exiting();
   }

   public KernelRunner(final Solar5App solar5App, KernelFileProvider kernelFileProvider)
   {
      _solar5App = solar5App;
      _kernelFileProvider = kernelFileProvider;
   }

   /**
    * Returns the previous indeterminate state. Off the event dispatch thread, the change is queued
    * with invokeLater and the caller blocks on the FutureTask until it has run there. An interrupt
    * or failure while waiting is rethrown as a RuntimeException.
    */
   private boolean setIndeterminateProgress(final boolean indeterminate)
   {
      Logger.entering();
      if (EventQueue.isDispatchThread())
      {
         Logger.finer("Called from event dispatch thread.");
         final boolean result = this.testAndSetProgressBarIndeterminate(indeterminate);
         Logger.exiting(result);
         return result;
      }
      Logger.finer("Not called from event dispatch thread.");
      final FutureTask<Boolean> task =
        new FutureTask<>(new Callable<Boolean>()
           {
              @SuppressWarnings("synthetic-access")
              @Override
              public Boolean call() throws Exception
              {
                 final boolean result = KernelRunner.this.testAndSetProgressBarIndeterminate(indeterminate);
                 Logger.exiting(result);
                 return result;
              }
           });
      EventQueue.invokeLater(task);
      try
      {
         Logger.finer("WILL wait for task.");
         final boolean result = task.get().booleanValue();
         Logger.finer("DID wait for task.");
         return result;
      }
      catch (InterruptedException | ExecutionException ex)
      {
         Logger.severe(ex);
         throw new RuntimeException(ex);
      }
   }

   /**
    * The bar is switched to indeterminate for the sunlight calculation and then returned to
    * whatever state it had before, not simply to determinate.
    */
   private void preRun(Solar5App solar5App, Solar5DataIntegrity sdi)
   {
      Logger.entering();
      final boolean wasIndeterminate = setIndeterminateProgress(true);
         //
         // Do the pre-kernel calculation
         //
         WindowSunlightCalculator.calculate(solar5App, sdi);

      setIndeterminateProgress(wasIndeterminate);
   }
   private void takeFiles(final KernelFileProvider kernelFileProvider)
   {
      kernelFileProvider.sendFilesToKernel();
   }

   /**
    * Turns the configured mode into one of the numbers runKernel0 switches on. Mode 1 selects
    * automatically: 64-bit Java or an OS version of 6 or more gives 4; otherwise it gives 2 if
    * S5KJNI is disabled and 3 if not. For example, 32-bit Java with version "5.1" and S5KJNI
    * enabled gives 3. Modes 2, 3 and 4 pass through unchanged, and any other value becomes 0.
    */
   @SuppressWarnings("DuplicateBranchesInSwitch")
   private int getWindowsKernelMode()
   {
      int result;

      result = Solar5App.getS5kMode();
      Logger.finer("s5kMode=" + Solar5App.getS5kModeString());
      switch (result)
      {
         case 1:
            // Figure out S5K based on OS
            if (S5LAFUtils.isJava64())
               result = 4;          // running on 64-bit Java
            else
            {
               final float osVersion = Float.valueOf(S5LAFUtils.getOSVersion()).floatValue();
               if (osVersion >= 6)
                  result = 4;       // running on "Windows-6" == Vista or 7
               else if (Solar5App.isNoS5KJNI())
                  result = 2;       // Running on "Windows-5" and S5KJNI disabled
               else
                  result = 3;       // Running on "Windows-5" and S5KJNI enabled
            }
            break;
         case 2:
            // Kernel for XP (S5K.EXE)
            result = Solar5App.getS5kMode();
            break;
         case 3:
            // Kernel for XP (S5K.EXE) WITH S5KJNI
            result = Solar5App.getS5kMode();
            break;
         case 4:
            // Kernel for Windows-7 (S5KW7.EXE)
            result = Solar5App.getS5kMode();
            break;
         default:
            // Invalid mode
            result = 0;
            break;
      }

      Logger.exiting(Solar5App.getS5kModeString(result));
      return result;
   }

   /**
    * Used when MAC_OS is set. The app lock is marked as in the kernel only for the call and is
    * cleared in finally even if the call throws. Any Exception or Error is logged and swallowed,
    * so runKernelStages still goes on to receive the files. The timer starts negative: a start of
    * 1000 ms and an end of 1250 ms leave t at 250.
    */
   private void runLibraryKernel(final Solar5App solar5App, final KernelFileProvider kernelFileProvider, int interestingProgressStates)
   {
      Logger.entering();
      try
      {
         long t = -System.currentTimeMillis();
         {
            final CooperativeLock appLock = Solar5App.getAppLock();

            Logger.finer("Kernel starting.");
            appLock.setInKernel(true);
            try
            {
               HEEDKernel.runKernel(kernelFileProvider.getProjectDirPath(), kernelFileProvider.getUtilDirPath(), kernelFileProvider.getTMYDirPath(), solar5App.getS5kTrace(), interestingProgressStates);
            }
            finally
            {
               appLock.setInKernel(false);
            }
            Logger.finer("Kernel finished.");
         }
         t += System.currentTimeMillis();
         Logger.finer("Completed in {0} milliseconds.", t);
      }
      catch (Exception | Error ex)
      {
         Logger.severe(ex);
      }
      Logger.exiting();
   }

   /**
    * Mode 0 and unknown modes only log, so no kernel runs, but the file and post-run stages around
    * this call still happen.
    */
   private void runKernel0(Solar5App solar5App, KernelFileProvider kernelFileProvider, int interestingProgressStates)
   {
      Logger.entering();

      if (MAC_OS)
      {
         runLibraryKernel(solar5App, kernelFileProvider, interestingProgressStates);
      }
      else
      {
         switch (getWindowsKernelMode())
         {
            case 0:
            {
               Logger.finer("CANNOT DETERMINE KERNEL TO USE");
               break;
            }
            case 2:
            {
               Logger.finer("Kernel for XP (S5K.EXE)");
               runKernel_exec(solar5App, kernelFileProvider, interestingProgressStates, "S5K.EXE");
               break;
            }
            case 3:
            {
               Logger.finer("Kernel for XP (S5K.EXE) WITH S5KJNI");
               runKernel_S5KJNI(solar5App, kernelFileProvider);
               break;
            }
            case 4:
            {
               Logger.finer("Kernel for Windows-7 (S5KW7.EXE)");
               runKernel_exec(solar5App, kernelFileProvider, interestingProgressStates, "S5KW7.EXE");
               break;
            }
            default:
               break;
         }
      }
      Logger.exiting();
   }

   @SuppressWarnings("UseOfObsoleteCollectionType")
   @Deprecated
   private void runKernel_S5KJNI(Solar5App solar5App, KernelFileProvider kernelFileProvider)
   {
      Logger.entering();
      try
      {
         long t = -System.currentTimeMillis();
         {
            final CooperativeLock appLock = Solar5App.getAppLock();
            final S5KJNI news5k = new S5KJNI(kernelFileProvider.getProjectDirPath(), kernelFileProvider.getUtilDirPath(), kernelFileProvider.getTMYDirPath(), solar5App.getS5kTrace());

            appLock.setInKernel(true);
            HEEDKernel.willRunKernel();
            try
            {
               news5k.s5Recalc();
            }
            finally
            {
               HEEDKernel.didRunKernel();
               appLock.setInKernel(false);
            }
         }
         t += System.currentTimeMillis();
         Logger.finer("Completed in {0} milliseconds.", t);
      }
      catch (IOException ex)
      {
         Logger.severe(ex);
         Logger.err.println(this, ".runKernel_S5KJNI: Native error: " + ex.getMessage());
      }
      Logger.exiting();
   }

   /**
    * A loaded library takes precedence, and kernelName is then ignored. Otherwise the executable
    * is launched from the folder above the HEED directory with each path as one argument, for
    * example [<heed>\..\S5KW7.EXE, <project>, <util>, <tmy>, -t].
    */
   private void runKernel_exec(Solar5App solar5App, KernelFileProvider kernelFileProvider, int interestingProgressStates, String kernelName)
   {
      Logger.entering();
      try
      {
         long t = -System.currentTimeMillis();
         {
            final CooperativeLock appLock = Solar5App.getAppLock();

            // With the library loaded, the kernel runs in-process as in runLibraryKernel. This
            // branch makes no willRunKernel or didRunKernel call of its own.
            if (HEEDKernel.isLibraryLoaded())
            {
               Logger.finer("Kernel starting");

               appLock.setInKernel(true);
               try
               {
                  HEEDKernel.runKernel(kernelFileProvider.getProjectDirPath(), kernelFileProvider.getUtilDirPath(), kernelFileProvider.getTMYDirPath(), solar5App.getS5kTrace(), interestingProgressStates);
               }
               finally
               {
                  appLock.setInKernel(false);
               }

               Logger.finer("Kernel finished");
            }
            else
            {

               appLock.setInKernel(true);
               HEEDKernel.willRunKernel();

               // The executable path is built with Windows separators. exec receives an array, so
               // each path stays one argument and is not split on spaces as exec(String) would do.
               final List<String> command = new ArrayList<>(Arrays.asList(
                          kernelFileProvider.getHEEDDirPath() + "\\..\\" + kernelName,
                          kernelFileProvider.getProjectDirPath(),
                          kernelFileProvider.getUtilDirPath(),
                          kernelFileProvider.getTMYDirPath()));
               // Without tracing no "-t" is passed.
               if (solar5App.getS5kTrace())
                  command.add("-t");

               Logger.finer("Runtime.exec(" + command + ")");

               try
               {
                  String line;
                  final Runtime runTime = Runtime.getRuntime();
                  final Process s5k_proc = runTime.exec(command.toArray(new String[0]));
                  @SuppressWarnings({"UseOfSystemOutOrSystemErr", "null" }) final BufferedReader input = new BufferedReader(new InputStreamReader(s5k_proc.getInputStream()));
                  try
                  {
                     // Copies the child's standard output to System.out line by line. The loop
                     // ends when that stream reaches its end, and then the finally blocks close
                     // the reader and clear the kernel state.
                     while ((line = input.readLine()) != null)
                        System.out.println(line);
                  }
                  finally
                  {
                     if (input != null)
                        input.close();
                  }
               }
               finally
               {
                  // Runs even if exec or reading fails, so the lock is released and didRunKernel
                  // pairs with the willRunKernel above.
                  HEEDKernel.didRunKernel();
                  appLock.setInKernel(false);
               }
            }
         }
         t += System.currentTimeMillis();
         Logger.finer("Completed in {0} milliseconds.", t);
      }
      catch (IOException ex)
      {
         Logger.severe(ex);
      }
      Logger.exiting();
   }

   private void releaseFiles(final KernelFileProvider kernelFileProvider)
   {
      kernelFileProvider.receiveFilesFromKernel();
   }

   /**
    * Repeats the sunlight calculation only when both getIdnum1 and getNumSchemes are below 3. An
    * idnum1 of 2 with 1 scheme runs it, while 3 schemes skip it.
    */
   private void postRun(Solar5App solar5App, Solar5DataIntegrity sdi)
   {
      Logger.entering();
      if ((sdi.getIdnum1() < 3) && (sdi.getNumSchemes() < 3))
      {
         final boolean wasIndeterminate = setIndeterminateProgress(true);
         WindowSunlightCalculator.calculate(solar5App, sdi);
         setIndeterminateProgress(wasIndeterminate);
      }
      Logger.exiting();
   }

   /**
    * Order matters: files go to the kernel before it runs and come back afterwards, and each step
    * is bracketed by HEEDKernel notifications. A RuntimeException or Error in one stage skips the
    * rest, including receiving files and didFinish, and runKernelAndNotify catches it.
    */
   private void runKernelStages(final Solar5App solar5App, final Solar5DataIntegrity sdi, final int interestingProgressStates)
   {
      Logger.entering();
      long t = -System.currentTimeMillis();
      {
         final KernelFileProvider kernelFileProvider = getKernelFileProvider();

         HEEDKernel.willStart();

         preRun(solar5App, sdi);
         HEEDKernel.willTakeFiles();
         takeFiles(kernelFileProvider);
         HEEDKernel.didTakeFiles();

         runKernel0(solar5App, kernelFileProvider, interestingProgressStates);

         HEEDKernel.willReleaseFiles();
         releaseFiles(kernelFileProvider);
         HEEDKernel.didReleaseFiles();
         postRun(solar5App, sdi);

         HEEDKernel.didFinish();
      }
      t += System.currentTimeMillis();
      Logger.finer("Kernel completed in {0} milliseconds.", t);
      Logger.exiting();
   }

   /**
    * Runs on the executor thread. The first task sets menu mode 2 and pushes the wait cursor on
    * the event dispatch thread, returning the old mode as its result.
    */
   private void runKernelAndNotify(final Solar5App solar5App, final Solar5DataIntegrity sdi, final KernelProgressListener kernelProgressListener, final int interestingProgressStates, final JDialog progressDialog)
   {
      Logger.entering();
      final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>()
         {
            @Override
            public final Integer call()
            {
               final int oldMenuMode = solar5App.setMenumode(2);
               solar5App.pushWaitCursor();
               return oldMenuMode;
            }
         });
      EventQueue.invokeLater(task);
      // Clients interested in the kernel are notified through the KernelProgressListener.
      HEEDKernel.addKernelProgressListener(kernelProgressListener);
      try
      {
         runKernelStages(solar5App, sdi, interestingProgressStates);
      }
      catch (RuntimeException | Error ex)
      {
         Logger.severe(ex);
      }
      finally
      {
         HEEDKernel.removeKernelProgressListener(kernelProgressListener);
      }
      // This is posted after the stages even when they threw, so the caller waiting in
      // runKernelPrivate is released. invokeLater runs events in the order they were posted, so
      // the first task has already finished and task.get returns at once with the saved menu mode.
      EventQueue.invokeLater(new Runnable()
         {
            @SuppressWarnings("synthetic-access")
            @Override
            public final void run()
            {
               Logger.entering();
               final int oldMenuMode;
               try
               {
                  oldMenuMode = task.get().intValue();
               }
               catch (InterruptedException | ExecutionException ex)
               {
                  Logger.severe(ex);
                  throw new RuntimeException(ex);
               }
               solar5App.setMenumode(oldMenuMode);
               solar5App.popWaitCursor();
               progressDialog.setVisible(false);
               progressDialog.dispose();
               clearKernelRunningAndNotifyAll();
               Logger.exiting();
            }
         });
      Logger.exiting();
   }
   /**
    * Builds a 14-bit mask by clearing the uninteresting bits from 0x3fff. Both masks lie inside
    * 0x3fff, so XOR acts as subtraction: twelve-day runs clear 448 (0x1C0) and give 0x3E3F, and
    * other runs clear 992 (0x3E0) and give 0x3C1F. The same mask goes to the listener and to the
    * kernel.
    */
   private int getDefaultInterestingProgressStates(boolean twelveDay)
   {
      final int uninterestingProgressStates;
      if (twelveDay)
         uninterestingProgressStates = 448;
      else
         uninterestingProgressStates = 992;

      return 0x3fff ^ uninterestingProgressStates;
   }
   /**
    * The window listener is added before the dialog is shown, and windowOpened fires only the
    * first time the dialog becomes visible, so opening it submits one kernel job. The dialog is
    * shown through invokeLater. The calling thread then blocks in waitWhileKernelRunning until the
    * cleanup posted by runKernelAndNotify clears the flag, and only then are non-critical messages
    * released.
    */
   private void runKernelPrivate(final Solar5App solar5App, final Solar5DataIntegrity sdi, final int interestingProgressStates, final KernelProgressListener kernelProgressListener, final JDialog progressDialog)
   {
      Logger.entering();

      progressDialog.addWindowListener(new WindowAdapter()
         {
            @SuppressWarnings("synthetic-access")
            @Override
            public final void windowOpened(WindowEvent evt)
            {
               Logger.entering();
               EXECUTOR.execute(new Runnable()
                  {
                     @SuppressWarnings("synthetic-access")
                     @Override
                     public final void run()
                     {
                        Logger.entering();
                        runKernelAndNotify(solar5App, sdi, kernelProgressListener, interestingProgressStates, progressDialog);
                        Logger.exiting();
                     }
                  });
               Logger.exiting();
            }
         });
      EventQueue.invokeLater(new Runnable()
         {
            @Override
            public final void run()
            {
               Logger.finer("WILL set progressDialog visible");
               Solar5App.setHoldNonCriticalMessages(true);

               progressDialog.setVisible(true);

               Logger.finer("DID set progressDialog visible");
            }
         });

      waitWhileKernelRunning();
      Solar5App.setHoldNonCriticalMessages(false);
      Logger.exiting();
   }

   /**
    * Must be called off the event dispatch thread. This method blocks until tasks queued on that
    * thread have run, so calling it there would wait forever, and it throws instead. A second call
    * while a run is in progress gets KernelInProgressException. The progress bar, listener and
    * dialog are created new for each run.
    */
   public void runKernel(Solar5DataIntegrity sdi) throws OperationWouldBlockEventDispatchThreadException, KernelInProgressException
   {
      Logger.entering();

      if (EventQueue.isDispatchThread())
         throw new OperationWouldBlockEventDispatchThreadException();

      if (testAndSetKernelRunning())
      {
         Logger.severe("Kernel is already running!");
         Logger.err.println(this, ".kernelRunning: Kernel is already running!");
         throw new KernelInProgressException();
      }

      final Solar5App solar5App = getSolar5App();
      int schemeID = sdi.getSchemeCalcIDFortran();
      boolean twelveDay = sdi.is12Day();

      final int interestingProgressStates = getDefaultInterestingProgressStates(twelveDay);

      final int constructionType = (int)sdi.getConstructiontype();
      final JProgressBar progressBar = new JProgressBar();
      setProgressBar(progressBar);

      final KernelProgressListener kernelProgressListener = new ProgressBarKernelProgressListener(interestingProgressStates, twelveDay, progressBar);
      final S5CalculateProgressDialog progressDialog = new S5CalculateProgressDialog(solar5App, twelveDay, schemeID, constructionType, progressBar);

      runKernelPrivate(solar5App, sdi, interestingProgressStates, kernelProgressListener, progressDialog);

      Logger.exiting();
   }
   /**
    * sendFilesToKernel is called before the kernel runs and receiveFilesFromKernel after it. The
    * project, util and TMY paths are given to each kernel variant, and the HEED path is used only
    * to locate the executable.
    */
   public interface KernelFileProvider
   {
      public void sendFilesToKernel();
      public void receiveFilesFromKernel();
      public String getHEEDDirPath();
      public String getProjectDirPath();
      public String getUtilDirPath();
      public String getTMYDirPath();
      public String getLogDirPath();
   }
}
