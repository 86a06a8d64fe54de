package app.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.c_2;

import java.lang.ref.WeakReference;

public class StandaloneActionMode extends ActionMode implements e_2.a_2 {
    public WeakReference<View> customViewRef;
    public boolean finished;
    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.a_3 callback;
    public e_2 menu;

    public StandaloneActionMode(Context context, ActionBarContextView view, ActionMode.a_3 callback, boolean isFocusable) {
        this.context = context;
        this.contextView = view;
        this.callback = callback;
        e_2 newMenu = new e_2(view.getContext());
        newMenu.l = 1;
        this.menu = newMenu;
        newMenu.e = this;
    }

    @Override // app.actionmode.ActionMode
    public void c() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.contextView.sendAccessibilityEvent(32);
        this.callback.b(this);
    }

    @Override // app.actionmode.ActionMode
    public View d() {
        WeakReference<View> weakReference = this.customViewRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override // app.actionmode.ActionMode
    public Menu e() {
        return this.menu;
    }

    @Override // app.actionmode.ActionMode
    public MenuInflater f() {
        return new g_2(this.contextView.getContext());
    }

    @Override // app.actionmode.ActionMode
    public CharSequence g() {
        return this.contextView.getSubtitle();
    }

    @Override // app.actionmode.ActionMode
    public CharSequence h() {
        return this.contextView.getTitle();
    }

    @Override // app.actionmode.ActionMode
    public void i() {
        this.callback.d(this, this.menu);
    }

    @Override // app.actionmode.ActionMode
    public boolean j() {
        return this.contextView.f0;
    }

    @Override // app.actionmode.ActionMode
    public void k(View view) {
        this.contextView.setCustomView(view);
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override // app.actionmode.ActionMode
    public void l(int resId) {
        this.contextView.setSubtitle(this.context.getString(resId));
    }

    @Override // app.actionmode.ActionMode
    public void m(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override // app.actionmode.ActionMode
    public void n(int resId) {
        this.contextView.setTitle(this.context.getString(resId));
    }

    @Override // app.actionmode.ActionMode
    public void o(CharSequence title) {
        this.contextView.setTitle(title);
    }

    @Override // app.actionmode.ActionMode
    public void p(boolean titleOptional) {
        this.L = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override // androidx.appcompat.view.menu.e_2.a_2
    public void b(e_2 menu) {
        i();
        c_2 presenter = this.contextView.N;
        if (presenter != null) {
            presenter.n();
        }
    }

    @Override // androidx.appcompat.view.menu.e_2.a_2
    public boolean a(e_2 menu, MenuItem menuItem) {
        return this.callback.a(this, menuItem);
    }
}
