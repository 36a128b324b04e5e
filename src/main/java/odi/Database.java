/*
 * Uses one JDBC connection to a MySQL store of CDF-style datasets and moves dataset metadata and
 * record data between the database and DatasetMetadata and Dataset objects. The constructor opens
 * the connection from environment variables, and close releases it. Reading starts with
 * readDatasetMetadata, which fills the attribute and variable arrays by running a COUNT query and
 * then a SELECT. readDataset then selects record rows between two CDF epoch values. Writing starts
 * with writeDataset, which inserts the dataset row and reads back its id before storing attributes
 * and variables.
 */
package odi;

public class Database {
  /**
   * All queries run on this connection. It stays null if the constructor fails, and close
   * dereferences it.
   */
  private java.sql.Connection conn = null;

  public Database() throws DatabaseException {
    try {
      // Loads the MySQL driver class so that DriverManager can find it for jdbc:mysql URLs.
      Class.forName("com.mysql.jdbc.Driver");

      String host = System.getenv("ODI_HOST");
      String user = System.getenv("ODI_USER_3");
      String pw = System.getenv("ODI_PW_3");
      String db   = System.getenv("ODI_DB");
      String socket = System.getenv("ODI_SOCKET");
      String port = System.getenv("ODI_PORT");

      String url = "jdbc:mysql://" + host;
      if (port != null) url += ":" + port;
      url += "/" + db;

      java.util.Properties p = new java.util.Properties();
      p.setProperty("user", user);
      p.setProperty("password", pw);
      if (socket != null) {
         p.setProperty("socket", socket);
      }
      conn = java.sql.DriverManager.getConnection(url, p);
    }
    catch (Exception e) {
      throw new DatabaseException(e);
    }
  }

  public void close() throws DatabaseException {
    try {
      conn.close();
    }
    catch (java.sql.SQLException e) {
      throw new DatabaseException(e);
    }
  }

  public void createDataTable(DatasetMetadata ds) {

  }

  /**
   * Counts the dataset rows whose name equals the metadata's name and reports true for any
   * positive count. On SQLException the stack trace is printed and false is returned.
   */
  public boolean datasetExists(DatasetMetadata ds) {
    boolean exists = false;

    try {
      // Check to see if id of dataset name exists
      StringBuffer q = new StringBuffer("SELECT COUNT(id) FROM dataset WHERE name=?");
      java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
      ps.setString(1, ds.getName());
      java.sql.ResultSet rs = ps.executeQuery();
      // COUNT always yields exactly one row, so the result of next is not checked.
      rs.next();

      // If count is greater than zero, then dataset exists
      if (rs.getInt(1) > 0) {
        exists = true;
      }
    }
    catch (java.sql.SQLException e) {
      e.printStackTrace();
    }

    return exists;
  }

  /**
   * Runs raw SQL text on a new Statement, which is not closed here.
   */
  public java.sql.ResultSet query(String q) throws java.sql.SQLException {
    java.sql.Statement stmt = conn.createStatement();
    return stmt.executeQuery(q);
  }

  /**
   * Passes null for vars, which selects every valid column.
   */
  public Dataset readDataset(DatasetMetadata dm, java.util.Date start, java.util.Date end) throws DatabaseException {
    return readDataset(dm, start, end, null);
  }

  /**
   * Loads the rows of the dataset's own table whose cdf_epoch lies between start and end
   * inclusive, ordered by cdf_epoch. A COUNT query first sizes the Object[numRec][numCol] array,
   * and the column SELECT then fills it row by row with getObject. Column order therefore follows
   * getColumnName order. An unknown column name raises DataException, which is rethrown as
   * DatabaseException.
   */
  public Dataset readDataset(DatasetMetadata dm, java.util.Date start, java.util.Date end,
                             String[] vars) throws DatabaseException {
    Dataset ds = new Dataset(dm);
    // vars names variables, and getColumnNames expands each one into its columns. Null stays null
    // here, and setColumnNames turns it into all valid columns.
    String[] cols = dm.getColumnNames(vars);
    Object[][] d = null;

    java.sql.ResultSet rs = null;

    try {
      ds.setColumnNames(cols);

      // The dates are converted to CDF epoch doubles so they compare directly with the cdf_epoch
      // column.
      double epochStartCdf = Util.dateToCdfEpoch(start);
      double epochEndCdf = Util.dateToCdfEpoch(end);

      // Find out how many records in database
      StringBuffer q = new StringBuffer("SELECT COUNT(cdf_epoch) FROM ");
      q.append(ds.getDatasetName());
      q.append(" WHERE cdf_epoch>=");
      q.append(epochStartCdf);
      q.append(" AND cdf_epoch<=");
      q.append(epochEndCdf);
      rs = query(q.toString());
      rs.next();

      int numRec = rs.getInt(1);
      int numCol = ds.getNumColumns();

      d = new Object[numRec][numCol];

      // Build query
      q = new StringBuffer("SELECT ");
      // Joins the column names with commas and appends the last one separately, so a, b and c give
      // SELECT a,b,c. At least one column is required because index numCol - 1 is read directly.
      for (int i = 0; i < numCol - 1; i++) {
        q.append(ds.getColumnName(i));
        q.append(",");
      }
      q.append(ds.getColumnName(numCol - 1));
      q.append(" FROM " + ds.getDatasetName());
      q.append(" WHERE cdf_epoch>=");
      q.append(epochStartCdf);
      q.append(" AND cdf_epoch<=");
      q.append(epochEndCdf);
      q.append(" ORDER BY cdf_epoch");

      rs = query(q.toString());

      int rec = 0, col = 0;
      while (rs.next()) {
        for (col = 0; col < numCol; col++) {
           // JDBC column indexes start at 1, hence col+1.
           d[rec][col] = rs.getObject(col+1);
        }
        rec++;
      }

      ds.setData(d);
    }
    catch (DataException e) {
      throw new DatabaseException(e);
    }
    catch (java.sql.SQLException e) {
      throw new DatabaseException(e);
    }

    return ds;
  }

  /**
   * Parses both strings with Util.stringToDate and then delegates to the Date overload.
   */
  public Dataset readDataset(DatasetMetadata dm, String start, String end, String[] vars) throws DatabaseException {
    java.util.Date startDate = Util.stringToDate(start);
    java.util.Date endDate = Util.stringToDate(end);

    return readDataset(dm, startDate, endDate, vars);
  }

  public Dataset readDataset(DatasetMetadata dm, String start, String end) throws DatabaseException {
    return readDataset(dm, start, end, null);
  }

  /**
   * Looks up the metadata by name first, so each call runs the metadata queries as well as the
   * data queries.
   */
  public Dataset readDataset(String dataset, String start, String end, String[] vars) throws DatabaseException {
    DatasetMetadata dm = readDatasetMetadata(dataset);

    return readDataset(dm, start, end, vars);
  }

  /**
   * Builds a DatasetMetadata from the dataset row, its global attributes, and its variables with
   * their attributes. A name beginning with dataset_ is matched against the name column, and any
   * other name against sedat_name. Each array is sized by a COUNT query and filled by a following
   * SELECT. Throws DatabaseException when no dataset row matches.
   */
  public DatasetMetadata readDatasetMetadata(String dataset) throws DatabaseException {
    String keyColumn = "sedat_name";
    if (dataset.startsWith("dataset_")) {
      keyColumn = "name";
    }

    DatasetMetadata dm = null;
    try {
      // Retrieve top level metadata from dataset table
      StringBuffer q = new StringBuffer("SELECT * FROM dataset WHERE ");
      q.append(keyColumn);
      q.append("=?");

      java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
      ps.setString(1, dataset);
      java.sql.ResultSet rs = ps.executeQuery();

      if (!rs.next()) {
        throw new DatabaseException("Dataset " + dataset + " does not exist!");
      }
      // This numeric id keys every later query on the child tables.
      int id = rs.getInt("id");

      java.util.Date epochStart = Util.cdfEpochToDate(rs.getDouble("epoch_start"));
      java.util.Date epochEnd = Util.cdfEpochToDate(rs.getDouble("epoch_end"));

      // Reads the name column by id, so a lookup through sedat_name still yields metadata named by
      // the name column.
      q = new StringBuffer("SELECT name FROM dataset WHERE id=");
      q.append(id);
      rs = query(q.toString());
      rs.next();

      dm = new DatasetMetadata(rs.getString(1));
      dm.setId(id);
      dm.setEpochRange(epochStart, epochEnd);

      // Retrieve global attributes for each dataset
      q = new StringBuffer("SELECT COUNT(id) FROM dataset_metadata WHERE dataset_id=");
      q.append(id);
      rs = query(q.toString());
      rs.next();
      // Initialize array for storing attributes
      dm.initAttributes(rs.getInt(1));

      q = new StringBuffer(
        "SELECT attribute,entry_number,cdf_type,value FROM dataset_metadata");
      // The LEFT JOIN keeps attributes whose data_type_id has no match and gives them a null
      // cdf_type.
      q.append(" LEFT JOIN data_type ON data_type.id=data_type_id WHERE dataset_id=");
      q.append(id);

      rs = query(q.toString());
      String attName;
      int entryNum;
      String type;
      String value;
      DatasetAttribute da = null;
      while (rs.next()) {
        attName = rs.getString("attribute");
        entryNum = rs.getInt("entry_number");
        type = rs.getString("cdf_type");
        value = rs.getString("value");

        da = new DatasetAttribute(attName, entryNum, type, value);
        dm.addAttribute(da);
      }

      // Retrieve variable information
      q = new StringBuffer("SELECT COUNT(id) FROM variable_metadata WHERE dataset_id=");
      q.append(id);
      rs = query(q.toString());
      rs.next();
      // Initialize the variable array
      dm.initVariables(rs.getInt(1));

      q = new StringBuffer("SELECT * FROM variable_metadata WHERE dataset_id=");
      q.append(id);
      rs = query(q.toString());
      String varName;
      int varId;
      int dims;
      String[] s;
      int[] sizes;
      boolean rv; // Record variance
      boolean[] dv; // Dimension variances
      Attribute a;

      while (rs.next()) {
        // Get variable name
        varName = rs.getString("name");
        // Get id
        varId = rs.getInt("id");
        // Get dimension information
        dims = rs.getInt("dims");
        // sizes is a comma-separated list, so "3,4" with dims 2 gives {3, 4}. A non-numeric entry
        // prints a trace and leaves that entry and all later ones at 0.
        sizes = null;
        if (dims > 0) { // Variable has dimension(s)
          sizes = new int[dims];
          s = rs.getString("sizes").split(",");
          try {
            for (int i = 0; i < dims; i++) {
              sizes[i] = Integer.parseInt(s[i]);
            }
          }
          catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }

        // Determine record variance
        rv = false;
        // "T" in any case marks the variable as record-variant, and any other text gives false.
        if (rs.getString("record_variance").equalsIgnoreCase("T")) {
          rv = true;
        }
        System.out.println(varName + ": " + rs.getString("record_variance") + " (" + rv + ")");

        dv = null;
        if (dims > 0) {
          // Get the dimension variances
          dv = new boolean[dims];
          // Uses the same T convention, with one comma-separated flag per dimension.
          s = rs.getString("dimension_variances").split(",");
          for (int i = 0; i < dims; i++) {
            dv[i] = false;
            if (s[i].equalsIgnoreCase("T")) {
              dv[i] = true;
            }
          }
        }

        Variable variable = new Variable(varName, dims, sizes, rv, dv);
        variable.setId(varId);

        // Get variable attributes for current variable
        q = new StringBuffer("SELECT COUNT(id) FROM variable_attribute WHERE variable_metadata_id=");
        q.append(varId);
        // query creates its own Statement, so the outer variable_metadata result set stays open
        // while the attributes are read.
        java.sql.ResultSet rsVarAtt = query(q.toString());
        rsVarAtt.next();

        // Initialize array for variable attributes
        variable.initAttributes(rsVarAtt.getInt(1));

        q = new StringBuffer(
          "SELECT name,cdf_type,value FROM variable_attribute");
        q.append(" LEFT JOIN data_type ON data_type.id=data_type_id");
        q.append(" WHERE variable_metadata_id=");
        q.append(varId);
        rsVarAtt = query(q.toString());

        while (rsVarAtt.next()) {
          attName = rsVarAtt.getString("name");
          type = rsVarAtt.getString("cdf_type");
          value = rsVarAtt.getString("value");

          a = new Attribute(attName, type, value);
          variable.addAttribute(a);
        }

        // Initialize the column names for variable
        variable.initColumnName();

        // Add the variable to dataset
        dm.addVariable(variable);
      }
    }
    catch (java.sql.SQLException e) {
      throw new DatabaseException(e);
    }

    return dm;
  }

  /**
   * Runs raw SQL as an update and returns the number of affected rows.
   */
  public int update(String q) throws java.sql.SQLException {
    java.sql.Statement stmt = conn.createStatement();
    return stmt.executeUpdate(q);
  }

  /**
   * Rejects a null name or a name already in the dataset table, then writes in a fixed order. The
   * dataset row goes first because it assigns the id that writeDatasetAttributes and
   * writeVariables put into their rows.
   */
  public void writeDataset(DatasetMetadata dataset) throws DatabaseException {
    // First check if dataset name exists in metadata
    if (dataset.getName() == null) {
      throw new DatabaseException("No dataset name specified!");
    }

    if (datasetExists(dataset) == true) {
      throw new DatabaseException("Dataset " + dataset.getName() + " already exists!");
    }
    else {
      System.out.println("Ok, will store!");
    }

    writeDatasetMetadata(dataset);
    writeDatasetAttributes(dataset);
    writeVariables(dataset);
  }

  /**
   * Looks up the id a variable received on insert, by its name within the dataset, and stores it
   * on the Variable. If no row exists, reading the result fails with SQLException. The query text
   * is printed and the exception is rethrown as DatabaseException.
   */
  public void readVariableId(int datasetId, Variable var) throws DatabaseException {
    StringBuffer q = new StringBuffer("SELECT id FROM variable_metadata WHERE name=?");
    q.append(" AND dataset_id=");
    q.append(datasetId);

    try {
      java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
      ps.setString(1, var.getName());
      java.sql.ResultSet rs = ps.executeQuery();
      rs.next();

      var.setId(rs.getInt(1));
    }
    catch (java.sql.SQLException e) {
      System.err.println(q.toString());
      throw new DatabaseException(e);
    }
  }

  /**
   * Inserts one dataset_metadata row per attribute using INSERT ... SELECT from data_type, which
   * turns the attribute's cdf_type text into data_type.id. An attribute whose type matches no
   * data_type row inserts nothing. INSERT IGNORE also skips rows MySQL would reject as duplicate
   * keys. ds.getId() must already be set, as writeDatasetMetadata does.
   */
  public void writeDatasetAttributes(DatasetMetadata ds) throws DatabaseException {
    try {
      int datasetId = ds.getId();
      DatasetAttribute[] att = ds.getAttributes();

      for (int i = 0; i < att.length; i++) {
        StringBuffer q = new StringBuffer("INSERT IGNORE INTO dataset_metadata");
        q.append(" (dataset_id,attribute,data_type_id,entry_number,value)");
        q.append(" SELECT ");
        q.append(datasetId);
        q.append(",");
        q.append("?,data_type.id,");
        q.append(att[i].getEntryNum());
        q.append(",");
        q.append("?");
        q.append(" FROM data_type ");
        q.append(" WHERE data_type.cdf_type=?");

        java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
        ps.setString(1, att[i].getName());
        // The value is stored as text, and String.valueOf turns a null value into "null".
        ps.setString(2, String.valueOf(att[i].getValue()));
        ps.setString(3, att[i].getDataType());
        ps.executeUpdate();
      }
    }
    catch (java.sql.SQLException e) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Inserts each variable's row, converting sizes and variance flags to text with the Util helpers
   * and resolving the type through data_type as for attributes. It then reads back the new id and
   * writes that variable's attributes before moving to the next variable.
   */
  public void writeVariables(DatasetMetadata ds) throws DatabaseException {
    StringBuffer q = null;
    try {
      int datasetId = ds.getId();
      Variable[] var = ds.getVariables();

      for (int i = 0; i < var.length; i++) {
        q = new StringBuffer("INSERT IGNORE INTO variable_metadata");
        q.append(" (dataset_id,data_type_id,name,number_elements,dims,sizes,record_variance,dimension_variances)");
        q.append(" SELECT ");
        q.append(datasetId);
        q.append(",");
        q.append(" data_type.id,");
        q.append("?,");
        q.append(var[i].getNumElements());
        q.append(",");
        q.append(var[i].getDims());
        q.append(",");
        q.append("?,");
        q.append("?,");
        q.append("?");
        q.append(" FROM data_type ");
        q.append(" WHERE data_type.cdf_type=?");

        java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
        ps.setString(1, var[i].getName());
        ps.setString(2, String.valueOf(Util.sizesToString(var[i].getSizes())));
        ps.setString(3, String.valueOf(Util.rvToString(var[i].getRecordVariance())));
        ps.setString(4, String.valueOf(Util.dvToString(var[i].getDimensionVariances())));
        ps.setString(5, String.valueOf(var[i].getDataType()));
        ps.executeUpdate();

        // Fetch new variable id
        readVariableId(datasetId, var[i]);

        writeVariableAttributes(var[i]);
      }
    }
    catch (java.sql.SQLException e) {
      // q holds the last query built, which is printed as context for the failure.
      System.err.println(q.toString());
      throw new DatabaseException(e);
    }
  }

  /**
   * Inserts the dataset row with the server's NOW() as its creation date. It then selects the row
   * by name to learn the generated id and stores it with setId. The lookup relies on the name
   * being unique, which writeDataset checks first.
   */
  public void writeDatasetMetadata(DatasetMetadata ds) throws DatabaseException {
    try {
      StringBuffer q = new StringBuffer("INSERT INTO dataset (name,creation_date)");
      q.append(" VALUES(?,NOW())");

      java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
      ps.setString(1, ds.getName());
      ps.executeUpdate();

      q = new StringBuffer("SELECT id FROM dataset WHERE name=?");

      ps = conn.prepareStatement(q.toString());
      ps.setString(1, ds.getName());
      java.sql.ResultSet rs = ps.executeQuery();
      rs.next();
      ds.setId(rs.getInt("id"));
    }
    catch (java.sql.SQLException e) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Inserts the variable's attributes keyed by var.getId(), so readVariableId must run first. As
   * with dataset attributes, an attribute whose cdf_type has no data_type match is not written.
   */
  public void writeVariableAttributes(Variable var) throws DatabaseException {
    StringBuffer q = null;
    try {
      int variableId = var.getId();
      Attribute[] att = var.getAttributes();

      for (int i = 0; i < att.length; i++) {
        q = new StringBuffer("INSERT IGNORE INTO variable_attribute");
        q.append(" (variable_metadata_id,data_type_id,name,value)");
        q.append(" SELECT ");
        q.append(variableId);
        q.append(",");
        q.append(" data_type.id,");
        q.append("?,");
        q.append("?");
        q.append(" FROM data_type ");
        q.append(" WHERE data_type.cdf_type=?");

        java.sql.PreparedStatement ps = conn.prepareStatement(q.toString());
        ps.setString(1, att[i].getName());
        ps.setString(2, String.valueOf(att[i].getValue()));
        ps.setString(3, att[i].getDataType());
        ps.executeUpdate();
      }
    }
    catch (java.sql.SQLException e) {
      System.err.println(q.toString());
      throw new DatabaseException(e);
    }
  }

}
