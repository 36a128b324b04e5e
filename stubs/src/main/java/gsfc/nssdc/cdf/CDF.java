/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.CDF, written for this project (the NASA
 * API is served by no registry). It holds only the members odi.OdiCdf calls and hands the reading
 * on to jcdf (uk.ac.bristol.star.cdf).
 */
package gsfc.nssdc.cdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

import uk.ac.bristol.star.cdf.CdfContent;
import uk.ac.bristol.star.cdf.CdfReader;
import uk.ac.bristol.star.cdf.GlobalAttribute;
import uk.ac.bristol.star.cdf.record.BankBuf;

public class CDF {
  private final CdfContent content;
  private final FileInputStream file;

  private CDF(CdfContent content, FileInputStream file) {
    this.content = content;
    this.file = file;
  }

  /**
   * Reads the file's metadata. The file is only ever read, so the mode is not used. It stays open
   * until close().
   */
  public static CDF open(String path, long mode) throws CDFException {
    FileInputStream file = null;
    try {
      file = new FileInputStream(path);
      FileChannel ch = file.getChannel();
      return new CDF(new CdfContent(new CdfReader(BankBuf.createMultiBankBuf(ch, ch.size(), 1 << 30, true, true))), file);
    }
    catch (IOException e) {
      try {
        if (file != null) file.close();
      }
      catch (IOException e2) {
      }
      throw new CDFException(path + ": " + e);
    }
  }

  public void close() throws CDFException {
    try {
      file.close();
    }
    catch (IOException e) {
      throw new CDFException(e.toString());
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
