/*
 * View binding for the activity_logo layout: it holds the root FrameLayout and the required
 * SplashView loadingView. Both inflate overloads end in bind, which looks up the child and throws
 * if it is missing.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obravik.app.R;
import com.obravik.app.SplashView;

/**
 * Typed reference to the SplashView of the activity_logo layout.
 */
public final class ActivityLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SplashView loadingView;

  private ActivityLogoBinding(@NonNull FrameLayout rootView, @NonNull SplashView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added by hand, so the parent's layout params still apply. A
    // true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.activity_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoBinding bind(@NonNull View rootView) {
    int id = R.id.loadingView;
    SplashView loadingView = ViewBindings.findChildViewById(rootView, id);
    // A layout without the view fails here with its full resource name, not later with a null
    // view.
    if (loadingView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Any other root type throws ClassCastException.
    return new ActivityLogoBinding((FrameLayout) rootView, loadingView);
  }
}
