/*
 * Drives each applet through AppletHost as a user would, using components found in the showing
 * windows by class and by index in layout order. The applets talk to an RMI server process that is
 * started once for the class; tests about failures stop it and start it again in a finally block.
 * The helpers keep in step with the AWT event thread: an empty invokeAndWait returns only after
 * every event queued before it has run. Because lookups go by index over all showing windows,
 * every window is disposed before and after each test.
 */
package zalrovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalrovio.dbt.DatabaseRMITest.EVENTS;
import static zalrovio.dbt.DatabaseRMITest.NON_EVENTS;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import applethost.AppletHost;
import ptolemy.plot.Plot;
import zalrovio.sapm.ElFluence;
import zalrovio.util.ModelList;
import zalrovio.util.TimeSeries;

/**
 * Each applet in the applet host under a display, through the RMI server on the sample database.
 */
public class AppletsTest {

    /**
     * Replaced by each startServer, so after a failure test it refers to the new process.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = zalrovio.dbt.DatabaseRMITest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // waitFor blocks until the process has ended, so a startServer right after this does not
        // overlap with the old server.
        server.destroy();
        server.waitFor();
    }

    @Before
    @After
    public void closeWindows() {
        // Disposed windows may still be listed by getWindows, which is why all keeps only windows
        // that are showing.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** The components of the showing windows, the newest window's last. */
    private static <T> java.util.List<T> all(Class<T> type) {
        java.util.List<T> list = new ArrayList<T>();
        for (Window w : Window.getWindows()) if (w.isShowing()) list.addAll(Components.all(w, type));
        return list;
    }

    private static <T> T last(Class<T> type) {
        java.util.List<T> list = all(type);
        // Throws IndexOutOfBoundsException when nothing of that class is showing.
        return list.get(list.size() - 1);
    }

    /** Starts the applet in the host as README does. */
    private static void open(String applet) throws Exception {
        AppletHost.main(new String[] {applet});
        // Lets the event thread finish building the applet's window before any lookup.
        EventQueue.invokeAndWait(() -> { });
    }

    /** Fires the newest showing button of that label and waits until the event thread is free. */
    private static void press(String label) throws Exception {
        Component button = null;
        // Later matches replace earlier ones, so the newest button wins, and a JButton wins over a
        // Button with the same label.
        for (Button b : all(Button.class)) if (b.getLabel().equals(label)) button = b;
        for (JButton b : all(JButton.class)) if (b.getText().equals(label)) button = b;
        // Copied to an effectively final variable so the lambda can use it.
        Component b = button;
        assertTrue("no button " + label, b != null);
        // The listeners are called directly with an ActionEvent carrying the label as its command,
        // so no real click is needed. invokeLater is used because a listener may open a modal
        // dialog and not return until the dialog closes; an invokeAndWait around the listener
        // would then block the test.
        EventQueue.invokeLater(() -> {
            ActionListener[] listeners = b instanceof Button ? ((Button) b).getActionListeners() : ((JButton) b).getActionListeners();
            for (ActionListener l : listeners) l.actionPerformed(new ActionEvent(b, 0, label));
        });
        // If a listener opened a modal dialog, this empty task runs in the dialog's own event loop
        // and returns while the dialog is open, which lets fill type into the dialog and then
        // press OK.
        EventQueue.invokeAndWait(() -> { });
    }

    private static void select(List list, int index) throws Exception {
        list.select(index);
        EventQueue.invokeAndWait(() -> {
            // The listeners are called by hand with a SELECTED event for the index, so the applet
            // reacts as if the user had chosen it. Where other tests call select without this
            // helper, the applet only reads the selection later.
            for (ItemListener l : list.getItemListeners()) l.itemStateChanged(new ItemEvent(list, 0, index, ItemEvent.SELECTED));
        });
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls every 100 ms and fails after 600 polls, about 60 seconds.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 600);
            Thread.sleep(100);
        }
        // Once the condition holds, the events it caused are also allowed to run.
        EventQueue.invokeAndWait(() -> { });
    }

    /** Types the texts into the text fields from the one at index on. */
    private static void type(int index, String... texts) {
        // The field list is fetched again for each text, and index moves one field on each time.
        // For example, type(4, "5", "5") sets fields 4 and 5.
        for (String text : texts) all(TextField.class).get(index++).setText(text);
    }

    /** Types the lines into the dialog the button opens and accepts them. */
    private static void fill(String button, String lines) throws Exception {
        press(button);
        // The newest window's components come last, so this is the dialog's text area.
        last(TextArea.class).setText(lines);
        press("OK");
    }

    private static void assertHelp(String title) throws Exception {
        press("Help");
        String page = last(JEditorPane.class).getText();
        assertTrue(page, page.contains(title));
    }

    /** Waits until the plot has replaced the loading label. */
    private static void waitLoaded() throws Exception {
        waitFor(() -> all(Label.class).stream().noneMatch(l -> l.getText().equals("Loading data ...")));
    }

    private static double days(TimeSeries ts) {
        // 86400000 is the number of milliseconds in a day; the result is the span from the first
        // sample to the last, in days.
        return (ts.getLastDate().getTime() - ts.getDate(0).getTime()) / 86400000.0;
    }

    @Test
    public void dataPlotterAppletAWTPlotsADay() throws Exception {
        open("zalrovio.saam.DataPlotterAppletAWT");
        select(all(List.class).get(0), 0);
        // start and end fields alternate: year, month, day
        type(4, "5", "5");
        press("Get Data");
        List y = all(List.class).get(2);
        // Get Data fills the y list only once the fetch is done, so the test waits for it.
        waitFor(() -> y.getItemCount() > 0);
        // These selections fire no listeners; Plot reads them when pressed.
        all(List.class).get(1).select(0);
        y.select(3);
        assertEquals("fpio", y.getItem(3));
        press("Plot");
        // 5-minute values of 2010-01-05, in hours
        assertArrayEquals(new double[] {0, 23 + 55 / 60.0}, last(Plot.class).getXRange(), 1e-9);
        press("Show MetaData");
        assertTrue(last(TextArea.class).getText().startsWith("GOES-12"));
        assertHelp("Data Plotter");
    }

    @Test
    public void dataPlotterAppletAWTPlotsNothingBeforeGetData() throws Exception {
        open("zalrovio.saam.DataPlotterAppletAWT");
        press("Plot");
        assertEquals("There are no data to plot.", last(TextArea.class).getText());
    }

    @Test
    public void dataPlotterAppletPlotsTheFirstField() throws Exception {
        open("zalrovio.saam.DataPlotterApplet");
        JList<?> list = all(JList.class).get(0);
        // Swing components are changed on the event thread; each combo box is set to its last
        // item.
        EventQueue.invokeAndWait(() -> {
            list.setSelectedIndex(1);
            for (JComboBox<?> box : all(JComboBox.class)) box.setSelectedIndex(box.getItemCount() - 1);
        });
        // 2009-12-31 of KPAP_3h: eight 3-hour values
        press("Get Data");
        press("Plot");
        // Eight 3-hour values start at 0, and the last one is at 7 * 3 = 21 hours.
        assertArrayEquals(new double[] {0, 21}, last(Plot.class).getXRange(), 1e-9);
    }

    @Test
    public void dataPlotterAppletTellsWhenTheServerIsDown() throws Exception {
        // The server is stopped before the applet opens, so the load at its start fails.
        stopServer();
        try {
            // the applet's error dialog is modal, so the host starts it on a thread of its own
            Exception[] thrown = new Exception[1];
            Thread host = new Thread(() -> {
                try {
                    open("zalrovio.saam.DataPlotterApplet");
                } catch (Exception e) {
                    thrown[0] = e;
                }
            });
            host.start();
            // Stops waiting once the host thread has ended, so a host that throws fails the next
            // assertion instead of the loop timing out.
            waitFor(() -> !host.isAlive() || !all(TextArea.class).isEmpty());
            assertTrue("no error dialog, host threw " + thrown[0], !all(TextArea.class).isEmpty());
            assertEquals("Can not read database.\nFailed.", last(TextArea.class).getText());
            // Closing the modal dialog lets open return, and then the host thread ends.
            press("OK");
            host.join();
            assertEquals(null, thrown[0]);
            // After the failed load, the list stays empty.
            assertEquals(0, all(JList.class).get(0).getModel().getSize());
        } finally {
            // Restarting in finally gives later tests a server even when an assertion here fails.
            startServer();
        }
    }

    @Test
    public void dataPlotterAppletPlotsNothingBeforeGetData() throws Exception {
        open("zalrovio.saam.DataPlotterApplet");
        press("Plot");
        assertEquals("There are no data to plot.", last(TextArea.class).getText());
    }

    @Test
    public void anomalyPlotterAppletPlotsLocalTime() throws Exception {
        open("zalrovio.saam.AnomalyPlotterApplet");
        fill("Edit Anomaly Data ...", "2010 01 02 06 00 00 9.5 15 -3\n2010 01 01 02 30 00 1.5 -45 4\n");
        press("Local Time Plot");
        // Whatever the order of the lines, the seventh fields, 1.5 and 9.5, set the y range.
        assertArrayEquals(new double[] {1.5, 9.5}, last(Plot.class).getYRange(), 0);
        assertHelp("Anomaly Plotter");
    }

    @Test
    public void bestPredModelAppletRanksTheModels() throws Exception {
        open("zalrovio.saam.BestPredModelApplet");
        fill("Edit Events ...", EVENTS);
        // The non-event list is generated in its own dialog and then accepted with OK.
        press("Random Non-Events ...");
        press("Generate");
        press("OK");
        press("Submit ...");
        List models = all(List.class).get(0);
        assertEquals(4, models.getItemCount());
        select(models, 2);
        // The details shown must belong to the model just selected.
        assertTrue(last(TextArea.class).getText().startsWith("Model :" + models.getItem(2)));
        assertHelp("Find Best Prediction Model");
    }

    @Test
    public void bestPredModelAppletShowsThatTheRunFailed() throws Exception {
        open("zalrovio.saam.BestPredModelApplet");
        fill("Edit Events ...", EVENTS);
        fill("Edit Non-Events ...", NON_EVENTS);
        // the server stops after the applet found it
        stopServer();
        try {
            press("Submit ...");
            assertTrue(last(TextArea.class).getText(), last(TextArea.class).getText().startsWith("The run failed:\njava.rmi.ConnectException"));
        } finally {
            startServer();
        }
    }

    @Test
    public void seaAppletPlotsEventsAndRandomEvents() throws Exception {
        open("zalrovio.saam.SEAApplet");
        all(TextArea.class).get(0).setText("2010 01 03 12 00 00\n2010 01 05 00 00 00\n2010 01 06 00 00 00\n");
        // Item 3 is selected without firing listeners; Plot Events reads it.
        all(List.class).get(1).select(3);
        press("Plot Events");
        // Plotting runs in the background, so the test waits until one plot is showing.
        waitFor(() -> all(Plot.class).size() == 1);
        assertArrayEquals(new double[] {-2, 2}, last(Plot.class).getXRange(), 0.01);
        press("Generate random list");
        assertEquals(5, all(TextArea.class).get(1).getText().split("\n").length);
        press("Inspect");
        assertTrue(last(TextArea.class).getText().startsWith("GOES-12"));
        assertHelp("Superposed Epoch Analysis");
    }

    /**
     * getAllStackTraces lists only live threads, so this is true while some Blinker thread is
     * still running.
     */
    private static boolean blinking() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof zalrovio.saam.DataLoadingDialog.Blinker);
    }

    @Test
    public void seaAppletPlotsAShorterEventWindow() throws Exception {
        open("zalrovio.saam.SEAApplet");
        // the second window, 2010-01-08 12:00 to 2010-01-12 12:00, ends past the data
        all(TextArea.class).get(0).setText("2010 01 05 00 00 00\n2010 01 10 12 00 00\n");
        all(List.class).get(1).select(3);
        press("Plot Events");
        waitFor(() -> all(Plot.class).size() == 1);
        // Each window reaches 2 days either side of its event, so the range stays -2 to 2 even
        // though the second window is cut short by the data.
        assertArrayEquals(new double[] {-2, 2}, last(Plot.class).getXRange(), 0.01);
        // the loading dialog's blinker ends with the dialog
        waitFor(() -> !blinking());
    }

    @Test
    public void seaAppletReportsAnEventWithoutData() throws Exception {
        open("zalrovio.saam.SEAApplet");
        // The second event, 2009-06-01, lies outside the data.
        all(TextArea.class).get(0).setText("2010 01 05 00 00 00\n2009 06 01 00 00 00\n");
        all(List.class).get(1).select(3);
        press("Plot Events");
        waitFor(() -> all(TextArea.class).stream().anyMatch(t -> t.getText().contains("No data found")));
        // the loading dialog is closed before the error is shown
        assertTrue(all(Label.class).stream().noneMatch(l -> l.getText().equals("Loading data ...")));
    }

    @Test
    public void sumKpLevelAppletRunsAndOptimizes() throws Exception {
        open("zalrovio.saam.SumKpLevelApplet");
        fill("Edit Events ...", EVENTS);
        fill("Edit Non-Events ...", NON_EVENTS);
        // Fields 0 and 1 get 1 and 20.
        type(0, "1", "20");
        press("Run");
        assertTrue(all(TextArea.class).get(0).getText().contains("Events: 4, predicted: 3\n"));
        press("Optimize ...");
        // Optimize writes its best value back into field 0.
        assertEquals("-1", all(TextField.class).get(0).getText());
        assertHelp("Sum Kp Level");
    }

    @Test
    public void sumKpLevelAppletClosesTheOptimizingDialogOnAFailure() throws Exception {
        open("zalrovio.saam.SumKpLevelApplet");
        // no event lists: the server's optimize fails
        press("Optimize ...");
        assertTrue(all(Label.class).stream().noneMatch(l -> l.getText().equals("Optimizing ...")));
    }

    /** The number after key in the text. */
    private static double number(String text, String key) {
        // The added newline lets a number at the very end of the text be parsed. For example,
        // number("a = 0.75", "a = ") gives 0.75.
        String rest = text.substring(text.indexOf(key) + key.length()) + "\n";
        return Double.parseDouble(rest.substring(0, rest.indexOf('\n')));
    }

    @Test
    public void elFluenceLevelAppletOptimizesAndRuns() throws Exception {
        open("zalrovio.saam.ElFluenceLevelApplet");
        fill("Edit Events ...", EVENTS);
        fill("Edit Non-Events ...", NON_EVENTS);
        press("Optimize ...");
        // Optimize writes -5 into field 0.
        assertEquals("-5", all(TextField.class).get(0).getText());
        double observed = number(all(TextArea.class).get(0).getText(), "prediction is observed = ");
        // Optimize's figure is the mean of P(observed | predicted) over non-events and events,
        // which Run, at the optimal delay and level, names the prediction correct
        press("Run");
        // The two figures are printed rounded, hence the 0.005 tolerance.
        assertEquals(number(all(TextArea.class).get(0).getText(), "prediction is correct = "), observed, 0.005);
        assertHelp("Electron Fluence Levels");
    }

    @Test
    public void elFluenceLevelAppletOptimizeShowsTheMeanOfPredictedGivenObserved() throws Exception {
        open("zalrovio.saam.ElFluenceLevelApplet");
        fill("Edit Events ...", EVENTS);
        fill("Edit Non-Events ...", NON_EVENTS);
        press("Optimize ...");
        double predicted = number(all(TextArea.class).get(0).getText(), "observation is predicted = ");
        press("Run");
        // Run's counts at the optimum: events, predicted; non-events, predicted as events
        String[] n = all(TextArea.class).get(0).getText()
            .replaceAll("(?s).*Events: (\\d+), predicted: (\\d+)\nNon-events: (\\d+), predicted as events: (\\d+).*", "$1 $2 $3 $4").split(" ");
        double e = Double.parseDouble(n[0]), pe = Double.parseDouble(n[1]), ne = Double.parseDouble(n[2]), pn = Double.parseDouble(n[3]);
        // For example, 4 events with 3 predicted and 4 non-events with 1 predicted as events give
        // (3/4 + 3/4) / 2 = 0.75.
        assertEquals((pe / e + (ne - pn) / ne) / 2, predicted, 1e-9);
    }

    @Test
    public void anomModelAppletPlotsAModelForADay() throws Exception {
        open("zalrovio.sapm.AnomModelApplet");
        // The applet loads its data when it opens, so the test waits for that before typing.
        waitLoaded();
        select(all(List.class).get(0), 1);
        // Fields 0 to 2 are year, month and day.
        type(0, "2010", "1", "20");
        press("Plot");
        waitLoaded();
        TimeSeries expected = new ModelList().getModelTS(1, Date.from(Instant.parse("2010-01-20T23:55:55Z")));
        // Only the end of the x range is compared: it must equal the span, in days, of the model
        // series computed here for the same model and day.
        assertEquals(days(expected), last(Plot.class).getXRange()[1], 1e-9);
        press("Model Info ...");
        assertTrue(last(TextArea.class).getText().startsWith("Nowcasting"));
        assertHelp("Anomaly Model Prediction");
    }

    @Test
    public void elFluenceAppletPlotsTheFluenceOfADay() throws Exception {
        open("zalrovio.sapm.ElFluenceApplet");
        waitLoaded();
        // Here the year, month and day fields begin at index 2.
        type(2, "2010", "1", "5");
        press("Plot");
        waitLoaded();
        TimeSeries expected = new ElFluence(Date.from(Instant.parse("2010-01-05T23:59:00Z"))).getFluence();
        assertEquals(days(expected), last(Plot.class).getXRange()[1], 1e-9);
        // The day typed into field 4 is still there after plotting.
        assertEquals("5", all(TextField.class).get(4).getText());
        assertHelp("Electron Fluence");
    }

    @Test
    public void predictionAppletsReportAFailedFetch() throws Exception {
        // applet, its year field, the day typed and the message: the failure is reported, and the
        // earlier prediction or fluence is not shown again
        String[][] cases = {{"zalrovio.sapm.AnomModelApplet", "0", "20", "Cannot get the prediction from server!"},
                            {"zalrovio.sapm.ElFluenceApplet", "2", "5", "Cannot get the fluence from server!"}};
        // The cases run one after the other in the same test; closeWindows at the end of each
        // keeps the second applet's lookups from finding the first applet's components.
        for (String[] c : cases) {
            open(c[0]);
            waitLoaded();
            // The server is stopped only after the first load, so only Plot's fetch fails.
            stopServer();
            try {
                int year = Integer.parseInt(c[1]);
                type(year, "2010", "1", c[2]);
                press("Plot");
                waitFor(() -> !all(TextArea.class).isEmpty());
                assertEquals(c[3], last(TextArea.class).getText());
                // The day field sits two fields after the year field and must still hold the day
                // that was typed.
                assertEquals(c[2], all(TextField.class).get(year + 2).getText());
            } finally {
                startServer();
            }
            closeWindows();
        }
    }
}
