import odi.Database;
import odi.DatabaseException;
import odi.Dataset;

/**
 * This simple test illustrates reading data from a database
 * and printing it out.  The data read is limited to the
 * time interval given by a start and an end time.
 */
public
class OdiReadDataTest {


   public static void main(String[] args) {

   //dataset of interest
   String dsName = "goes_i12_5";
      
      // The interval runs from the start of the hour to one millisecond before the next hour.
      String orbitStart = "2010-01-01 00:00:00.000";
	  String orbitEnd   = "2010-01-01 00:59:59.999";
	  
	  //columns to read for the interval
      String cols[] = {"epoch", "position", "fpio"};
      
	  // Any DatabaseException from opening or reading is printed, and main then returns without
	  // output.
	  try {
         Database db = new Database();
         Dataset ds = db.readDataset(dsName, orbitStart, orbitEnd, cols);
         System.out.println(ds);
	  }
      catch(DatabaseException e) {
         System.err.println(e);
      }
   }
}
