/*
 * Stand-in for the NASA CDF Java API class gsfc.nssdc.cdf.util.CDFUtils, written for this project
 * (the NASA API is served by no registry). Names CDF data types, using jcdf's table of them.
 */
package gsfc.nssdc.cdf.util;

import gsfc.nssdc.cdf.CDFException;
import gsfc.nssdc.cdf.Entry;
import gsfc.nssdc.cdf.Variable;

import uk.ac.bristol.star.cdf.CdfFormatException;
import uk.ac.bristol.star.cdf.DataType;

public class CDFUtils {

  /**
   * The name of a CDF data type code, e.g. "CDF_CHAR" for 51 or "CDF_EPOCH" for 31.
   */
  public static String getStringDataType(long type) throws CDFException {
    try {
      return "CDF_" + DataType.getDataType((int) type).getName();
    }
    catch (CdfFormatException e) {
      throw new CDFException("Unknown CDF data type " + type);
    }
  }

  public static String getStringDataType(Entry entry) throws CDFException {
    return getStringDataType(entry.getDataType());
  }

  public static String getStringDataType(Variable var) throws CDFException {
    return getStringDataType(var.getDataType());
  }
}
