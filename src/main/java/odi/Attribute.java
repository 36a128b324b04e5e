/*
 * Holds a named value with a type label, used for attributes read from and written to the metadata
 * tables. Equality looks only at names, compared ignoring case, while the type and value are kept
 * for storage and printing.
 */
package odi;

public class Attribute {
  protected String name = null;

  protected String type = null;

  protected Object value = null;

  public Attribute(String name, String type, Object value) {
    this.name = name;
    this.type = type;
    this.value = value;
  }

  /**
   * Two attributes are equal when both names are null, or both are non-null and equal ignoring
   * case. Type and value are not compared, so "Units" holding 1 equals "UNITS" holding 2. This
   * overloads equals rather than overriding Object.equals.
   */
  public boolean equals(Attribute attribute) {
    if (getName() != null) {
      if (attribute.getName() == null) {
        return false;
      }
      else {
        if (!getName().equalsIgnoreCase(attribute.getName())) {
          return false;
        }
      }
    }
    else {
      if (attribute.getName() != null) {
        return false;
      }
    }
    return true;
  }

  public String getDataType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  public String toString() {
    return name + ": " + value + "\n";
  }
}
