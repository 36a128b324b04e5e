/*
 * Drives the Sum Kp and electron fluence level statistics, the ranking of prediction models and
 * the Sum Kp window through their public calls, and checks the text they produce. The Sum Kp case
 * feeds a built series through an overridden reader, so its day sums and outcomes are known ahead.
 * The other cases check only the shape, the order and the agreement between outputs. Each
 * statistic object is used in the order lists, settings, calcStat or runModels, then optimize or
 * ranking. The window case clicks buttons through a helper that waits for any modal dialog a click
 * opens.
 */
package zalrovio.saam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalrovio.Components.all;

import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

import zalrovio.dbt.ODIDatabase;
import zalrovio.util.EventList;
import zalrovio.util.EventRandomDialog;
import zalrovio.util.TimeSeries;

/**
 * Sum Kp and electron fluence level statistics and the best prediction model ranking; all but the
 * first on the sample database (db/start.sh, ODI_* set), the window one under a display.
 */
public class LevelStatsTest {

    /**
     * Runs after each test so that the modal-dialog search in press never finds a dialog left from
     * an earlier test.
     */
    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /**
     * Milliseconds in a day; with JAN1 it places the built series and the generated event dates.
     */
    private static final long DAY = 86400000L;
    private static final long JAN1 = 1262304000000L; // 2010-01-01 00:00 GMT

    /** A temporary event file of the lines separated by | */
    private static String file(String lines) throws Exception {
        // Each call makes a new file that is removed when the JVM exits; replacing | with a
        // newline lets a whole event list be written on one line.
        File f = File.createTempFile("events", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), lines.replace("|", "\n").getBytes());
        return f.getPath();
    }

    /**
     * Goes through a temporary file because the event list is parsed from a file path.
     */
    private static EventList days(String lines) throws Exception {
        EventList list = new EventList();
        list.parseEventFile(file(lines));
        return list;
    }

    /** SumKpLevel on a known series: Kp 1 every 3 hours, 5 on the days before the events. */
    private static SumKpLevel knownKp() throws Exception {
        // Forty days of 3-hour samples at eight per day, so 320 values starting at JAN1.
        Date[] dates = new Date[8 * 40];
        double[] kp = new double[dates.length];
        for (int i = 0; i < dates.length; i++) {
            // i * DAY is a long product, so the step DAY / 8 is 3 hours without int overflow; for
            // example i = 9 gives JAN1 plus 1 day and 3 hours.
            dates[i] = new Date(JAN1 + i * DAY / 8);
            // Day numbers count from 1 at JAN1, so i from 64 to 71 is day 9 and i from 144 to 151
            // is day 19.
            int day = i / 8 + 1;
            // Day sums come to 8 × 5 = 40 on days 9 and 19, 8 × 3 = 24 on day 14, and 8 × 1 = 8 on
            // every other day.
            kp[i] = day == 9 || day == 19 ? 5 : day == 14 ? 3 : 1;
        }
        TimeSeries ts = new TimeSeries(dates, kp);
        // Overriding the reader removes the database from this case: a range starting before day
        // 41 gets the whole series, and a later one gets null.
        SumKpLevel s = new SumKpLevel() {
            TimeSeries readKp(ODIDatabase db, Date from, Date to) {
                return from.getTime() < JAN1 + 40 * DAY ? ts : null;
            }
        };
        // the third event has no data and is left out
        s.setEventList(days("2010 01 10 06 00 00|2010 01 20 23 00 00|2010 03 01"));
        // At a one-day delay these non-events on days 15 and 25 read the sums of days 14 and 24.
        s.setNonEventList(days("2010 01 15|2010 01 25"));
        return s;
    }

    @Test
    public void sumKpPredictsFromTheDaySumAtTheDelay() throws Exception {
        SumKpLevel s = knownKp();
        // With delay 1 the events on days 10 and 20 look at days 9 and 19.
        s.setTimeDelay(1);
        // day sums 40 before the events, 24 and 8 before the non-events; a sum equal to the level
        // is predicted
        s.setLevel(24);
        // At level 24 the sum 24 of day 14 counts as predicted, so 2 of 3 predictions are observed
        // (0.67) and both events are predicted (1.00).
        s.calcStat();
        assertTrue(s.getRunText(), s.getRunText().contains("Events: 2, predicted: 2\nNon-events: 2, predicted as events: 1"));
        assertTrue(s.getRunText().contains("prediction is observed = 0.67"));
        assertTrue(s.getRunText().contains("observation is predicted = 1.00"));

        // Optimize keeps delay 1 and picks 25, which lies above the non-event sum 24 and below the
        // event sums of 40, so every prediction is correct.
        s.optimize();
        assertEquals(1, s.getTimeDelay());
        assertEquals(25.0, s.getLevel(), 0);
        assertTrue(s.getOptText(), s.getOptText().contains("optimal time delay = 1 days.\nThe optimal Sum Kp threshold level = 25.0."));
        assertTrue(s.getOptText().contains("prediction is correct = 1.00"));
    }

    @Test
    public void elFluenceLevelKeepsTheChannelsApart() throws Exception {
        ElFluenceLevel e = new ElFluenceLevel();
        e.setEventList(days("2011 06 14|2012 09 01"));
        e.setNonEventList(days("2011 08 02"));
        // Index 0 holds the 0.6 MeV channel and index 1 the 2 MeV channel, and each has its own
        // delay and level.
        e.setTimeDelay(new int[] {1, -2});
        // A level of 1e12 leaves no day predicted at 0.6 MeV, while level 0 predicts every event
        // and non-event at 2 MeV, as the counts below check.
        e.setLevel(new double[] {1e12, 0});
        e.calcStat();
        assertTrue(e.get06RunText(), e.get06RunText().startsWith("Time delay = 1 days\n0.6 MeV electron fluence level = 1.0E12"));
        assertTrue(e.get06RunText().contains("Events: 2, predicted: 0\nNon-events: 1, predicted as events: 0"));
        assertTrue(e.get20RunText(), e.get20RunText().startsWith("Time delay = -2 days\n2 MeV"));
        assertTrue(e.get20RunText().contains("Events: 2, predicted: 2\nNon-events: 1, predicted as events: 1"));
        // After calcStat the 2 MeV statistics text is the run text itself.
        assertEquals(e.get20RunText(), e.get20Stat());

        // After optimize the 0.6 MeV statistics text becomes the optimization text, and the 2 MeV
        // text names the delay that optimize stored.
        e.optimize();
        assertEquals(e.get06OptText(), e.get06Stat());
        assertTrue(e.get20Stat().contains("optimal time delay = " + e.getTimeDelay()[1] + " days."));
        double level = e.getLevel()[1];
        // The optimized 2 MeV level is only checked to lie between 1e7 and 1e11.
        assertTrue(level >= 1e7 && level <= 1e11);
    }

    @Test
    public void bestPredModelRanksByEitherStatistic() throws Exception {
        // The same pair of lists is ranked once for each statistic, with a new model set on each
        // pass.
        for (int use : new int[] {BestPredModel.LINCORR, BestPredModel.CONDPROB}) {
            BestPredModel b = new BestPredModel(days("2010 03 05|2011 06 14|2013 01 20|2016 07 07"),
                                                days("2010 04 10|2012 11 11|2014 02 02|2018 08 08"));
            // The models run before the statistic is chosen and computed, and sortModels then
            // orders them by the chosen value.
            b.runModels();
            b.setStatistics(use);
            b.computeStatistics();
            b.sortModels();
            for (int i = 1; i < b.getNumOfModels(); i++)
                assertTrue(Double.isNaN(b.getStatValue(i)) || b.getStatValue(i - 1) >= b.getStatValue(i));
            assertTrue(b.toString(0).startsWith("Model :" + b.getModelName(0)));
            // The label check treats use 0 as the linear correlation pass.
            assertTrue(b.toString(0).contains(use == 0 ? "Linear correlation=" : "Conditional Probability="));
        }
    }

    @Test
    public void bestPredModelRanksByMutualInformation() throws Exception {
        BestPredModel b = new BestPredModel(days("2010 03 05|2011 06 14|2013 01 20|2016 07 07"),
                                            days("2010 04 10|2012 11 11|2014 02 02|2018 08 08"));
        b.runModels();
        b.setStatistics(BestPredModel.MUTUAL);
        b.computeStatistics();
        b.sortModels();
        // in bits: 0 for no information up to 1 for as many events as non-events
        for (int i = 0; i < b.getNumOfModels(); i++) {
            // Each model's value is checked against both bounds, and from index 1 on also against
            // descending order.
            assertTrue(b.getStatValue(i) >= 0 && b.getStatValue(i) <= 1);
            assertTrue(i == 0 || b.getStatValue(i - 1) >= b.getStatValue(i));
        }
        // The first model's text shows its value in DecimalFormat 0.00, so 0.456 would appear as
        // 0.46.
        assertTrue(b.toString(0), b.toString(0).contains("Mutual information=" + new java.text.DecimalFormat("0.00").format(b.getStatValue(0))));
    }

    /** 40 events and 40 non-events: 320 model runs a search, past MariaDB's 151 connections. */
    @Test
    public void bestPredModelRanksTheSameOnEverySearch() throws Exception {
        // Builds 40 events at noon on days 11 to 50 and 40 non-events at noon on days 121 to 160,
        // each written as year, month and day and joined by |. Noon leaves half a day of margin,
        // since %t formats in the default time zone.
        StringBuilder events = new StringBuilder(), nonEvents = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            events.append(String.format("|%tY %<tm %<td", new Date(JAN1 + (10 + i) * DAY + DAY / 2)));
            nonEvents.append(String.format("|%tY %<tm %<td", new Date(JAN1 + (120 + i) * DAY + DAY / 2)));
        }
        BestPredModel b = new BestPredModel();
        // substring(1) drops the leading | of the first entry.
        b.setEventList(days(events.substring(1)));
        b.setNonEventList(days(nonEvents.substring(1)));
        String first = null;
        // Runs two full searches on one object, repeating update, run, compute and sort in that
        // order; the joined ranking text must match exactly.
        for (int run = 0; run < 2; run++) {
            b.update();
            b.runModels();
            b.computeStatistics();
            b.sortModels();
            String ranking = "";
            for (int i = 0; i < b.getNumOfModels(); i++) ranking += b.toString(i);
            // The first pass only records the text, so the comparison has force on the second
            // pass.
            if (first == null) first = ranking;
            assertEquals(first, ranking);
        }
    }

    @Test
    public void bestPredModelMainPrintsTheListsAndStatistics() throws Exception {
        // Keeps the real stream so the finally block can restore it even when main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // The event file has a time and the non-event file has only a date.
            BestPredModel.main(new String[] {file("2010 03 05 12 00 00"), file("2010 04 10")});
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        // Both lists are echoed with full time fields, and the date-only line is padded with 00 00
        // 00.
        assertTrue(s, s.contains("2010 03 05 12 00 00\n") && s.contains("2010 04 10 00 00 00\n"));
        // At least model 0 and model 3 must be listed.
        assertTrue(s, s.contains("Model 0 : ") && s.contains("Model 3 : "));
    }

    /** Presses the button on the event thread; a modal dialog it opens is returned once shown. */
    private static Window press(Container c, String label) throws Exception {
        // Every button with the label is pressed, not only the first.
        for (Button b : all(c, Button.class)) {
            if (b.getLabel().equals(label)) {
                // Uses invokeLater, not invokeAndWait: a listener that opens a modal dialog blocks
                // until that dialog closes, and waiting on it would stall the test.
                EventQueue.invokeLater(() -> {
                    for (ActionListener l : b.getActionListeners()) l.actionPerformed(new ActionEvent(b, 0, label));
                });
            }
        }
        // Gives the listener time to open its dialog and finish any work it starts.
        Thread.sleep(1500);
        // The empty task runs after everything queued before it, so the pressed action has been
        // handled or has reached its modal dialog.
        EventQueue.invokeAndWait(() -> { });
        // Returns the first showing modal dialog, or null when the press opened none.
        for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof java.awt.Dialog && ((java.awt.Dialog) w).isModal()) return w;
        return null;
    }

    @Test
    public void sumKpLevelAppRunsAndOptimizes() throws Exception {
        // Text fields 0 and 1 are taken as delay and level, and the first text area as the result.
        SumKpLevelApp app = new SumKpLevelApp();
        app.setVisible(true);
        TextArea result = all(app, TextArea.class).get(0);
        TextField delay = all(app, TextField.class).get(0), level = all(app, TextField.class).get(1);
        // Run before any list is edited opens the error dialog checked next, padding included.
        Window error = press(app, "Run");
        assertEquals("      Please edit the event lists first!    ", all(error, TextArea.class).get(0).getText());
        error.dispose();

        Window events = press(app, "Edit Events ...");
        // Four event lines, one of them with a time; the OK below closes the edit dialog.
        all(events, TextArea.class).get(0).setText("2010 03 05 12 00 00\n2011 06 14\n2013 01 20\n2016 07 07\n");
        press(events, "OK");
        Window random = press(app, "Random Non-Events ...");
        // Generate draws as many random non-events as there are events, four here.
        press(random, "Generate");
        assertEquals(4, ((EventRandomDialog) random).getEventList().getNumOfEvents());
        press(random, "OK");

        // Optimize writes its delay and level into the two fields, and the result text must quote
        // both.
        press(app, "Optimize ...");
        String opt = result.getText();
        assertTrue(opt, opt.contains("The optimal time delay = " + delay.getText() + " days.\nThe optimal Sum Kp threshold level = " + level.getText() + "."));
        // The tail from the last "prediction is correct" onward is compared with the result of a
        // plain Run on the optimized values.
        String correct = opt.substring(opt.lastIndexOf("prediction is correct"));
        press(app, "Run");
        assertTrue(result.getText(), result.getText().startsWith("Time delay = " + delay.getText() + " days"));
        assertTrue(result.getText().endsWith(correct));

        // A fractional delay is refused with its own error dialog.
        delay.setText("1.5");
        error = press(app, "Run");
        assertEquals("Please use integer for time delay.", all(error, TextArea.class).get(0).getText());
    }
}
