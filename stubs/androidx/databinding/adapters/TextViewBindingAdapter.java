// Stand-in for the data-binding runtime's TextViewBindingAdapter (not served): sets a bound text
// only when it differs from the shown one.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Spans are ignored by this comparison, whereas the library compares Spanned text with
        // equals.
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }
}
