/*
 * Holds dialog helpers and buses in public fields. In onCreate it builds five AlertDialogs from
 * string resources and inflated layouts without showing any of them. The button listeners are
 * constructed with this activity.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.CameraHelper;
import com.garnolix.networkanalyzer.dialogs.ConnectivityHelper;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.LoadingDialog;
import com.garnolix.networkanalyzer.dialogs.NetworkHelper;
import com.garnolix.networkanalyzer.dialogs.NoticeDialog;
import com.garnolix.networkanalyzer.dialogs.PermissionHelper;
import com.garnolix.networkanalyzer.dialogs.ResultBus;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.dialogs.SessionHelper;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitDialog;

public class DialogTestActivity extends BaseActivity {
    public ConnectivityHelper connectivityHelper;
    public SessionHelper sessionHelper;
    public GettingConfigDialog gettingConfigDialog;
    public ResultBus resultBus;
    public LoadingDialog loadingDialog;
    public PermissionHelper permissionHelper;
    public NoticeDialog noticeDialog;
    public SavingDataDialog savingDataDialog;
    public SavingProblemsDialog savingProblemsDialog;
    public CameraHelper cameraHelper;
    public NetworkHelper networkHelper;
    public CannotSubmitDialog cannotSubmitDialog;

    View batterySaverView;
    View permissionView;

    public AlertDialog batterySaverDialog;
    public AlertDialog unableToStartDialog;
    public AlertDialog permissionDialog;
    public AlertDialog permissionsDialog;
    public AlertDialog startOverDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);
        setContentView(R.layout.activity_dialog_test);

        // Both views are inflated with no parent and kept in fields, each for the single dialog it
        // is set on; a view that already has a parent cannot be added to a second one.
        batterySaverView = View.inflate(this, R.layout.dialog_03_battery_saver_on, null);
        permissionView = View.inflate(this, R.layout.dialog_camera_permission, null);

        // Has no buttons or message of its own, so all its content comes from the battery-saver
        // layout.
        batterySaverDialog = new AlertDialog.Builder(this).setView(batterySaverView).create();

        unableToStartDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.self_help_unable_to_start_message)
                .setPositiveButton(R.string.self_help_unable_to_start_confirm, new UnableToStartConfirmListener(this))
                .create();

        // Reuses the layout that CameraActivity shows after a camera-permission denial, but
        // attaches no listeners to its buttons.
        permissionDialog = new AlertDialog.Builder(this)
                .setView(permissionView)
                .create();

        // The deny button's null listener means a click only dismisses the dialog.
        permissionsDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.live_view_intro_permissions_title)
                .setMessage(R.string.live_view_intro_permissions_message)
                .setPositiveButton(R.string.live_view_intro_permissions_confirm, new PermissionsConfirmListener(this))
                .setNegativeButton(R.string.live_view_intro_permissions_deny, null)
                .create();

        // Unlike the permissions dialog, both start-over buttons get listeners built with this
        // activity.
        startOverDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.self_help_start_over_message)
                .setPositiveButton(R.string.self_help_start_over_confirm, new StartOverConfirmListener(this))
                .setNegativeButton(R.string.self_help_start_over_cancel, new StartOverCancelListener(this))
                .create();
    }
}
