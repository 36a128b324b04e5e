/*
 * Holds one dataset's name, database id, epoch range, global attributes and variables. The
 * attributes and variables live in fixed-size arrays. initAttributes and initVariables allocate
 * these arrays and reset a cursor, and addAttribute and addVariable fill the next slot. The init
 * call must come first, and no more items than the array size may be added. findVariable and
 * getColumnNames turn requested variable names into the column names that Dataset reads use.
 */
package odi;

public class DatasetMetadata {
  private String name = null;

  private DatasetAttribute[] attribute = null;

  private Variable[] variable = null;

  /**
   * Index of the next free slot in attribute, reset to 0 by initAttributes.
   */
  private int curAtt = 0;

  private int curVar = 0;

  private int id = 0;

  private java.util.Date epochStart = null;
  private java.util.Date epochEnd = null;

  public DatasetMetadata() {

  }

  public DatasetMetadata(String name) {
    this.name = name;
  }

  public void addAttribute(DatasetAttribute da) {
    attribute[curAtt] = da;
    curAtt++;
  }

  public void addVariable(Variable v) {
    variable[curVar] = v;
    curVar++;
  }

  /**
   * Returns the first variable whose name matches ignoring case and that is record-variant, or
   * null otherwise. A matching name that is not record-variant is never returned.
   */
  public Variable findVariable(String name) {
    Variable foundVar = null;
    int i = 0;
    while ((foundVar == null) & (i < variable.length)) {
      Variable v = variable[i];

      if (v.getName().equalsIgnoreCase(name) & v.isRecordVariant()) {
        foundVar = v;
      }

      i++;
    }

    return foundVar;
  }

  public DatasetAttribute getAttribute(int i) {
    return attribute[i];
  }

  /**
   * Expands variable names into their column names in request order, so variables with 1 and 3
   * columns give 4 names. Null in gives null out, which Dataset treats as all valid columns. An
   * unknown or non-record-variant name makes findVariable return null, and the following
   * getNumColumnNames call throws NullPointerException.
   */
  public String[] getColumnNames(String[] varName) {
    // No variables requested means all valid columns
    if (varName == null) {
      return null;
    }
    Variable[] var = new Variable[varName.length];
    int numCols = 0;
    for (int i = 0; i < var.length; i++) {
      var[i] = findVariable(varName[i]);
      numCols += var[i].getNumColumnNames();
    }

    String[] colNames = new String[numCols];
    int col = 0;
    for (int i = 0; i < var.length; i++) {
      String[] s = var[i].getColumnName();
      for (int j = 0; j < s.length; j++) {
        colNames[col] = s[j];
        col++;
      }
    }

    return colNames;
  }

  public String getName() {
    return name;
  }

  public int getId() {
    return id;
  }

  public DatasetAttribute[] getAttributes() {
    return attribute;
  }

  /**
   * Compares the names ignoring case, the attribute and variable array lengths, and each attribute
   * slot by Attribute.equals, which checks names only. Variable contents are not compared. getName
   * must not be null.
   */
  public boolean equals(DatasetMetadata ds) {
    if (!getName().equalsIgnoreCase(ds.getName())) {
      return false;
    }

    if (numAttributes() != ds.numAttributes()) {
      return false;
    }

    if (numVariables() != ds.numVariables()) {
      return false;
    }

    if (numAttributes() > 0) {
      for (int i = 0; i < numAttributes(); i++) {
        if (getAttribute(i) != null) {
          if (ds.getAttribute(i) == null) {
            return false;
          }
          if (!getAttribute(i).equals(ds.getAttribute(i))) {
            return false;
          }
        }
        else {
          if (ds.getAttribute(i) != null) {
            return false;
          }
        }
      }
    }

    return true;
  }

  public Variable[] getVariables() {
    return variable;
  }

  public void initAttributes(int n) {
    attribute = new DatasetAttribute[n];
    curAtt = 0;
  }

  public void initVariables(int n) {
    variable = new Variable[n];
    curVar = 0;
  }

  /**
   * Returns the array capacity, not the number of attributes added so far. Before initAttributes
   * it returns 0.
   */
  public int numAttributes() {
    if (attribute != null) {
      return attribute.length;
    }
    else {
      return 0;
    }
  }

  public int numVariables() {
    if (variable != null) {
      return variable.length;
    }
    else {
      return 0;
    }
  }

  public void setName(String n) {
    name = n;
  }

  public void setEpochRange(java.util.Date start, java.util.Date end) {
    epochStart = start;
    epochEnd = end;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Both arrays must be initialised first. A null attribute slot prints a placeholder line instead
   * of failing.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Dataset: ");
    sb.append(name);
    sb.append("\nEpoch start: ");
    sb.append(epochStart);
    sb.append("\nEpoch end: ");
    sb.append(epochEnd);
    sb.append("\n==========\nAttributes\n------------\n");
    for (int i = 0; i < attribute.length; i++) {
      if (attribute[i] != null) {
        sb.append(attribute[i].toString());
      }
      else {
        sb.append("(Global attribute is null!)\n");
      }
    }
    sb.append("\n==========\nVariables\n------------\n");

    for (int i = 0; i < variable.length; i++) {
      sb.append(variable[i].toString());
    }

    return sb.toString();
  }

  /**
   * Prints the metadata for the dataset named by the first argument. The finally block closes the
   * connection even when the read fails.
   */
  public static void main(String[] args) {
    try {
      Database db = new Database();
      DatasetMetadata dm;
      try {
        dm = db.readDatasetMetadata(args[0]);
      }
      finally {
        db.close();
      }

      System.out.println(dm);
    }
    catch (DatabaseException e) {
      System.err.println(e);
    }
  }
}
