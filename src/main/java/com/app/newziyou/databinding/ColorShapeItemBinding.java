/*
 * Finds the shared palette item view and the shapes list of the color_shape_item layout and keeps
 * them as fields beside the ConstraintLayout root. inflate always goes through bind, which checks
 * color_plat_item first and then color_shape_rv, and throws at the first one absent.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.app.newziyou.R;
import com.app.newziyou.views.ColorPlatItemView;

/**
 * ColorShapeItemBinding - View Binding class, layout R.layout.color_shape_item
 */
public final class ColorShapeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final ColorPlatItemView colorPlatItem;
  @NonNull
  public final RecyclerView colorShapeRv;

  public ColorShapeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ColorPlatItemView colorPlatItem, @NonNull RecyclerView colorShapeRv) {
    this.rootView = rootView;
    this.colorPlatItem = colorPlatItem;
    this.colorShapeRv = colorShapeRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorShapeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding by hand, keeps the layout's root as the view handed
    // to bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.color_shape_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorShapeItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched, so a break reports that id. For example, if
    // color_plat_item is missing, the message names it and color_shape_rv is never searched.
    missingId: {
      id = R.id.color_plat_item;
      ColorPlatItemView colorPlatItem = rootView.findViewById(id);
      if (colorPlatItem == null) {
        break missingId;
      }
      id = R.id.color_shape_rv;
      RecyclerView colorShapeRv = rootView.findViewById(id);
      if (colorShapeRv == null) {
        break missingId;
      }
      return new ColorShapeItemBinding((ConstraintLayout) rootView, colorPlatItem, colorShapeRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
