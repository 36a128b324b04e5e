package zalrovio.saam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import zalrovio.util.TimeSeries;

/**
 * The anomaly data of the Anomaly Plotter and what its fields hold. The data has one anomaly a
 * line, the fields separated by blanks and numbered from 1. The field-to-type map tells which
 * field holds which type, in entries "index type" (for example "7 LT"). The local time is taken
 * from the LT field, or computed from the UT (Hour, Minute, Second) and the Longitude (degrees
 * east). Each series getter returns null when the fields it needs are not identified.
 */
public class AnomalyPlotterFieldData {

    /** The field types, in their default order. Each is one word, as the map entries need. */
    private static final String[] TYPES = {
        "Year", "Month", "Day", "Hour", "Minute", "Second", "LT", "Longitude", "Latitude"
    };

    private static final String LT_NAME = "Local time (h)";

    /** The data as typed or read */
    private String dataString = "";
    /** The fields of each non-empty line; null until parseData */
    private String[][] lines;
    /** Number of fields of the sample line */
    private int numFields = 0;
    /** The "index type" entries; null until parseData */
    private String[] map;

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * Splits the data string into lines and fields; blank lines are skipped. The first line is
     * the sample line and gives the number of fields. When that number changes, the map is set to
     * the default one: field i holds the i-th type.
     */
    public void parseData() {
        List<String[]> list = new ArrayList<String[]>();
        StringTokenizer st = new StringTokenizer(dataString, "\n\r");
        while (st.hasMoreTokens()) {
            String[] fields = st.nextToken().trim().split("\\s+");
            if (!fields[0].equals("")) list.add(fields);
        }
        lines = list.toArray(new String[0][]);
        int n = lines.length > 0 ? lines[0].length : 0;
        if (map == null || n != numFields) {
            numFields = n;
            map = new String[Math.min(numFields, TYPES.length)];
            for (int i = 0; i < map.length; i++) map[i] = (i + 1) + " " + TYPES[i];
        }
    }

    /** True once data with at least one line has been parsed. */
    public boolean isAllSet() {
        return lines != null && lines.length > 0;
    }

    /** The first data line, or "" without data. */
    public String getSampleLine() {
        return isAllSet() ? String.join(" ", lines[0]) : "";
    }

    /** The field numbers "1" .. number of fields; null without data. */
    public String[] getFields() {
        if (!isAllSet()) return null;
        String[] fields = new String[numFields];
        for (int i = 0; i < numFields; i++) fields[i] = String.valueOf(i + 1);
        return fields;
    }

    /** All field types, in the default order. */
    public String[] getTypes() {
        return TYPES.clone();
    }

    /** The field numbers not in the map; null without data. */
    public String[] getFieldNotUsed() {
        String[] fields = getFields();
        if (fields == null) return null;
        List<String> notUsed = new ArrayList<String>();
        for (String field : fields) if (fieldIndex(field, 0) < 0) notUsed.add(field);
        return notUsed.toArray(new String[0]);
    }

    /** The types not in the map. */
    public String[] getTypeNotUsed() {
        List<String> notUsed = new ArrayList<String>();
        for (String type : TYPES) if (fieldOf(type) < 0) notUsed.add(type);
        return notUsed.toArray(new String[0]);
    }

    /** The "index type" entries; null before the data is parsed. */
    public String[] getMapFieldToType() {
        return map;
    }

    /** @param map String[] entries "index type", the index counted from 1 */
    public void setFieldToTypeMap(String[] map) {
        this.map = map;
    }

    /** The types in the map, or null if there are none. */
    public String[] getTypeUsed() {
        if (map == null || map.length == 0) return null;
        String[] used = new String[map.length];
        for (int i = 0; i < map.length; i++) used[i] = entryType(i);
        return used;
    }

    /**
     * The local time (h) of each anomaly against its date, in the order of the dates.
     * @return TimeSeries or null without local time or date
     */
    public TimeSeries getLocalTimeTS() {
        double[] lt = localTimes();
        Date[] dates = dates();
        if (lt == null || dates == null) return null;
        Integer[] order = new Integer[dates.length];
        for (int i = 0; i < order.length; i++) order[i] = i;
        Arrays.sort(order, (a, b) -> dates[a].compareTo(dates[b]));
        Date[] sortedDates = new Date[dates.length];
        double[] sortedLT = new double[dates.length];
        for (int i = 0; i < order.length; i++) {
            sortedDates[i] = dates[order[i]];
            sortedLT[i] = lt[order[i]];
        }
        return series(sortedDates, new double[][] {sortedLT}, new String[] {LT_NAME},
                      "Local time of anomalies");
    }

    /**
     * The number of anomalies (field 1) in each hour of local time 0 .. 23 (field 0).
     * @return TimeSeries or null without local time
     */
    public TimeSeries getLocalTimeHistogram() {
        double[] lt = localTimes();
        if (lt == null) return null;
        double[] hours = new double[24];
        double[] counts = new double[24];
        Date[] dates = new Date[24];
        for (int h = 0; h < 24; h++) {
            hours[h] = h;
            dates[h] = new Date(h * 3600000L);
        }
        for (double t : lt) if (!Double.isNaN(t)) counts[(int) Math.floor(t) % 24]++;
        return series(dates, new double[][] {hours, counts},
                      new String[] {LT_NAME, "Number of anomalies"}, "Local time histogram of anomalies");
    }

    /**
     * Local time (field 0) and longitude (field 1) of each anomaly.
     * @return TimeSeries or null without local time or longitude
     */
    public TimeSeries getLTLongTS() {
        return ltAnd("Longitude");
    }

    /**
     * Local time (field 0) and latitude (field 1) of each anomaly.
     * @return TimeSeries or null without local time or latitude
     */
    public TimeSeries getLTLatTS() {
        return ltAnd("Latitude");
    }

    private TimeSeries ltAnd(String type) {
        double[] lt = localTimes();
        double[] values = values(type);
        if (lt == null || values == null) return null;
        Date[] dates = dates();
        if (dates == null) {
            dates = new Date[lt.length];
            Arrays.fill(dates, new Date(0));
        }
        return series(dates, new double[][] {lt, values}, new String[] {LT_NAME, type + " (deg)"},
                      "Local time and " + type.toLowerCase() + " of anomalies");
    }

    /** A series of the given columns (fields) and their names. */
    private static TimeSeries series(Date[] dates, double[][] columns, String[] names, String description) {
        double[][] data = new double[dates.length][columns.length];
        for (int i = 0; i < dates.length; i++)
            for (int j = 0; j < columns.length; j++) data[i][j] = columns[j][i];
        TimeSeries ts = new TimeSeries(dates, data, names, new String[columns.length]);
        ts.setShortDescription(description);
        return ts;
    }

    /** The local time (h) of each line from the LT field, or from UT and longitude; else null. */
    private double[] localTimes() {
        double[] lt = values("LT");
        if (lt != null) return lt;
        double[] hour = values("Hour");
        double[] lon = values("Longitude");
        if (hour == null || lon == null) return null;
        double[] minute = values("Minute");
        double[] second = values("Second");
        lt = new double[hour.length];
        for (int i = 0; i < lt.length; i++) {
            double ut = hour[i] + (minute != null ? minute[i] / 60 : 0) + (second != null ? second[i] / 3600 : 0);
            // 15 degrees east make one hour later
            lt[i] = ((ut + lon[i] / 15) % 24 + 24) % 24;
        }
        return lt;
    }

    /** The GMT date of each line from Year, Month and Day (and the UT fields present); else null. */
    private Date[] dates() {
        double[] year = values("Year"), month = values("Month"), day = values("Day");
        if (!isAllSet() || year == null || month == null || day == null) return null;
        double[][] time = {values("Hour"), values("Minute"), values("Second")};
        int[] timeFields = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date[] dates = new Date[lines.length];
        for (int i = 0; i < dates.length; i++) {
            cal.clear();
            // Calendar months count from 0
            cal.set((int) year[i], (int) month[i] - 1, (int) day[i]);
            for (int j = 0; j < time.length; j++) if (time[j] != null) cal.set(timeFields[j], (int) time[j][i]);
            dates[i] = cal.getTime();
        }
        return dates;
    }

    /** The values of the field of the given type in each line (NaN where none); null if unmapped. */
    private double[] values(String type) {
        int field = fieldOf(type);
        if (!isAllSet() || field < 0) return null;
        double[] values = new double[lines.length];
        for (int i = 0; i < lines.length; i++) {
            try {
                values[i] = Double.parseDouble(lines[i][field]);
            }
            catch (RuntimeException e) {
                // Missing or not a number
                values[i] = Double.NaN;
            }
        }
        return values;
    }

    /** The 0-based field of the given type, or -1 if the map has none. */
    private int fieldOf(String type) {
        return fieldIndex(type, 1);
    }

    /**
     * Looks for an entry whose token number "token" (0 index, 1 type) equals value.
     * @return the 0-based field of that entry, or -1
     */
    private int fieldIndex(String value, int token) {
        if (map == null) return -1;
        for (int i = 0; i < map.length; i++) {
            StringTokenizer st = new StringTokenizer(map[i]);
            String index = st.nextToken();
            if ((token == 0 ? index : st.nextToken()).equals(value)) return Integer.parseInt(index) - 1;
        }
        return -1;
    }

    private String entryType(int entry) {
        StringTokenizer st = new StringTokenizer(map[entry]);
        st.nextToken();
        return st.nextToken();
    }
}
