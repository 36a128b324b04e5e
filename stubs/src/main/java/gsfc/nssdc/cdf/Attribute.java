/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.Attribute, written for this project (the
 * NASA API is served by no registry). A global or variable attribute, read by jcdf.
 */
package gsfc.nssdc.cdf;

import java.util.Vector;

import uk.ac.bristol.star.cdf.AttributeEntry;
import uk.ac.bristol.star.cdf.CdfContent;
import uk.ac.bristol.star.cdf.GlobalAttribute;
import uk.ac.bristol.star.cdf.VariableAttribute;

public class Attribute {
  private final String name;

  private final Vector<Entry> entries = new Vector<Entry>();

  /** null for a global attribute */
  private final VariableAttribute varAtt;

  /**
   * Entry i of the file becomes an Entry with id i; numbers the file leaves unused are skipped.
   */
  Attribute(GlobalAttribute att) {
    name = att.getName();
    varAtt = null;
    AttributeEntry[] e = att.getEntries();
    for (int i = 0; i < e.length; i++) {
      if (e[i] != null) {
        entries.add(new Entry(i, e[i]));
      }
    }
  }

  /**
   * One Entry per variable that has one, its id being the variable's number.
   */
  Attribute(VariableAttribute att, CdfContent content) {
    name = att.getName();
    varAtt = att;
    for (uk.ac.bristol.star.cdf.Variable v : content.getVariables()) {
      AttributeEntry e = att.getEntry(v);
      if (e != null) {
        entries.add(new Entry(v.getNum(), e));
      }
    }
  }

  public String getName() {
    return name;
  }

  public Vector<Entry> getEntries() {
    return entries;
  }

  /**
   * The entry of a variable attribute for var, or null if var has none (always null for a global
   * attribute).
   */
  public Entry getEntry(Variable var) {
    AttributeEntry e = varAtt == null ? null : varAtt.getEntry(var.var);
    return e == null ? null : new Entry(var.var.getNum(), e);
  }
}
