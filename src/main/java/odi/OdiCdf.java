/*
 * Reads the global attributes and variables of a CDF file into a DatasetMetadata and prints it.
 * Each global attribute entry becomes a DatasetAttribute, and each variable becomes a Variable
 * carrying its dimensions, variances, data type and attributes. DatasetMetadata and Variable hold
 * these in arrays sized up front, so each init call must come first and its count must match the
 * number of add calls that follow.
 */
package odi;

import gsfc.nssdc.cdf.CDF;
import gsfc.nssdc.cdf.CDFException;
import gsfc.nssdc.cdf.Entry;
import gsfc.nssdc.cdf.util.CDFUtils;

import java.util.Enumeration;
import java.util.Vector;

public class OdiCdf
{
  /**
   * Reads the global and per-variable metadata of a CDF file into a DatasetMetadata. A
   * CDFException is printed and not rethrown, so the caller gets whatever was filled in before the
   * failure. The file is closed again in either case.
   */
  public static DatasetMetadata readCdfFile(String cdfFile)
  {
    DatasetMetadata dataset = new DatasetMetadata();
    CDF cdf = null;

    try
    {
      // cdf is only assigned once open succeeds, so if open throws it stays null and the finally
      // block skips close.
      cdf = CDF.open(cdfFile, -1L);
      Vector vAtt = cdf.getGlobalAttributes();
      // One item per entry, and one for an attribute without entries.
      int numAtt = 0;
      // The count must match the items added by the loop below, because initAttributes fixes the
      // array size. For example, one attribute with 3 entries and one with none give 4.
      for (Object a : vAtt) numAtt += Math.max(1, ((gsfc.nssdc.cdf.Attribute)a).getEntries().size());
      dataset.initAttributes(numAtt);
      Enumeration eAtt = vAtt.elements();

      while (eAtt.hasMoreElements())
      {
        gsfc.nssdc.cdf.Attribute att = (gsfc.nssdc.cdf.Attribute)eAtt.nextElement();
        Vector vEnt = att.getEntries();
        if (vEnt.size() > 0)
        {
          Enumeration eEnt = vEnt.elements();
          while (eEnt.hasMoreElements())
          {
            Entry ent = (Entry)eEnt.nextElement();
            int id = (int)ent.getID();
            String dataType = CDFUtils.getStringDataType(ent);
            Object data = ent.getData();
            // The entry ID is stored one higher, so ID 0 becomes 1, the same number an attribute
            // without entries is given below.
            DatasetAttribute da = new DatasetAttribute(att.getName(), id+1, dataType, data);
            dataset.addAttribute(da);
          }
        }
        else
        {
          // An attribute without entries is still recorded by name, with null type and data, so
          // the slot counted for it above is filled.
          DatasetAttribute da = new DatasetAttribute(att.getName(), 1, null, null);
          dataset.addAttribute(da);          
        }
      }
      
      Vector vVar = cdf.getVariables();
      dataset.initVariables(vVar.size());
      
      Enumeration eVar = vVar.elements();
      while (eVar.hasMoreElements())
      {
        gsfc.nssdc.cdf.Variable var = (gsfc.nssdc.cdf.Variable)eVar.nextElement();
        String name = var.getName();
        int dims = (int)var.getNumDims();
        boolean rv = var.getRecVariance();
        int sizes[] = null;
        boolean dv[] = null;
        
        if (dims > 0)
        {
          sizes = new int[dims];
          dv = new boolean[dims];
          
          long vDimSizes[] = var.getDimSizes();
          long vDimVars[] = var.getDimVariances();
          
          for (int i = 0 ; i < dims ; i++)
          {
            sizes[i] = (int)vDimSizes[i];
            // A dimension variance of -1 is taken as varying; any other value is taken as not
            // varying.
            if (vDimVars[i] == -1)
            {
              dv[i] = true;
            }
            else
            {
              dv[i] = false;
            }
          }
        }
        
        Variable v = new Variable(name, dims, sizes, rv, dv);
        
        v.setDataType(CDFUtils.getStringDataType(var));
        
        Vector vVarAtt = var.getAttributes();
        // The loop below adds exactly one Attribute per element of vVarAtt, so the array is filled
        // completely.
        v.initAttributes(vVarAtt.size());
        
        Enumeration eVarAtt = vVarAtt.elements();
        while (eVarAtt.hasMoreElements())
        {          
          gsfc.nssdc.cdf.Attribute att = (gsfc.nssdc.cdf.Attribute)eVarAtt.nextElement();
          String attName = att.getName();
          // entry is null when this variable has no value for the attribute; the attribute is then
          // kept with a null type and value.
          Entry entry = att.getEntry(var);
          Object attVal = null;
          String type = null;
          if (entry != null)
          {
            attVal = entry.getData();
            type = CDFUtils.getStringDataType(entry.getDataType());
          }
          System.out.println();
          Attribute attr = new Attribute(attName, type, attVal);
          v.addAttribute(attr);
        }
        
        dataset.addVariable(v);
      }
    }
    catch (CDFException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (cdf != null) cdf.close();
      }
      catch (CDFException e)
      {
        e.printStackTrace();
      }
    }
    
    return dataset;
  }
  
  public static void main(String[] args)
  {
    // args[0] must be the path of the CDF file.
    DatasetMetadata dataset = readCdfFile(args[0]);
    System.out.println(dataset);
  }
}
