/*
 * Binds the activity_main layout's views to typed fields: inflate builds the layout and hands its
 * root to bind, which looks up six required children by id and builds the binding only when all of
 * them are found. The fields are final and set once by the private constructor, so instances come
 * only from bind or inflate. getRoot returns the root view that bind was given.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.obravik.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerAdViewContainer;

  @NonNull
  public final AppCompatToggleButton btnOnOff;

  @NonNull
  public final MaterialButton btnTest;

  @NonNull
  public final MaterialCardView cvSetting;

  @NonNull
  public final SeekBar sbRepeat;

  @NonNull
  public final SeekBar sbStrong;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerAdViewContainer, @NonNull AppCompatToggleButton btnOnOff,
      @NonNull MaterialButton btnTest, @NonNull MaterialCardView cvSetting,
      @NonNull SeekBar sbRepeat, @NonNull SeekBar sbStrong) {
    this.rootView = rootView;
    this.bannerAdViewContainer = bannerAdViewContainer;
    this.btnOnOff = btnOnOff;
    this.btnTest = btnTest;
    this.cvSetting = cvSetting;
    this.sbRepeat = sbRepeat;
    this.sbStrong = sbStrong;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment is
    // always false here so that inflate returns the layout root itself rather than the parent;
    // adding it to the parent is done separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from this labeled block skips the return and reaches the throw with id still holding
    // the first id not found; if btnTest is absent, the message names btnTest even when the later
    // views are also absent.
    missingId: {
      id = R.id.bannerAdViewContainer;
      RelativeLayout bannerAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdViewContainer == null) {
        break missingId;
      }

      id = R.id.btnOnOff;
      AppCompatToggleButton btnOnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOnOff == null) {
        break missingId;
      }

      id = R.id.btnTest;
      MaterialButton btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.cvSetting;
      MaterialCardView cvSetting = ViewBindings.findChildViewById(rootView, id);
      if (cvSetting == null) {
        break missingId;
      }

      id = R.id.sbRepeat;
      SeekBar sbRepeat = ViewBindings.findChildViewById(rootView, id);
      if (sbRepeat == null) {
        break missingId;
      }

      id = R.id.sbStrong;
      SeekBar sbStrong = ViewBindings.findChildViewById(rootView, id);
      if (sbStrong == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, bannerAdViewContainer, btnOnOff,
          btnTest, cvSetting, sbRepeat, sbStrong);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
