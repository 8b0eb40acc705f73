// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.interfaces;

/** A document, or a numbered row that is a document of its own. */
public interface DocumentInterface {
}
