/*
 * Checks how event files are parsed into GMT times, how events are cut to whole days, how random
 * dates are drawn, and how the event list dialog handles its buttons. Each file case writes text
 * to a file in a per-test temporary folder and parses it by path. The dialog case shows a modal
 * dialog from the event thread and presses its buttons there, pausing for any modal work; windows
 * are disposed after each test.
 */
package zalrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.Components;

/**
 * Event list files, whole days, the random dates SEAApp and EventRandomDialog draw, and the
 * edit dialog's checks (the last under a display).
 */
public class EventListTest {

    /**
     * Gives each test its own folder that is deleted afterwards, so files made by parse never
     * collide.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        // Disposes the dialogs and frames left by the dialog test.
        for (Window w : Window.getWindows()) w.dispose();
    }

    private static final long DAY = 86400000L;
    private static final long JAN1 = 1262304000000L; // 2010-01-01 00:00 GMT

    /**
     * Writes the text exactly as given, line endings included, then parses it.
     */
    private EventList parse(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes());
        EventList list = new EventList();
        list.parseEventFile(f.getPath());
        return list;
    }

    @Test
    public void fileLinesAreGmtWithMonthsFromOneAndLeftOutFieldsCarriedOver() throws Exception {
        // The blank line is skipped and \r\n is accepted. A line with fewer fields takes the rest
        // from the previous event, so day 5 gets 12 30 15 and day 6 gets 30 15 after its 01.
        EventList list = parse("2010 01 03 12 30 15\n\n2010 1 5\r\n2010 01 06 01\n");
        assertEquals(3, list.getNumOfEvents());
        // Day 3 is JAN1 plus 2 days, and 12:30:15 is 45015 seconds.
        assertEquals(JAN1 + 2 * DAY + (12 * 3600 + 30 * 60 + 15) * 1000, list.getEvent(0).getTime());
        assertEquals("2010 01 03 12 30 15\n2010 01 05 12 30 15\n2010 01 06 01 30 15\n", list.toString());

        // useOnlyDates moves each event to 00:00:00 of its day.
        list.useOnlyDates();
        assertEquals(JAN1 + 2 * DAY, list.getEvent(0).getTime());
        assertEquals("2010 01 03 00 00 00\n2010 01 05 00 00 00\n2010 01 06 00 00 00\n", list.toString());
    }

    @Test
    public void badFieldThrowsAndMissingFileGivesNoEvents() throws Exception {
        try {
            // A non-numeric field throws NumberFormatException out of parseEventFile.
            parse("2010 01 x\n");
            assertTrue("no NumberFormatException", false);
        } catch (NumberFormatException e) {
        }
        EventList list = new EventList();
        // A file that does not exist gives an empty list rather than an exception.
        list.parseEventFile(new File(tmp.getRoot(), "none").getPath());
        assertEquals(0, list.getNumOfEvents());
    }

    @Test
    public void randomDatesFallInTheSpanLessStartPlusEnd() {
        // as SEAApp passes its window of -1 to 1 day: from a day after the first to a day after
        // the last
        Date[] dates = {new Date(JAN1 + 2 * DAY), new Date(JAN1)};
        // With start -DAY and end DAY, the earliest date JAN1 gives a low bound of JAN1 + DAY, and
        // the latest date, JAN1 + 2 days, gives a high bound of JAN1 + 3 days, even though the
        // dates are passed latest first.
        EventList list = EventList.drawRandom(dates, -DAY, DAY, 50);
        assertEquals(50, list.getNumOfEvents());
        for (int i = 0; i < 50; i++) {
            long t = list.getEvent(i).getTime();
            assertTrue(t >= JAN1 + DAY && t < JAN1 + 3 * DAY);
            // Each drawn time falls on a whole second.
            assertEquals(0, t % 1000);
        }
    }

    private static Button button(Container c, String label) {
        // Returns null when no button has the label.
        for (Button b : Components.all(c, Button.class)) if (b.getLabel().equals(label)) return b;
        return null;
    }

    private static void press(Button b) throws Exception {
        // Uses invokeLater because OK or Cancel may open a modal dialog, which would block
        // invokeAndWait; the one-second sleep lets that dialog show.
        EventQueue.invokeLater(() -> {
            for (ActionListener l : b.getActionListeners()) l.actionPerformed(new ActionEvent(b, 0, b.getLabel()));
        });
        Thread.sleep(1000);
    }

    @Test
    public void dialogKeepsBadLinesOpenAndAppletsHaveNoFiles() throws Exception {
        EventList initial = parse("2010 01 03 12 30 15\n");
        // setAppletType is called before showing, and the checks below expect both file buttons to
        // be disabled.
        EventListDialog dialog = new EventListDialog(new Frame(), "Event list", initial);
        dialog.setAppletType();
        // Shown from the event thread without waiting, since setVisible on a modal dialog blocks
        // until it closes.
        EventQueue.invokeLater(() -> dialog.setVisible(true));
        Thread.sleep(1000);
        assertFalse(button(dialog, "Read from file ...").isEnabled());
        assertFalse(button(dialog, "Save to file ...").isEnabled());
        // Component 1 of the dialog is taken as the list's text area.
        TextArea text = (TextArea) ((Container) dialog).getComponent(1);
        assertEquals("2010 01 03 12 30 15\n", text.getText());

        // An unparseable line makes OK open an InfoDialog instead of closing the dialog.
        text.setText("2010 01 3x\n");
        press(button(dialog, "OK"));
        InfoDialog info = null;
        for (Window w : Window.getWindows()) if (w instanceof InfoDialog && w.isShowing()) info = (InfoDialog) w;
        assertEquals("Incorrect date format in list.", ((TextArea) info.getComponent(0)).getText());
        info.dispose();
        assertTrue(dialog.isShowing());
        // No event list is kept from the rejected text.
        assertNull(dialog.getEventList());

        // Cancel closes the dialog without marking it OK.
        press(button(dialog, "Cancel"));
        assertFalse(dialog.isShowing());
        assertFalse(dialog.isOK());
    }
}
