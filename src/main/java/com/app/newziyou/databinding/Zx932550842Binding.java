/*
 * Holds typed references to the views of layout zx932550842: a ConstraintLayout root, two
 * CoverView covers, image views for back, background and share, and text views for
 * continue-to-album, continue-to-newlist, delete, down and modify. inflate builds the layout and
 * hands the root to bind. bind looks up each required view by id in a fixed order and builds the
 * binding only when all ten are found. If one is missing, it stops at the first absent id and
 * throws NullPointerException naming that id's resource.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.CoverView;

public final class Zx932550842Binding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final CoverView cover;

  @NonNull public final CoverView coverWallpaper;

  @NonNull public final AppCompatImageView ivBack;

  @NonNull public final AppCompatImageView ivBg;

  @NonNull public final AppCompatTextView ivContinueToAlbum;

  @NonNull public final AppCompatTextView ivContinueToNewlist;

  @NonNull public final AppCompatTextView ivDelete;

  @NonNull public final AppCompatTextView ivDown;

  @NonNull public final AppCompatImageView ivShare;

  @NonNull public final AppCompatTextView tvModify;

  public Zx932550842Binding(@NonNull ConstraintLayout rootView, @NonNull CoverView cover,
      @NonNull CoverView coverWallpaper, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatTextView ivContinueToAlbum,
      @NonNull AppCompatTextView ivContinueToNewlist, @NonNull AppCompatTextView ivDelete,
      @NonNull AppCompatTextView ivDown, @NonNull AppCompatImageView ivShare,
      @NonNull AppCompatTextView tvModify) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverWallpaper = coverWallpaper;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivContinueToAlbum = ivContinueToAlbum;
    this.ivContinueToNewlist = ivContinueToNewlist;
    this.ivDelete = ivDelete;
    this.ivDown = ivDown;
    this.ivShare = ivShare;
    this.tvModify = tvModify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx932550842Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the parent only supplies layout params;
    // attaching happens below when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.zx932550842, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx932550842Binding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the missing view.
    int id;
    // Any break in this labeled block skips the return and lands on the error path below.
    missingId: {
      id = R.id.cover_iv;
      CoverView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_wallpaper_iv;
      CoverView coverWallpaper = rootView.findViewById(id);
      if (coverWallpaper == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_continue_to_album;
      AppCompatTextView ivContinueToAlbum = rootView.findViewById(id);
      if (ivContinueToAlbum == null) {
        break missingId;
      }

      id = R.id.iv_continue_to_newlist;
      AppCompatTextView ivContinueToNewlist = rootView.findViewById(id);
      if (ivContinueToNewlist == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatTextView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_down;
      AppCompatTextView ivDown = rootView.findViewById(id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      AppCompatTextView tvModify = rootView.findViewById(id);
      if (tvModify == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new Zx932550842Binding((ConstraintLayout) rootView, cover, coverWallpaper, ivBack, ivBg,
          ivContinueToAlbum, ivContinueToNewlist, ivDelete, ivDown, ivShare, tvModify);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
