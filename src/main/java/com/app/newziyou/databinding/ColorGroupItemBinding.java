/*
 * Holds the three child views of the color_group_item layout as fields under its ConstraintLayout
 * root, so callers look them up only once. inflate builds the layout and passes its root to bind;
 * bind finds each view by id and either returns a filled binding or throws, naming the first id it
 * could not find.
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
import com.app.newziyou.views.ColorPlatItemView;
import com.app.newziyou.views.ColorSliderView;

/**
 * ColorGroupItemBinding - View Binding class, layout R.layout.color_group_item
 */
public final class ColorGroupItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final ColorPlatItemView colorPlatItem;
  @NonNull
  public final View colorPlatGCv;
  @NonNull
  public final ColorSliderView colorPlatG;

  public ColorGroupItemBinding(@NonNull ConstraintLayout rootView, @NonNull ColorPlatItemView colorPlatItem, @NonNull View colorPlatGCv, @NonNull ColorSliderView colorPlatG) {
    this.rootView = rootView;
    this.colorPlatItem = colorPlatItem;
    this.colorPlatGCv = colorPlatGCv;
    this.colorPlatG = colorPlatG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and only then added by hand, so bind always
    // gets the layout's own root and not the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.color_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was missing. For
    // example, with color_plat_g_cv absent, the exception carries the resource name of
    // R.id.color_plat_g_cv, and color_plat_g is never looked up.
    missingId: {
      id = R.id.color_plat_item;
      ColorPlatItemView colorPlatItem = rootView.findViewById(id);
      if (colorPlatItem == null) {
        break missingId;
      }
      id = R.id.color_plat_g_cv;
      View colorPlatGCv = rootView.findViewById(id);
      if (colorPlatGCv == null) {
        break missingId;
      }
      id = R.id.color_plat_g;
      ColorSliderView colorPlatG = rootView.findViewById(id);
      if (colorPlatG == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a ConstraintLayout.
      return new ColorGroupItemBinding((ConstraintLayout) rootView, colorPlatItem, colorPlatGCv, colorPlatG);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
