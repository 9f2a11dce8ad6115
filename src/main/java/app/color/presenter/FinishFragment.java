/*
 * Drives the finished-artwork screen for the material and draw held in a MaterialRecordHolder.
 * onBind wires the back button, disables both cover views, shows one of two continue buttons
 * according to data.loaded, and logs the screen. onResume builds the draw id and shows the result
 * at once or, while UnlockStore reports that id as saving, polls every 500 ms until it stops.
 * showResult picks the wallpaper or normal cover, binds the share, download and delete buttons,
 * then calls bindNavigation. Those listeners therefore exist only once a result has been shown.
 * Navigation goes through the activity's nav host, and each navigation action is followed by an ad
 * request.
 */
package app.color.presenter;

import android.view.View;

import androidx.navigation.Navigation;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx932550842Binding;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.AdController;
import app.coloring.FreeColorStore;
import app.coloring.UnlockStore;
import app.coloring.helper.BitmapShare;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.NavigationHelper;
import app.coloring.helper.UiHelper;
import app.coloring.helper.ViewAnimationHelper;
import app.dialog.DeleteDialog;
import app.playback.MaterialRecordHolder;
import app.sdk.Analytics;
import app.plugin.callback.ResultCallback;
import app.plugin.util.RemoteConfig;

public class FinishFragment extends BasePresenter<Zx932550842Binding> {

    public MaterialRecordHolder data;

    public FinishFragment(MaterialRecordHolder data) {
        this.data = data;
    }

    @Override
    public void onBind() {
        super.onBind();
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                onBackClicked();
            }
        });
        // Both cover views start disabled, and nothing in this class enables them again.
        binding.cover.setEnabled(false);
        binding.coverWallpaper.setEnabled(false);

        // The same data.loaded test picks the button in bindNavigation, so the listener goes onto
        // the button that is visible: false shows the album button, true the new-list button.
        if(!data.loaded) {
            binding.ivContinueToAlbum.setVisibility(View.VISIBLE);
            binding.ivContinueToNewlist.setVisibility(View.GONE);
        } else {
            binding.ivContinueToAlbum.setVisibility(View.GONE);
            binding.ivContinueToNewlist.setVisibility(View.VISIBLE);
        }
        RemoteConfig.getInstance().setBoolean("HAD_FINSH", true);

        Analytics.logScreen("FinishPage");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike showResult, this line reads data.material and data.colorDraw without null checks.
        final String drawId = DrawIdUtils.buildDrawId(DrawIdUtils.materialKey(data.material.id), data.colorDraw.ColorDrawId);

        // While the store still reports this id as saving, the result waits; waitForColor polls
        // until that changes.
        if(!UnlockStore.getInstance().isSaving(drawId)) {
            showResult();
        } else {
            waitForColor(drawId);
        }
    }

    public void onBackClicked() {
        // binding is null after unbind, so a late click does nothing, and no ad is requested
        // either.
        if (null == binding) {
            return;
        }
        NavigationHelper.goBack(binding.getRoot());

        AdController.getInstance().showAds("finishBack");
    }

    // Re-checks every 500 ms while the store still holds the draw id, then shows the result.
    public void waitForColor(final String drawId) {
        // The poll reposts itself with no bound check. showResult returns at once when unbound, so
        // a late poll changes no views.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!UnlockStore.getInstance().isSaving(drawId)) {
                    showResult();
                } else {
                    waitForColor(drawId);
                }
            }
        }, 500);
    }

    /**
     * Must run after binding is set; showResult calls it last, after its own guards have passed.
     */
    public final void bindNavigation() {

        View.OnClickListener onFinishClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Integer gofragment;
                // Example: loaded is false, so the target is userFinshedFragment. If that page is
                // not on the back stack, the stack is popped to mainFragment and the finished page
                // is opened fresh.
                if(!data.loaded) {
                    gofragment = R.id.userFinshedFragment;
                } else {
                    gofragment = R.id.colorLibrayFragment;
                }
                // Looks for the target destination on the back stack; getBackStackEntry throws when
                // it is absent. When found, popping back to it reuses the existing entry instead of
                // stacking a new one.
                final int target = gofragment;
                boolean match = false;
                try {
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment).getBackStackEntry(target);
                    match = true;
                } catch (IllegalArgumentException e) {
                    // not on the back stack
                }
                if (match) {
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment).popBackStack(target, false);
                } else {
                    // Passing false keeps mainFragment itself on the stack, so the newly opened
                    // page sits directly above it.
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment).popBackStack(R.id.mainFragment, false);
                    if(target == R.id.userFinshedFragment) {
                        NavigationHelper.openFinishedPage();
                    } else {
                        NavigationHelper.openLibrary();
                    }
                }

                // The ad runs after navigation.
                AdController.getInstance().showAds("finishJump");
            } };
        if(!data.loaded) {
            binding.ivContinueToAlbum.setOnClickListener(onFinishClick);
        } else {
            binding.ivContinueToNewlist.setOnClickListener(onFinishClick);
        }

        // Modify pops this screen, then reopens the color detail for the same material and draw
        // id.
        binding.tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (null == binding) {
                    return;
                }
                NavigationHelper.goBack(binding.getRoot());
                NavigationHelper.openColorDetail(data.material,data.colorDraw.ColorDrawId);

                AdController.getInstance().showAds("finishModify");
            } });
    }

    /**
     * Runs when the draw is no longer marked as saving. It bails out if unbound or if the
     * material or draw is missing, and in that case no buttons get listeners.
     */
    public final void showResult() {
        if(!isBound()) {
            return;
        }

        // binding and data are checked again here because the caller may be a 500 ms poll that
        // runs after unbind.
        if(null == binding || data == null) {
            return;
        }

        MaterialInfo material = data.material;

        // With no material or draw there is nothing to draw. All buttons except back stay without
        // listeners.
        if (material == null || data.colorDraw == null) {
            return;
        }

        binding.ivBg.setVisibility(View.VISIBLE);

        // Wallpaper materials use coverWallpaper, and the other cover is made INVISIBLE, so it
        // still keeps its layout space.
        if (UiHelper.isWallpaperMaterial(material)) {
            ViewAnimationHelper.animateIn(binding.coverWallpaper);
            binding.coverWallpaper.setVisibility(View.VISIBLE);
            binding.coverWallpaper.bindCover(material, data.colorDraw, null, null);
            binding.cover.setVisibility(View.INVISIBLE);
        } else {
            ViewAnimationHelper.animateIn(binding.cover);
            binding.cover.setVisibility(View.VISIBLE);
            binding.cover.bindCover(material, data.colorDraw, null, null);
            binding.coverWallpaper.setVisibility(View.INVISIBLE);
        }

        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                BitmapShare.shareArtwork(data.material,data.colorDraw);
            } });

        binding.ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                BitmapShare.shareColoredImage(data.material,data.colorDraw);
            }
        });

        binding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                showDeleteDialog();
            } });

        bindNavigation();
    }


    /**
     * On confirmation the draw is removed from FreeColorStore and the screen returns home. If
     * binding is already null, the callback returns early and the draw is not removed.
     */
    public void showDeleteDialog() {

        DeleteDialog.show(BaseApp.getActivity(), R.string.free_color_46, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (null == binding) {
                    return;
                }
                FreeColorStore.getInstance().removeDraw(data.colorDraw);
                NavigationHelper.navigateBackToHome(binding.getRoot());
            } });

    }

}
