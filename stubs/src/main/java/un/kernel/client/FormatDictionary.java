// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.kernel.client;

import java.text.DecimalFormat;

import so.swing.i18n.format.DateFormatProxy;

/** The named formats of the screens: dates as dd/MM/yyyy, numbers by kind. */
public class FormatDictionary {
  private static final FormatDictionary INSTANCE = new FormatDictionary();

  public static FormatDictionary getInstance() {
    return INSTANCE;
  }

  public DateFormatProxy getDateFormat(String name) {
    return new DateFormatProxy("dd/MM/yyyy");
  }

  public DecimalFormat getNumberFormat(String name) {
    String n = name == null ? "" : name;
    switch (n) {
      case "WGT": case "NETMASS": case "SUP": return new DecimalFormat("#,##0.000");
      case "Pack_Nbr": case "Nbr_of_Items": case "Itm_Nbr": return new DecimalFormat("#,##0");
      default: return new DecimalFormat("#,##0.00");
    }
  }
}
