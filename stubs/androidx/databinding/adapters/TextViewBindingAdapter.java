// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the data-binding adapters
// (not served): the android:text binding adapter.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets {@code text} on {@code view} unless it already shows the same text, so the cursor and selection
     * of an unchanged text stay.
     */
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
