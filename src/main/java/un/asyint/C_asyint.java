package un.asyint;

/**
 * Common type of the write-off of inputs classes (document, client document, visual document,
 * forms and pages).
 */
public interface C_asyint {
}
