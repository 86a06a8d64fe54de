/*
 * Checks that clicking an AccessibilityClickableSpan performs its action on the wrapped node, with
 * the span's id in the action's arguments; Robolectric's shadow of the node reads back what was
 * performed.
 */
package accessibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Pair;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityClickableSpanTest {
    @Test
    public void clickPerformsTheActionWithTheSpanId() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // Span id 7 and action 42; onClick is given a null view, so the span is expected to work
        // without one.
        new AccessibilityClickableSpan(7, AccessibilityNodeInfoCompat.wrap(node), 42).onClick(null);
        List<Pair<Integer, Bundle>> performed = shadowOf(node).getPerformedActionsWithArgs();
        assertEquals(1, performed.size());
        assertEquals(42, (int) performed.get(0).first);
        // The node receives action 42 with 7 under the ACCESSIBILITY_CLICKABLE_SPAN_ID key.
        assertEquals(7, performed.get(0).second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }
}
