// Replaces UniversalToast of xyz.bboylin.universialtoast (bboylin/UniversalToast, not served): a real
// android.widget.Toast, plain or with a mark for a success or an error in front of the text.
package xyz.bboylin.universialtoast;

import android.content.Context;
import android.widget.Toast;

public class UniversalToast {

    private static final String SUCCESS_MARK = "\u2713 ";
    private static final String ERROR_MARK = "\u2715 ";

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private UniversalToast(Context context, CharSequence text, int duration) {
        this.context = context.getApplicationContext();
        this.text = text;
        this.duration = duration;
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static UniversalToast makeText(Context context, CharSequence text, int duration) {
        return new UniversalToast(context, text, duration);
    }

    public void show() {
        Toast.makeText(context, text, duration).show();
    }

    public void showSuccess() {
        Toast.makeText(context, SUCCESS_MARK + text, duration).show();
    }

    public void showError() {
        Toast.makeText(context, ERROR_MARK + text, duration).show();
    }
}
