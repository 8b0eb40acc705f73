// Stand-in for the reference services' company verifier, written from this module's calls.
package un.asyref.services.spi;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Answers from the companies file, &lt;data&gt;/companies.txt, one company a line:
 * code;name;validFrom;validTo (yyyy-MM-dd, validTo empty when still valid).
 */
public class AWCompanyVerifier {
  /** A company as known at a date. */
  public static class CompanyInfo {
    private final boolean exists;
    private final String name;

    public CompanyInfo(boolean exists, String name) {
      this.exists = exists;
      this.name = name;
    }

    public boolean isCompanyExist() {
      return exists;
    }

    public String getCompanyName() {
      return name;
    }
  }

  /**
   * The company of that code: existing when the date (today when null) falls in its validity;
   * null when the code is not in the file.
   */
  public CompanyInfo getCompany(String code, Date date) {
    if (code == null) return null;
    Path file = Paths.get(System.getProperty("stubs.data", "stubs/data"), "companies.txt");
    String day = new SimpleDateFormat("yyyy-MM-dd").format(date == null ? new Date() : date);
    try {
      for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
        String[] f = line.split(";", -1);
        if (f.length < 4 || !f[0].trim().equals(code.trim())) continue;
        boolean valid = (f[2].trim().isEmpty() || f[2].trim().compareTo(day) <= 0)
            && (f[3].trim().isEmpty() || f[3].trim().compareTo(day) >= 0);
        return new CompanyInfo(valid, f[1].trim());
      }
    } catch (java.io.IOException e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
    return null;
  }
}
