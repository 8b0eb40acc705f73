// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A rule whose work (perform) runs on a worker thread when it supports multi-threading. */
public abstract class AsynchronousRule extends Rule {
  private boolean multiThread;
  private final List<Thread> workers = new ArrayList<Thread>();

  public abstract void perform(KernelEvent e);

  protected void supportMultiThread(boolean multiThread) {
    this.multiThread = multiThread;
  }

  /** When the document fires that event, it waits for this rule's running work to end. */
  protected void addWaitEvent(Document document, int eventId) {
    document.addRule(new Rule() {
      protected void apply(KernelEvent e) {
        waitForWork();
      }
    }, eventId, 0);
  }

  public void waitForWork() {
    List<Thread> running;
    synchronized (workers) {
      running = new ArrayList<Thread>(workers);
    }
    for (Thread t : running) {
      try {
        t.join();
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
      }
    }
  }

  @Override
  protected void apply(final KernelEvent e) {
    if (!multiThread) {
      perform(e);
      return;
    }
    Thread t = new Thread(() -> {
      try {
        perform(e);
      } finally {
        synchronized (workers) {
          workers.remove(Thread.currentThread());
        }
      }
    }, getClass().getSimpleName());
    synchronized (workers) {
      workers.add(t);
    }
    t.start();
  }
}
