/*
 * Drives a StandaloneActionMode over an ActionBarContextView and records the callback's calls in
 * order. It checks that the texts and the custom view reach the bar or the mode, and that a menu
 * click, an invalidate and a finish reach the callback.
 */
package app.actionmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ContextThemeWrapper;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torlanex.golden.casino.android.R;

@RunWith(RobolectricTestRunner.class)
public class StandaloneActionModeTest {
    @Test
    public void modeShowsTextsAndReportsToItsCallback() {
        // AppCompat widgets read their styled attributes from the theme, so the application
        // context is wrapped with AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> calls = new ArrayList<>();
        ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { calls.add("prepare"); return true; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { calls.add("click " + item.getTitle()); return true; }
            public void onDestroyActionMode(ActionMode mode) { calls.add("destroy"); }
        };
        ActionBarContextView bar = new ActionBarContextView(context);
        StandaloneActionMode mode = new StandaloneActionMode(context, bar, callback, false);
        mode.setTitle("Title");
        mode.setSubtitle("Sub");
        // The title is read back from the bar and the subtitle from the mode, so both paths are
        // covered.
        assertEquals("Title", bar.getTitle());
        assertEquals("Sub", mode.getSubtitle());
        View custom = new View(context);
        mode.setCustomView(custom);
        assertSame(custom, mode.getCustomView());

        MenuItem item = mode.getMenu().add("Copy");
        ((MenuBuilder) mode.getMenu()).performItemAction(item, 0);
        mode.invalidate();
        mode.finish();
        // Finishing twice must still leave a single destroy in the expected list.
        mode.finish();
        // onCreateActionMode records nothing, so the list starts with the click, and invalidate
        // yields prepare.
        assertEquals(List.of("click Copy", "prepare", "destroy"), calls);
    }
}
