/*
 * Inflates the fullscreen-input layout through its generated binding under the app theme. It
 * checks that the binding's input is the view with id input in the inflated tree, and that a
 * pre-IME key listener on it receives a back key.
 */
package torlanex.golden.casino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torlanex.golden.casino.android.databinding.LayoutGameFullscreenInputBinding;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    @Test
    public void fullscreenInputInflatesAndSeesPreImeKeys() {
        // The wrapper gives the inflated views AppTheme's attributes instead of the application's
        // default theme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutGameFullscreenInputBinding binding = LayoutGameFullscreenInputBinding.inflate(LayoutInflater.from(context));
        assertSame(binding.input, binding.getRoot().findViewById(R.id.input));
        List<Integer> seen = new ArrayList<>();
        binding.input.setOnKeyPreImeListener((code, event) -> seen.add(code));
        // Calls onKeyPreIme directly, as the view system does before the input method sees a key;
        // the listener records the code.
        binding.input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(KeyEvent.KEYCODE_BACK), seen);
    }
}
