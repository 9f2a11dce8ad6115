/*
 * Decides whether to start a Play in-app update from a remote "LorvaRioConfig" number read through
 * the EventReporter service. checkForUpdate creates the AppUpdateManager, requests update info,
 * and registers an install-state listener. handleUpdateInfo then chooses between no prompt, a
 * flexible flow, or an immediate flow, some of them gated by a per-channel "already shown" flag in
 * RemoteConfig. A finished download surfaces as a restart Snackbar. Each decision and result is
 * logged and sent as a "view_click" event. appUpdateManager stays null until checkForUpdate runs,
 * so the other public methods do nothing before then.
 */
package app.lorvario;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.plugin.ServiceManager;
import app.plugin.util.ChannelUtil;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;

import java.util.HashMap;

/**
 * Reads a remote "LorvaRioConfig" value and uses it to choose between no prompt, a flexible
 * update, an immediate update, or an immediate update once the installed version is old enough.
 */
public class LorvaRioManager {

    /**
     * Assigned on each checkForUpdate call; startFlexibleUpdate, startImmediateUpdate and
     * resumeUpdateCheck check it for null, and onRestartClick and handleUpdateInfo use it.
     */
    public AppUpdateManager appUpdateManager;

    /**
     * A missing EventReporter, an empty config or a non-numeric config all leave configInt at 0,
     * which means no prompt. For example, config "7" is tracked as "CONFIG 7" and becomes
     * threshold 7.
     */
    public void checkForUpdate(Activity activity) {
        int configInt = 0;
        app.plugin.service.EventReporter reporter = ServiceManager.
                getInstance().getService(app.plugin.service.EventReporter.class);
        if (reporter != null){
            String config = reporter.getConfig(activity, "LorvaRioConfig");
            if (!TextUtils.isEmpty(config)){
                trackUpdateEvent("CONFIG " + config);
                // Parse failures are printed and swallowed, so configInt keeps its default of 0.
                try {
                    configInt = Integer.parseInt(config);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // The lambda below needs an effectively final copy, because configInt is reassigned above.
        final int triggerConfig = configInt;

        // 创建 AppUpdateManager
        appUpdateManager = AppUpdateManagerFactory.create(activity);

        // 检查是否有可用的更新
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Runs only when the info request succeeds; a failed request produces no tracking
            // event.
            handleUpdateInfo(triggerConfig, activity, appUpdateInfo);
        });

        InstallStateUpdatedListener installStateUpdatedListener = installState -> {
            onInstallStateChanged(activity, installState);
        };
        // The listener is added on every call. Its DOWNLOADED state is what shows the restart
        // Snackbar for flexible downloads.
        appUpdateManager.registerListener(installStateUpdatedListener);
    }

    /**
     * Called from the success listener in checkForUpdate. A download that is already finished is
     * completed before any config check. Otherwise nothing happens unless an update is available
     * and at least one of the flexible or immediate types is allowed.
     */
    private void handleUpdateInfo(int triggerConfigDays, Activity activity , AppUpdateInfo appUpdateInfo) {
        // This covers a flexible download that finished in an earlier session. It installs
        // whatever triggerConfigDays is, even 0.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // 如果更新已下载完成
            appUpdateManager.completeUpdate();
            return;
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) ||
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
            // Stays null when Play reports no staleness, which makes the threshold branch below
            // unreachable.
            Integer stalenessDays = null;
            if (appUpdateInfo.clientVersionStalenessDays() != null) {
                stalenessDays = appUpdateInfo.clientVersionStalenessDays();
            }

            // 0 means off; 1 means a flexible flow once per channel; 2 means an immediate flow on
            // every check, with no shown-flag check. Any other value is a day threshold. With
            // config 7 and staleness 10, 10 >= 7 starts an immediate flow if canShowUpdate allows
            // it; with staleness 5, or null, nothing is tracked or started.
            if (triggerConfigDays == 0){
                // 关闭
                trackUpdateEvent("NO UPDATE");
            }
            else if (triggerConfigDays == 1){
                // 1是展示弹窗
                if (canShowUpdate(activity)) {
                    // 可用展示info
                    trackUpdateEvent("FLEXIBLE START CAN");
                    startFlexibleUpdate(activity, appUpdateInfo);
                    // The flag is set right after the flow is requested, even if starting it threw
                    // inside startFlexibleUpdate, so later checks on this channel skip the prompt.
                    markUpdateShown(activity);
                }
                else {
                    trackUpdateEvent("FLEXIBLE START NOT CAN");
                }
            }
            else if (triggerConfigDays == 2){
                // 2是强更
                trackUpdateEvent("FLEXIBLE START FORCE");
                // The event text says FLEXIBLE, but the flow started is IMMEDIATE.
                startImmediateUpdate(activity, appUpdateInfo);
            }
            else if (stalenessDays != null && stalenessDays >= triggerConfigDays){
                // 大于配置的天数，强更
                if (canShowUpdate(activity)) {
                    // 可用展示info
                    trackUpdateEvent("FLEXIBLE START DELAY " + triggerConfigDays);
                    startImmediateUpdate(activity, appUpdateInfo);
                    // The threshold path shares the same shown flag as config 1, so a prompt from
                    // either path suppresses both for this channel.
                    markUpdateShown(activity);
                }
                else {
                    trackUpdateEvent("FLEXIBLE START DELAY NOT CAN");
                }
            }
        }
    }

    /**
     * Only DOWNLOADED has an effect; DOWNLOADING and every other status are ignored.
     */
    private void onInstallStateChanged(Activity activity,  InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADING) {
            // 更新正在下载

        } else if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // 更新已下载
            showRestartSnackbar(activity);
        }
    }

    /**
     * Restarts the immediate flow only when Play reports that an update this app started is still
     * in progress. Every other availability value is ignored.
     */
    private void resumeImmediateUpdate(Activity activity, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // 如果用户在更新过程中退出应用，可以通过此方法继续更新
            startImmediateUpdate(activity, appUpdateInfo);
        }
    }

    /**
     * Anchors on the first child of the android.R.id.content frame. If that frame has no children,
     * getChildAt returns null, the instanceof test fails and nothing is shown. LENGTH_INDEFINITE
     * keeps the bar visible until the action is tapped or it is dismissed.
     */
    public final void showRestartSnackbar(@NonNull Activity activity) {
        // 获取 Activity 的内容视图
        android.view.ViewGroup contentViewParent = activity.findViewById(android.R.id.content);
        // 检查内容视图是否是 ViewGroup
        android.view.View view = contentViewParent.getChildAt(0);
        if (view instanceof ViewGroup) {
            // 创建并显示 Snackbar
            Snackbar snackbar = Snackbar.make(view, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", this::onRestartClick);
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Installs the downloaded update; the Play library restarts the app as part of completing it.
     */
    private void onRestartClick(View view) {
        // 当用户点击 "RESTART" 按钮时，安装更新并重启应用
        appUpdateManager.completeUpdate();
    }

    /**
     * Does nothing before checkForUpdate has created appUpdateManager. The options request a
     * flexible update without allowing asset pack deletion. A failure to start is only printed, so
     * callers cannot tell whether the flow began.
     */
    public void startFlexibleUpdate(Activity activity, AppUpdateInfo appUpdateInfo) {
        if (appUpdateManager != null) {
            AppUpdateOptions options = new AppUpdateOptions() {
                @Override
                public int appUpdateType() {
                    return AppUpdateType.FLEXIBLE;
                }

                @Override
                public boolean allowAssetPackDeletion() {
                    return false;
                }
            };
            //REQUEST_CODE_UPDATE_APP 为请求更新时使用的一个int 值，用于在onActivityResult中回调判断用
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, activity, options,  REQUEST_CODE_UPDATE_APP
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors startFlexibleUpdate with the IMMEDIATE type, and uses the same request code, so
     * onActivityResult cannot tell the two flows apart.
     */
    public void startImmediateUpdate(Activity activity, AppUpdateInfo appUpdateInfo) {
        if (appUpdateManager != null) {
            AppUpdateOptions options = new AppUpdateOptions() {
                @Override
                public int appUpdateType() {
                    return AppUpdateType.IMMEDIATE;
                }

                @Override
                public boolean allowAssetPackDeletion() {
                    return false;
                }
            };
            //REQUEST_CODE_UPDATE_APP 为请求更新时使用的一个int 值，用于在onActivityResult中回调判断用
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, activity, options,  REQUEST_CODE_UPDATE_APP
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The key is the prefix plus the channel id, for example "LorvaRioShow_3" for channel 3. A
     * missing key reads as false, so it returns true until markUpdateShown has stored true under
     * that key.
     */
    public final boolean canShowUpdate(Activity activity) {
        int channelID  = ChannelUtil.getInstance(activity).getChannelId(activity);
        return !RemoteConfig.getInstance().getBoolean(REMOTE_CONFIG_KEY + channelID, false);
    }

    private final String REMOTE_CONFIG_KEY = "LorvaRioShow_";

    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult; results with any other
     * request code are ignored.
     */
    private final int REQUEST_CODE_UPDATE_APP = 653;

    /**
     * Results from both update types are tracked with a FLEXIBLE prefix. A result code other than
     * OK, CANCELED or IN_APP_UPDATE_FAILED is dropped silently.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == REQUEST_CODE_UPDATE_APP && resultCode == Activity.RESULT_OK) {
            // 用户接受了应用更新
            trackUpdateEvent("FLEXIBLE RESULT_OK");
        } else if (reqCode == REQUEST_CODE_UPDATE_APP && resultCode == Activity.RESULT_CANCELED) {
            // 用户取消了应用更新
            trackUpdateEvent("FLEXIBLE RESULT_CANCELED");
        }
        else if (reqCode == REQUEST_CODE_UPDATE_APP && resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
            // 更新失败
            trackUpdateEvent("FLEXIBLE RESULT_IN_APP_UPDATE_FAILED");
        }
    }

    /**
     * Logs under the "AppLorvaRio" tag, then reports a "view_click" event whose ui_name is
     * "lorvaRio" and whose click is the message.
     */
    public void trackUpdateEvent(String message) {
        Logger.log("AppLorvaRio", message);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ui_name", "lorvaRio");
        map.put("click", message);
        reportEvent("view_click", map);
    }

    /**
     * Drops the event when no EventReporter service is registered.
     */
    public void reportEvent(String event, HashMap<String, Object> map) {
        app.plugin.service.EventReporter reporter = ServiceManager.getInstance().getService(app.plugin.service.EventReporter.class);
        if (reporter != null) {
            reporter.reportEvent(event, map);
        }
    }

    /**
     * A no-op until checkForUpdate has run. Otherwise it fetches fresh info and hands it to
     * resumeImmediateUpdate.
     */
    public void resumeUpdateCheck(Activity activity) {
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                resumeImmediateUpdate(activity, appUpdateInfo);
            });
        }
    }

    /**
     * Writes true under the same channel key that canShowUpdate reads. Once RemoteConfig returns
     * that value, canShowUpdate answers false for this channel.
     */
    public final void markUpdateShown(Activity activity) {
        int channelID  = ChannelUtil.getInstance(activity).getChannelId(activity);
        RemoteConfig.getInstance().putBoolean(REMOTE_CONFIG_KEY + channelID, true);
    }
}
