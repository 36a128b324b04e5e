/*
 * Reads every row of the dataset table through ODIDatabase and returns each row's name and
 * sedat_name as a two-element Vector inside one outer Vector. main prints each pair.
 */
package zalrovio.dbt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DatabaseItems {

    public static Vector list() {

        Vector v = new Vector(30);
        ODIDatabase odiDB = new ODIDatabase();

        ResultSet rs =
                odiDB.query("SELECT name,sedat_name FROM dataset");

        try {
            while (rs.next()) {
                Vector v2 = new Vector(2);
                v2.addElement(rs.getString(1));
                v2.addElement(rs.getString(2));
                v.addElement(v2);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Shrinks the initial capacity of 30 to the number of rows read.
        v.trimToSize();

        return v;
    }


    //Main method

    public static void main(String[] args) {

        try {
            Vector v = list();

            for (int i = 0; i < v.size(); i++) {
                System.out.println(v.elementAt(i));
            }
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }
}
