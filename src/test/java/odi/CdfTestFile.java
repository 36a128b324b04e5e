package odi;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Writes a small CDF file (version 3, network encoding, uncompressed, zVariables only) to try
 * odi.OdiCdf on, as no CDF writer is to be had here. It holds the global attributes Project,
 * TEXT (two entries) and Logical_source, the variables epoch (CDF_EPOCH), position (CDF_REAL4[3])
 * and fpio (CDF_REAL4), each with two records of 2010-01-01, and the variable attributes UNITS
 * and FILLVAL. Usage: java -cp target/test-classes odi.CdfTestFile file.cdf
 */
public class CdfTestFile
{
  private static final int CHAR = 51, REAL4 = 21, EPOCH = 31;

  private final ByteBuffer b = ByteBuffer.allocate(1 << 16);  // big-endian, as network encoding

  /** Positions of the fields that get the offset of the next ADR and the next VDR. */
  private int nextAdr, nextVdr;

  public static void main(String[] args) throws IOException
  {
    write(new File(args[0]));
  }

  public static void write(File file) throws IOException
  {
    CdfTestFile f = new CdfTestFile();
    f.build();
    Files.write(file.toPath(), Arrays.copyOf(f.b.array(), f.b.position()));
  }

  private void build()
  {
    b.putInt(0xCDF30001).putInt(0x0000FFFF);
    // CDR: GDR offset, version 3.9, encoding network, flags row major and single file
    record(312, 1);
    b.putLong(320).putInt(3).putInt(9).putInt(1).putInt(3).putInt(0).putInt(0).putInt(0).putInt(-1).putInt(-1);
    b.put(new byte[256]);
    // GDR: no rVariables, 5 attributes, 3 zVariables
    record(84, 2);
    b.putLong(0);
    nextVdr = b.position();
    b.putLong(0);
    nextAdr = b.position();
    b.putLong(0);
    int eof = b.position();
    b.putLong(0).putInt(0).putInt(5).putInt(-1).putInt(0).putInt(3).putLong(0).putInt(0).putInt(-1).putInt(-1);

    attribute(0, "Project", true, "ISTP>International Solar-Terrestrial Physics");
    attribute(1, "TEXT", true, "Test file for odi.OdiCdf", "A global attribute with two entries");
    attribute(2, "Logical_source", true, "goes_i12_5_test");
    attribute(3, "UNITS", false, "ms", "km", "cm^-2 s^-1 sr^-1");
    attribute(4, "FILLVAL", false, null, -1e31f, -1e31f);

    double t = 63429523200000d;  // 2010-01-01 00:00 as CDF epoch
    variable(0, "epoch", EPOCH, 0, ByteBuffer.allocate(16).putDouble(t).putDouble(t + 300000));
    variable(1, "position", REAL4, 3,
             ByteBuffer.allocate(24).putFloat(6.6f).putFloat(0.1f).putFloat(-0.2f)
                                    .putFloat(6.5f).putFloat(0.3f).putFloat(-0.1f));
    variable(2, "fpio", REAL4, 0, ByteBuffer.allocate(8).putFloat(1500f).putFloat(-1e31f));
    b.putLong(eof, b.position());
  }

  private void record(long size, int type)
  {
    b.putLong(size).putInt(type);
  }

  private void name(String name)
  {
    b.put(Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 256));
  }

  /**
   * An ADR followed by its entries: entry i of a global attribute is entry number i, entry i of a
   * variable attribute belongs to zVariable i; null means none. Strings are CDF_CHAR, Floats
   * CDF_REAL4.
   */
  private void attribute(int num, String name, boolean global, Object... entry)
  {
    int n = 0, max = -1;
    for (int i = 0; i < entry.length; i++) {
      if (entry[i] != null) {
        n++;
        max = i;
      }
    }
    b.putLong(nextAdr, b.position());
    record(324, 4);
    nextAdr = b.position();
    b.putLong(0);
    int gHead = b.position();
    b.putLong(0).putInt(global ? 1 : 2).putInt(num).putInt(global ? n : 0).putInt(global ? max : -1).putInt(0);
    int zHead = b.position();
    b.putLong(0).putInt(global ? 0 : n).putInt(global ? -1 : max).putInt(-1);
    name(name);

    int next = global ? gHead : zHead;
    for (int i = 0; i < entry.length; i++) {
      if (entry[i] == null) {
        continue;
      }
      boolean text = entry[i] instanceof String;
      byte[] v = text ? ((String) entry[i]).getBytes(StandardCharsets.US_ASCII)
                      : ByteBuffer.allocate(4).putFloat((Float) entry[i]).array();
      b.putLong(next, b.position());
      record(56 + v.length, global ? 5 : 9);
      next = b.position();
      b.putLong(0).putInt(num).putInt(text ? CHAR : REAL4).putInt(i).putInt(text ? v.length : 1);
      b.putInt(0).putInt(0).putInt(0).putInt(-1).putInt(-1).put(v);
    }
  }

  /**
   * A record-varying zVariable with two records (scalar when size is 0, else one dimension of
   * size), followed by its VXR and VVR.
   */
  private void variable(int num, String name, int type, int size, ByteBuffer data)
  {
    int dims = size > 0 ? 1 : 0;
    int vdrSize = 344 + 8 * dims, vxr = b.position() + vdrSize;
    b.putLong(nextVdr, b.position());
    record(vdrSize, 8);
    nextVdr = b.position();
    b.putLong(0).putInt(type).putInt(1).putLong(vxr).putLong(vxr);
    b.putInt(1).putInt(0).putInt(0).putInt(-1).putInt(-1).putInt(1).putInt(num).putLong(-1).putInt(0);
    name(name);
    b.putInt(dims);
    if (dims > 0) {
      b.putInt(size).putInt(-1);
    }
    // VXR: records 0 to 1 in the VVR that follows
    record(44, 6);
    b.putLong(0).putInt(1).putInt(1).putInt(0).putInt(1).putLong(vxr + 44);
    record(12 + data.capacity(), 7);
    b.put(data.array());
  }
}
