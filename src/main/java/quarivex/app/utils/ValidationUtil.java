package quarivex.app.utils;

import android.widget.EditText;

public class ValidationUtil {

    /**
     * True when the field holds nothing but spaces; the message is then shown on the field.
     */
    public static boolean isEmptyEditext(EditText editText, String message) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(message);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * True when the field holds exactly `length` characters; otherwise the message is shown on it.
     */
    public static boolean isValidLength(EditText editText, int length, String message) {
        if (editText.getText().toString().trim().length() != length) {
            editText.setError(message);
            editText.requestFocus();
            return false;
        }
        return true;
    }
}
