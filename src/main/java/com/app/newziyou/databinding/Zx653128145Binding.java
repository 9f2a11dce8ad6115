/*
 * Binds layout R.layout.zx653128145 to ten child views under a ConstraintLayout root, among them a
 * RecyclerView and two Space views. The one-argument inflate forwards to the three-argument
 * inflate with no parent and no attaching. The three-argument inflate builds the tree and calls
 * bind. bind resolves each required ID in turn and builds the holder only after all ten succeed;
 * the first ID that resolves to nothing makes it throw a NullPointerException with that ID's
 * resource name.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

/**
 * Zx653128145Binding - View Binding类，布局: R.layout.zx653128145
 */
public final class Zx653128145Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.cons_center, the first ID bind checks.
   */
  @NonNull
  public final ConstraintLayout centerLayout;

  /**
   * Bound from R.id.rv_center; its lookup comes after the ConstraintLayout and the five image
   * lookups.
   */
  @NonNull
  public final RecyclerView centerList;

  @NonNull
  public final AppCompatImageView bottomBgIcon;

  /**
   * Bound from R.id.space_bottom_line.
   */
  @NonNull
  public final Space bottomLine;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Bound from R.id.tv_create_title, the last ID bind checks.
   */
  @NonNull
  public final AppCompatTextView createTitle;

  @NonNull
  public final AppCompatImageView middleEndIcon;

  @NonNull
  public final AppCompatImageView middleStartIcon;

  @NonNull
  public final AppCompatImageView topImage;

  /**
   * Bound from R.id.top_line.
   */
  @NonNull
  public final Space topLine;

  /**
   * Parameter order follows the lookups in bind, not the field order above, so centerList,
   * bottomLine and topLine come after the images. Five parameters share AppCompatImageView, so a
   * reordering still compiles but binds the wrong images.
   */
  public Zx653128145Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerLayout, @NonNull AppCompatImageView bottomBgIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView middleEndIcon,
      @NonNull AppCompatImageView middleStartIcon, @NonNull AppCompatImageView topImage,
      @NonNull RecyclerView centerList, @NonNull Space bottomLine, @NonNull Space topLine,
      @NonNull AppCompatTextView createTitle) {
    this.rootView = rootView;
    this.centerLayout = centerLayout;
    this.centerList = centerList;
    this.bottomBgIcon = bottomBgIcon;
    this.bottomLine = bottomLine;
    this.closeIcon = closeIcon;
    this.createTitle = createTitle;
    this.middleEndIcon = middleEndIcon;
    this.middleStartIcon = middleStartIcon;
    this.topImage = topImage;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx653128145Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params derived from a parent. attachToParent
    // false keeps the three-argument inflate from calling addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx653128145Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root layout params without attaching it; addView below does the
    // attaching when requested.
    View root = inflater.inflate(R.layout.zx653128145, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx653128145Binding bind(@NonNull View rootView) {
    // 任一必需视图缺失则抛出异常
    int id;
    // Each step sets id before its lookup, so breaking out leaves the failing ID for the message.
    // Example: if R.id.iv_close is missing, cons_center and iv_bottom_bg are found first, and the
    // exception names iv_close.
    missingId: {
      id = R.id.cons_center;
      ConstraintLayout centerLayout = rootView.findViewById(id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      AppCompatImageView bottomBgIcon = rootView.findViewById(id);
      if (bottomBgIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_middle_end;
      AppCompatImageView middleEndIcon = rootView.findViewById(id);
      if (middleEndIcon == null) {
        break missingId;
      }

      id = R.id.iv_middle_start;
      AppCompatImageView middleStartIcon = rootView.findViewById(id);
      if (middleStartIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      AppCompatImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.rv_center;
      RecyclerView centerList = rootView.findViewById(id);
      if (centerList == null) {
        break missingId;
      }

      id = R.id.space_bottom_line;
      Space bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.top_line;
      Space topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_create_title;
      AppCompatTextView createTitle = rootView.findViewById(id);
      if (createTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the root cast fails if the
      // layout root is not a ConstraintLayout.
      return new Zx653128145Binding((ConstraintLayout) rootView, centerLayout, bottomBgIcon,
          closeIcon, middleEndIcon, middleStartIcon, topImage, centerList, bottomLine, topLine,
          createTitle);
    }
    // getResourceName gives the readable package:type/entry name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
