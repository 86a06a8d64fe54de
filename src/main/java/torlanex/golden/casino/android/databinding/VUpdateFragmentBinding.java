/*
 * Declares the public side of the data binding for the v_update_fragment layout. It has final
 * fields for seven views, the fragment and view model variables with abstract setters, and static
 * factories. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.v_update_fragment. The overloads without a component argument
 * pass a null binding component.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import torlanex.golden.casino.android.R;

import app.update2.ArcadeUpdateFragment;
import app.update2.ArcadeUpdateViewModel;

public abstract class VUpdateFragmentBinding extends ViewDataBinding {

  /**
   * The subclass setters write mFragment and mViewModel, and the getters only read them. Assign
   * them through setFragment and setViewModel so the views get refreshed.
   */
  public ArcadeUpdateFragment mFragment;
  public ArcadeUpdateViewModel mViewModel;
  public final ImageView arcadeUpdateAnim;
  public final FrameLayout arcadeUpdateProgressbar;
  public final ContentLoadingProgressBar arcadeUpdateProgressbarProgress;
  public final TextView arcadeUpdateTipsStroke;
  public final TextView progressText;
  public final Button testEnter;
  public final Button updateArcade;

  public VUpdateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arcadeUpdateAnim, FrameLayout arcadeUpdateProgressbar,
      ContentLoadingProgressBar arcadeUpdateProgressbarProgress, TextView arcadeUpdateTipsStroke,
      TextView progressText, Button testEnter, Button updateArcade) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.arcadeUpdateAnim = arcadeUpdateAnim;
    this.arcadeUpdateProgressbar = arcadeUpdateProgressbar;
    this.arcadeUpdateProgressbarProgress = arcadeUpdateProgressbarProgress;
    this.arcadeUpdateTipsStroke = arcadeUpdateTipsStroke;
    this.progressText = progressText;
    this.testEnter = testEnter;
    this.updateArcade = updateArcade;
  }

  public abstract void setFragment(ArcadeUpdateFragment fragment);

  public ArcadeUpdateFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(ArcadeUpdateViewModel viewModel);

  public ArcadeUpdateViewModel getViewModel() {
    return mViewModel;
  }

  public static VUpdateFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Goes through the Object-component overload with a null component, so the root is inflated
   * without a parent and is not attached.
   */
  public static VUpdateFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  public static VUpdateFragmentBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static VUpdateFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<VUpdateFragmentBinding>inflateInternal(inflater, R.layout.v_update_fragment, root, attachToRoot, component);
  }

  @Deprecated
  public static VUpdateFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<VUpdateFragmentBinding>inflateInternal(inflater, R.layout.v_update_fragment, null, false, component);
  }

  @Deprecated
  public static VUpdateFragmentBinding bind(View view, Object component) {
    // The result is cast to this type, so view must be the root of an inflated v_update_fragment
    // layout.
    return (VUpdateFragmentBinding)ViewDataBinding.bind(component, view, R.layout.v_update_fragment);
  }
}
