/*
 * Connects the arcade update screen's views to an UpdateViewModel and an ArcadeUpdateFragment
 * through a dirty-bit mask guarded by the instance lock. Setters and LiveData change callbacks set
 * bits and ask for a rebind. executeBindings then takes and clears the mask and refreshes only the
 * views whose bits are set, re-registering an observer for each of the four LiveData slots it
 * reads. The constructor's invalidateAll marks everything, so the first pass fills every view and
 * attaches the click listener, and clicks go straight to the fragment.
 */
package torlanex.golden.casino.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.update.ArcadeUpdateFragment;
import app.update.UpdateViewModel;

import torlanex.golden.casino.android.R;

/**
 * Binds arcade_update_fragment to its fragment and UpdateViewModel, as VUpdateFragmentBindingImpl
 * does for v_update_fragment: progress, its text, the version and the tips follow the view model's
 * LiveData; update_arcade checks again.
 */
public class ArcadeUpdateFragmentBindingImpl extends ArcadeUpdateFragmentBinding implements View.OnClickListener {

  /**
   * Views that have ids but no binding expressions; the values are their slots in the array that
   * mapBindings fills, which is why the super constructor casts bindings[8] and bindings[9].
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arcade_update_progressbar, 8);
    sViewsWithIds.put(R.id.arcade_update_anim, 9);
  }
  private final TextView boundView3;
  private final TextView boundView7;
  // flags: 0x1 progressText, 0x2 progress, 0x4 versionText, 0x8 tipsRes, 0x10 fragment,
  // 0x20 viewModel, 0x40 everything
  private long mDirtyFlags = 0x40L;

  public ArcadeUpdateFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private ArcadeUpdateFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the count of observed local fields, the LiveData slots 0 to 3 registered in
    // executeBindings and accepted by onFieldChange.
    super(bindingComponent, root, 4
        , (android.widget.ImageView) bindings[9]
        , (android.widget.FrameLayout) bindings[8]
        , (androidx.core.widget.ContentLoadingProgressBar) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    this.boundView3 = (TextView) bindings[3];
    this.boundView7 = (TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ids 1 and 2 are the same ones passed to notifyPropertyChanged in the setters; any other id
    // returns false, telling the caller this layout has no such variable.
    if (1 == variableId) {
      setFragment((ArcadeUpdateFragment) variable);
    } else if (2 == variableId) {
      setViewModel((UpdateViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setFragment(ArcadeUpdateFragment fragment) {
    this.mFragment = fragment;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(UpdateViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Every block in executeBindings includes 0x20 in its mask, so a new view model makes all
      // four LiveData be reread and re-registered.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // fieldId 0 is a whole-value change, and localFieldId is the slot given to
    // updateLiveDataRegistration; returning true lets the base class schedule a rebind.
    if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
      return false;
    }
    synchronized (this) {
      // For example, a change in slot 1 (progress) sets 1L << 1 = 0x2, which only the progress
      // block tests besides the 0x60 bits.
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing the mask under the lock means a change that arrives while views are
      // being set adds fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UpdateViewModel viewModel = mViewModel;
    // 0x61 is 0x40 | 0x20 | 0x1: a full rebind, a new view model or a progressText change.
    if ((dirtyFlags & 0x61L) != 0) {
      LiveData<String> progressText = viewModel != null ? viewModel.progressText : null;
      // Moves the slot-0 observer to the current LiveData, or drops it when there is no view
      // model.
      updateLiveDataRegistration(0, progressText);
      TextViewBindingAdapter.setText(this.progressText, progressText != null ? progressText.getValue() : null);
    }
    if ((dirtyFlags & 0x62L) != 0) {
      LiveData<Integer> progress = viewModel != null ? viewModel.progress : null;
      updateLiveDataRegistration(1, progress);
      // safeUnbox turns a null value into 0, so with no view model or no value yet the bar shows
      // 0.
      this.arcadeUpdateProgressbarProgress.setProgress(safeUnbox(progress != null ? progress.getValue() : null));
    }
    if ((dirtyFlags & 0x64L) != 0) {
      LiveData<String> versionText = viewModel != null ? viewModel.versionText : null;
      updateLiveDataRegistration(2, versionText);
      TextViewBindingAdapter.setText(this.boundView7, versionText != null ? versionText.getValue() : null);
    }
    if ((dirtyFlags & 0x68L) != 0) {
      LiveData<Integer> tipsRes = viewModel != null ? viewModel.tipsRes : null;
      updateLiveDataRegistration(3, tipsRes);
      int tips = safeUnbox(tipsRes != null ? tipsRes.getValue() : null);
      // setText(int) reads a string resource, so tipsRes holds one.
      this.arcadeUpdateTipsStroke.setText(tips);
      this.boundView3.setText(tips);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      // Only the full-rebind bit attaches the listener, so it is set on the first pass after
      // construction and again after any invalidateAll.
      this.updateArcade.setOnClickListener(this);
    }
  }

  // The fragment is read when the click happens; with none set, the click is ignored.
  @Override
  public void onClick(View view) {
    ArcadeUpdateFragment fragment = mFragment;
    if (fragment != null && view.getId() == R.id.update_arcade) {
      fragment.checkForUpdate(false);
    }
  }
}
