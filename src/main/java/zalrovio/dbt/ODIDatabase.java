/*
 * Reads time series and their descriptions from a MySQL database over JDBC. The constructor opens
 * one connection from environment variables, and every lookup goes through query or preparedQuery
 * on that connection. A sedat name is mapped to a data table name through the dataset table. A
 * data table holds the cdf_epoch time in its first column and field values from the fourth column
 * up to the one before last, while units, fill values and label data sit in the metadata tables.
 * retrieveTS turns a time range into a TimeSeries with fill values replaced by NaN, and
 * retrieveSEA combines several windows around reference dates into one averaged series.
 */
package zalrovio.dbt;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.InfoDialog;
import zalrovio.util.TimeSeries;

public class ODIDatabase {

    private Connection con;
    /**
     * Added to Java millisecond times to form cdf_epoch values and subtracted to turn them back,
     * so the two conversions are exact inverses.
     */
    private static long cdfEpoch1970 = 62167219200000l;
    
    
    /**
     * Any failure, such as a missing driver, an unset user or password variable (Properties
     * rejects a null value) or a refused login, is only printed and leaves con null.
     */
    public ODIDatabase() {
	try {
	    String driver = "com.mysql.jdbc.Driver";
	    Class.forName(driver);
	    String host = System.getenv("ODI_HOST");
	    String db = System.getenv("ODI_DB");
	    String port = System.getenv("ODI_PORT");
	    String sqlURL = "jdbc:mysql://" + host + ":" + port + "/" + db;
	    Properties sqlProperty = new Properties();
	    sqlProperty.setProperty("user", System.getenv("ODI_USER_3"));
	    sqlProperty.setProperty("password", System.getenv("ODI_PW_3"));
	    // The socket property is set only when ODI_SOCKET is present.
	    if(System.getenv("ODI_SOCKET") != null)
		sqlProperty.setProperty("socket", System.getenv("ODI_SOCKET"));
	    con =  DriverManager.getConnection(sqlURL, sqlProperty);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    /**
     * Closes the connection. A failure is only printed.
     */
    public void close() {
	try {
	    con.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
    }

    /**
     * epoch_end is stored as text and parsed before conversion; when no row matches or the text
     * does not parse, the returned Date keeps the time of the call.
     */
    public Date getEndDate(String sedatName) {
	String sqlQuery = "SELECT epoch_end FROM dataset WHERE sedat_name=?";
	ResultSet rs = preparedQuery(sqlQuery, sedatName);
	Date d = new Date();
	try {
	    if(rs.next()) {
		try {
		    d.setTime(Long.parseLong(rs.getString("epoch_end")) - ODIDatabase.cdfEpoch1970);
		} catch (Exception ex) {
		    System.err.println("getEndDate() can not get epoch_end");
		}
	    } else {
		System.err.println("getEndDate() error");
	    }
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return d;
    }

    public String getUnit(String sedatName, String name) {
	String unit = "?";
	// A label such as 'B (x)' is cut to 'B' so that the query matches the variable name; '?' is
	// returned when no UNITS attribute exists.
	String nameOfVar = removeNRV(name);

	String sqlQuery = "SELECT variable_attribute.value FROM variable_attribute JOIN variable_metadata JOIN dataset";
	sqlQuery += " WHERE dataset.sedat_name=?";
	sqlQuery += " AND variable_metadata.dataset_id=dataset.id";
	sqlQuery += " AND variable_metadata.name=?";
	sqlQuery += " AND variable_attribute.variable_metadata_id=variable_metadata.id";
	sqlQuery += " AND variable_attribute.name=\"UNITS\"";

	ResultSet rs = preparedQuery(sqlQuery, sedatName, nameOfVar);
	try {
	    if(rs.next()) {
		unit = rs.getString("value");
	    } 
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return unit;
    }

    public String[] getFieldNames(String sedatName) {
        String datasetName = getDataSetName(sedatName);
        // Only the column metadata of this result is used; its rows are never read.
        String sqlQuery = "SELECT * FROM " + datasetName + " WHERE cdf_epoch=" + cdfEpoch1970;
		
        ResultSet rs = query(sqlQuery);
        ResultSetMetaData rsmd = null;
	int numberOfColumns = -1;

        try {
            rsmd = rs.getMetaData();
            numberOfColumns = rsmd.getColumnCount();
	} catch (SQLException e) {
            e.printStackTrace();
	}
	
        // Example: a table of 10 columns gives 6 field names, taken from columns 4 to 9.
        String[] fieldName = new String[numberOfColumns - 4];

        String[] listName = getListName(sedatName, numberOfColumns - 4);
	
        try {
            // the first three columns and the last one (the load time) carry no field data
            for (int col = 4; col < numberOfColumns; col++)
                fieldName[col - 4] = rsmd.getColumnName(col);

	} catch (SQLException e) {
            e.printStackTrace();
	}

        return fieldName;
    }
    
    /**
     * Returns the labels built by getListName, sized by the data table's column count in the same
     * way as getFieldNames.
     */
    public String[] getListNames(String sedatName) {
	String datasetName = getDataSetName(sedatName);
	String sqlQuery = "SELECT * FROM " + datasetName;
	sqlQuery += " WHERE cdf_epoch=" + cdfEpoch1970;
	ResultSet rs = query(sqlQuery);
	ResultSetMetaData rsmd = null;
	int numberOfColumns = -1;
	try {
	    rsmd = rs.getMetaData();
	    numberOfColumns = rsmd.getColumnCount();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return getListName(sedatName, numberOfColumns - 4);
    }


    /**
     * Each element is a two-entry vector holding the dataset name and its sedat name; a failure
     * stops the loop and returns the pairs read so far.
     */
    public Vector listDataset() {
	Vector<Vector<String>> dbVector = new Vector<Vector<String>>(150);
	System.err.println("List dataset");
	String sqlQuery = "SELECT name,sedat_name FROM dataset";
	ResultSet rs = query(sqlQuery);
	try {
	    while (rs.next()) {
		Vector<String> pair = new Vector<String>(2);
		pair.addElement(rs.getString(1));
		pair.addElement(rs.getString(2));
		dbVector.addElement(pair);
	    }
	} catch (SQLException e) {
	    e.printStackTrace();
	} catch (Exception ex) {
	    System.err.println("Error: " + ex.getMessage());
	}
	dbVector.trimToSize();
	return dbVector;
    }

    /**
     * Runs SQL text as given; on SQLException the error is printed and null is returned.
     */
    public ResultSet query(String requestString) {
	ResultSet rs = null;
	try {
	    Statement statement = con.createStatement();
	    rs = statement.executeQuery(requestString);
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return rs;
    }

    // runs a query whose '?' placeholders are bound to the given values in order
    ResultSet preparedQuery(String requestString, String... params) {
	ResultSet rs = null;
	try {
	    PreparedStatement statement = con.prepareStatement(requestString);
	    for (int i = 0; i < params.length; i++)
		statement.setString(i + 1, params[i]);
	    rs = statement.executeQuery();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return rs;
    }

    /**
     * Cuts from the first ' (' onward: 'B (x 2)' becomes 'B'; a name without it, or null, is
     * returned as is.
     */
    public String removeNRV(String listname) {
		if (listname == null)
	    	return listname;
		int p = listname.indexOf(" (");
		if (p==-1) return listname;
		listname = listname.substring(0,p);
		return listname;
    }

	public String removeDimNum(String listname) {
	    if (listname == null)
			return listname;
	    // Strips a trailing underscore-number suffix: 'flux_12' becomes 'flux', while 'flux_a' and
	    // 'flux' are returned unchanged because the part after the last underscore must parse as
	    // an int.
	    int p = listname.lastIndexOf('_');
	    if (p==-1) return listname;
		try {
			int dum = Integer.parseInt(listname.substring(p+1));
		} catch (Exception e) {
		    return listname;
		}
		listname = listname.substring(0,p);
	    return listname;
	}
    
    /**
     * When no row matches, the returned text is the sedat name followed by ' not found', and
     * callers put that text into their SQL as the table name.
     */
    public String getDataSetName(String sedatName) {
	// ---- look up dataset name ----
	String datasetName = sedatName + " not found";
	String sqlQuery = "SELECT name FROM dataset WHERE sedat_name=?";
	try {
	    ResultSet rs = preparedQuery(sqlQuery, sedatName);
	    if(rs.next()) 
		datasetName = rs.getString(1);
	    else 
		System.err.println(datasetName);
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return datasetName;
    }

    /**
     * Builds labels for each record-varying variable except epoch, in query order; fill counts the
     * labels written, and their total must not exceed numberOfColumns or the array write throws.
     */
    public String[] getListName(String sedatName, int numberOfColumns) {
        String[] ln = new String[numberOfColumns];
        
        int dim = 0;

        String sqlQuery = "SELECT variable_metadata.name,dims,sizes FROM variable_metadata";
        sqlQuery += " LEFT JOIN dataset ON variable_metadata.dataset_id=dataset.id";
        sqlQuery += " WHERE dataset.sedat_name=?";
        sqlQuery += " AND variable_metadata.record_variance='t'";
        sqlQuery += " AND variable_metadata.name!=\"epoch\"";

        try {
            String nrv = "?";
            int p;
            int fill = 0;
		
            ResultSet rs = preparedQuery(sqlQuery, sedatName);

            while (rs.next()) {
                int dims = rs.getInt(2);
                int sizes = rs.getInt(3);
                String var = rs.getString(1);
		
                // For variables with two or more dims, sizes is text such as '3,2' and dim takes
                // the part after the comma (2 here); dim is declared outside the loop, so it keeps
                // its last value from one variable to the next.
                if (dims > 1) { // read the value after the comma in sizes
                    String sizesText = rs.getString(3);

                    p = sizesText.indexOf(",");
                    if (p == -1) {
                        System.err.println("PANIC: dim vector error: " + var);
                    } else {
                        try {
                            dim = Integer.parseInt(sizesText.substring(p + 1));
                        } catch (Exception ex) {
                            System.err.println("PANIC: dim vector parse error: " + var);
                            ex.printStackTrace();
                        }
                    }
                    if (dims > 2) {
                        System.err.println("PANIC: No of dims > 2 not implemented. " + sedatName);
                    }
                }

                // A scalar variable gets a single label, its plain name.
                if (dims == 0) {
                    ln[fill++] = var;
                    continue;
                }
			
                String sql = "SELECT va.value FROM variable_attribute AS va LEFT JOIN variable_metadata AS vm";
                sql += " ON va.variable_metadata_id=vm.id LEFT JOIN dataset AS ds ON vm.dataset_id=ds.id";
                sql += " WHERE ds.sedat_name=? AND vm.name=? AND va.name=\"labl_ptr_1\"";
                // The labl_ptr_1 attribute names another variable whose values serve as element
                // labels for this one.
                ResultSet rs2 = preparedQuery(sql, sedatName, var);
				
                if (rs2.next()) { // labl_ptr_1 OK
                    nrv = rs2.getString(1);

                    sql = "SELECT nrv.value FROM variable_nrv AS nrv LEFT JOIN variable_metadata AS vm ON";
                    sql += " nrv.variable_metadata_id=vm.id LEFT JOIN dataset AS ds ON vm.dataset_id=ds.id WHERE";
                    sql += " ds.sedat_name=? and vm.name=?";
					
                    // Each row of that label variable's values yields one label text.
                    ResultSet rs3 = preparedQuery(sql, sedatName, nrv);
				
                    if (rs3.first()) { // nrv exist
					
                        // Example: label rows 'X' and 'Y' with dim 2 give var (X 1), var (X 2),
                        // var (Y 1), var (Y 2).
                        if (dims > 1) {
                            do {
                                for (int j = 1; j <= dim; j++)
                                    ln[fill++] = var + " (" + rs3.getString(1).trim() + " " + j + ")";
                            } while (rs3.next());
                        } else {
                            do {
                                ln[fill++] = var + " (" + rs3.getString(1).trim() + ")";
                            } while (rs3.next());
                        }
                    } else { // no nrv
					
                        // Without label values the elements are numbered from 1: sizes 3 and dim 2
                        // give the six labels var (1 1) through var (3 2).
                        if (dims > 1) {
                            for (int i = 1; i <= sizes; i++)
                                for (int j = 1; j <= dim; j++)
				    ln[fill++] = var + " (" + i + " " + j + ")";
				
                        } else { // no NRV no matrix
                            for (int i = 1; i <= sizes; i++)
                                ln[fill++] = var + " (" + i + ")";
				
                        }
                    }
                } else { // no labl
                    // Same numbering as when the label variable has no values.
                    if (dims > 1) {

                        for (int i = 1; i <= sizes; i++)
                            for (int j = 1; j <= dim; j++)
                                ln[fill++] = var + " (" + i + " " + j + ")";
			
                    } else { // no NRV no matrix

                        for (int i = 1; i <= sizes; i++)
                            ln[fill++] = var + " (" + i + ")";
			
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ln;
    }
    
    public TimeSeries retrieveTS(String dsName, Date t1, Date t2) throws NoDataFoundException {
        // Defaults to replacing fill values and to showing a dialog rather than throwing on an
        // empty range.
        return retrieveTS(dsName, t1, t2, true, false);
    }

    public TimeSeries retrieveTS(String dsName, Date t1, Date t2, boolean throwIfNoData) throws NoDataFoundException {
        return retrieveTS(dsName, t1, t2, true, throwIfNoData);
    }

    public TimeSeries retrieveTS(String dsName, Date t1, Date t2, boolean lookupFill, boolean throwIfNoData) throws  NoDataFoundException {
    	// Both ends are inclusive; e.g. t1 at the Java epoch gives a cdf_epoch equal to
    	// cdfEpoch1970 itself.
    	long time1 = t1.getTime() + cdfEpoch1970;
    	long time2 = t2.getTime() + cdfEpoch1970;
    	String datasetName = getDataSetName(dsName);
    	String sqlQuery = "SELECT * FROM " + datasetName + " WHERE cdf_epoch>=" + time1 + " AND cdf_epoch<=" + time2;
    	sqlQuery += " ORDER BY cdf_epoch";
    	ResultSet rs = query(sqlQuery);
    	TimeSeries tseries = null;
    	try {
    	    ResultSetMetaData rsmd = rs.getMetaData();
    	    int numberOfColumns = rsmd.getColumnCount();
	    	// the first three columns and the last one (the load time) carry no field data
	    	String[] fieldName = new String[numberOfColumns - 4];
			String[] fieldUnit = new String[numberOfColumns - 4];
			String[] listName = getListName(dsName, numberOfColumns - 4);

	    	for (int col = 4; col < numberOfColumns; col++) {
	    		fieldName[col - 4] = rsmd.getColumnName(col);
				// Units are looked up by label, and getUnit cuts each label back to its variable
				// name.
				fieldUnit[col - 4] = getUnit(dsName, listName[col - 4]);
	    	}
	    
	    Vector<double[]> v = new Vector<double[]>(1000);
	    Vector<Long> dp = new Vector<Long>(1000);

	    while (rs.next()) {
		double[] line = new double[numberOfColumns - 4];
		for (int col = 4; col < numberOfColumns; col++) {
		    // Columns whose name contains 'flag' are not read and hold -1 in every row.
		    if (fieldName[col - 4].indexOf("flag") >= 0) {
			line[col - 4] = -1;
		    } else {
			line[col - 4] = rs.getDouble(col);
		    }
		}
		v.add(line);
		dp.add(rs.getLong(1)); // epoch is number 1 not 0

	    }
	    
	    v.trimToSize();
	    dp.trimToSize();

	    int s = v.size();
	    
	    if (s > 0) {
		Date[] date = new Date[s];
		double[][] data = new double[s][numberOfColumns - 4];
		for (int i = 0; i < s; i++) {
		    data[i] = v.elementAt(i);
		    long epoch = dp.elementAt(i).longValue();
		    epoch -= cdfEpoch1970;
		    date[i] = new Date(epoch);
		}

		// The FILLVAL of each field's variable is compared by exact equality, and matching values
		// become NaN; without a FILLVAL row a message is printed and the column is kept as read.
		if (lookupFill) { // replace fill with NaN

		    for (int i = 0; i < numberOfColumns - 4; i++) { 
			
			String sqlQuery2 = "SELECT variable_attribute.value FROM variable_attribute JOIN variable_metadata JOIN dataset";
	                sqlQuery2 += " WHERE dataset.sedat_name=?";
	                sqlQuery2 += " AND variable_metadata.dataset_id=dataset.id";
	                sqlQuery2 += " AND variable_metadata.name=?";
	                sqlQuery2 += " AND variable_attribute.variable_metadata_id=variable_metadata.id";
	                sqlQuery2 += " AND variable_attribute.name=\"FILLVAL\"";

			// All columns of one multi-element variable share its FILLVAL, because each label is
			// cut back to the variable name.
			ResultSet rs2 = preparedQuery(sqlQuery2, dsName, removeNRV(listName[i]));

			try {

		            if(rs2.next()) {
			
				double q = rs2.getDouble(1);
				for (int j = 0; j < s; j++) {
					if (data[j][i] == q) {
						data[j][i] = Double.NaN;
					}
				}
		            } else {
		        	System.out.println(i + " fillvalue error " + listName[i]);
			    }
			} 
			catch (SQLException e) {
		            e.printStackTrace();
			}
		    }
		}
		
		tseries = new TimeSeries(date, data, fieldName, fieldUnit, listName);
	    } else { // s<=0
			// If throwIfNoData is set, an empty range throws. Otherwise a dialog is shown and a single
			// all-zero row at t1 is returned.
			if (throwIfNoData) throw  new NoDataFoundException("Database " + dsName + "\n" + "No data found: " + t1);
			new InfoDialog(new java.awt.Frame(), "Error", "Database " + dsName + "\n" + "No data found: " + t1, 40).setVisible(true);
			Date[] date = new Date[1];
			date[0] = new Date(t1.getTime());
			double[][] data = new double[1][numberOfColumns - 4];
			tseries =  new TimeSeries(date, data, fieldName, fieldUnit, listName);
	    }
    } catch (SQLException e) {
	    e.printStackTrace();
    }
    // An SQLException raised before a series is built is printed, and null is returned.
    return tseries;
    }
    
    /**
     * Retrieves the window from date+Point1 to date+Point2 around each reference date and combines
     * the windows row by row. Windows without rows are left out. Column 0 is the mean, column 1
     * the count of non-NaN values and column 2 the sample standard deviation. A series shorter than
     * the first counts as missing past its end.
     */
    public TimeSeries retrieveSEA(String sedatName, int dataind, Date[] dates, long Point1, long Point2, boolean isDebugApp) {
	Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));	
	Calendar cal2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));	
	double tmp = 0.0;
	TimeSeries mySeries[] = new TimeSeries[dates.length];
	int found = 0; // the series with rows fill mySeries from the start

	for(int i = 0; i < dates.length; i++) {
	    cal1.setTime(new Date(dates[i].getTime()+Point1)); // sets a new Date dates[i] after refdate
	    cal2.setTime(new Date(dates[i].getTime()+Point2)); // sets a new Date dates[i] after refdate
	    try {
		// throwIfNoData is true, so an empty window throws and is skipped instead of opening a
		// dialog; fill values arrive as NaN and are left out of the sums below.
		mySeries[found] = retrieveTS(sedatName, cal1.getTime(), cal2.getTime(), true);
		found++;
	    } catch (NoDataFoundException none) {
		System.err.println(none);
	    }
	}

	// The row count comes from the first series with data; rows of longer series beyond it are
	// ignored.
	double[][] ddata = new double[mySeries[0].getLength()][3];
	Date[] relDates = new Date[mySeries[0].getLength()];
    
	for(int i = 0; i < mySeries[0].getLength(); i++) {
	    for(int ii = 0; ii < found; ii++) { 
	    	if(i < mySeries[ii].getLength() && !Double.isNaN(mySeries[ii].getData(i, dataind))) {
		    tmp = mySeries[ii].getData(i, dataind);
		    // Accumulates, per row, the sum, the count and the sum of squares.
		    ddata[i][0] += tmp;
		    ddata[i][1]++;
		    ddata[i][2] += Math.pow(tmp, 2);
	    	}
	    }
	}

	for(int i = 0; i < mySeries[0].getLength(); i++) {
	    if(ddata[i][1] < 1.) {
	    	ddata[i][0] = Double.NaN;
	    	ddata[i][2] = Double.NaN;
	    } else {
		ddata[i][0] = ddata[i][0]/ddata[i][1]; // mean
		// Example: values 2 and 4 give sum 6, count 2, squares 20 and mean 3, so sqrt((20 -
		// 2*9)/1) is about 1.414; a single value divides 0 by 0 and yields NaN.
		ddata[i][2] = Math.sqrt((ddata[i][2]-ddata[i][1]*Math.pow(ddata[i][0],2))/(ddata[i][1]-1)); // std, unbiased
	    }
	}
	
	// Example: Point1 -3600000, Point2 3600000 and five rows give a step of 1800000 and relative
	// times of -60, -30, 0, 30 and 60 minutes.
	long step = (Point2-Point1)/(mySeries[0].getLength()-1); // divides time interval between points
	long Point = -1*((Point2-Point1)/2); // starts half the time interval before the reference point
	for (int i = 0; i < mySeries[0].getLength(); i++) {
	    relDates[i] = new Date(Point); // putting time into i
	    Point = Point + step; // adds time interval to relative interval time
	}
    
	ResultSet rs;
	ResultSet rs2;
	String desc = "Descriptor sql query failed";
	// ---- query descriptor
	String sqlQuery = "SELECT id FROM dataset WHERE sedat_name=?";
	try {
	    rs = preparedQuery(sqlQuery, sedatName);
	    // If the dataset or its Descriptor is missing, reading the row throws SQLException and
	    // desc keeps its default text.
	    rs.next();
	    String datasetId = rs.getString("id");
	    sqlQuery = "SELECT value FROM dataset_metadata WHERE attribute=\"Descriptor\" AND dataset_id=" + datasetId;
	    rs2 = query(sqlQuery);
	    rs2.next();
	    desc = rs2.getString("value");	    
	} catch (SQLException e) {
	    e.printStackTrace();
	}

	String[] fieldName = new String[3];
	String[] fieldUnit = new String[3];

	fieldName[0] = "Index "+dataind+" of "+desc;
	fieldName[1] = "no. data points";
	fieldName[2] = "standard deviation";
	
	fieldUnit[0] = "AVE";
	fieldUnit[1] = "AVE";
	fieldUnit[2] = "AVE";

	// Uses the TimeSeries constructor that takes no list names.
	TimeSeries ts = new TimeSeries(relDates,ddata, fieldName, fieldUnit);
	ts.setShortDescription("SEA field "+dataind+" of "+desc);
	
	return ts;
    }
}
