/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.Variable, written for this project (the
 * NASA API is served by no registry). A variable's description, read by jcdf.
 */
package gsfc.nssdc.cdf;

import java.util.Vector;

import uk.ac.bristol.star.cdf.CdfContent;
import uk.ac.bristol.star.cdf.VariableAttribute;

public class Variable {
  final uk.ac.bristol.star.cdf.Variable var;

  private final CdfContent content;

  Variable(uk.ac.bristol.star.cdf.Variable var, CdfContent content) {
    this.var = var;
    this.content = content;
  }

  public String getName() {
    return var.getName();
  }

  /**
   * The CDF data type code, e.g. 31 for CDF_EPOCH; CDFUtils.getStringDataType names it.
   */
  public long getDataType() {
    return var.getDescriptor().dataType;
  }

  public long getNumDims() {
    return var.getShaper().getDimSizes().length;
  }

  public boolean getRecVariance() {
    return var.getRecordVariance();
  }

  public long[] getDimSizes() {
    int[] s = var.getShaper().getDimSizes();
    long[] sizes = new long[s.length];
    for (int i = 0; i < s.length; i++) {
      sizes[i] = s[i];
    }
    return sizes;
  }

  /**
   * -1 for a dimension that varies, 0 for one that does not.
   */
  public long[] getDimVariances() {
    boolean[] v = var.getShaper().getDimVarys();
    long[] vary = new long[v.length];
    for (int i = 0; i < v.length; i++) {
      vary[i] = v[i] ? -1 : 0;
    }
    return vary;
  }

  /**
   * The variable attributes that have an entry for this variable.
   */
  public Vector<Attribute> getAttributes() {
    Vector<Attribute> atts = new Vector<Attribute>();
    for (VariableAttribute a : content.getVariableAttributes()) {
      if (a.getEntry(var) != null) {
        atts.add(new Attribute(a, content));
      }
    }
    return atts;
  }
}
