package zalrovio.util;

/**
 * A text field holds text that cannot be read as the value it asks for.
 */
public class TextFieldException extends Exception {

    public TextFieldException(String message) {
        super(message);
    }
}
