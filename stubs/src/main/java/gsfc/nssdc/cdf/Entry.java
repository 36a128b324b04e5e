/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.Entry, written for this project (the
 * NASA API is served by no registry). One entry of an attribute, read by jcdf.
 */
package gsfc.nssdc.cdf;

import uk.ac.bristol.star.cdf.AttributeEntry;
import uk.ac.bristol.star.cdf.CdfFormatException;
import uk.ac.bristol.star.cdf.DataType;

public class Entry {
  private final long id;

  private final AttributeEntry entry;

  Entry(long id, AttributeEntry entry) {
    this.id = id;
    this.entry = entry;
  }

  /**
   * The entry number: 0-based for a global attribute, the variable's number for a variable
   * attribute.
   */
  public long getID() {
    return id;
  }

  /**
   * A String for character data, a single value (e.g. Double) for one element, else an array.
   */
  public Object getData() {
    return entry.getShapedValue();
  }

  /**
   * The CDF data type code, e.g. 51 for CDF_CHAR; CDFUtils.getStringDataType names it.
   */
  public long getDataType() {
    // jcdf keeps one DataType object per code (1 to 52), so the code is found by asking for each.
    for (int code = 1; code <= 52; code++) {
      try {
        if (DataType.getDataType(code) == entry.getDataType()) {
          return code;
        }
      }
      catch (CdfFormatException e) {
        // no type has this code
      }
    }
    return -1;
  }
}
