/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.CDFException, written for this project
 * (the NASA API is served by no registry). A CDF file could not be read.
 */
package gsfc.nssdc.cdf;

public class CDFException extends Exception {

  public CDFException(String message) {
    super(message);
  }

}
