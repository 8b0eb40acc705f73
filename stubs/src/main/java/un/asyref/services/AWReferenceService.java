// Stand-in for the reference services the module asks for company data, written from this module's calls.
package un.asyref.services;

import un.asyref.services.spi.AWCompanyVerifier;

/** The entry point to the reference services: here only the company verifier. */
public class AWReferenceService {
  private static final AWReferenceService INSTANCE = new AWReferenceService();
  private final AWCompanyVerifier companyVerifier = new AWCompanyVerifier();

  public static AWReferenceService getInstance() {
    return INSTANCE;
  }

  public AWCompanyVerifier getCompanyVerifier() {
    return companyVerifier;
  }
}
