/*
 * Provides an EditText that passes every key event seen before the input method handles it to an
 * optional listener, then still runs the normal pre-IME handling. The listener can observe these
 * keys but cannot consume them, because its result is ignored and super decides the return value.
 */
package torlanex.golden.casino.android.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public KeyPreImeListener keyPreImeListener;

    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        if (this.keyPreImeListener != null) {
            this.keyPreImeListener.onKeyPreIme(keyCode, keyEvent);
        }
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    public void setOnKeyPreImeListener(KeyPreImeListener keyPreImeListener) {
        this.keyPreImeListener = keyPreImeListener;
    }

    public interface KeyPreImeListener {
        void onKeyPreIme(int keyCode, KeyEvent keyEvent);
    }
}
