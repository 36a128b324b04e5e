package zalrovio.dbt;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import lombok.SneakyThrows;
import zalrovio.util.TimeSeries;

public class ExportAscii {

    private ODIDatabase odiDatabase;
    String useThis;

    public ExportAscii(String useThis) {
        this.useThis = useThis;
        odiDatabase = new ODIDatabase();
    }

    @SneakyThrows
    public void export(Date sd, Date ed, String fileName) throws IOException {
        double data[];

        BufferedWriter buff = new BufferedWriter(new FileWriter(fileName));
        try {
            TimeSeries timeSeries = odiDatabase.retrieveTS(useThis, sd, ed, false);

            Calendar tst =
                Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
            DateFormat df = DateFormat.getDateTimeInstance();
            df.setCalendar(tst);
            SimpleDateFormat sdf =
                (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(DateFormat.FULL,
                                                                        DateFormat.FULL,
                                                                        new Locale("sv",
                                                                                   "SE"));
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.applyPattern("yyyy MM dd HH mm ss");

            for (int i = 0; i < timeSeries.getLength(); i++) {
                data = timeSeries.getData(i);

                // Write the sample time.
                Vector v = new Vector(2000);
                buff.write(sdf.format(timeSeries.getDate(i)));

                for (int j = 0; j < timeSeries.getNumOfDataFields(); j++) {
                    v.add(new Double(data[j]));
                    buff.write(" " + (v.elementAt(j)).toString());
                }
                buff.write("\n");
            }
        } finally {
            buff.close();
        }
    }
}
