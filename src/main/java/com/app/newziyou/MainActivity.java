package com.app.newziyou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.plugin.ActivityListener;
import app.plugin.PluginLifecycle;
import app.plugin.ServiceLoaderManager;
import app.plugin.ServiceManager;
import app.plugin.callback.LifecycleCallback;
import app.plugin.listener.PluginExitListener;
import app.coloring.ProductManager;
import app.plugin.service.AdProvider;
import app.plugin.util.AppVersionUtil;
import app.plugin.util.AssetUtil;
import app.plugin.util.ChannelUtil;
import app.request.AppRequestManager;

/**
 * The one activity: hosts the navigation graph, starts the ads and the plugins and hands them
 * the activity's lifecycle.
 */
public class MainActivity extends AppCompatActivity {

    /** How long the start waits for the open ad, in ms. */
    public static final long OPEN_AD_WAIT = 5000;

    /**
     * Handler on the main looper, so the open-ad timeout and the login callback's restore both run
     * on the UI thread.
     */
    public Handler handler;
    public final List<ActivityListener> activityListeners = new ArrayList<>();
    /**
     * Kept sorted by getOrder after onCreate; every lifecycle call reaches the plugins in that
     * order, after all activity listeners.
     */
    public final List<PluginLifecycle> plugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handler = new Handler(Looper.getMainLooper());

        // With no AdProvider registered there is no open ad and no delayed call, and the start
        // goes straight on.
        final AdProvider ads = ServiceManager.getInstance().getService(AdProvider.class);
        if (ads != null) {
            ads.initialize(this, handler, new LifecycleCallback() {
                @Override
                public void onOpen() {
                }

                /** The open ad closed or failed to show: the start is over. */
                @Override
                public void onClose() {
                    ads.showAppOpenAd();
                }
            }, true);
            // The start ends without an open ad after OPEN_AD_WAIT: an ad that loads later does not cover the app.
            handler.postDelayed(ads::showAppOpenAd, OPEN_AD_WAIT);
        }

        // Each listener is stored before attach, so it also gets the later lifecycle calls in load
        // order.
        for (ActivityListener listener : ServiceLoaderManager.getInstance().getLoader(ActivityListener.class)) {
            activityListeners.add(listener);
            // The plugins do their start work in detach, so it follows attach right away.
            listener.attach(this, handler);
            listener.detach(this, handler);
        }
        // The pay server login; once it answers, purchases the pay service restored are applied.
        AppRequestManager.getInstance().login(AssetUtil.readConfigValue(this, "PayBaseUrl", ""),
                AppVersionUtil.getInstance().getVersionName(this), ChannelUtil.getInstance().getChannel(this),
                AssetUtil.readConfigValue(this, "PayAesIV", ""), AssetUtil.readConfigValue(this, "PayAesKey", ""),
                result -> handler.post(() -> ProductManager.getInstance().restorePurchases()));
        for (PluginLifecycle plugin : ServiceLoaderManager.getInstance().getLoader(PluginLifecycle.class)) {
            plugins.add(plugin);
        }
        // Ascending getOrder; Integer.compare avoids the overflow a subtraction could give. The
        // sort is stable, so plugins with equal order keep their loader order.
        Collections.sort(plugins, new Comparator<PluginLifecycle>() {
            @Override
            public int compare(PluginLifecycle a, PluginLifecycle b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        for (PluginLifecycle plugin : plugins) {
            // Any plugin's exit finishes the activity whatever resultCode it reports.
            plugin.setExitListener(new PluginExitListener() {
                @Override
                public void onPluginExit(int resultCode) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are told after super.onResume, and before the plugins.
        for (ActivityListener listener : activityListeners) {
            listener.onResume();
        }
        for (PluginLifecycle plugin : plugins) {
            plugin.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListener listener : activityListeners) {
            listener.onPause();
        }
        for (PluginLifecycle plugin : plugins) {
            plugin.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so listeners and plugins see an already destroyed activity.
        super.onDestroy();
        for (ActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
        for (PluginLifecycle plugin : plugins) {
            plugin.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        for (PluginLifecycle plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back on the home screen leaves the app through the plugins; elsewhere it goes up.
     */
    @Override
    public void onBackPressed() {
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        // A null current destination is treated like the home screen and goes the plugin exit
        // path.
        if (controller.getCurrentDestination() != null && controller.getCurrentDestination().getId() != R.id.mainFragment) {
            super.onBackPressed();
            return;
        }
        if (plugins.isEmpty()) {
            finish();
            return;
        }
        // The activity does not finish here; it ends only when a plugin calls its exit listener.
        for (PluginLifecycle plugin : plugins) {
            plugin.attach(this, handler);
        }
    }
}
