/*
 * Exercises the prediction tools. Console mains are run by reflection with System.out captured,
 * and windows are driven by firing button listeners and finding frames by title. The checks cover
 * the shape and arithmetic of printed output, the order that ModelList.sort gives, plot ranges,
 * level fields and layout. They also cover how a failed Kp read shows up, both from the models and
 * in the plot window's error dialog. One case renames a table in the database named by the ODI_*
 * variables and restores it in a finally block. Capped polling loops wait for work the windows
 * finish after a click returns.
 */
package zalrovio.sapm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zalrovio.Components.all;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import zalrovio.util.ModelList;

/**
 * The Prediction module and its models on the sample database (db/start.sh, ODI_* and DISPLAY
 * set).
 */
public class PredictionTest {

    /**
     * Disposes every frame after each test so that frame() and showing() see only what the next
     * test opens.
     */
    @After
    public void disposeWindows() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    @Test
    public void anomModelMainPrintsNetworkAndProbabilities() throws Exception {
        // Runs the model's main for one day, given as year, month and day.
        String out = run("zalrovio.sapm.Anom001Model", "2015", "3", "17");
        assertTrue(out, out.contains("Network with 2 layers"));
        // Skips the header up to the end of "Get output ..." and its newline, 15 characters,
        // leaving only output lines.
        String[] lines = out.substring(out.indexOf("Get output ...\n") + 15).split("\n");
        // 8 days back to 00:00 of the day: 65 rows, 57 24-hour sums, 50 outputs of 8 sums
        assertEquals(50, lines.length);
        // The last output line is for the requested day.
        assertTrue(lines[49], lines[49].startsWith("2015 3 17 "));
        // The fourth field of every output line must be one of these ten values.
        java.util.List<String> bins = Arrays.asList("11.0", "19.0", "32.0", "36.0", "51.0",
            "52.0", "61.0", "70.0", "82.0", "85.0");
        for (String line : lines)
            assertTrue(line, bins.contains(line.split(" ")[3]));
    }

    @Test
    public void elFluenceMainsPrintFluence() throws Exception {
        // Runs with no arguments. The last field of each line is parsed with its leading space,
        // which parseDouble trims, and must be positive.
        String[] lines = run("zalrovio.sapm.ElFluence").split("\n");
        // 8 days of 3-hour values, one fluence every 36 hours
        assertTrue(lines.length >= 5);
        for (String line : lines)
            assertTrue(line, Double.parseDouble(line.substring(line.lastIndexOf(' '))) > 0);

        // This main takes year, month, day, hour, minute and second.
        String out = run("zalrovio.saam.ElFluence", "2015", "3", "17", "0", "0", "0");
        lines = out.split("\n");
        // 00:00 to 24:00 both included; fluence = mean of the values * 86400 s
        assertEquals("9 9", lines[lines.length - 3]);
        // Sums the 0.6 MeV values printed after a .6> prefix. With 9 of them, the mean times 86400
        // must equal the printed fluence; values averaging 2.0 would give 172800.
        double sum = 0;
        for (String line : lines)
            if (line.startsWith(".6>")) sum += Double.parseDouble(line.substring(3));
        assertEquals(sum / 9 * 86400, Double.parseDouble(lines[lines.length - 2]), 1e-6);
    }

    @Test
    public void saamElFluenceReportsMissingData() throws Exception {
        // A day with no stored data makes the main print a data access error followed by the
        // IOException that names the Kp table.
        String out = run("zalrovio.saam.ElFluence", "2005", "3", "17", "0", "0", "0");
        assertTrue(out, out.startsWith("Data access error\njava.io.IOException: Database KPAP_3h"));
    }

    @Test
    public void sortKeepsStatWithItsModel() {
        // A default ModelList, whose first four models are Anom 001 to Anom 004 in that order
        // before sorting.
        ModelList list = new ModelList();
        double[] stat = {0.1, Double.NaN, 0.7, 0.3};
        // sort orders the array in place, largest first with NaN last, and moves each model with
        // its value: 0.7 belonged to Anom 003 and NaN to Anom 002.
        list.sort(stat);
        assertArrayEquals(new String[] {"Anom 003", "Anom 004", "Anom 001", "Anom 002"},
            list.getListString());
        assertArrayEquals(new double[] {0.7, 0.3, 0.1, Double.NaN}, stat, 0);
        assertEquals("Anom 003", list.getModel(0).getName());
    }

    @Test
    public void sapmOpensToolsHelpAndQuits() throws Exception {
        SAPM sapm = new SAPM();
        // Each tool click must leave a showing frame with the given title.
        sapm.show();
        click(sapm, "Anomaly Model Plot");
        assertNotNull(frame("Anomaly Prediction Model"));
        click(sapm, "Electron Fluence");
        assertNotNull(frame("ElFluence"));
        // Help must add exactly one showing frame to those already open.
        int frames = showing().size();
        click(sapm, "Help");
        assertEquals(frames + 1, showing().size());
        click(sapm, "Quit");
        // After Quit the main window is no longer displayable.
        assertFalse(sapm.isDisplayable());
    }

    @Test
    public void anomalyModelPlotOfADay() throws Exception {
        // Opens the plot window, which is then found by title among the showing frames.
        AnomModelPlotApp.getAnomModelPlotApp();
        Frame f = frame("Anomaly Prediction Model");
        // Index 1 selects the model whose info frame is titled Anom 002 below.
        all(f, List.class).get(0).select(1);
        // Date fields 0 to 2 take year, month and day.
        setDate(all(f, TextField.class), 0, "2015", "3", "17");
        click(f, "Plot");
        AnomModelPlot plot = all(f, AnomModelPlot.class).get(0);
        // Probabilities are plotted on a fixed range from 0 to 100.
        assertArrayEquals(new double[] {0, 100}, plot.getYRange(), 0);
        // 3-hourly probabilities from 4 Mar 12:00 (the first full input) to 18 Mar 00:00
        assertEquals(13.5, plot.getXRange()[1], 1e-9);

        // Opens a frame titled with the selected model's name, whose text must mention 5 days.
        click(f, "Inspect model");
        Frame info = frame("Anom 002");
        assertTrue(all(info, TextArea.class).get(0).getText().contains("5 days"));

        // Today fills the year field with the current year in GMT.
        click(f, "Today");
        assertEquals(String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            .get(Calendar.YEAR)), all(f, TextField.class).get(0).getText());
    }

    @Test
    public void anomModelsReportAFailedRead() throws Exception {
        // Reads every model for the day once while the data is present, so each may hold input
        // from that read.
        ModelList list = new ModelList();
        Date day = new Date(1426636800000L);   // 18 Mar 2015 00:00 GMT
        for (int i = 0; i < list.getNumOfModels(); i++)
            list.getModelTS(i, day);
        AnomModelPlotApp.getAnomModelPlotApp();
        Frame f = frame("Anomaly Prediction Model");
        all(f, List.class).get(0).select(1);
        setDate(all(f, TextField.class), 0, "2015", "3", "17");
        click(f, "Plot");

        // Builds the URL from ODI_HOST, ODI_PORT and ODI_DB; the rename runs as the separate
        // ODI_USER_3 account.
        String url = "jdbc:mysql://" + System.getenv("ODI_HOST") + ":" + System.getenv("ODI_PORT")
            + "/" + System.getenv("ODI_DB");
        try (Connection c = DriverManager.getConnection(url, System.getenv("ODI_USER_3"),
                                                         System.getenv("ODI_PW_3"));
             Statement st = c.createStatement()) {
            // the Kp table cannot be read for a while
            st.execute("RENAME TABLE dataset_kpap_3h TO dataset_kpap_3h_away");
            try {
                // Each model must now throw a RuntimeException rather than return output built
                // from its earlier read.
                for (int i = 0; i < list.getNumOfModels(); i++) {
                    try {
                        list.getModelTS(i, day);
                        fail(list.getModel(i).getName() + " ran on the input of its earlier read");
                    } catch (RuntimeException expected) {
                    }
                }
                // the window shows it in its error dialog, which holds the click until closed
                new Thread(() -> {
                    // Runs off the test thread: click waits on the event thread for the listener,
                    // and the listener is held by the modal error dialog.
                    try { click(f, "Plot"); } catch (Exception e) { throw new RuntimeException(e); }
                }).start();
                Dialog error = null;
                // Polls up to 300 × 100 ms, that is 30 seconds, for any showing dialog.
                for (int i = 0; i < 300 && error == null; i++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows())
                        if (w instanceof Dialog && w.isShowing()) error = (Dialog) w;
                }
                assertNotNull(error);
                assertEquals("ERROR!", error.getTitle());
                String text = all(error, TextArea.class).get(0).getText();
                assertTrue(text, text.startsWith("Cannot run the model:"));
                // Closing the dialog releases the held click.
                error.dispose();
            } finally {
                // Runs even when an assertion fails, so later tests can still read the Kp table
                // under its usual name.
                st.execute("RENAME TABLE dataset_kpap_3h_away TO dataset_kpap_3h");
            }
        }
    }

    @Test
    public void electronFluenceOfADayWithLevels() throws Exception {
        // Opens the window and takes its ElFluenceApp panel so the test can read its fluence
        // series.
        ElFluenceApp.getElFluenceApp();
        Frame f = frame("ElFluence");
        ElFluenceApp app = all(f, ElFluenceApp.class).get(0);
        java.util.List<TextField> fields = all(f, TextField.class);   // red, yellow, y, m, d
        // Waits for the first plot to load before the date is changed.
        waitForPlot(f);

        setDate(fields, 2, "2015", "3", "17");
        click(f, "Plot");
        // Polls up to 30 seconds until the series ends at the day's last 3-hour value.
        for (int i = 0; i < 300 && app.fluence.getLastDate().getTime() != 1426626000000L; i++)
            Thread.sleep(100);
        // the day's last value, 17 Mar 21:00
        assertEquals(1426626000000L, app.fluence.getLastDate().getTime());
        // Waits for the redrawn plot.
        waitForPlot(f);

        // a yellow level above red raises red on the redraw; Default levels restores both
        fields.get(1).setText("1.0E9");
        // Plotting with yellow above red copies the yellow value into red.
        click(f, "Plot");
        assertEquals("1.0E9", fields.get(0).getText());
        // Default levels resets red to 5.0E8 and yellow to 5.0E7.
        click(f, "Default levels");
        assertEquals("5.0E8", fields.get(0).getText());
        assertEquals("5.0E7", fields.get(1).getText());
    }

    @Test
    public void electronFluencePlotIsLaidOutWhole() throws Exception {
        ElFluenceApp.getElFluenceApp();
        Frame f = frame("ElFluence");
        waitForPlot(f);
        ElFluencePlot3 plot = all(f, ElFluencePlot3.class).get(0);
        // Allows up to 5 seconds for the layout to complete.
        for (int i = 0; i < 50 && !plot.isValid(); i++)
            Thread.sleep(100);
        // laid out in its panel after the load, not left where it was added and cut at the bottom
        assertTrue(plot.isValid());
        // The plot's bottom edge must stay within its parent's height.
        assertTrue(plot.getY() + plot.getHeight() <= plot.getParent().getHeight());
    }

    private static void waitForPlot(Frame f) throws InterruptedException {
        // Polls up to 30 seconds for a plot to be added, then requires exactly one.
        for (int i = 0; i < 300 && all(f, ElFluencePlot3.class).isEmpty(); i++)
            Thread.sleep(100);
        assertEquals(1, all(f, ElFluencePlot3.class).size());
    }

    /**
     * Writes year, month and day into three consecutive fields, starting at index first.
     */
    private static void setDate(java.util.List<TextField> fields, int first, String... ymd) {
        for (int i = 0; i < 3; i++)
            fields.get(first + i).setText(ymd[i]);
    }

    /** Fires the action listeners of the button labelled label in c, on the event thread. */
    private static void click(Container c, final String label) throws Exception {
        // Only the first button with the label is pressed. invokeAndWait returns once its
        // listeners finish, so a listener that opens a modal dialog keeps this call waiting.
        for (Button b : all(c, Button.class)) {
            if (label.equals(b.getLabel())) {
                EventQueue.invokeAndWait(() -> {
                    for (ActionListener l : b.getActionListeners())
                        l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
                });
                return;
            }
        }
        // A missing button fails the test instead of letting it pass without a click.
        throw new AssertionError("no button " + label);
    }

    private static java.util.List<Frame> showing() {
        java.util.List<Frame> frames = new ArrayList<Frame>();
        for (Frame f : Frame.getFrames())
            if (f.isShowing()) frames.add(f);
        return frames;
    }

    /**
     * Returns the first showing frame with exactly this title, or null.
     */
    private static Frame frame(String title) {
        for (Frame f : showing())
            if (title.equals(f.getTitle())) return f;
        return null;
    }

    /** Runs the main of the named class and returns what it printed to System.out. */
    private static String run(String main, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Autoflush keeps the buffer up to date as main prints each line.
        System.setOut(new PrintStream(o, true));
        try {
            // main is static, so the target is null; casting args to Object passes the array as
            // the single String[] argument instead of spreading it over the varargs.
            Class.forName(main).getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            System.setOut(out);
        }
        return o.toString();
    }
}
