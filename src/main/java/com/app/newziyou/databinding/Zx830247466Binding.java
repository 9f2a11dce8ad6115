/*
 * Binds layout R.layout.zx830247466 to six child views under a ConstraintLayout root: two images,
 * a plain View, a Space, a SafeViewPager and a GroupTabLayout. inflate creates the tree and passes
 * it to bind. bind resolves the IDs one after another and only then calls the constructor. The
 * first ID that cannot be found ends binding with a NullPointerException naming it.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.SafeViewPager;
import com.app.newziyou.views.GroupTabLayout;

/**
 * Zx830247466Binding - View Binding类，布局: R.layout.zx830247466
 */
public final class Zx830247466Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  /**
   * Bound from R.id.zy_lib_pager.
   */
  @NonNull
  public final SafeViewPager libraryPager;

  /**
   * Bound from R.id.zy_lib_tab_layout, the last ID bind checks.
   */
  @NonNull
  public final GroupTabLayout tabLayout;

  @NonNull
  public final AppCompatImageView topImage;

  /**
   * Bound from R.id.top_bar and typed as plain View, so a view of any class under that ID
   * satisfies the lookup.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final Space topSpace;

  /**
   * Arguments follow lookup order (backIcon, topImage, topBar, topSpace, libraryPager, tabLayout),
   * not field order.
   */
  public Zx830247466Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatImageView topImage,
      @NonNull View topBar, @NonNull Space topSpace, @NonNull SafeViewPager libraryPager,
      @NonNull GroupTabLayout tabLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.libraryPager = libraryPager;
    this.tabLayout = tabLayout;
    this.topImage = topImage;
    this.topBar = topBar;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx830247466Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false only sets up layout params; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.zx830247466, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx830247466Binding bind(@NonNull View rootView) {
    // 任一必需视图缺失则抛出异常
    int id;
    // Example: if R.id.top_space is missing, iv_back, iv_top_image and top_bar are found first,
    // then the break leaves id on top_space, and the message names it.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      AppCompatImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.zy_lib_pager;
      SafeViewPager libraryPager = rootView.findViewById(id);
      if (libraryPager == null) {
        break missingId;
      }

      id = R.id.zy_lib_tab_layout;
      GroupTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only after all six views were found.
      return new Zx830247466Binding((ConstraintLayout) rootView, backIcon, topImage, topBar,
          topSpace, libraryPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
