/*
 * Routes the coloring screens through the activity's Navigation graph. For a picture the user
 * taps, it decides whether to show a pay dialog, a rewarded ad, a color picker or the coloring
 * screen. Most navigation helpers wrap navigate in a try/catch, print any failure and report
 * success as a boolean or not at all. handleUnlock is the main decision path: it resolves purchase
 * state through ProductManager and FreeColorStore, then hands off to openMaterialPage for payment
 * or to openColorPage. openColorPage shows a picker when drawings of the picture exist, and
 * otherwise creates a new drawing and opens it.
 */
package app.coloring.helper;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.model.base.BaseApp;
import com.app.newziyou.bean.AlbumBean;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.FreeColorStore;
import app.coloring.ProductManager;
import app.dialog.ColorPickDialog;
import app.dialog.AlbumPayDialog;
import app.coloring.dialog.ColorPayDialog;
import app.dialog.PayCombineDialog;
import app.plugin.callback.ProgressCallback;
import app.plugin.utils.AppStore;
import app.sdk.ads.AdManager;

import app.startup.AppInitializer;

import java.util.ArrayList;
import java.util.Iterator;

public class NavigationHelper {
    /**
     * Pops back to the finished-works or library screen when either is on the back stack. If none
     * of the three destinations is found, nothing happens. If only mainFragment is found, homeId
     * stays null and goBack navigates up from v.
     */
    public static void navigateBackToHome(View v) {
        NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);

        // Navigation 2.3 keeps its back stack private: the entries looked for are taken one by one,
        // oldest first, and getBackStackEntry throws for a destination that is not on the stack.
        ArrayList<NavBackStackEntry> backQueue = new ArrayList<>();
        for (int id : new int[]{R.id.mainFragment, R.id.userFinshedFragment, R.id.colorLibrayFragment}) {
            try {
                backQueue.add(navController.getBackStackEntry(id));
            } catch (IllegalArgumentException e) {
                // not on the back stack
            }
        }
        if(backQueue==null||backQueue.isEmpty())
        {
            return;
        }

        Integer homeId = null;
        Iterator<NavBackStackEntry> iterator = backQueue.iterator();
        // The entries are walked in the order above, so finished works win when both are present.
        while(iterator.hasNext()) {
            NavBackStackEntry next = iterator.next();
            NavDestination navDestination = next.getDestination();
            if(navDestination.getId()== R.id.userFinshedFragment)
            {
                homeId = R.id.userFinshedFragment;
                break;
            }

            if(navDestination.getId()==R.id.colorLibrayFragment)
            {
                homeId = R.id.colorLibrayFragment;
                break;
            }
        }

        if(homeId!=null) {
            // Passing inclusive=false keeps the chosen screen on top of the stack instead of
            // popping it as well.
            Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment).popBackStack(homeId, false);
        }
        else {
            goBack(v);
        }
    }

    /**
     * Returns true as soon as the dialog is shown. The picked color id is then opened through
     * openColorDetail, which uses the activity's nav host.
     */
    public static boolean openAfterUnlock(MaterialInfo npi) {
        ColorPickDialog.show(npi, new ColorPickDialog.ColorPickListener() {
            @Override
            public void onColorPicked(MaterialInfo materialInfo, String colorId) {
                NavigationHelper.openColorDetail(materialInfo, colorId);
            }
        });
        return true;
    }

    public static void shareApp() {
        String url = FeatureFlags.getShareUrl();
        AppStore.shareLink(BaseApp.getActivity(), url);
    }

    public static void rateApp() {
        AppStore.openStoreListing(BaseApp.getActivity(), "cute.color.coloring.puzzle");
    }

    public static boolean openFinishedPage() {
        try {
            Bundle gd = new Bundle();
            NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toNemgarfdehsnifresut, gd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the same arguments as openColorDetail, but finds the controller from v and uses a
     * different action, so v must sit inside the nav host. Failures are only printed.
     */
    public static void openColorDetailWithView(View v, MaterialInfo m, String colorId) {
        try {
            Bundle gd = new Bundle();
            gd.putSerializable("Titnelairetamy", m);
            gd.putSerializable("COLOR_ID", colorId);
            NavController navController = Navigation.findNavController(v);
            navController.navigate(R.id.action_global_toNemgarfhsnifroloceerft, gd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean openColorDetail(MaterialInfo m, String colorId) {
        try {
            Bundle gd = new Bundle();
            gd.putSerializable("Titnelairetamy", m);
            gd.putSerializable("COLOR_ID", colorId);
            NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toNemgarfroloceerft, gd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The destination receives versionId under _GId and categoryName under _des; the other values
     * go under the matching keys.
     */
    public static void openGroupPage(View v, int versionId, String groupName, String firstImage, String categoryName, int count) {
        try {
            Bundle gd = new Bundle();
            gd.putInt("_GId", versionId);
            gd.putString("_GName", groupName);
            gd.putString("_GroupMaterialImg", firstImage);
            gd.putString("_des", categoryName);
            gd.putInt("_count", count);
            NavController navController = Navigation.findNavController(v);
            navController.navigate(R.id.action_global_toNemgarfsedmublat, gd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean openLibrary() {
        try {
            Bundle bd = new Bundle();
            // launchSingleTop stops a second library screen from being stacked on top of one that
            // is already showing.
            NavOptions navOptions = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.colorLibrayFragment, false) // Clear all stack up to colorLibrayFragment
                    .build();
            NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toNemgarfyarbilroloct, bd, navOptions);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void goBack(View v) {
        try {
            NavController navController = Navigation.findNavController(v);
            // Any exception, such as v not being inside a nav host, is printed and the screen
            // stays where it is.
            navController.navigateUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean openColorPage(MaterialInfo m) {
        ArrayList<DrawInfo> draws = FreeColorStore.getInstance().getDrawsOf(m);
        // A null or empty list counts as having no drawings, so a new drawing is created and its
        // id is opened directly.
        if (draws != null && !draws.isEmpty()) {
            return openAfterUnlock(m);
        } else {
            DrawInfo cd = FreeColorStore.getInstance().createNewDraw(m);
            return openColorDetail(m, cd.ColorDrawId);
        }
    }

    public static void openMaterialPage(String albumId, int packWorkId, int pageIdx, boolean colorPay) {
        ProductManager.getInstance();
        // The all-pictures product id always gets the album pay dialog, even when colorPay is
        // true. Otherwise colorPay chooses ColorPayDialog, and PayCombineDialog decides for itself
        // whether to show.
        if ("art.games.color.princess.coloring.allpictures".equals(albumId)) {
            AlbumPayDialog.show();
        } else if (colorPay) {
            ColorPayDialog.show(albumId, packWorkId, pageIdx);
        } else {
            PayCombineDialog.showIfNeeded(albumId, packWorkId, pageIdx);
        }
    }

    public static void handleUnlock(MaterialInfo m, String albumId, int pageIdx) {
        Integer unlockType = m.unlockType;
        boolean needBuy = false;
        // albumId is replaced only for unlockType 1; for other types the caller's value passes
        // through and needBuy stays false. For type 1, the album that owns m resolves to a product
        // id, which is cleared when that product is already available. When no album is found, the
        // all-pictures product is required unless everything is already purchased.
        if (unlockType != null && unlockType == 1) {
            AlbumBean p = AppInitializer.getInstance().getAlbumInfo(m.id);
            if (p != null) {
                String albumId1 = ProductManager.getInstance().getProductIdForCode(p.id);
                boolean paid = FreeColorStore.getInstance().isPictureAvailable(albumId1);
                if (paid) {
                    albumId1 = "";
                }
                needBuy = !paid;
                albumId = albumId1;
            } else {
                boolean allPaid = FreeColorStore.getInstance().isAllPicturesPurchased();
                if (!allPaid) {
                    ProductManager.getInstance();
                    albumId = "art.games.color.princess.coloring.allpictures";
                    needBuy = true;
                } else {
                    albumId = "";
                }
            }
        }

        // The pay page opens only when a purchase is needed and isLocked(m) returns false;
        // otherwise the flow goes on to the canUnlock check.
        if (needBuy && !FreeColorStore.getInstance().isLocked(m)) {
            openMaterialPage(albumId, m.id, pageIdx, false);
            return;
        }
        // When canUnlock accepts the id, passed as a string, and the unlock type, the picture
        // opens without any ad.
        boolean counterUnlocked = FreeColorStore.getInstance().canUnlock(m.id + "", m.unlockType);
        if (counterUnlocked) {
            openColorPage(m);
        } else {
            ArrayList<DrawInfo> draws = FreeColorStore.getInstance().getDrawsOf(m);
            // A locked picture still offers the drawings already made of it.
            if (draws != null && !draws.isEmpty()) {
                openAfterUnlock(m);
            } else {
                // A video-locked picture opens once the rewarded ad pays its reward.
                AdManager.getInstance().showRewarded(BaseApp.getActivity(), new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Only a progress value of 1 unlocks the picture and opens it; any other
                        // value reported by the ad callback does nothing.
                        if (progress == 1) {
                            FreeColorStore.getInstance().setUnlockedByVideo(m.id + "");
                            openColorPage(m);
                        }
                    }
                });
            }
        }
    }
}
