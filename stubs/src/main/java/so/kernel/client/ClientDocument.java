// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

/** The client side of a document: its DC_X subclass registers the document's rules (initRules). */
public class ClientDocument {
}
