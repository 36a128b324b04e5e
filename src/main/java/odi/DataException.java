package odi;

/**
 * Data of a dataset cannot be read as asked, e.g. a column name that does not exist.
 */
public class DataException extends Exception {

  public DataException(String message) {
    super(message);
  }

}
