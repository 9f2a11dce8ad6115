package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.coloring.FreeColorStore;
import app.coloring.helper.ClickGuard;
import app.plugin.ServiceManager;
import app.plugin.service.PrivacyService;
import app.sdk.Analytics;

/**
 * Sound and shake switches, kept by FreeColorStore, and the privacy and terms links. The dialog
 * itself is Panel, as a static show() cannot stand beside Dialog.show().
 */
public class SettingsDialog {

    public static void show() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new Panel(BaseApp.getActivity()).show();
        }
    }

    public static class Panel extends FullScreenDialog {

        public Panel(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_settings);
            // Tracked each time the dialog is created.
            Analytics.trackScreen("settings_dialog");

            SwitchCompat sound = findViewById(R.id.setting_sound);
            // The state is set before the listener is attached, so showing it does not write back
            // to the store.
            sound.setChecked(FreeColorStore.getInstance().isSoundOn());
            sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is stored at once; closing the dialog saves nothing more.
                    FreeColorStore.getInstance().setSoundOn(isChecked);
                }
            });
            SwitchCompat shake = findViewById(R.id.setting_shake);
            shake.setChecked(FreeColorStore.getInstance().isShakeOn());
            shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FreeColorStore.getInstance().setShakeOn(isChecked);
                }
            });
            findViewById(R.id.setting_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no PrivacyService is registered, the link does nothing.
                    PrivacyService privacy = ServiceManager.getInstance().getService(PrivacyService.class);
                    if (!ClickGuard.isFastClick() && privacy != null) {
                        // Opens on the current app activity, not on the dialog's context.
                        privacy.showPrivacyPolicy(BaseApp.getActivity());
                    }
                }
            });
            findViewById(R.id.setting_terms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyService privacy = ServiceManager.getInstance().getService(PrivacyService.class);
                    if (!ClickGuard.isFastClick() && privacy != null) {
                        privacy.showTermsOfService(BaseApp.getActivity());
                    }
                }
            });
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close is not guarded by ClickGuard.
                    dismiss();
                }
            });
        }
    }
}
