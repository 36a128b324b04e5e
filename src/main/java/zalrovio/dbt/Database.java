package zalrovio.dbt;

import java.io.IOException;
import java.util.Date;

import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;

/**
 * One named dataset of the ODI database, read through ODIDatabase.
 */
public class Database {

    /** Name of the system property that holds the directory of the MetaData files. */
    public static String dataDirVar = "zalrovio.database.dir";

    private ODIDatabase odiDatabase = new ODIDatabase();
    private String type;

    private Database(String type) {
        this.type = type;
    }

    /**
     * Opens a connection for the dataset with SEDAT name type. The flag is passed as true by
     * every caller and changes nothing.
     */
    public static Database getInstance(String type, boolean flag) {
        return new Database(type);
    }

    /**
     * The rows from sd to ed, fill values as NaN. With throwIfNoData an empty interval gives an
     * IOException; without it, ODIDatabase shows "No data found" and returns one all-zero row.
     */
    public TimeSeries retrieveTS(Date sd, Date ed, boolean throwIfNoData) throws IOException {
        try {
            return odiDatabase.retrieveTS(type, sd, ed, throwIfNoData);
        } catch (NoDataFoundException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * As retrieveTS, each row of values one object.
     */
    public ObjectTimeSeries retrieveOTS(Date sd, Date ed, boolean throwIfNoData) throws IOException {
        TimeSeries ts = retrieveTS(sd, ed, throwIfNoData);
        Object[] rows = new Object[ts.getLength()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = ts.getData(i);
        return new ObjectTimeSeries(ts.getDates(), rows);
    }

    public void close() {
        odiDatabase.close();
    }
}
