/*
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog (easypermissions 1.x, support-library
 * API; not served in that form): a dialog that explains why a permission is needed and whose
 * positive button opens this app's page in the system settings.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Shows an AlertDialog whose positive button opens this app's details page in the system settings,
 * through the Activity or, when none was given, the Fragment.
 */
public class AppSettingsDialog {

    private final Activity mActivity;
    private final Fragment mFragment;
    private final String mRationale;
    private final String mTitle;
    private final String mPositiveButton;
    private final String mNegativeButton;
    private final DialogInterface.OnClickListener mNegativeListener;

    private AppSettingsDialog(Builder b) {
        mActivity = b.activity;
        mFragment = b.fragment;
        mRationale = b.rationale;
        mTitle = b.title;
        mPositiveButton = b.positiveButton;
        mNegativeButton = b.negativeButton;
        mNegativeListener = b.negativeListener;
    }

    private Context context() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    public void show() {
        final Context context = context();
        new AlertDialog.Builder(context)
                .setTitle(mTitle)
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (mActivity != null) {
                            // This stub uses startActivity, so no result comes back when the
                            // settings page closes, unlike easypermissions, which starts settings
                            // for a result that reaches onActivityResult.
                            mActivity.startActivity(intent);
                        } else {
                            mFragment.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(mNegativeButton, mNegativeListener)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final String rationale;
        private String title = "需要权限";
        private String positiveButton = "设置";
        private String negativeButton = "取消";
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.fragment = null;
            this.rationale = rationale;
        }

        public Builder(Fragment fragment, String rationale) {
            this.activity = null;
            this.fragment = fragment;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
