/*
 * Declares the data-binding contract for the arcade_update_fragment layout. It holds references to
 * the layout's animation image, progress container and bar, progress and tip texts and two
 * buttons. Two bindable variables sit alongside them: the hosting ArcadeUpdateFragment and an
 * UpdateViewModel. The factories route through ViewDataBinding with that layout id, and a
 * generated subclass implements both setters.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import torlanex.golden.casino.android.R;

import app.update.ArcadeUpdateFragment;
import app.update.UpdateViewModel;

public abstract class ArcadeUpdateFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arcadeUpdateAnim;

  @NonNull
  public final FrameLayout arcadeUpdateProgressbar;

  @NonNull
  public final ContentLoadingProgressBar arcadeUpdateProgressbarProgress;

  @NonNull
  public final TextView arcadeUpdateTipsStroke;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button testEnter;

  @NonNull
  public final Button updateArcade;

  /**
   * Null until setFragment is called; getFragment returns it unchanged.
   */
  @Bindable
  public ArcadeUpdateFragment mFragment;

  /**
   * Null until setViewModel is called; getViewModel returns it unchanged.
   */
  @Bindable
  public UpdateViewModel mViewModel;

  /**
   * Receives the views in a fixed parameter order from the subclass and keeps them in final
   * fields, so they never change after construction.
   */
  public ArcadeUpdateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arcadeUpdateAnim, FrameLayout arcadeUpdateProgressbar,
      ContentLoadingProgressBar arcadeUpdateProgressbarProgress, TextView arcadeUpdateTipsStroke,
      TextView progressText, Button testEnter, Button updateArcade) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcadeUpdateAnim = arcadeUpdateAnim;
    this.arcadeUpdateProgressbar = arcadeUpdateProgressbar;
    this.arcadeUpdateProgressbarProgress = arcadeUpdateProgressbarProgress;
    this.arcadeUpdateTipsStroke = arcadeUpdateTipsStroke;
    this.progressText = progressText;
    this.testEnter = testEnter;
    this.updateArcade = updateArcade;
  }

  /**
   * Abstract, so the subclass decides whether storing the fragment schedules a rebind.
   */
  public abstract void setFragment(@Nullable ArcadeUpdateFragment fragment);

  @Nullable
  public ArcadeUpdateFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable UpdateViewModel viewModel);

  @Nullable
  public UpdateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ArcadeUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Resolves to the two-argument overload that takes an Object, so the view is inflated with no
   * parent and no binding component.
   */
  @NonNull
  public static ArcadeUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ArcadeUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both four-argument and two-argument inflate paths call inflateInternal with
    // arcade_update_fragment, so a change of layout id here must be mirrored in the overload
    // below.
    return ViewDataBinding.<ArcadeUpdateFragmentBinding>inflateInternal(inflater, R.layout.arcade_update_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ArcadeUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ArcadeUpdateFragmentBinding>inflateInternal(inflater, R.layout.arcade_update_fragment, null, false, component);
  }

  @NonNull
  public static ArcadeUpdateFragmentBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static ArcadeUpdateFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from arcade_update_fragment.
    return (ArcadeUpdateFragmentBinding)bind(component, view, R.layout.arcade_update_fragment);
  }
}
