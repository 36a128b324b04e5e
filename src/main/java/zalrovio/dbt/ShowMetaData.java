/*
 * Builds a plain-text metadata report for one dataset by reading its row from the dataset table
 * and two attributes from dataset_metadata through ODIDatabase. getMetaString looks the dataset up
 * by its ODI name and turns the stored start and end epochs into UTC calendars. It then joins
 * everything into labelled lines. formatDate renders each calendar as a zero-padded UT timestamp
 * to the minute. The SEDAT name serves only as a label.
 */
package zalrovio.dbt;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 *  Returns a String containing meta data information about the database entry
 *  designated by the <code>sedatName</code>.
 *
 */
public class ShowMetaData {

    // The CDF epoch value (milliseconds since year 0) of 1970-01-01
    private static long cdfEpoch1970 = 62167219200000L;

    public static String getMetaString(String odiName, String sedatName) {

        String description = null;
        String modified = null;
        String timestep = null;

        ODIDatabase odiDatabase = new ODIDatabase();
        String name = sedatName;

        // Both calendars start at the current time and keep it if the lookup fails before setTime
        // is reached.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"), 
            new Locale("sv", "SE"));
        Calendar stop = Calendar.getInstance(TimeZone.getTimeZone("UTC"), 
            new Locale("sv", "SE"));

        ResultSet rs = null;
        ResultSet rs2 = null;
        
        try {
            // First get dataset id, start time, stop time and modification 
            // date
            rs = odiDatabase.preparedQuery(
                "SELECT id,epoch_start,epoch_end,modification_date "
                + "FROM dataset WHERE name=?", odiName);
            rs.next();
            // Subtracting the year-0 offset converts CDF milliseconds to Java epoch milliseconds;
            // e.g. a stored value of 62167219200000 becomes 0, shown as 1970-01-01 00:00 UT.
            start.setTime(new Date(rs.getLong("epoch_start")-cdfEpoch1970));
            stop.setTime(new Date(rs.getLong("epoch_end")-cdfEpoch1970));
            // The id read here selects the two attribute rows queried next.
            String dataset_id = rs.getString("id");
            modified = rs.getString("modification_date");

            // Get dataset description
            rs2 = odiDatabase.query(
                "SELECT value FROM dataset_metadata WHERE "
                + "attribute=\"Logical_source_description\" AND dataset_id="
                + dataset_id); 
            rs2.next();
            description = rs2.getString("value");
            // Get the dataset time resolution
            rs2 = odiDatabase.query("SELECT value FROM dataset_metadata WHERE "
                + "attribute=\"Time_resolution\" AND dataset_id=" 
                + dataset_id);        
            rs2.next();
            timestep = rs2.getString("value");
        } catch (SQLException e) {
            // After a failure the report is still built, and any value not yet read prints as
            // "null".
            e.printStackTrace();
        }
        
        StringBuffer buffer = new StringBuffer();

        buffer.append("***********  " + name + " MetaData  ***********\n");
        buffer.append("SEDAT Name   :      " + name + "\n");
        buffer.append("ODI Name     :      " + odiName + "\n");   
        buffer.append("Description  :      " + description + "\n");
        buffer.append("Start time   :      " + formatDate(start) + "\n");
        buffer.append("End time     :      " + formatDate(stop) + "\n");
        buffer.append("Last modified:      " + modified + "\n");
        buffer.append("Timestep     :      " + timestep + "\n");
        return buffer.toString();
    }

    private static String formatDate(Calendar cal) {

        // This changes the time zone of the caller's calendar object too.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        // miscellaneous time variables
        int year;
        int month;
        int day;
        int hour;
        int minute;

        year   = cal.get(Calendar.YEAR);
        // Calendar months count from zero, so March (index 2) becomes 3 and is printed as "03".
        month  = cal.get(Calendar.MONTH)+1;
        day    = cal.get(Calendar.DAY_OF_MONTH);
        hour   = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        buffer.append("-");
        if (month<10) buffer.append("0");
        buffer.append(month);
        buffer.append("-");
        if (day<10) buffer.append("0");
        buffer.append(day);
        buffer.append(" ");
        if (hour<10) buffer.append("0");
        buffer.append(hour);
        buffer.append(":");
        if (minute<10) buffer.append("0");
        buffer.append(minute);
        buffer.append(" UT");
        return buffer.toString();
    }
}
