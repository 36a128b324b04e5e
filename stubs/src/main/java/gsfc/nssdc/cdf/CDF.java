/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.CDF, written for this project (the NASA
 * API is served by no registry). It holds only the members odi.OdiCdf calls and hands the reading
 * on to jcdf (uk.ac.bristol.star.cdf).
 */
package gsfc.nssdc.cdf;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import uk.ac.bristol.star.cdf.CdfContent;
import uk.ac.bristol.star.cdf.CdfReader;
import uk.ac.bristol.star.cdf.GlobalAttribute;

public class CDF {
  private final CdfContent content;

  private CDF(CdfContent content) {
    this.content = content;
  }

  /**
   * Reads the file's metadata. The file is only ever read, so the mode is not used.
   */
  public static CDF open(String path, long mode) throws CDFException {
    try {
      return new CDF(new CdfContent(new CdfReader(new File(path))));
    }
    catch (IOException e) {
      throw new CDFException(path + ": " + e);
    }
  }

  public Vector<Attribute> getGlobalAttributes() {
    Vector<Attribute> v = new Vector<Attribute>();
    for (GlobalAttribute a : content.getGlobalAttributes()) {
      v.add(new Attribute(a));
    }
    return v;
  }

  /**
   * The rVariables first, then the zVariables, each in file order.
   */
  public Vector<Variable> getVariables() {
    Vector<Variable> v = new Vector<Variable>();
    for (uk.ac.bristol.star.cdf.Variable var : content.getVariables()) {
      v.add(new Variable(var, content));
    }
    return v;
  }
}
