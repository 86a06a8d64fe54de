/*
 * Supplies the concrete binding for activity_main. A static table maps view ids to slots in the
 * array that mapBindings fills from the inflated tree. The constructor then hands those slots to
 * the superclass in its parameter order, and a dirty-flag word tracks pending rebinds. No view
 * property depends on the view model, so executeBindings only clears the flags.
 */
package torlanex.golden.casino.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import torlanex.golden.casino.android.R;

import x5.MainViewModel;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 belongs to the root, so child ids start at 1, and mapBindings is sized 16 for the
     * root plus fifteen ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arcade_frag_fragment_container_view, 1);
        sViewsWithIds.put(R.id.multiple_frag_fragment_container_view, 2);
        sViewsWithIds.put(R.id.game_fragment_container_view, 3);
        sViewsWithIds.put(R.id.v_game_fragment_container_view, 4);
        sViewsWithIds.put(R.id.v_update_fragment_container_view, 5);
        sViewsWithIds.put(R.id.hide_sdk_test, 6);
        sViewsWithIds.put(R.id.sdk_test_container, 7);
        sViewsWithIds.put(R.id.facebook_login, 8);
        sViewsWithIds.put(R.id.facebook_event_enabled, 9);
        sViewsWithIds.put(R.id.zalo_login, 10);
        sViewsWithIds.put(R.id.line_login, 11);
        sViewsWithIds.put(R.id.google_event_enabled, 12);
        sViewsWithIds.put(R.id.appsflyer_event_enabled, 13);
        sViewsWithIds.put(R.id.open_whatsapp, 14);
        sViewsWithIds.put(R.id.open_telegram, 15);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order, not slot order; e.g. the first argument,
        // appsflyerEventEnabled, is slot 13, and the root in slot 0 becomes
        // multipleFragContentView. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (androidx.fragment.app.FragmentContainerView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[8]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.fragment.app.FragmentContainerView) bindings[4]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            , (android.widget.Button) bindings[10]
            );
        // Clears the root's tag before setRootTag marks the root as belonging to this binding.
        this.multipleFragContentView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class sets; it replaces the all-ones initial value
                // during construction.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, as the view model; any other id returns false so the
        // caller knows nothing was set.
        if (2 == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        // Stores the model without touching mDirtyFlags or requesting a rebind, since no binding
        // expression reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never schedules a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags makes hasPendingBindings return false; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
