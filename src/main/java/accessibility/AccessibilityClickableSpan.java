/*
 * Ties a clickable text span to an accessibility node: a click makes the host node perform the
 * stored action, with this span's id in the arguments bundle under
 * ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Clickable span that performs an accessibility action on its host node when clicked.
 */
public final class AccessibilityClickableSpan extends ClickableSpan {

    /**
     * spanId identifies this span to the host node; actionId is the action run on click.
     */
    public final int spanId;
    public final int actionId;
    public final AccessibilityNodeInfoCompat host;

    public AccessibilityClickableSpan(int spanId,
                                      AccessibilityNodeInfoCompat host,
                                      int actionId) {
        this.spanId = spanId;
        this.host = host;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        // The boolean result of performAction is not read, so a refused action has no effect here.
        host.performAction(actionId, arguments);
    }
}
