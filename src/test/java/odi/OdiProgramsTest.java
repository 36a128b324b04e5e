/*
 * Runs the odi command-line mains in this JVM and checks what they print, against the sample
 * database that the ODI_* environment variables point to. run swaps System.out and System.err for
 * buffers, calls main through reflection and returns both texts. rows counts the printed data rows
 * from the "(class ...)" markers on each cell. The store test writes a CDF file, stores it through
 * TestCdfToOdiDataset, reads it back from the database, and checks that a second store is refused.
 * drop deletes the stored rows before and after that test, so the test can be run again on the
 * same database.
 */
package odi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The odi command-line programs against the sample database (db/start.sh, ODI_* set).
 */
public class OdiProgramsTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs the main of the named class and returns what it printed to System.out and System.err.
   */
  static String[] run(String main, String... args) throws Exception
  {
    // The original streams are kept so the finally block can restore them even when main throws;
    // in that case invoke wraps the exception in an InvocationTargetException.
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    // The streams flush on every println. Because System.out is global to the JVM, output from
    // other threads during the call also lands in these buffers.
    System.setOut(new PrintStream(o, true));
    System.setErr(new PrintStream(e, true));
    try {
      // The cast makes args the single parameter of main instead of spreading it as varargs.
      Class.forName(main).getMethod("main", String[].class).invoke(null, (Object) args);
    }
    finally {
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] {o.toString(), e.toString()};
  }

  /** The number of data rows a Dataset printed: those of "value(class ...) " cells. */
  private static int rows(String out)
  {
    // Since "." does not match a newline, each match runs from a "(class" to the end of its line,
    // so a line counts once however many cells it holds. For example, "1(class A) 2(class B) \n"
    // splits into 2 pieces, giving 1. Limit -1 keeps the trailing empty piece, so the piece count
    // is always the match count plus one.
    return out.split("\\(class .*\n", -1).length - 1;
  }

  @Test
  public void readDataTestPrintsTheHour() throws Exception
  {
    String out = run("OdiReadDataTest")[0];
    // Twelve rows is one hour of values taken every 5 minutes.
    assertEquals(12, rows(out));
    // 6.34295232E13 is how Double prints 63429523200000, the CDF epoch that CdfTestFile uses for
    // 2010-01-01 00:00.
    assertTrue(out, out.contains("6.34295232E13(class java.lang.Double) 6.6(class java.lang.Double) "));
    assertTrue(out, out.contains(" -1.0E31(class java.lang.Double) \n"));
  }

  @Test
  public void datasetPrintsTheDay() throws Exception
  {
    String out = run("odi.Dataset")[0];
    // 00:00 to 24:00 every 5 minutes, both ends included; 5 columns (epoch, position_1..3, fpio)
    assertEquals(289, rows(out));
    // This count takes every "(class" marker, not one per line. For example, 289 rows of 5 cells
    // give 1445 markers.
    assertEquals(289 * 5, out.split("\\(class", -1).length - 1);
  }

  @Test
  public void metadataByNameOrSedatName() throws Exception
  {
    String out = run("odi.DatasetMetadata", "dataset_goes_sem_i12_5")[0];
    // The full name and the short name must produce identical output.
    assertEquals(out, run("odi.DatasetMetadata", "goes_i12_5")[0]);
    assertTrue(out, out.contains("Dataset: dataset_goes_sem_i12_5\n"));
    assertTrue(out, out.contains("TEXT: Sample data generated for this installation\n"));
    assertTrue(out, out.contains("Time_resolution: 5 min\n"));
    assertTrue(out, out.contains("position (1)[3]\n------\nFILLVAL: -1.0E31\nLABL_PTR_1: position_labels\n"));
  }

  @Test
  public void unknownDataset() throws Exception
  {
    String err = run("odi.DatasetMetadata", "dataset_none")[1];
    assertTrue(err, err.contains("Dataset dataset_none does not exist!"));
  }

  @Test
  public void cdfToOdiDatasetStoresOnce() throws Exception
  {
    File cdf = tmp.newFile("store.cdf");
    CdfTestFile.write(cdf);
    String name = "dataset_cdf_test";
    drop(name);
    try {
      // A first store prints its confirmation on stdout.
      assertTrue(run("odi.TestCdfToOdiDataset", cdf.getPath(), name)[0].contains("Ok, will store!"));
      Database db = new Database();
      DatasetMetadata dm = db.readDatasetMetadata(name);
      db.close();
      // As with OdiCdf, the four attributes are the global entries, so the two TEXT entries
      // survive being stored and read back.
      assertEquals(4, dm.numAttributes());
      assertEquals(3, dm.numVariables());
      assertTrue(dm.toString(), dm.toString().contains(
        "TEXT: Test file for odi.OdiCdf\nTEXT: A global attribute with two entries\n"));
      assertEquals("[3]", java.util.Arrays.toString(dm.findVariable("position").getSizes()));

      // The second run finds the dataset from the first run and reports on stderr.
      String err = run("odi.TestCdfToOdiDataset", cdf.getPath(), name)[1];
      assertTrue(err, err.contains("Dataset " + name + " already exists!"));
    }
    finally {
      drop(name);
    }
  }

  /** Removes a stored dataset's rows, so the test runs again on the same database. */
  private static void drop(String name) throws Exception
  {
    String url = "jdbc:mysql://" + System.getenv("ODI_HOST") + ":" + System.getenv("ODI_PORT")
      + "/" + System.getenv("ODI_DB");
    // The LEFT JOINs let the dataset row be deleted even when it has no metadata, variable or
    // attribute rows. When no dataset has that name, nothing is deleted.
    try (Connection c = DriverManager.getConnection(url, System.getenv("ODI_USER_3"), System.getenv("ODI_PW_3"));
         PreparedStatement ps = c.prepareStatement("DELETE d, m, v, a FROM dataset d"
           + " LEFT JOIN dataset_metadata m ON m.dataset_id=d.id LEFT JOIN variable_metadata v ON v.dataset_id=d.id"
           + " LEFT JOIN variable_attribute a ON a.variable_metadata_id=v.id WHERE d.name=?")) {
      ps.setString(1, name);
      ps.executeUpdate();
    }
  }

  @Test
  public void equalDataset() throws Exception
  {
    // The dataset names D and d differ only in case, and the entry numbers, types and values
    // differ too, yet the two are expected to be equal.
    assertEquals("Not equal!", run("odi.TestEqualDataset")[0].trim());
    // Attributes are compared by name only, ignoring case.
    DatasetMetadata a = new DatasetMetadata("D"), b = new DatasetMetadata("d");
    a.initAttributes(1);
    b.initAttributes(1);
    a.addAttribute(new DatasetAttribute("TEXT", 1, "CDF_CHAR", "x"));
    b.addAttribute(new DatasetAttribute("text", 2, "CDF_INT4", 3));
    assertTrue(a.equals(b));
  }
}
