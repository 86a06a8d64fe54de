/*
 * Implements the v_update_fragment binding around a bitmask of dirty flags. Bits are set when the
 * fragment, the view model or one of four observed LiveData values changes. executeBindings copies
 * and clears the mask, reads only the values whose bits are set and pushes them into the views.
 * The view model supplies the progress value, progress string, version string and tips resource.
 * The fragment is the click target, and both buttons call checkForUpdate(false) on it. LiveData
 * observers are moved to the current view model's fields through slots 0 to 3, and their change
 * reports return through onFieldChange.
 */
package torlanex.golden.casino.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import torlanex.golden.casino.android.R;

import app.update2.ArcadeUpdateFragment;
import app.update2.ArcadeUpdateViewModel;

import callback.ClickCallback;

public class VUpdateFragmentBindingImpl extends VUpdateFragmentBinding implements ClickCallback.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Places views that have an ID but that executeBindings never updates into fixed slots of the
   * bindings array: the progress frame at 8 and the animation image at 9.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arcade_update_progressbar, 8);
    sViewsWithIds.put(R.id.arcade_update_anim, 9);
  }
  // views
  private final ConstraintLayout boundView0;
  /**
   * Bound TextViews without a public field: boundView3 shows the tips resource like
   * arcadeUpdateTipsStroke, and boundView7 shows the version string.
   */
  private final TextView boundView3;
  private final TextView boundView7;
  // listeners
  private FragmentClickListener fragmentClickListener;
  /**
   * Built once in the constructor. It is attached to updateArcade only under flag 0x40, which only
   * invalidateAll sets.
   */
  private final View.OnClickListener callback;

  public VUpdateFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of 10 views, slots 0 to 9, which the private constructor then
    // casts into fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private VUpdateFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the number of observed fields, matching LiveData slots 0 to 3 used in
    // executeBindings and onFieldChange.
    super(bindingComponent, root, 4
        , (android.widget.ImageView) bindings[9]
        , (android.widget.FrameLayout) bindings[8]
        , (androidx.core.widget.ContentLoadingProgressBar) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[1]
        );
    this.arcadeUpdateProgressbarProgress.setTag(null);
    this.arcadeUpdateTipsStroke.setTag(null);
    this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.boundView0.setTag(null);
    this.boundView3 = (android.widget.TextView) bindings[3];
    this.boundView3.setTag(null);
    this.boundView7 = (android.widget.TextView) bindings[7];
    this.boundView7.setTag(null);
    this.progressText.setTag(null);
    this.testEnter.setTag(null);
    this.updateArcade.setTag(null);
    setRootTag(root);
    // listeners
    callback = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x40 rather than ORing it in. That bit is inside every mask tested in
      // executeBindings (0x50, 0x6f, 0x61, 0x62, 0x64, 0x68), so it alone refreshes all views and
      // attaches both click listeners.
      mDirtyFlags = 0x40L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // IDs 1 and 2 are the same IDs the setters pass to notifyPropertyChanged. Any other ID returns
    // false, telling the caller this layout has no such variable, and a value of the wrong type
    // throws ClassCastException.
    if (1 == variableId) {
      setFragment((ArcadeUpdateFragment) variable);
    }
    else if (2 == variableId) {
      setViewModel((ArcadeUpdateViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(ArcadeUpdateFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // Bit 0x10 lies only inside the 0x50 mask, so a new fragment reattaches the testEnter
      // listener and nothing else: 0x10 & 0x6f is zero.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setViewModel(ArcadeUpdateViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x20 is in 0x61, 0x62, 0x64 and 0x68, so a new view model rereads all four LiveData
      // fields and moves the observers to its instances.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 is the progress string, 1
    // the progress, 2 the version and 3 the tips. The matching handlers set dirty bits 0x1, 0x2,
    // 0x4 and 0x8, and returning true makes ViewDataBinding schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelMProgressStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelMProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 2 :
        return onChangeViewModelMVersionLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelUpdateTips((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelMProgressStr(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMProgressStr, int fieldId) {
    // Only a report with fieldId 0 marks the value dirty; any other fieldId returns false and
    // causes no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMVersionLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMVersionLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUpdateTips(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelUpdateTips, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copying and zeroing the flags under the lock means a change arriving while views are being
    // updated sets fresh bits and is applied on the next pass, not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ArcadeUpdateFragment fragment = mFragment;
    java.lang.String viewModelMProgressStrGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelUpdateTips = null;
    FragmentClickListener fragmentClickListener = null;
    java.lang.Integer viewModelUpdateTipsGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgress = null;
    int viewModelUpdateTipsGetValueInt = 0;
    int viewModelProgressGetValueInt = 0;
    java.lang.String viewModelMVersionLiveDataGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelProgressStr = null;
    ArcadeUpdateViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> viewModelMVersionLiveData = null;
    java.lang.Integer viewModelProgressGetValue = null;

    // Runs for a new fragment (0x10) or a full invalidation (0x40).
    if ((dirtyFlags & 0x50L) != 0) {

        if (fragment != null) {
            // reuse one listener instance and point it at the current fragment
            if (this.fragmentClickListener == null) {
                this.fragmentClickListener = new FragmentClickListener();
            }
            fragmentClickListener = this.fragmentClickListener;
            fragmentClickListener.value = fragment;
        }
    }
    // 0x6f covers the four LiveData bits plus the view model and full-invalidation bits, so a
    // fragment-only change (0x10) skips every LiveData read.
    if ((dirtyFlags & 0x6fL) != 0) {


        if ((dirtyFlags & 0x61L) != 0) {
                // read viewModel.mProgressStr
                viewModelProgressStr = null;
            if (viewModel != null) {
                // read viewModel.mProgressStr
                viewModelProgressStr = viewModel.mProgressStr;
            }
                // Points slot 0 at the current LiveData, or drops the registration when the view
                // model is null. Later changes to that LiveData then arrive in onFieldChange with
                // localFieldId 0.
                updateLiveDataRegistration(0, viewModelProgressStr);


            if (viewModelProgressStr != null) {
                // read viewModel.mProgressStr.getValue()
                viewModelMProgressStrGetValue = viewModelProgressStr.getValue();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
                // read viewModel.progressLiveData
                viewModelProgress = null;
            if (viewModel != null) {
                // read viewModel.progressLiveData
                viewModelProgress = viewModel.progressLiveData;
            }
                updateLiveDataRegistration(1, viewModelProgress);


            // When the LiveData or its value is null the Integer stays null, and safeUnbox turns
            // it into 0, so the progress bar falls back to 0.
            if (viewModelProgress != null) {
                // read viewModel.progressLiveData.getValue()
                viewModelProgressGetValue = viewModelProgress.getValue();
            }


            // read safeUnbox(viewModel.progressLiveData.getValue())
            viewModelProgressGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.versionLiveData
                viewModelMVersionLiveData = null;
            if (viewModel != null) {
                // read viewModel.versionLiveData
                viewModelMVersionLiveData = viewModel.versionLiveData;
            }
                updateLiveDataRegistration(2, viewModelMVersionLiveData);


            if (viewModelMVersionLiveData != null) {
                // read viewModel.versionLiveData.getValue()
                viewModelMVersionLiveDataGetValue = viewModelMVersionLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
                // read viewModel.tipsLiveData
                viewModelUpdateTips = null;
            if (viewModel != null) {
                // read viewModel.tipsLiveData
                viewModelUpdateTips = viewModel.tipsLiveData;
            }
                updateLiveDataRegistration(3, viewModelUpdateTips);


            if (viewModelUpdateTips != null) {
                // read viewModel.tipsLiveData.getValue()
                viewModelUpdateTipsGetValue = viewModelUpdateTips.getValue();
            }


            // read safeUnbox(viewModel.tipsLiveData.getValue())
            viewModelUpdateTipsGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUpdateTipsGetValue);
        }
    }
    // Example: a change to progressLiveData sets only 0x2. 0x2 & 0x62 is nonzero while 0x61, 0x64 and
    // 0x68 give zero, so only the progress bar is updated.
    if ((dirtyFlags & 0x62L) != 0) {

        this.arcadeUpdateProgressbarProgress.setProgress(viewModelProgressGetValueInt);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        // setText(int) treats the value as a string resource ID, so tipsLiveData must hold one.
        this.arcadeUpdateTipsStroke.setText(viewModelUpdateTipsGetValueInt);
        this.boundView3.setText(viewModelUpdateTipsGetValueInt);
    }
    // Each view write is guarded by the same mask as its read, so a view is written only when its
    // value was read in this pass and never with the local defaults.
    if ((dirtyFlags & 0x64L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView7, viewModelMVersionLiveDataGetValue);
    }
    if ((dirtyFlags & 0x61L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, viewModelMProgressStrGetValue);
    }
    if ((dirtyFlags & 0x50L) != 0) {

        // With a null fragment the local listener is still null here, so any earlier listener is
        // removed from testEnter.
        this.testEnter.setOnClickListener(fragmentClickListener);
    }
    if ((dirtyFlags & 0x40L) != 0) {

        this.updateArcade.setOnClickListener(callback);
    }
  }
  // Listener Stub Implementations
  public static class FragmentClickListener implements android.view.View.OnClickListener{
      /**
       * executeBindings reassigns this field to the current fragment, so one listener instance
       * serves every fragment set on the binding.
       */
      public ArcadeUpdateFragment value;
      @Override
      public void onClick(android.view.View arg0) {
          ArcadeUpdateFragment fragment = this.value;
          if (arg0.getId() == R.id.test_enter) {
              fragment.checkForUpdate(false);
          }
      }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;
    // fragment
    ArcadeUpdateFragment fragment = mFragment;



    // Unlike FragmentClickListener, this path reads mFragment at click time and skips the call
    // while it is null. sourceId is not consulted, only the clicked view's ID.
    fragmentJavaLangObjectNull = (fragment) != (null);
    if (fragmentJavaLangObjectNull) {




        if (callbackArg_0.getId() == R.id.update_arcade) {
            fragment.checkForUpdate(false);
        }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.mProgressStr
      flag 1 (0x2L): viewModel.progressLiveData
      flag 2 (0x4L): viewModel.versionLiveData
      flag 3 (0x8L): viewModel.tipsLiveData
      flag 4 (0x10L): fragment
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
    flag mapping end*/
}
