/*
 * Reads the CDF file named in args[0], names the dataset after args[1], prints it and writes it
 * through Database, then reports the elapsed wall time in milliseconds.
 */
package odi;

import java.util.Date;

public class TestCdfToOdiDataset 
{
  public static void main(String[] args)
  {
    Date start = new Date();
    DatasetMetadata dataset;
    String cdfFile = args[0];
    String datasetName = args[1];
    
    try
    {
      dataset = OdiCdf.readCdfFile(cdfFile);
      dataset.setName(datasetName);
      System.out.println(dataset);

      Database db = new Database();
      db.writeDataset(dataset);    

    }
    catch (DatabaseException e)
    {
      System.err.println(e);
    }

    Date end = new Date();
    long elapsed = end.getTime()-start.getTime();
    System.out.println("Elapsed time = " + elapsed + " ms");    
  }
}
