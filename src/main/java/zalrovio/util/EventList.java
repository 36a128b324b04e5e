package zalrovio.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A list of event times. Events are read one a line in the order
 * YYYY MM DD hh mm ss, in GMT, with the month counted from 1; a line may stop
 * early, and the fields it leaves out keep their values from the line before.
 * <code>toString</code> writes the events back in the same form.
 */
public class EventList implements Serializable {

    private Vector<Date> events = new Vector<Date>();

    /**
     * Reads the events of a file and adds them to the list. A read error is
     * printed and leaves the events read so far; a field that is not an
     * integer throws NumberFormatException.
     * @param fileName the name of the event file
     */
    public void parseEventFile(String fileName) {
        StringBuffer text = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = in.readLine()) != null)
                text.append(line).append("\n");
            in.close();
        } catch (IOException e) {
            System.err.println(e);
        }
        parseEvents(text.toString());
    }

    /**
     * Adds the events of the given text, one a line. Lines without fields are
     * skipped.
     * @param text the event lines
     */
    void parseEvents(String text) {
        int[] field = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE,
                        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.clear();
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens()) {
            StringTokenizer line = new StringTokenizer(lines.nextToken());
            if (!line.hasMoreTokens())
                continue;
            for (int i = 0; line.hasMoreTokens() && i < field.length; i++) {
                int number = Integer.parseInt(line.nextToken());
                // Calendar months count from 0
                if (field[i] == Calendar.MONTH)
                    number--;
                cal.set(field[i], number);
            }
            events.add(cal.getTime());
        }
    }

    /**
     * Moves each event to 00:00 GMT of its day.
     */
    public void useOnlyDates() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        for (int i = 0; i < events.size(); i++) {
            cal.setTime(events.get(i));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            events.set(i, cal.getTime());
        }
    }

    public int getNumOfEvents() {
        return events.size();
    }

    public Date getEvent(int index) {
        return events.get(index);
    }

    /**
     * Draws num random times, evenly over the time from the earliest of the
     * given dates less startOffset to the latest plus endOffset (both in ms),
     * to the second. dates must hold at least one date.
     * @return the random times in the order drawn
     */
    public static EventList drawRandom(Date[] dates, long startOffset, long endOffset, int num) {
        long first = dates[0].getTime();
        long last = first;
        for (int i = 0; i < dates.length; i++) {
            if (dates[i].getTime() < first)
                first = dates[i].getTime();
            if (dates[i].getTime() > last)
                last = dates[i].getTime();
        }
        long startTime = first - startOffset;
        long endTime = last + endOffset;
        Random generator = new Random();
        EventList list = new EventList();
        for (int i = 0; i < num; i++) {
            // nextDouble is in [0, 1), so times fall in [startTime, endTime)
            long time = (long) (generator.nextDouble() * (endTime - startTime) + startTime);
            list.events.add(new Date(time - Math.floorMod(time, 1000L)));
        }
        return list;
    }

    /**
     * The events one a line as YYYY MM DD hh mm ss (GMT), the fields after the
     * year padded to two digits.
     */
    public String toString() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < events.size(); i++) {
            cal.setTime(events.get(i));
            sb.append(cal.get(Calendar.YEAR));
            int[] value = { cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE),
                            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                            cal.get(Calendar.SECOND) };
            for (int j = 0; j < value.length; j++)
                sb.append(value[j] < 10 ? " 0" : " ").append(value[j]);
            sb.append("\n");
        }
        return sb.toString();
    }
}
