package odi;

/**
 * A database operation failed: no connection, an SQL error, or a dataset that does or does not
 * exist.
 */
public class DatabaseException extends Exception {

  public DatabaseException(String message) {
    super(message);
  }

  public DatabaseException(Throwable cause) {
    super(cause);
  }

}
