/*
 * Finds the selection background and the icon view of the zx01361667431 layout and keeps them with
 * its ConstraintLayout root. The one-argument inflate forwards with no parent and no attaching.
 * The three-argument form inflates detached, adds to the parent if asked, and passes the root to
 * bind, which throws at the first missing id.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.app.newziyou.R;

/**
 * Zx01361667431Binding - View Binding class, layout R.layout.zx01361667431
 */
public final class Zx01361667431Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final View shapeItemSelectBg;
  @NonNull
  public final ImageView shapeItemIv;

  public Zx01361667431Binding(@NonNull ConstraintLayout rootView, @NonNull View shapeItemSelectBg, @NonNull ImageView shapeItemIv) {
    this.rootView = rootView;
    this.shapeItemSelectBg = shapeItemSelectBg;
    this.shapeItemIv = shapeItemIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx01361667431Binding inflate(@NonNull LayoutInflater inflater) {
    // Yields a view that belongs to no parent; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx01361667431Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after a detached inflate keeps bind working on the layout's root;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.zx01361667431, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx01361667431Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a missing view is the one named. With
      // shape_item_select_bg absent, the exception names it and shape_item_iv is skipped.
      id = R.id.shape_item_select_bg;
      View shapeItemSelectBg = rootView.findViewById(id);
      if (shapeItemSelectBg == null) {
        break missingId;
      }
      id = R.id.shape_item_iv;
      ImageView shapeItemIv = rootView.findViewById(id);
      if (shapeItemIv == null) {
        break missingId;
      }
      return new Zx01361667431Binding((ConstraintLayout) rootView, shapeItemSelectBg, shapeItemIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
