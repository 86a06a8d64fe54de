/*
 * Implements an action mode that draws into a given ActionBarContextView instead of an action bar.
 * Title, subtitle, custom view and the title-optional flag are read from and written to that view.
 * Menu preparing, item clicks and teardown are handed to the supplied ActionMode.Callback. The
 * MenuBuilder reports back through the MenuBuilder.Callback methods at the end, so item selection
 * and menu mode changes also reach the callback. After the first finish() the mode is marked
 * finished, and later finish() calls do nothing.
 */
package app.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {
    /**
     * Held weakly so this mode does not keep the custom view alive; null when no custom view has
     * been set.
     */
    public WeakReference<View> customViewRef;
    /**
     * Set on the first finish() call so onDestroyActionMode fires at most once.
     */
    public boolean finished;
    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    public MenuBuilder menu;

    /**
     * isFocusable is accepted but not read here. The menu is built from the context view's
     * context, not the passed context, with items shown if there is room. Registering this object
     * as the menu callback routes menu events back into this class.
     */
    public StandaloneActionMode(Context context, ActionBarContextView view, ActionMode.Callback callback, boolean isFocusable) {
        this.context = context;
        this.contextView = view;
        this.callback = callback;
        MenuBuilder newMenu = new MenuBuilder(view.getContext()).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = newMenu;
        newMenu.setCallback(this);
    }

    @Override // androidx.appcompat.view.ActionMode
    public void finish() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // The accessibility event is sent before the callback's onDestroyActionMode runs.
        this.contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        this.callback.onDestroyActionMode(this);
    }

    @Override // androidx.appcompat.view.ActionMode
    public View getCustomView() {
        WeakReference<View> weakReference = this.customViewRef;
        if (weakReference != null) {
            // Can still return null after a view was set, once the weakly held view has been
            // collected.
            return weakReference.get();
        }
        return null;
    }

    @Override // androidx.appcompat.view.ActionMode
    public Menu getMenu() {
        return this.menu;
    }

    @Override // androidx.appcompat.view.ActionMode
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call, bound to the context view's context.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override // androidx.appcompat.view.ActionMode
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override // androidx.appcompat.view.ActionMode
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override // androidx.appcompat.view.ActionMode
    public void invalidate() {
        // Re-runs onPrepareActionMode against the same menu instance so the callback can update
        // its items.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override // androidx.appcompat.view.ActionMode
    public boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override // androidx.appcompat.view.ActionMode
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears both the context view's custom view and the stored reference.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override // androidx.appcompat.view.ActionMode
    public void setSubtitle(int resId) {
        // The resource is resolved through the context given to the constructor, not the context
        // view's.
        this.contextView.setSubtitle(this.context.getString(resId));
    }

    @Override // androidx.appcompat.view.ActionMode
    public void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override // androidx.appcompat.view.ActionMode
    public void setTitle(int resId) {
        this.contextView.setTitle(this.context.getString(resId));
    }

    @Override // androidx.appcompat.view.ActionMode
    public void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    @Override // androidx.appcompat.view.ActionMode
    public void setTitleOptionalHint(boolean titleOptional) {
        // The base class stores the hint and the context view is updated too, so isTitleOptional,
        // which reads the context view, reflects it.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override // androidx.appcompat.view.menu.MenuBuilder.Callback
    public void onMenuModeChange(MenuBuilder menu) {
        // The menu is re-prepared first, then the overflow menu is shown.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override // androidx.appcompat.view.menu.MenuBuilder.Callback
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The callback's return value tells the menu whether the click was handled.
        return this.callback.onActionItemClicked(this, menuItem);
    }
}
