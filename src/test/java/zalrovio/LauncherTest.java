package zalrovio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;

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
 * sample database (Quit All ends the JVM and is left to a user).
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
                    && (type.isInstance(w) || !DBTTest.all(w, type, new ArrayList<T>()).isEmpty()))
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
}
