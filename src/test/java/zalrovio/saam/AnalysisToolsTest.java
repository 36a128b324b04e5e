/*
 * Tests the Data Plotter, Anomaly Plotter and Superposed Epoch Analysis tools by firing their
 * button and list listeners and then reading the plot ranges or dialog texts that result, plus
 * direct checks of anomaly data parsing and the epoch-analysis series. Button presses run on the
 * event thread followed by a fixed pause, and newestPlot drains the event queue before it looks
 * for the plot window. Windows are disposed after each test so later searches see only windows the
 * current test opened.
 */
package zalrovio.saam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalrovio.Components.all;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;

import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

/**
 * The Data Plotter, Anomaly Plotter and Superposed Epoch Analysis tools, on the sample database
 * (db/start.sh, ODI_* set) under a display.
 */
public class AnalysisToolsTest {

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** Fires the button's action listeners on the event thread and waits a moment. */
    private static void press(Container c, String label) throws Exception {
        for (Button b : all(c, Button.class)) {
            if (b.getLabel().equals(label)) {
                // Only the first button with the label fires, and its listeners run on the event
                // thread; the 1.5 s pause is the only wait for what they start, so slow work may
                // still be running afterwards.
                EventQueue.invokeLater(() -> {
                    for (ActionListener l : b.getActionListeners()) l.actionPerformed(new ActionEvent(b, 0, label));
                });
                Thread.sleep(1500);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static void select(List list, String item) {
        for (int i = 0; i < list.getItemCount(); i++) {
            if (list.getItem(i).equals(item)) {
                list.select(i);
                // An item event is sent for each matching entry, with its index as the event's
                // item.
                for (ItemListener l : list.getItemListeners()) l.itemStateChanged(new ItemEvent(list, 0, i, ItemEvent.SELECTED));
            }
        }
    }

    /** Shows the panel the tool makes for a frame in that frame, as the tool's main does. */
    private static <T extends Component> T inFrame(Function<Frame, T> tool) {
        // The tool builds its panel for this frame; the frame is packed and shown with the panel
        // as its content.
        Frame frame = new Frame();
        T panel = tool.apply(frame);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        return panel;
    }

    /** The plot of the newest plot window, once the event thread is done. */
    private static TimeSeriesPlot newestPlot() throws Exception {
        // An empty task returns only after every event queued before it has run.
        EventQueue.invokeAndWait(() -> { });
        TimeSeriesPlot plot = null;
        // The last showing plot window in getWindows order is taken as the newest; null if none is
        // showing.
        for (Window w : Window.getWindows()) if (w instanceof PlotFrame && w.isShowing()) plot = all(w, TimeSeriesPlot.class).get(0);
        return plot;
    }

    private static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows())
            if (w.isShowing()) for (TextComponent t : all(w, TextComponent.class)) sb.append(t.getText()).append('|');
        return sb.toString();
    }

    @Test
    public void dataPlotterPlotsADayOfGoes() throws Exception {
        DataPlotterApp app = new DataPlotterApp();
        app.setVisible(true);
        java.util.List<List> lists = all(app, List.class);
        select(lists.get(0), "goes_i12_5");
        java.util.List<java.awt.TextField> dates = all(app, java.awt.TextField.class);
        // the fields show the last day of the dataset; start and end fields alternate
        assertEquals("2010", dates.get(0).getText());
        // Start and end day both 05 ask for a single day.
        dates.get(4).setText("05");
        dates.get(5).setText("05");
        press(app, "Get Data");
        assertArrayEquals(new String[] {"Time", "position (X)", "position (Y)", "position (Z)", "fpio"},
                          lists.get(1).getItems());
        lists.get(1).select(0);
        lists.get(2).select(3);
        press(app, "Plot");
        // 00:00 to 23:55 in 5 minute steps, in hours
        TimeSeriesPlot plot = newestPlot();
        // The last sample, 23:55, is 23 + 55/60 hours, about 23.917.
        assertArrayEquals(new double[] {0, 23 + 55 / 60.0}, plot.getXRange(), 1e-9);
        assertTrue(plot.getYRange()[0] > 0);

        // A year that is not a number must bring up the date error.
        dates.get(0).setText("20x0");
        press(app, "Get Data");
        assertTrue(dialogTexts(), dialogTexts().contains("Incorrect date format specified."));
    }

    @Test
    public void anomalyDataParsingAndFieldMap() {
        AnomalyPlotterFieldData data = new AnomalyPlotterFieldData();
        assertFalse(data.isAllSet());
        // Two records with a blank line between them; the first line becomes the sample line.
        data.setDataString("2010 01 02 06 00 00 9.5 15 -3\n\n2010 01 01 02 30 00 1.5 -45 4\n");
        data.parseData();
        assertTrue(data.isAllSet());
        assertEquals("2010 01 02 06 00 00 9.5 15 -3", data.getSampleLine());
        // the default map pairs the fields with the types in order
        assertEquals("7 LT", data.getMapFieldToType()[6]);
        assertEquals(0, data.getFieldNotUsed().length);
        // local time from its field, ordered by date
        TimeSeries lt = data.getLocalTimeTS();
        // Rows are in date order, so the record typed second, a day earlier, comes first.
        assertEquals(1.5, lt.getData(0, 0), 0);
        assertEquals(9.5, lt.getData(1, 0), 0);
        // The 9.5 h record counts once in row 9.
        assertEquals(1, data.getLocalTimeHistogram().getData(9, 1), 0);
        assertEquals(4, data.getLTLatTS().getData(1, 1), 0);

        // without the LT field it is computed from UT and longitude (15 degrees an hour)
        data.setFieldToTypeMap(new String[] {"1 Year", "2 Month", "3 Day", "4 Hour", "5 Minute", "8 Longitude"});
        // LT = UT hours + longitude / 15: 06:00 with 15 gives 7, and 02:30 with -45 gives -0.5,
        // shown as 23.5 within 0 to 24.
        TimeSeries ltLong = data.getLTLongTS();
        assertEquals(7, ltLong.getData(0, 0), 1e-9);
        assertEquals(23.5, ltLong.getData(1, 0), 1e-9);
        assertEquals(-45, ltLong.getData(1, 1), 0);
        assertNull(data.getLTLatTS());
        // The types the map leaves out, and below the fields it leaves out.
        assertArrayEquals(new String[] {"Second", "LT", "Latitude"}, data.getTypeNotUsed());
        assertArrayEquals(new String[] {"6", "7", "9"}, data.getFieldNotUsed());

        // without the longitude no local time: the callers list the types used
        data.setFieldToTypeMap(new String[] {"1 Year", "4 Hour"});
        assertNull(data.getLocalTimeHistogram());
        assertArrayEquals(new String[] {"Year", "Hour"}, data.getTypeUsed());
    }

    @Test
    public void anomalyPlotterShowsTheMissingFields() throws Exception {
        AnomalyPlotterApp app = inFrame(AnomalyPlotterApp::new);
        press(app, "Edit Anomaly Data ...");
        for (Window w : Window.getWindows())
            if (w instanceof AnomalyPlotterData) {
                // A line with only five fields.
                all(w, java.awt.TextArea.class).get(0).setText("2010 01 02 06 00\n");
                press((Container) w, "OK");
            }
        press(app, "LT-Lat. Plot");
        // The error lists the types the data do provide, one per line.
        assertTrue(dialogTexts(), dialogTexts().contains("present:\nYear\nMonth\nDay\nHour\nMinute|"));
    }

    @Test
    public void seaCurvesAreMeanAndMeanPlusMinusStd() {
        // the analysis gives the mean, the number of values and the standard deviation
        Date[] dates = {new Date(0)};
        TimeSeries sea = SEADataLocal.meanAndStd(
            new TimeSeries(dates, new double[][] {{5, 4, 2}}, new String[] {"f", "n", "std"}, null), "db");
        // f = 5 and std = 2 give 5, 5 + 2 and 5 - 2; the count 4 is not among the curves.
        assertArrayEquals(new double[] {5, 7, 3}, sea.getData(0), 0);
        assertEquals("db f", sea.getShortDescription());
    }

    @Test
    public void seaPlotsEventsAroundTheEpoch() throws Exception {
        SEAApp app = inFrame(SEAApp::new);
        java.util.List<List> lists = all(app, List.class);
        select(lists.get(0), "goes_i12_5");
        lists.get(1).select(3);
        java.util.List<java.awt.TextArea> areas = all(app, java.awt.TextArea.class);
        areas.get(0).setText("2010 01 03 12 00 00\n2010 01 05 00 00 00\n2010 01 06 00 00 00\n2010 01 08 06 00 00\n");
        java.util.List<java.awt.TextField> fields = all(app, java.awt.TextField.class);
        // Fields 1 and 2 set the window around each epoch; the plot's x axis then runs from -1 to
        // 1.
        fields.get(1).setText("-1");
        fields.get(2).setText("1");
        press(app, "Plot Events");
        assertArrayEquals(new double[] {-1, 1}, newestPlot().getXRange(), 1e-9);

        // below four events one field per event
        Date[] two = {new Date(1262822400000L), new Date(1262995200000L)};
        TimeSeries perEvent = new SEADataLocal(two, -3600000, 3600000, "goes_i12_5", 3).getTimeSeries();
        assertArrayEquals(new String[] {"Event 1", "Event 2"}, perEvent.getFieldNames());
        // Window -1 h to +1 h in 5-minute steps: row 12 is 60 min in, the epoch itself, whose time
        // is 0 because times are taken relative to it.
        assertEquals(0, perEvent.getDate(12).getTime());
    }

    @Test
    public void seaLeavesTheEndOfAShorterEventWindowMissing() throws Exception {
        // 2010-01-05 00:00 and 2010-01-10 12:00, a day either side: the data end at 2010-01-11 00:00
        Date[] two = {new Date(1262649600000L), new Date(1263124800000L)};
        TimeSeries sea = new SEADataLocal(two, -86400000L, 86400000L, "goes_i12_5", 3).getTimeSeries();
        // ±1 day in 5-minute steps gives 288 + 288 + 1 = 577 rows.
        assertEquals(577, sea.getLength());
        // Column 1, the second event's window, has data up to row 432, 36 h in, where its data
        // end.
        assertEquals(797.81, sea.getData(432, 1), 1e-9);
        assertTrue(Double.isNaN(sea.getData(433, 1)));
        // The first event's window has data right to its last row.
        assertFalse(Double.isNaN(sea.getData(576, 0)));
    }
}
