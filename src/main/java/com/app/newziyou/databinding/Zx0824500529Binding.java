/*
 * Wraps the views of layout R.layout.zx0824500529 in a typed holder. inflate builds the view tree
 * and hands it to bind. bind looks up the two required child views by ID and passes them to the
 * constructor, with the root cast to ConstraintLayout. A missing child stops binding with a
 * NullPointerException naming its resource ID, so a holder is never built with a null field.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.CategoryRecyclerView;

/**
 * Zx0824500529Binding - View Binding类，布局: R.layout.zx0824500529
 */
public final class Zx0824500529Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.loading_iv, searched anywhere in the inflated tree.
   */
  @NonNull
  public final AppCompatImageView loadingIcon;

  /**
   * Bound from R.id.rv_category; the view found under that ID must be a CategoryRecyclerView.
   */
  @NonNull
  public final CategoryRecyclerView categoryList;

  public Zx0824500529Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView loadingIcon, @NonNull CategoryRecyclerView categoryList) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.categoryList = categoryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0824500529Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed with attach set to false lets the inflater build layout params from it
    // without adding the view. Attaching is done separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.zx0824500529, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0824500529Binding bind(@NonNull View rootView) {
    // 任一必需视图缺失则抛出异常
    int id;
    // Each lookup stores its ID in id before the null check, so a break leaves id on the first
    // missing view. IDs are tried in alphabetical order of their names.
    missingId: {
      id = R.id.loading_iv;
      AppCompatImageView loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.rv_category;
      CategoryRecyclerView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      return new Zx0824500529Binding((ConstraintLayout) rootView, loadingIcon, categoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
