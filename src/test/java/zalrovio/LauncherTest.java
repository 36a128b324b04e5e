package zalrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import zalrovio.dbt.DBT;
import zalrovio.dbt.DBTTest;
import zalrovio.saam.AnomalyPlotterApp;
import zalrovio.saam.BestPredModelApp;
import zalrovio.saam.DataPlotterApp;
import zalrovio.saam.ElFluenceLevelApp;
import zalrovio.saam.SAAM;
import zalrovio.saam.SEAApp;
import zalrovio.saam.SumKpLevelApp;
import zalrovio.sapm.SAPM;
import zalrovio.util.AppHelp;

/**
 * The launcher and the Analysis module open their modules and tools, under a display on the
 * sample database.
 */
public class LauncherTest {

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Presses the button and tells whether a new window opens, within 10 s, that is or holds a
     * component of the given class.
     */
    private static <T extends Component> boolean opens(Frame f, String label, Class<T> type)
            throws InterruptedException {
        ArrayList<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        DBTTest.press(f, label);
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w)
                    && (type.isInstance(w) || !Components.all(w, type).isEmpty()))
                    return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void launcherOpensEveryModuleAndSaamEveryTool() throws Exception {
        ZALROVIO launcher = new ZALROVIO();
        launcher.setVisible(true);
        assertTrue(opens(launcher, "Database Module", DBT.class));
        assertTrue(opens(launcher, "Prediction Module", SAPM.class));
        assertTrue(opens(launcher, "Help", AppHelp.class));
        assertTrue(opens(launcher, "Analysis Module", SAAM.class));

        SAAM saam = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof SAAM)
                saam = (SAAM) f;
        assertTrue(opens(saam, "Data Plotter", DataPlotterApp.class));
        assertTrue(opens(saam, "Anomaly Plotter", AnomalyPlotterApp.class));
        assertTrue(opens(saam, "Find Best Prediction Model", BestPredModelApp.class));
        assertTrue(opens(saam, "Superposed Epoch Analysis", SEAApp.class));
        assertTrue(opens(saam, "Electron Fluence Levels", ElFluenceLevelApp.class));
        assertTrue(opens(saam, "Sum Kp Level", SumKpLevelApp.class));
        assertTrue(opens(saam, "Help", AppHelp.class));
        DBTTest.press(saam, "Quit");
        assertFalse(saam.isDisplayable());
        assertTrue(launcher.isShowing());
    }

    /**
     * Run in a JVM of its own by quitAllEndsTheProgram: opens the launcher and a module and
     * presses Quit All; the exit code is 1 if the program is still running 10 s later.
     */
    public static void main(String[] args) throws Exception {
        ZALROVIO launcher = new ZALROVIO();
        launcher.setVisible(true);
        DBTTest.press(launcher, "Database Module");
        DBTTest.press(launcher, "Quit All");
        Thread.sleep(10000);
        System.exit(1);
    }

    @Test
    public void quitAllEndsTheProgram() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            LauncherTest.class.getName()).inheritIO().start();
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }
}
