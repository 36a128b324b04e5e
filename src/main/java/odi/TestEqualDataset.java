/*
 * Builds two datasets with the same name and array sizes, where only the second holds one
 * attribute, and prints whether DatasetMetadata.equals treats them as equal.
 */
package odi;

public class TestEqualDataset
{
  public static void main(String[] args)
  {
    DatasetMetadata ds1 = new DatasetMetadata("Dataset 1");
    ds1.initAttributes(3);
    ds1.initVariables(2);
    
    DatasetMetadata ds2 = new DatasetMetadata("Dataset 1");
    ds2.initAttributes(3);
    DatasetAttribute da = new DatasetAttribute("Att 2", 1, "CHAR", "Hej");
    ds2.addAttribute(da);
    ds2.initVariables(2);
    
    if (ds1.equals(ds2))
      System.out.println("Equal!");
    else
      System.out.println("Not equal!");
  }
}
