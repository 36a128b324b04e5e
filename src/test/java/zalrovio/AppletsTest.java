package zalrovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import applethost.AppletHost;
import ptolemy.plot.Plot;
import zalrovio.dbt.DatabaseRMITest;
import zalrovio.sapm.ElFluence;
import zalrovio.util.ModelList;
import zalrovio.util.TimeSeries;

/**
 * Each applet in the applet host under a display, through the RMI server on the sample database.
 */
public class AppletsTest {

    private static final String EVENTS = "2010 01 05\n2010 01 15\n2010 02 03\n2010 03 10\n";
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DatabaseRMITest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** The components of the showing windows, the newest window's last. */
    private static <T> java.util.List<T> all(Class<T> type) {
        java.util.List<T> list = new ArrayList<T>();
        for (Window w : Window.getWindows()) if (w.isShowing()) add(w, type, list);
        return list;
    }

    private static <T> void add(Component c, Class<T> type, java.util.List<T> list) {
        if (type.isInstance(c)) list.add(type.cast(c));
        if (c instanceof Container) for (Component x : ((Container) c).getComponents()) add(x, type, list);
    }

    private static <T> T last(Class<T> type) {
        java.util.List<T> list = all(type);
        return list.get(list.size() - 1);
    }

    private static void open(String applet) throws Exception {
        Applet a = (Applet) Class.forName(applet).getDeclaredConstructor().newInstance();
        EventQueue.invokeAndWait(() -> {
            try {
                new AppletHost(a);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Fires the newest showing button of that label and waits until the event thread is free. */
    private static void press(String label) throws Exception {
        Button button = null;
        for (Button b : all(Button.class)) if (b.getLabel().equals(label)) button = b;
        Button b = button;
        EventQueue.invokeLater(() -> {
            for (ActionListener l : b.getActionListeners()) l.actionPerformed(new ActionEvent(b, 0, label));
        });
        EventQueue.invokeAndWait(() -> { });
    }

    private static void select(List list, int index) throws Exception {
        list.select(index);
        EventQueue.invokeAndWait(() -> {
            for (ItemListener l : list.getItemListeners()) l.itemStateChanged(new ItemEvent(list, 0, index, ItemEvent.SELECTED));
        });
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 600);
            Thread.sleep(100);
        }
        EventQueue.invokeAndWait(() -> { });
    }

    /** Types the lines into the newest event dialog and accepts them. */
    private static void editEvents(String button, String lines) throws Exception {
        press(button);
        last(TextArea.class).setText(lines);
        press("OK");
    }

    private static void assertHelp(String title) throws Exception {
        press("Help");
        String page = last(JEditorPane.class).getText();
        assertTrue(page, page.contains(title));
    }

    private static Date gmt(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(year, month - 1, day, 23, 59);
        return cal.getTime();
    }

    private static double days(TimeSeries ts) {
        return (ts.getLastDate().getTime() - ts.getDate(0).getTime()) / 86400000.0;
    }

    @Test
    public void dataPlotterAppletAWTPlotsADay() throws Exception {
        open("zalrovio.saam.DataPlotterAppletAWT");
        select(all(List.class).get(0), 0);
        // start and end fields alternate: year, month, day
        all(TextField.class).get(4).setText("5");
        all(TextField.class).get(5).setText("5");
        press("Get Data");
        List y = all(List.class).get(2);
        waitFor(() -> y.getItemCount() == 4);
        all(List.class).get(1).select(0);
        y.select(3);
        press("Plot");
        // 5-minute values of 2010-01-05, in hours
        assertArrayEquals(new double[] {0, 23 + 55 / 60.0}, last(Plot.class).getXRange(), 1e-9);
        press("Show MetaData");
        assertTrue(last(TextArea.class).getText().startsWith("GOES-12"));
        assertHelp("Data Plotter");
    }

    @Test
    public void dataPlotterAppletPlotsTheFirstField() throws Exception {
        open("zalrovio.saam.DataPlotterApplet");
        JList<?> list = all(JList.class).get(0);
        EventQueue.invokeAndWait(() -> {
            list.setSelectedIndex(1);
            for (JComboBox<?> box : all(JComboBox.class)) box.setSelectedIndex(box.getItemCount() - 1);
        });
        // 2009-12-31 of KPAP_3h: eight 3-hour values
        press("Get Data");
        press("Plot");
        assertArrayEquals(new double[] {0, 21}, last(Plot.class).getXRange(), 1e-9);
    }

    @Test
    public void anomalyPlotterAppletPlotsLocalTime() throws Exception {
        open("zalrovio.saam.AnomalyPlotterApplet");
        editEvents("Edit Anomaly Data ...", "2010 01 02 06 00 00 9.5 15 -3\n2010 01 01 02 30 00 1.5 -45 4\n");
        press("Local Time Plot");
        assertArrayEquals(new double[] {1.5, 9.5}, last(Plot.class).getYRange(), 0);
        assertHelp("Anomaly Plotter");
    }

    @Test
    public void bestPredModelAppletRanksTheModels() throws Exception {
        open("zalrovio.saam.BestPredModelApplet");
        editEvents("Edit Events ...", EVENTS);
        press("Random Non-Events ...");
        press("Generate");
        press("OK");
        press("Submit ...");
        List models = all(List.class).get(0);
        assertEquals(4, models.getItemCount());
        select(models, 2);
        assertTrue(last(TextArea.class).getText().startsWith("Model :" + models.getItem(2)));
        assertHelp("Find Best Prediction Model");
    }

    @Test
    public void seaAppletPlotsEventsAndRandomEvents() throws Exception {
        open("zalrovio.saam.SEAApplet");
        all(TextArea.class).get(0).setText("2010 01 03 12 00 00\n2010 01 05 00 00 00\n2010 01 06 00 00 00\n");
        all(List.class).get(1).select(3);
        press("Plot Events");
        waitFor(() -> all(Plot.class).size() == 1);
        assertArrayEquals(new double[] {-2, 2}, last(Plot.class).getXRange(), 0.01);
        press("Generate random list");
        assertEquals(5, all(TextArea.class).get(1).getText().split("\n").length);
        press("Inspect");
        assertTrue(last(TextArea.class).getText().startsWith("GOES-12"));
        assertHelp("Superposed Epoch Analysis");
    }

    @Test
    public void sumKpLevelAppletRunsAndOptimizes() throws Exception {
        open("zalrovio.saam.SumKpLevelApplet");
        editEvents("Edit Events ...", EVENTS);
        editEvents("Edit Non-Events ...", "2010 01 09\n2010 01 20\n2010 02 11\n2010 03 01\n");
        all(TextField.class).get(0).setText("1");
        all(TextField.class).get(1).setText("20");
        press("Run");
        assertTrue(all(TextArea.class).get(0).getText().contains("Events: 4, predicted: 3\n"));
        press("Optimize ...");
        assertEquals("-1", all(TextField.class).get(0).getText());
        assertHelp("Sum Kp Level");
    }

    /** The probability that the prediction is observed, as the text gives it. */
    private static double observed(String text) {
        String key = "prediction is observed = ";
        String rest = text.substring(text.indexOf(key) + key.length());
        return Double.parseDouble(rest.substring(0, rest.indexOf('\n')));
    }

    @Test
    public void elFluenceLevelAppletOptimizesAndRuns() throws Exception {
        open("zalrovio.saam.ElFluenceLevelApplet");
        editEvents("Edit Events ...", EVENTS);
        editEvents("Edit Non-Events ...", "2010 01 09\n2010 01 20\n2010 02 11\n2010 03 01\n");
        press("Optimize ...");
        double optimized = observed(all(TextArea.class).get(0).getText() + "\n");
        // Run at the optimal delay and level gives the same probability
        press("Run");
        assertEquals(observed(all(TextArea.class).get(0).getText()), optimized, 0.005);
        assertHelp("Electron Fluence Levels");
    }

    @Test
    public void anomModelAppletPlotsAModelForADay() throws Exception {
        open("zalrovio.sapm.AnomModelApplet");
        Label loading = all(Label.class).get(0);
        waitFor(() -> loading.getParent() == null);
        select(all(List.class).get(0), 1);
        all(TextField.class).get(0).setText("2010");
        all(TextField.class).get(1).setText("1");
        all(TextField.class).get(2).setText("20");
        press("Plot");
        waitFor(() -> loading.getParent() == null);
        TimeSeries expected = new ModelList().getModelTS(1, new Date(gmt(2010, 1, 20).getTime() - 4 * 60000 + 55000));
        assertEquals(days(expected), last(Plot.class).getXRange()[1], 1e-9);
        press("Model Info ...");
        assertTrue(last(TextArea.class).getText().startsWith("Nowcasting"));
        assertHelp("Anomaly Model Prediction");
    }

    @Test
    public void elFluenceAppletPlotsTheFluenceOfADay() throws Exception {
        open("zalrovio.sapm.ElFluenceApplet");
        Label loading = all(Label.class).get(all(Label.class).size() - 1);
        waitFor(() -> loading.getParent() == null);
        all(TextField.class).get(2).setText("2010");
        all(TextField.class).get(3).setText("1");
        all(TextField.class).get(4).setText("5");
        press("Plot");
        waitFor(() -> loading.getParent() == null);
        TimeSeries expected = new ElFluence(gmt(2010, 1, 5)).getFluence();
        assertEquals(days(expected), last(Plot.class).getXRange()[1], 1e-9);
        assertEquals("5", all(TextField.class).get(4).getText());
        assertHelp("Electron Fluence");
    }
}
