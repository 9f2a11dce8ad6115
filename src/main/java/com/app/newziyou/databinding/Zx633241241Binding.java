/*
 * Binds layout R.layout.zx633241241, whose root is a ConstraintLayout, to thirteen typed child
 * views, including project views such as BottomBarLayout, PictureItemView, ColorProgressView and
 * ColorPickerView. A holder is created either through inflate, which builds the tree and delegates
 * to bind, or directly through bind for a tree inflated elsewhere. bind resolves every ID before
 * calling the constructor, so a holder exists only with all references filled. The first
 * unresolved ID raises a NullPointerException naming it. Fields are final and set once, so the
 * holder keeps pointing at the original views even if the tree is changed later.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.BottomBarLayout;
import com.app.newziyou.views.PictureItemView;
import com.app.newziyou.views.ColorProgressView;
import com.app.newziyou.views.ColorPickerView;

/**
 * Zx633241241Binding - View Binding类，布局: R.layout.zx633241241
 */
public final class Zx633241241Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  /**
   * Bound from R.id.bottom_bg. findViewById returns a generic type, so a view of another class
   * under that ID fails the assignment with ClassCastException instead of returning null.
   */
  @NonNull
  public final BottomBarLayout bottomBg;

  @NonNull
  public final PictureItemView colorInCover;

  /**
   * Bound from R.id.color_in_gl_rl and typed only as FrameLayout.
   */
  @NonNull
  public final FrameLayout colorInGlLayout;

  @NonNull
  public final AppCompatTextView colorInLoadingAuthor;

  /**
   * Bound from R.id.color_in_loading_pbar.
   */
  @NonNull
  public final ColorProgressView colorInLoadingProgress;

  /**
   * Bound from R.id.color_in_loading_v.
   */
  @NonNull
  public final ConstraintLayout colorInLoadingLayout;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatImageView findIcon;

  /**
   * Bound from R.id.plat; platPageName comes from the separate ID R.id.plat_page_name.
   */
  @NonNull
  public final ColorPickerView platView;

  @NonNull
  public final AppCompatTextView platPageName;

  /**
   * Bound from R.id.tv_save.
   */
  @NonNull
  public final AppCompatTextView saveText;

  @NonNull
  public final AppCompatImageView undoIcon;

  /**
   * Parameters follow the same order as the lookups in bind and as the field declarations. Keep
   * all three aligned when adding a view, because same-typed arguments can be swapped without a
   * compile error.
   */
  public Zx633241241Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull BottomBarLayout bottomBg,
      @NonNull PictureItemView colorInCover, @NonNull FrameLayout colorInGlLayout,
      @NonNull AppCompatTextView colorInLoadingAuthor,
      @NonNull ColorProgressView colorInLoadingProgress,
      @NonNull ConstraintLayout colorInLoadingLayout, @NonNull AppCompatImageView deleteIcon,
      @NonNull AppCompatImageView findIcon, @NonNull ColorPickerView platView,
      @NonNull AppCompatTextView platPageName, @NonNull AppCompatTextView saveText,
      @NonNull AppCompatImageView undoIcon) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.bottomBg = bottomBg;
    this.colorInCover = colorInCover;
    this.colorInGlLayout = colorInGlLayout;
    this.colorInLoadingAuthor = colorInLoadingAuthor;
    this.colorInLoadingProgress = colorInLoadingProgress;
    this.colorInLoadingLayout = colorInLoadingLayout;
    this.deleteIcon = deleteIcon;
    this.findIcon = findIcon;
    this.platView = platView;
    this.platPageName = platPageName;
    this.saveText = saveText;
    this.undoIcon = undoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx633241241Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zx633241241, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx633241241Binding bind(@NonNull View rootView) {
    // 任一必需视图缺失则抛出异常
    int id;
    // Lookups run in alphabetical order of ID names, and each break leaves id on the failing ID.
    // Example: if only R.id.undo_iv is missing, twelve lookups succeed, the thirteenth breaks, and
    // the message names undo_iv.
    missingId: {
      id = R.id.back_iv;
      AppCompatImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.bottom_bg;
      BottomBarLayout bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.color_in_cover;
      PictureItemView colorInCover = rootView.findViewById(id);
      if (colorInCover == null) {
        break missingId;
      }

      id = R.id.color_in_gl_rl;
      FrameLayout colorInGlLayout = rootView.findViewById(id);
      if (colorInGlLayout == null) {
        break missingId;
      }

      id = R.id.color_in_loading_author;
      AppCompatTextView colorInLoadingAuthor = rootView.findViewById(id);
      if (colorInLoadingAuthor == null) {
        break missingId;
      }

      id = R.id.color_in_loading_pbar;
      ColorProgressView colorInLoadingProgress = rootView.findViewById(id);
      if (colorInLoadingProgress == null) {
        break missingId;
      }

      id = R.id.color_in_loading_v;
      ConstraintLayout colorInLoadingLayout = rootView.findViewById(id);
      if (colorInLoadingLayout == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      AppCompatImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.find_iv;
      AppCompatImageView findIcon = rootView.findViewById(id);
      if (findIcon == null) {
        break missingId;
      }

      id = R.id.plat;
      ColorPickerView platView = rootView.findViewById(id);
      if (platView == null) {
        break missingId;
      }

      id = R.id.plat_page_name;
      AppCompatTextView platPageName = rootView.findViewById(id);
      if (platPageName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AppCompatTextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.undo_iv;
      AppCompatImageView undoIcon = rootView.findViewById(id);
      if (undoIcon == null) {
        break missingId;
      }

      // Reached only after all thirteen views were found.
      return new Zx633241241Binding((ConstraintLayout) rootView, backIcon, bottomBg, colorInCover,
          colorInGlLayout, colorInLoadingAuthor, colorInLoadingProgress, colorInLoadingLayout,
          deleteIcon, findIcon, platView, platPageName, saveText, undoIcon);
    }
    // The numeric ID is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
