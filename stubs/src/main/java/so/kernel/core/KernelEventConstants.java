// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** Event ids. DOCUMENT_VERIFY (49) and DOCUMENT_INIT (50) are the ids this module relies on. */
public interface KernelEventConstants {
  int IMPOSSIBLE_EVENT = -1;
  int DATA_CHANGED = 1;
  int DATA_VERIFY = 2;
  int OPERATION_DONE = 10;
  int DO_CLOSE_DOCUMENT = 11;
  int DOCUMENT_ALWAYS_VERIFY = 48;
  int DOCUMENT_VERIFY = 49;
  int DOCUMENT_INIT = 50;
  int START_OPERATION = 60;
}
