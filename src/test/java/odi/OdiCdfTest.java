/*
 * Checks odi.OdiCdf against the file CdfTestFile writes, which is created once in a temporary
 * folder and shared by every test in the class. The tests read that file both through main's
 * printed output and through the DatasetMetadata that readCdfFile returns. They also check that
 * the file is not left open, how column names are formed for a three-dimensional variable, and
 * that a file which does not exist gives empty metadata.
 */
package odi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * odi.OdiCdf on the small file CdfTestFile writes (global attribute TEXT has two entries).
 */
public class OdiCdfTest
{
  /**
   * As a class rule, the folder exists before writeFile runs and is deleted after the last test.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set once by writeFile and only read after that.
   */
  static File cdf;

  @BeforeClass
  public static void writeFile() throws Exception
  {
    cdf = tmp.newFile("test.cdf");
    CdfTestFile.write(cdf);
  }

  @Test
  public void mainPrintsAttributesAndVariables() throws Exception
  {
    String out = OdiProgramsTest.run("odi.OdiCdf", cdf.getPath())[0];
    // The two TEXT entries must come out in entry order, each on a line of its own.
    assertTrue(out, out.contains("Project: ISTP>International Solar-Terrestrial Physics\n"
                                 + "TEXT: Test file for odi.OdiCdf\n"
                                 + "TEXT: A global attribute with two entries\n"));
    assertTrue(out, out.contains("position (1)[3]\n------\nUNITS: km\nFILLVAL: -1.0E31\n"));
  }

  @Test
  public void entriesAreNumberedAndTyped()
  {
    DatasetMetadata dm = OdiCdf.readCdfFile(cdf.getPath());
    // Four is the count of global entries: Project, the two TEXT entries and Logical_source; the
    // variable attributes UNITS and FILLVAL are not counted.
    assertEquals(4, dm.numAttributes());
    // Index 2 is the second TEXT entry, after Project and the first TEXT; the expected entry
    // number 2 counts TEXT's entries from 1.
    DatasetAttribute text2 = dm.getAttribute(2);
    assertEquals("TEXT", text2.getName());
    assertEquals(2, text2.getEntryNum());
    assertEquals("CDF_CHAR", text2.getDataType());

    Variable[] v = dm.getVariables();
    assertEquals("CDF_EPOCH", v[0].getDataType());
    assertEquals(0, v[0].getDims());
    assertEquals("CDF_REAL4", v[1].getDataType());
    assertArrayEquals(new int[] {3}, v[1].getSizes());
    assertTrue(v[1].getRecordVariance() && v[1].getDimensionVariances()[0]);
    // v[2] is fpio, whose UNITS entry comes first, so index 1 is its FILLVAL.
    Attribute fill = v[2].getAttributes()[1];
    assertEquals("FILLVAL", fill.getName());
    assertEquals("CDF_REAL4", fill.getDataType());
    // assertEquals compares two Objects here, so getValue must return a Float; a Double of the
    // same value would not be equal.
    assertEquals(-1e31f, fill.getValue());
  }

  @Test
  public void fileIsClosedAfterReading() throws Exception
  {
    OdiCdf.readCdfFile(cdf.getPath());
    // Each entry in /proc/self/fd is a link to a file the JVM holds open, and the canonical path
    // resolves the link to its target; this check needs a system that has /proc.
    for (File fd : new File("/proc/self/fd").listFiles())
    {
      assertNotEquals(cdf.getCanonicalPath(), fd.getCanonicalPath());
    }
  }

  @Test
  public void threeDimensionsGiveAColumnNamePerElement()
  {
    // Sizes 2, 1 and 2 give 2*1*2 = 4 names, lowercased and counted from 1, with the last index
    // varying fastest.
    Variable v = new Variable("B", 3, new int[] {2, 1, 2});
    v.initColumnName();
    assertArrayEquals(new String[] {"b_1_1_1", "b_1_1_2", "b_2_1_1", "b_2_1_2"}, v.getColumnName());
  }

  @Test
  public void unreadableFileGivesEmptyMetadata()
  {
    // The file does not exist, and readCdfFile is expected to return empty metadata rather than
    // throw.
    DatasetMetadata dm = OdiCdf.readCdfFile(new File(tmp.getRoot(), "none.cdf").getPath());
    assertEquals(0, dm.numAttributes() + dm.numVariables());
  }
}
