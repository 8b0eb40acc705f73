// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client.elf;

/** Hands out the input fields of a page. */
public class ElfFieldPool {
  public ElfField getElfField() {
    return new ElfField();
  }
}
