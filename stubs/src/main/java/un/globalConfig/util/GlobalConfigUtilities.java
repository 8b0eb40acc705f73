// Stand-in for the global configuration utilities, written from this module's calls.
package un.globalConfig.util;

import java.math.BigDecimal;

import so.kernel.core.DataField;

/** Reads numbers out of fields. */
public class GlobalConfigUtilities {
  /**
   * The field's number (a BigDecimal, another Number or a numeric text), or the default when the
   * field or its content is missing. The format name is not needed to read the number.
   */
  public static BigDecimal getBigDecimal(DataField field, String formatName, BigDecimal defaultValue) {
    if (field == null || field.getContent() == null) return defaultValue;
    Object c = field.getContent();
    if (c instanceof BigDecimal) return (BigDecimal) c;
    if (c instanceof Number) return new BigDecimal(c.toString());
    try {
      return new BigDecimal(c.toString().trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
