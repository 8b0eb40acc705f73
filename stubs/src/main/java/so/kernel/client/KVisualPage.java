// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

/** A page of the framework's forms. */
public class KVisualPage extends VisualPage {
}
