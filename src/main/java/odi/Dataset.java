package odi;

/**
 * Holds one dataset's records for a time range. Each data row has one cell per entry of
 * columnName, in that order.
 */
public class Dataset {
  private DatasetMetadata dataset = null;

  // List of all valid column names (i.e. all record-variant variables retrieved
  // from the database)
  private String[] validColumnName = null;

  // List of valid column names to be retrieved for a particular dataset request
  // These names correspond to a subset of "validColumnNames" above.
  private String[] columnName = null;

  private String[] variableName = null;

  // Data 2-D array
  private Object[][] data = null;

  private java.util.Date epochStart = null;
  private java.util.Date epochEnd = null;

  public Dataset(DatasetMetadata ds) {
    dataset = ds;

    // Initialize the list of "valid" column names
    initValidColumnNames();
  }

  public String getColumnName(int i) {
    return columnName[i];
  }

  public Object[][] getData() {
    return data;
  }

  public String getDatasetName() {
    return dataset.getName();
  }

  public int getNumColumns() {
    return columnName.length;
  }

  /**
   * Only record-variant variables contribute columns, in variable order. For example, A (2
   * columns, record-variant), B (not record-variant) and C (1 column, record-variant) give 3
   * names: A's two, then C's.
   */
  public void initValidColumnNames() {
    int n = 0; // number of valid column names
    Variable[] variable = dataset.getVariables();

    // Find out how many total column names there are
    for (int i = 0; i < variable.length; i++) {
      Variable v = variable[i];

      if (v.isRecordVariant()) {
        n += v.getNumColumnNames();
      }
    }

    validColumnName = new String[n];

    // Populate the valid column names
    int col = 0;
    for (int i = 0; i < variable.length; i++) {
      Variable v = variable[i];
      if (v.isRecordVariant()) {
        for (int j = 0; j < v.getNumColumnNames(); j++) {
          validColumnName[col] = v.getColumnName(j);
          col++;
        }
      }
    }
  }

  /**
   * A null list selects every valid column. Names are checked ignoring case but kept as given. On
   * the first unknown name an exception is thrown and columnName stays unchanged.
   */
  public void setColumnNames(String[] c) throws DataException {
    // Check to see if a column name was specified
    if (c == null) {
      // Set all column names equal to valid column names
      columnName = validColumnName;
    }
    else {
      // Check if column names specified are valid. If a column name
      // is not valid, then throw exception.
      boolean validName = false;

      for (int i = 0; i < c.length; i++) {
        validName = false;

        int j = 0;
        while ((j < validColumnName.length) & !validName) {
          validName = c[i].equalsIgnoreCase(validColumnName[j]);
          j++;
        }

        if (!validName) {
          throw new DataException("Column name " + c[i] + " does not exist!");
        }
      }

      // If the column names are valid, then set them as valid column names
      // to retrieve
      columnName = c;
    }
  }

  public void setData(Object[][] d) {
    data = d;
  }

  public void setDataset(DatasetMetadata d) {
    dataset = d;
  }

  /**
   * The Date is copied, so later changes to the caller's object do not reach this dataset.
   */
  public void setEpochStart(java.util.Date d) {
    epochStart = new java.util.Date(d.getTime());
  }

  public void setEpochStart(String s) {
    epochStart = Util.stringToDate(s);
  }

  public void setEpochEnd(java.util.Date d) {
    epochEnd = new java.util.Date(d.getTime());
  }

  public void setEpochEnd(String s) {
    epochEnd = Util.stringToDate(s);
  }

  /**
   * Needs data to be set, and every cell non-null because getClass is called on it.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < data.length; i++) {
      for (int j = 0; j < data[i].length; j++) {
        sb.append(data[i][j]);
        sb.append("(");
        sb.append(data[i][j].getClass());
        sb.append(") ");
      }
      sb.append("\n");
    }

    return sb.toString();
  }

  public static void main(String[] args) {
    try {
      String dataset = "dataset_goes_sem_i12_5";
      String start = "2010-01-01 00:00:00";
      String end = "2010-01-02 00:00:00";

      Database db = new Database();
      Dataset ds;
      try {
        DatasetMetadata dm = db.readDatasetMetadata(dataset);
        ds = db.readDataset(dm, start, end);
      }
      finally {
        db.close();
      }

      Object[][] o = ds.getData();
      for (int i = 0; i < o.length; i++) {
        for (int j = 0; j < o[i].length; j++) {
          System.out.print(o[i][j] + "(" + o[i][j].getClass() + ") ");
        }
        System.out.println();
      }
    }
    catch (DatabaseException e) {
      e.printStackTrace();
    }
  }

}
