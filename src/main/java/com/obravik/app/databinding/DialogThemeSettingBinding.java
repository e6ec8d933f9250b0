/*
 * Binds the three buttons of the dialog_theme_setting layout to typed fields. inflate builds the
 * layout and passes its root to bind, which looks up each button by id in a fixed order and
 * returns a binding only when all three exist. Otherwise it throws, naming the first id that was
 * missing.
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

import com.google.android.material.button.MaterialButton;
import com.obravik.app.R;

public final class DialogThemeSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAuto;

  @NonNull
  public final MaterialButton btnDark;

  @NonNull
  public final MaterialButton btnLight;

  private DialogThemeSettingBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAuto,
      @NonNull MaterialButton btnDark, @NonNull MaterialButton btnLight) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnDark = btnDark;
    this.btnLight = btnLight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left false so that the inflater returns the dialog root itself, which bind
    // needs, and not the parent.
    View root = inflater.inflate(R.layout.dialog_theme_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run btnAuto, btnDark, btnLight; a break leaves id on the failing one. If only
    // btnLight is absent, id is R.id.btnLight when the throw below runs.
    missingId: {
      id = R.id.btnAuto;
      MaterialButton btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btnDark;
      MaterialButton btnDark = ViewBindings.findChildViewById(rootView, id);
      if (btnDark == null) {
        break missingId;
      }

      id = R.id.btnLight;
      MaterialButton btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout, or a ClassCastException is thrown
      // here.
      return new DialogThemeSettingBinding((FrameLayout) rootView, btnAuto, btnDark, btnLight);
    }
    // A missing view is reported as a NullPointerException whose message holds the resource name
    // of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
