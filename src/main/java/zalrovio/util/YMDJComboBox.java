package zalrovio.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JComboBox;

/**
 * Reads a date from three combo boxes holding Integer years, months (from 1) and days, at a
 * given time of day. The date is in GMT.
 */
public class YMDJComboBox {

    private JComboBox year;
    private JComboBox month;
    private JComboBox day;
    private int hour;
    private int min;
    private int sec;

    public YMDJComboBox(JComboBox year, JComboBox month, JComboBox day,
                        int hour, int min, int sec) {
        setJComboBox(year, month, day, hour, min, sec);
    }

    /**
     * Points this reader at other boxes and another time of day.
     */
    public void setJComboBox(JComboBox year, JComboBox month, JComboBox day,
                             int hour, int min, int sec) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    /**
     * Returns the selected day at the set time, in GMT. Calendar.MONTH counts from 0, so the
     * month shown as 1 is set as 0.
     */
    public Date getDate() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(((Integer) year.getSelectedItem()).intValue(),
                ((Integer) month.getSelectedItem()).intValue() - 1,
                ((Integer) day.getSelectedItem()).intValue(), hour, min, sec);
        return cal.getTime();
    }
}
