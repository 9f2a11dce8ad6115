/*
 * Finds the cover view and the create background of the zx0393855616 layout under its
 * ConstraintLayout root. inflate without a parent forwards to the three-argument form. That form
 * inflates detached, optionally adds the root to the parent, then binds. bind looks up the two ids
 * in order and throws on the first one absent.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.app.newziyou.R;
import com.app.newziyou.views.PictureItemView;

/**
 * Zx0393855616Binding - View Binding class, layout R.layout.zx0393855616 (a cell of the drawing
 * chooser: a drawing's cover or the create button)
 */
public final class Zx0393855616Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final PictureItemView cover;
  @NonNull
  public final View createBg;

  public Zx0393855616Binding(@NonNull ConstraintLayout rootView, @NonNull PictureItemView cover, @NonNull View createBg) {
    this.rootView = rootView;
    this.cover = cover;
    this.createBg = createBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0393855616Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx0393855616Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind sees this layout's root, not the parent;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.zx0393855616, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0393855616Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cover field comes from the id cover_iv, so a layout lacking cover_iv fails here with
      // that name, before create_bg is searched.
      id = R.id.cover_iv;
      PictureItemView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }
      id = R.id.create_bg;
      View createBg = rootView.findViewById(id);
      if (createBg == null) {
        break missingId;
      }
      return new Zx0393855616Binding((ConstraintLayout) rootView, cover, createBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
