/*
 * Checks that ColorStateListInflater turns selector XML into a ColorStateList, including alpha. An
 * android:alpha multiplier is applied to literal colours with no theme, and an app:alpha
 * multiplier is applied to colours resolved from the app theme.
 */
package colorstate;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torlanex.golden.casino.android.R;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListInflaterTest {
    @Test
    public void selectorWithStatesAndAlphaBecomesColorStateList() throws Exception {
        // AppTheme is wrapped around the application so that theme attributes such as
        // colorControlActivated can be resolved.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // white; pressed and enabled at android:alpha 0.7, else 0.5
        ColorStateList hint = ColorStateListInflater.inflate(context.getResources(),
                context.getResources().getXml(R.color.abc_hint_foreground_material_dark), null);
        int[] pressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};
        // 0.7 × 255 = 178.5 rounds to 179, which is 0xB3; the default 0.5 × 255 = 127.5 rounds to
        // 128, which is 0x80.
        assertEquals(0xB3FFFFFF, hint.getColorForState(pressed, 0));
        assertEquals(0x80FFFFFF, hint.getDefaultColor());

        // theme colours; checked at app:alpha 0.3, disabled at 0.1
        ColorStateList track = ColorStateListInflater.inflate(context.getResources(),
                context.getResources().getXml(R.color.abc_tint_switch_track), context.getTheme());
        TypedValue activated = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        int checked = track.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        // The result keeps the activated colour's RGB, and its alpha is the theme alpha times 0.3,
        // rounded; an opaque colour gives round(76.5) = 77.
        assertEquals(activated.data & 0xFFFFFF | Math.round((activated.data >>> 24) * 0.3f) << 24, checked);
        // A negative attribute means the state is absent, so this asks for the disabled colour.
        int disabled = track.getColorForState(new int[] {-android.R.attr.state_enabled}, 0);
        // Only the alpha is checked, round(255 × 0.1) = 26, because the colour itself comes from
        // the theme.
        assertEquals(Math.round(0xFF * 0.1f), disabled >>> 24);
    }
}
