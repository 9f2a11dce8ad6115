/*
 * Finds the four views of my_work_page (empty view, back button, loading icon, drawing grid) and
 * keeps them as fields of one binding. inflate creates the layout detached, adds it to the parent
 * only on request, then hands the root to bind. bind searches the ids in a fixed order and stops
 * at the first one not found.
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
import com.app.newziyou.widget.LoadMoreRecyclerView;

/**
 * Binding for the my_work_page layout (My Works): back button, empty view, loading icon and the
 * grid of drawings.
 */
public final class MyWorkPageBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout consEmpty;

  @NonNull public final AppCompatImageView ivBack;

  @NonNull public final AppCompatImageView loadingIv;

  @NonNull public final LoadMoreRecyclerView rvMyWork;

  public MyWorkPageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout consEmpty,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView loadingIv,
      @NonNull LoadMoreRecyclerView rvMyWork) {
    this.rootView = rootView;
    this.consEmpty = consEmpty;
    this.ivBack = ivBack;
    this.loadingIv = loadingIv;
    this.rvMyWork = rvMyWork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyWorkPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches, so bind always receives the inflated root; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.my_work_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWorkPageBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it on the missing view. If loading_iv
    // is absent, the exception names loading_iv and rv_my_work is not searched.
    missingId: {
      id = R.id.cons_empty;
      ConstraintLayout consEmpty = rootView.findViewById(id);
      if (consEmpty == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      AppCompatImageView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.rv_my_work;
      LoadMoreRecyclerView rvMyWork = rootView.findViewById(id);
      if (rvMyWork == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root type fails this cast.
      return new MyWorkPageBinding((ConstraintLayout) rootView, consEmpty, ivBack, loadingIv,
          rvMyWork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
