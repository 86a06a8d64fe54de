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

    public boolean onKeyPreIme(int i, KeyEvent keyEvent) {
        KeyPreImeListener keyPreImeListener2 = this.keyPreImeListener;
        if (keyPreImeListener2 != null) {
            keyPreImeListener2.onKeyPreIme2(i, keyEvent);
        }
        return super.onKeyPreIme(i, keyEvent);
    }

    public void setOnKeyPreImeListener(KeyPreImeListener keyPreImeListener2) {
        this.keyPreImeListener = keyPreImeListener2;
    }

    public interface KeyPreImeListener {
        void onKeyPreIme2(int i, KeyEvent keyEvent);
    }
}
