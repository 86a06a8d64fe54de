/*
 * Declares the data-binding contract for the activity_main layout. It holds final references to
 * the layout's fragment containers, SDK test buttons and status text views, plus a bindable
 * MainViewModel. All static inflate and bind factories resolve to ViewDataBinding.inflateInternal
 * or bind with the activity_main layout id. The concrete subclass supplies setViewModel and the
 * rebinding logic.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import torlanex.golden.casino.android.R;

import x5.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView appsflyerEventEnabled;

  @NonNull
  public final FragmentContainerView arcadeFragFragmentContainerView;

  @NonNull
  public final TextView facebookEventEnabled;

  @NonNull
  public final Button facebookLogin;

  @NonNull
  public final FragmentContainerView gameFragmentContainerView;

  @NonNull
  public final TextView googleEventEnabled;

  @NonNull
  public final Button hideSdkTest;

  @NonNull
  public final Button lineLogin;

  @NonNull
  public final ConstraintLayout multipleFragContentView;

  @NonNull
  public final FragmentContainerView multipleFragFragmentContainerView;

  @NonNull
  public final Button openTelegram;

  @NonNull
  public final Button openWhatsapp;

  @NonNull
  public final ConstraintLayout sdkTestContainer;

  @NonNull
  public final FragmentContainerView vGameFragmentContainerView;

  @NonNull
  public final FragmentContainerView vUpdateFragmentContainerView;

  @NonNull
  public final Button zaloLogin;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it as is, so it is null until a
   * model is set.
   */
  @Bindable
  public MainViewModel mViewModel;

  /**
   * The subclass calls this with views already located in the inflated hierarchy; _localFieldCount
   * tells ViewDataBinding how many observable fields to track.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appsflyerEventEnabled, FragmentContainerView arcadeFragFragmentContainerView,
      TextView facebookEventEnabled, Button facebookLogin, FragmentContainerView gameFragmentContainerView,
      TextView googleEventEnabled, Button hideSdkTest, Button lineLogin,
      ConstraintLayout multipleFragContentView, FragmentContainerView multipleFragFragmentContainerView,
      Button openTelegram, Button openWhatsapp, ConstraintLayout sdkTestContainer,
      FragmentContainerView vGameFragmentContainerView, FragmentContainerView vUpdateFragmentContainerView,
      Button zaloLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appsflyerEventEnabled = appsflyerEventEnabled;
    this.arcadeFragFragmentContainerView = arcadeFragFragmentContainerView;
    this.facebookEventEnabled = facebookEventEnabled;
    this.facebookLogin = facebookLogin;
    this.gameFragmentContainerView = gameFragmentContainerView;
    this.googleEventEnabled = googleEventEnabled;
    this.hideSdkTest = hideSdkTest;
    this.lineLogin = lineLogin;
    this.multipleFragContentView = multipleFragContentView;
    this.multipleFragFragmentContainerView = multipleFragFragmentContainerView;
    this.openTelegram = openTelegram;
    this.openWhatsapp = openWhatsapp;
    this.sdkTestContainer = sdkTestContainer;
    this.vGameFragmentContainerView = vGameFragmentContainerView;
    this.vUpdateFragmentContainerView = vUpdateFragmentContainerView;
    this.zaloLogin = zaloLogin;
  }

  /**
   * Implemented by the generated subclass, which decides whether setting the model triggers a
   * rebind.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the four-argument form with a null binding component.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Resolves to the two-argument overload that takes an Object, so the layout is inflated with no
   * parent and is not attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Every inflate path ends here or in the overload below; attachToRoot only has an effect when
   * root is non-null.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_main, with no binding component.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from activity_main, the layout id passed here.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
