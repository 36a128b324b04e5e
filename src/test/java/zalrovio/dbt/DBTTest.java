/*
 * Drives the Database module's AWT windows on the sample database without real input: helpers find
 * components, call button and list listeners directly and poll for newly shown windows. Tests
 * cover the main window's buttons, the meta-data view, exporting an interval through the save
 * dialog, the error shown for a non-integer time field and the printed dataset list. Modal dialogs
 * are handled by pressing the button on a second thread while the test thread fills in or closes
 * the dialog.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalrovio.Components.all;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.saam.ErrorDialog;
import zalrovio.util.AppHelp;

/**
 * The Database module's windows under a display, on the sample database (db/start.sh, ODI_* set).
 */
public class DBTTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        // Disposing every window keeps window() in a later test from finding one this test left
        // showing.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Throws IndexOutOfBoundsException when the container holds no such component.
     */
    static <T extends Component> T first(Container c, Class<T> type) {
        return all(c, type).get(0);
    }

    /** Presses the button with this label, as a click does. */
    public static void press(Container c, String label) {
        // Listeners run at once on the calling thread, not on the event thread; every button with
        // the label fires, and nothing happens if no button has it.
        for (Button b : all(c, Button.class))
            if (b.getLabel().equals(label))
                for (ActionListener l : b.getActionListeners())
                    l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    static void select(List list, String item) {
        // Selecting in code sends no item event, so the listeners are called by hand with the item
        // text as the event's item.
        list.select(java.util.Arrays.asList(list.getItems()).indexOf(item));
        for (ItemListener l : list.getItemListeners())
            l.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    /** The showing window of this class, waited for up to 10 s. */
    static <T extends Window> T window(Class<T> type) throws InterruptedException {
        // 100 tries 100 ms apart give about 10 s; after that null is returned, so a window that
        // never shows fails the test at its first use.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void moduleWindowHelpAndQuit() throws Exception {
        DBT dbt = new DBT();
        dbt.setVisible(true);
        ArrayList<String> labels = new ArrayList<String>();
        for (Button b : all(dbt, Button.class))
            labels.add(b.getLabel());
        assertEquals("[Show Meta-Data, Export Data, Help, Quit]", labels.toString());
        press(dbt, "Help");
        AppHelp help = window(AppHelp.class);
        assertTrue(first(help, TextArea.class).getText().contains("Export Data"));
        press(dbt, "Quit");
        // Quit closes both the module window and the help window it opened.
        assertTrue(!dbt.isDisplayable() && !help.isDisplayable());
    }

    @Test
    public void showMetaDataListsDatasetsAndShowsOne() throws Exception {
        press(new DBT(), "Show Meta-Data");
        ShowMetaDataFrame f = window(ShowMetaDataFrame.class);
        List list = first(f, List.class);
        assertArrayEquals(new String[] {"goes_i12_5", "KPAP_3h"}, list.getItems());
        select(list, "goes_i12_5");
        String text = first(f, TextArea.class).getText();
        assertTrue(text, text.contains("SEDAT Name   :      goes_i12_5\n"
                + "ODI Name     :      dataset_goes_sem_i12_5\n"
                + "Description  :      GOES-12 SEM electron flux and spacecraft position\n"
                + "Start time   :      2010-01-01 00:00 UT\n"
                + "End time     :      2010-01-11 00:00 UT\n"));
        // The last-modified time changes with each load, so only its year form is checked; the
        // text must end with the time step.
        assertTrue(text, text.matches("(?s).*Last modified:      \\d{4}-.*\nTimestep     :      5 min\n"));
    }

    @Test
    public void showMetaDataOfAGivenName() throws Exception {
        // the name in another letter case
        ShowMetaDataFrame f = new ShowMetaDataFrame("kpap_3h");
        // The name is matched regardless of case, and the list shows its stored spelling.
        assertEquals("KPAP_3h", first(f, List.class).getSelectedItem());
        String text = first(f, TextArea.class).getText();
        assertTrue(text, text.contains("ODI Name     :      dataset_kpap_3h\nDescription  :      Planetary Kp"));
        // no dataset chosen in the export window
        press(new ExportAsciiFrame(), "Show MetaData");
        f = window(ShowMetaDataFrame.class);
        assertNull(first(f, List.class).getSelectedItem());
        assertEquals("\n Select a Database item", first(f, TextArea.class).getText());
    }

    /** Opens Export Data, chooses goes_i12_5 and types the fields from the start year on. */
    private ExportAsciiFrame exportFrame(String... fields) throws Exception {
        press(new DBT(), "Export Data");
        ExportAsciiFrame f = window(ExportAsciiFrame.class);
        select(first(f, List.class), "goes_i12_5");
        java.util.List<TextField> tf = all(f, TextField.class);
        // After the choice all ten fields, start and end alike, show 2010-01-11 00:00, the end of
        // the dataset.
        assertEquals("2010 01 11 00 00 2010 01 11 00 00", String.join(" ",
                tf.stream().map(TextField::getText).toArray(String[]::new)));
        // Only the first fields.length fields are replaced; the rest keep that end time.
        for (int i = 0; i < fields.length; i++)
            tf.get(i).setText(fields[i]);
        return f;
    }

    /** Presses Export, saves to a new file in the save dialog and returns the file's lines. */
    private java.util.List<String> export(ExportAsciiFrame f) throws Exception {
        // The save dialog is modal and blocks its caller, so the press runs on another thread
        // while this one answers the dialog.
        Thread t = new Thread(() -> press(f, "Export ..."));
        t.start();
        FileDialog fd = window(FileDialog.class);
        File out = tmp.newFile();
        fd.setDirectory(out.getParent() + File.separator);
        fd.setFile(out.getName());
        // Hiding the dialog returns control to the export code, which then writes to the chosen
        // file.
        fd.setVisible(false);
        // Waits up to 10 s for the file to be written before reading it.
        t.join(10000);
        return Files.readAllLines(out.toPath());
    }

    @Test
    public void exportWritesTheInterval() throws Exception {
        ExportAsciiFrame f = exportFrame("2010", "01", "01", "00", "00", "2010", "01", "01", "00", "30");
        java.util.List<String> lines = export(f);
        // 00:00 to 00:30 in 5-minute steps, both ends included, is 7 lines.
        assertEquals(7, lines.size());
        // position_1..3 and fpio
        assertEquals("2010 01 01 00 00 00 6.6 0.0 0.0 1509.0", lines.get(0));
        // fpio holds its fill value at 00:25
        assertEquals("2010 01 01 00 25 00 6.5608 0.7185 0.0016 NaN", lines.get(5));
    }

    @Test
    public void exportTakesTheTypedMinutes() throws Exception {
        press(new DBT(), "Export Data");
        ExportAsciiFrame f = window(ExportAsciiFrame.class);
        // goes_i12_5 highlighted without an item event: the window's calendar holds its start time
        first(f, List.class).select(0);
        java.util.List<TextField> tf = all(f, TextField.class);
        String[] fields = {"2010", "01", "01", "00", "00", "2010", "01", "01", "00", "30"};
        for (int i = 0; i < fields.length; i++)
            tf.get(i).setText(fields[i]);
        java.util.List<String> lines = export(f);
        assertEquals(7, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("2010 01 01 00 00 00 "));
    }

    @Test
    public void nonIntegerTimeFieldShowsTheError() throws Exception {
        ExportAsciiFrame f = exportFrame("2010", "1.5");
        // The error dialog blocks the pressing thread; pressing OK here closes it and lets that
        // thread finish.
        Thread t = new Thread(() -> press(f, "Export ..."));
        t.start();
        ErrorDialog ed = window(ErrorDialog.class);
        assertNotNull(ed);
        assertEquals("\nPlease use integer for time fields.\n", first(ed, TextArea.class).getText());
        press(ed, "OK");
        t.join(10000);
        assertTrue(!t.isAlive() && !ed.isShowing());
    }

    @Test
    public void databaseItemsPrintsEveryDataset() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Autoflush makes every print reach the buffer before System.out is restored in the
        // finally block.
        System.setOut(new PrintStream(o, true));
        try {
            DatabaseItems.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("[dataset_goes_sem_i12_5, goes_i12_5]\n[dataset_kpap_3h, KPAP_3h]\n", o.toString());
    }
}
