/*
 * Starts the RMI server in a separate JVM once for the class, looks up its stub and checks each
 * remote call against the same computation made in this JVM or against known values of the sample
 * database. startServer stores the stub in the static rmi field as it returns, so every test
 * depends on the class setup. The model test writes binary parameter files where the network and
 * normalisation readers look, and stop removes them along with any parent folders left empty.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zalrovio.network.NetworkParam;
import zalrovio.network.NormParam;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.sapm.ElFluence;
import zalrovio.util.EventList;
import zalrovio.util.ModelList;
import zalrovio.util.TimeSeries;

/**
 * The RMI server started as README starts it (policy file, port 2001, from the project folder) on
 * the sample database, answering a client of the test.
 */
public class DatabaseRMITest {

    private static final long DAY = 86400000L;
    /** 2010-01-05 00:00 GMT and the end of that day */
    private static final Date JAN5 = new Date(1262649600000L), JAN5_END = new Date(JAN5.getTime() + DAY - 1);
    /**
     * One date per line as year, month and day, the form parseEventFile reads.
     */
    public static final String EVENTS = "2010 01 05\n2010 01 15\n2010 02 03\n2010 03 10\n";
    public static final String NON_EVENTS = "2010 01 09\n2010 01 20\n2010 02 11\n2010 03 01\n";
    /** Parameter files where NetworkParam and NormParam read them */
    private static final File NET = new File("Models/DatabaseRMITest.par");
    /**
     * An absolute path; the model test creates its folders and stop deletes them again.
     */
    private static final File NORM = new File("/space/zalrovio/Models/DatabaseRMITest.par");
    private static Process server;
    private static DatabaseRMI rmi;

    /** Starts the server and waits until its registry answers. */
    public static Process startServer() throws Exception {
        // The same Java as the tests, with the Maven Surefire test class path when set and
        // otherwise this JVM's; the policy path is relative, so the server only works when started
        // from the project folder.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            "-Djava.security.policy=src/main/resources/zalrovio/dbt/DatabaseRMIImpl.policy",
            "zalrovio.dbt.DatabaseRMIImpl");
        File log = File.createTempFile("DatabaseRMIImpl", ".log");
        log.deleteOnExit();
        // Output goes to a temporary log, so an unread pipe cannot fill up and stall the server.
        pb.redirectErrorStream(true).redirectOutput(log);
        Process p = pb.start();
        // The lookup is retried every 200 ms; the 151st failure rethrows the last exception, about
        // 30 s after start.
        for (int i = 0; ; i++) {
            try {
                rmi = (DatabaseRMI) Naming.lookup("//localhost:2001/DatabaseRMIServer");
                return p;
            } catch (Exception e) {
                if (i == 150) throw e;
                Thread.sleep(200);
            }
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.destroy();
        server.waitFor();
        NET.delete();
        NORM.delete();
        // Walks up from NORM's folder deleting each folder while the delete succeeds, so it stops
        // at the first folder that is not empty or cannot be removed.
        for (File d = NORM.getParentFile(); d.delete(); d = d.getParentFile());
    }

    private static EventList events(String lines) throws Exception {
        File f = File.createTempFile("events", ".txt");
        Files.writeString(f.toPath(), lines);
        EventList list = new EventList();
        list.parseEventFile(f.getPath());
        // The file is removed once parsed; the returned list already holds the events.
        f.delete();
        return list;
    }

    private static void assertSameData(TimeSeries expected, TimeSeries actual) {
        assertArrayEquals(expected.getDates(), actual.getDates());
        // Dates must match exactly, and every row's values with zero tolerance.
        for (int i = 0; i < expected.getLength(); i++) assertArrayEquals(expected.getData(i), actual.getData(i), 0);
    }

    @Test
    public void datasetCallsAnswerFromTheDatabase() throws Exception {
        assertEquals("[[dataset_goes_sem_i12_5, goes_i12_5], [dataset_kpap_3h, KPAP_3h]]", rmi.getDatabaseList().toString());
        // every column between the record's first three and its load time
        assertArrayEquals(new String[] {"kp", "ap", "flux_e2"}, rmi.getListNames("KPAP_3h"));
        assertArrayEquals(new String[] {"position_1", "position_2", "position_3", "fpio"}, rmi.getFieldNames("goes_i12_5"));
        // Kp is loaded up to the load day
        assertTrue(new Date().getTime() - rmi.getEndDate("KPAP_3h").getTime() < 2 * DAY);
        MetaData md = rmi.getMetaData("goes_i12_5");
        assertEquals(63430387200000L, md.getEndLong().longValue());
        assertEquals("5 min", md.getStringTimeStep());

        TimeSeries ts = rmi.getTimeSeries("goes_i12_5", JAN5, JAN5_END, true);
        // JAN5_END is the last millisecond of the day, so 24 h of 5-minute samples gives 288, with
        // the next midnight left out.
        assertEquals(288, ts.getLength());
        assertArrayEquals(new String[] {"position (X)", "position (Y)", "position (Z)", "fpio"}, ts.getListNames());
        assertArrayEquals(new String[] {"Re", "Re", "Re", "cm^-2 s^-1 sr^-1"}, ts.getFieldUnits());
        // The remote answer must equal the one ODIDatabase gives in this JVM.
        assertSameData(new ODIDatabase().retrieveTS("goes_i12_5", JAN5, JAN5_END, true), ts);
        assertNotNull(rmi.retrieveOTS("goes_i12_5", JAN5, JAN5_END, true));
        Date[] epochs = {JAN5, new Date(JAN5.getTime() + DAY)};
        assertSameData(new ODIDatabase().retrieveSEA("goes_i12_5", 3, epochs, -DAY, DAY, false),
                       rmi.retrieveSEA("goes_i12_5", 3, epochs, -DAY, DAY, false));
        assertNull(rmi.getData("goes_i12_5", JAN5, JAN5));
    }

    @Test(timeout = 30000)
    public void seaLeavesOutWindowsWithoutData() throws Exception {
        Date none = new Date(JAN5.getTime() - 100 * DAY);
        Date[] epochs = {JAN5, new Date(JAN5.getTime() + DAY)};
        TimeSeries sea = new ODIDatabase().retrieveSEA("goes_i12_5", 3, epochs, -DAY, DAY, false);
        // An epoch without data changes nothing, wherever it stands in the array.
        assertSameData(sea, rmi.retrieveSEA("goes_i12_5", 3, new Date[] {JAN5, none, epochs[1]}, -DAY, DAY, false));
        assertSameData(sea, rmi.retrieveSEA("goes_i12_5", 3, new Date[] {none, JAN5, epochs[1]}, -DAY, DAY, false));
        // the window of 2010-01-10 12:00 ends with the data at 2010-01-11 00:00, 36 hours in
        TimeSeries cut = rmi.retrieveSEA("goes_i12_5", 3, new Date[] {JAN5, new Date(JAN5.getTime() + 5 * DAY + DAY / 2)}, -DAY, DAY, false);
        // The window runs from -1 to +1 day in 5-minute steps, so sample 432 is 36 h after the
        // second window opens; at the next sample, past the end of the data, column 1 falls from 2
        // to 1.
        assertEquals(2, cut.getData(432, 1), 0);
        assertEquals(1, cut.getData(433, 1), 0);
    }

    @Test
    public void metaDataIsStoredAndReadWhole() throws Exception {
        File dir = Files.createTempDirectory("meta").toFile();
        // Sets the data folder for MetaData in this JVM only; the server process keeps its own.
        System.setProperty(Database.dataDirVar, dir.getPath());
        try {
            MetaData md = rmi.getMetaData("goes_i12_5");
            // flush writes the copy into the temporary folder, and the name-only constructor reads
            // it back.
            new MetaData(md.getName(), md.getDescrLong(), md.getStartLong(), md.getEndLong(), md.getStringTimeStep()).flush();
            MetaData read = new MetaData("goes_i12_5");
            assertEquals(md.getStartLong(), read.getStartLong());
            assertEquals(md.getEndLong(), read.getEndLong());
            assertEquals("5 min", read.getStringTimeStep());
            new File(dir, "goes_i12_5.meta").delete();
            // a folder that is not there
            dir.delete();
            // With the folder gone, flush must fail with IOException.
            assertThrows(IOException.class, () -> read.flush());
        } finally {
            // Cleared so later tests use the default data folder.
            System.clearProperty(Database.dataDirVar);
        }
    }

    @Test
    public void modelCallsAnswerFromTheModelFiles() throws Exception {
        // one layer of 2 neurons with 3 inputs, weights column by column, then the biases
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(NET))) {
            out.writeInt(1);
            out.writeInt(2);
            out.writeInt(3);
            // The weights fill a 2 by 3 matrix column by column, 1 and 2 forming column 0 and 3
            // and 4 column 1, so entry (1,1) is 4; the biases are 7 and 8.
            for (int i = 1; i <= 8; i++) out.writeDouble(i);
            out.writeInt(1);
        }
        NORM.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(NORM))) {
            // Four doubles, then an int the test reads back as the time delay 5.
            for (int i = 1; i <= 4; i++) out.writeDouble(i);
            out.writeInt(5);
        }
        // Only the file name is sent; both processes share the project folder as working folder,
        // so the server finds the file NET points to.
        NetworkParam net = rmi.getNetworkParam(NET.getName());
        assertEquals(3, net.getNumOfInputs());
        assertEquals(4, net.getWeight()[0].get(1, 1), 0);
        assertEquals(8, net.getBias()[0].get(1, 0), 0);
        NormParam norm = rmi.getNormParam(NORM.getName(), 2);
        assertArrayEquals(new double[] {4, 4}, norm.getMaxValueOut(), 0);
        assertEquals(5, norm.getTimeDelay());

        // Models are counted from 0, so index 1 is Anom 002, which the next checks compare with
        // getAnom002ModelTS.
        assertArrayEquals(new String[] {"Anom 001", "Anom 002", "Anom 003", "Anom 004"}, rmi.getModelListString());
        assertTrue(rmi.getModel(1).getInfo().startsWith("Nowcasting"));
        Date end = new Date(JAN5.getTime() + 15 * DAY);
        TimeSeries anom002 = rmi.getModelTS(1, JAN5, end);
        assertSameData(new ModelList().getModelTS(1, JAN5, end), anom002);
        assertSameData(anom002, rmi.getAnom002ModelTS(JAN5, end));
        assertSameData(new ModelList().getModelTS(2, end), rmi.getModelTS(2, end));

        String[][] best = rmi.getBestPredModel(events(EVENTS), events(NON_EVENTS), 0);
        assertEquals(4, best.length);
        assertTrue(best[0][1], best[0][1].contains("Linear correlation="));
    }

    @Test
    public void levelCallsAnswerFromTheDatabase() throws Exception {
        assertSameData(new ElFluence(JAN5).getFluence(), rmi.retrieveElFluence(JAN5));
        assertTrue(rmi.retrieveElFluence().getLength() > 0);

        SumKpLevel skl = new SumKpLevel();
        skl.setEventList(events(EVENTS));
        skl.setNonEventList(events(NON_EVENTS));
        skl.setTimeDelay(1);
        skl.setLevel(20);
        String run = rmi.sumKpLevelCalcStat(skl).getRunText();
        assertTrue(run, run.contains("Events: 4, predicted: 3\nNon-events: 4, predicted as events: 3\n"));
        // Optimising the Kp level settles on a time delay of -1.
        assertEquals(-1, rmi.sumKpLevelOptimize(skl).getTimeDelay());

        ElFluenceLevel efl = rmi.getElFluenceLevel(events(EVENTS), events(NON_EVENTS), new int[] {1, 1}, new double[] {1e6, 1e5});
        assertTrue(efl.get20Stat(), efl.get20Stat().contains("Events: 4, predicted: 4"));
        efl = rmi.getOptimizedElFluenceLevel(events(EVENTS), events(NON_EVENTS));
        assertTrue(efl.get06Stat(), efl.get06Stat().startsWith("The time delay was varied"));
    }
}
