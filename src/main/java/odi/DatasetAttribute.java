/*
 * Adds an entry number to Attribute for global dataset attributes, stored as
 * dataset_metadata.entry_number.
 */
package odi;

public class DatasetAttribute extends Attribute {
  protected int entryNum = 0;

  public DatasetAttribute(String name, int entryNum, String type, Object value) {
    super(name, type, value);
    this.entryNum = entryNum;
  }

  public int getEntryNum() {
    return entryNum;
  }

}
