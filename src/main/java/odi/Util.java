/*
 * Provides static helpers that convert between CDF epoch values and Dates, turn names into column
 * names, render sizes and variances as comma-separated T/F or number lists, and parse date
 * strings.
 */
package odi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Util
{
  /**
   * This offset in milliseconds is subtracted from a CDF epoch value to get a Date, and added back
   * for the reverse conversion.
   */
  private static double cdf1970 = 62167219200000d;
  
  protected static Date cdfEpochToDate(double cdfEpoch)
  {
    // The cast truncates any fractional milliseconds toward zero.
    return new Date((long)(cdfEpoch - cdf1970));
  }
  
  protected static double dateToCdfEpoch(Date date)
  {
    return date.getTime() + cdf1970;
  }
  
  protected static String getValidColumnName(String name)
  {
    // Each run of non-word characters collapses to one underscore. For example, "Mag Field (nT)"
    // becomes "Mag_Field_nT_" and, after the steps below, "mag_field_nt". Leading underscores are
    // kept.
    String colName = name.replaceAll("\\W+", "_");  // Only A-Z, a-z, 0-9 and _ allowed
    
    // Any _ at the end of colName should be removed
    while (colName.endsWith("_"))
    {
      colName = colName.substring(0, colName.length() - 1);
    }
    
    colName = colName.toLowerCase();  // Change colName to lowercase
    
    return colName;

  }
  
  protected static String dvToString(boolean[] dv)
  {
    // Both list helpers return "" for null or empty input. For example, {true,false} gives "T,F"
    // and {3,4} gives "3,4".
    String s = "";
    
    if (dv != null)
    {
      for (int i = 0 ; i < dv.length ; i++)
      {
        if (dv[i])
        {
          s += "T,";
        }
        else
        {
          s += "F,";
        }
      }
      if (s.length() > 0)
      {
        s = s.substring(0, s.length() - 1);
      }
    }
    return s;
  }
  
  protected static String sizesToString(int[] sizes)
  {
    String s = "";
    
    if (sizes != null)
    {
      for (int i = 0 ; i < sizes.length ; i++)
      {
        s += sizes[i] + ",";
      }
      if (s.length() > 0)
      {
        s = s.substring(0, s.length() - 1);
      }
    }
    return s;
  }
  
  protected static String rvToString(boolean rv)
  {
    String s = null;
    
    if (rv)
    {
      s = "T";
    }
    else
    {
      s = "F";
    }
    
    return s;
  }
  
  protected static Date stringToDate(String s)
  {
    SimpleDateFormat sdf = null;
    Date d = null;
    
    try
    {
      // The pattern is chosen by exact length, for example 19 for "2000-01-01 12:00:00". Any other
      // length returns null.
      switch (s.length())
      {
        case 10 : 
          sdf = new SimpleDateFormat("yyyy-MM-dd");
          break;
        case 19 : 
          sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          break;
        case 23 : 
          sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
          break;
        default: 
          break;
      }
      if (sdf == null)
      {
        return null;
      }
      // The string is read as GMT, so the result does not depend on the default time zone.
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      d = sdf.parse(s);
    }
    catch (ParseException e)
    {
      // On a ParseException, d stays null and null is returned.
      System.err.println(e);
    }
    return d;
  }
}
