/*
 * Checked exception signalling that a requested time range holds no data rows.
 */
package zalrovio.dbt;

public class NoDataFoundException extends Exception {
	NoDataFoundException(String msg) {
		super(msg);
	}
}
