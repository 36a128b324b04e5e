/*
 * Writes one dataset's time series for a date range to a text file, one line per sample. Each line
 * holds the UTC timestamp as space-separated year, month, day, hour, minute and second fields,
 * then each data field value. The ODIDatabase is created once in the constructor and reused by
 * every export call on the instance.
 */
package zalrovio.dbt;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;
import zalrovio.util.TimeSeries;

public class ExportAscii {

    private ODIDatabase odiDatabase;
    String sedatName;

    public ExportAscii(String sedatName) {
        this.sedatName = sedatName;
        odiDatabase = new ODIDatabase();
    }

    @SneakyThrows
    public void export(Date sd, Date ed, String fileName) throws IOException {
        double data[];

        // The file is created or truncated before any data is read. If retrieval fails, the
        // finally block still closes it, possibly empty.
        BufferedWriter buff = new BufferedWriter(new FileWriter(fileName));
        try {
            // false is passed as throwIfNoData, so an empty range does not raise
            // NoDataFoundException here.
            TimeSeries timeSeries = odiDatabase.retrieveTS(sedatName, sd, ed, false);

            SimpleDateFormat sdf =
                (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(DateFormat.FULL,
                                                                        DateFormat.FULL,
                                                                        new Locale("sv",
                                                                                   "SE"));
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // This pattern replaces the locale's full format, giving six zero-padded numeric
            // fields. The time zone set above makes them UTC.
            sdf.applyPattern("yyyy MM dd HH mm ss");

            for (int i = 0; i < timeSeries.getLength(); i++) {
                data = timeSeries.getData(i);

                // Write the sample time.
                buff.write(sdf.format(timeSeries.getDate(i)));

                for (int j = 0; j < timeSeries.getNumOfDataFields(); j++) {
                    // Each value is preceded by a single space and written in Java's default
                    // double text, so 1.5 becomes " 1.5".
                    buff.write(" " + data[j]);
                }
                buff.write("\n");
            }
        } finally {
            buff.close();
        }
    }
}
