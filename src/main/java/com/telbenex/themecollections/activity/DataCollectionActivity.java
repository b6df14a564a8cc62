/*
 * Lets the user ask for their data to be deleted or revoke consent. Delete opens the privacy URL
 * in CommonWebActivity. Revoke asks for confirmation in a dialog that is built once in initDialog
 * and reused. Confirming clears the stored agreement, stops stats reporting, disables privacy and
 * finishes every activity through the application's list. Each action, and each back press, is
 * reported with a place code taken from the "from" extra.
 */
package com.telbenex.themecollections.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.utils.StringUtil;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.ThemeCollectionsApplication;
import com.telbenex.themecollections.util.PrivacyUtil;
import com.telbenex.themecollections.util.ViewUtils;
import com.telbenex.themecollections.view.BaseDialog;
import com.telbenex.themecollections.view.KTitle;

public class DataCollectionActivity extends Activity implements View.OnClickListener, KTitle.OnBackListener {
    private KTitle titleBar;
    private LinearLayout revokeLayout;
    private LinearLayout deleteLayout;
    private BaseDialog dialog;
    private ImageView closeIcon;
    private Button revokeButton,retainButton;

    /**
     * "from_detail" gives place "1". Any other value, including null, gives "2".
     */
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_collection);

        source = getIntent().getStringExtra("from");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The showcase event is reported on every resume, not only the first.
        StatsReporter.report(true, "beautify_privacy", "showcase", "0");
    }

    private void initViews(){
        initDialog();
        titleBar = findViewById(R.id.k_title);
        titleBar.setTitle(R.string.theme_delete_data_title);
        titleBar.setonBackListener(this);
        deleteLayout = findViewById(R.id.ll_europe_delete);
        revokeLayout = findViewById(R.id.ll_europe_revoke);
        deleteLayout.setOnClickListener(this);
        revokeLayout.setOnClickListener(this);
    }


    private void initDialog(){
        // The dialog and its buttons must exist before any click can reach onClick, which compares
        // views against these fields.
        dialog = new BaseDialog(this);
        dialog.setContentView(R.layout.custom_alert_dialog);

        TextView titleTextView = dialog.findViewById(R.id.title_text);
        titleTextView.setText(R.string.theme_revoke_dialog_content);

        // The dialog's negative button acts as revoke and the positive button as retain.
        revokeButton = dialog.findViewById(R.id.btn_negative);
        revokeButton.setText(R.string.theme_europe_privacy_revoke_positive);
        revokeButton.setOnClickListener(this);

        retainButton = dialog.findViewById(R.id.btn_positive);
        retainButton.setText(R.string.theme_europe_privacy_retention_negative);
        retainButton.setOnClickListener(this);

        closeIcon = dialog.findViewById(R.id.dialog_iv_close);
        closeIcon.setVisibility(View.GONE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The retain button is enabled again each time the dialog is shown.
                ViewUtils.setEnabled(retainButton, true);
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        int screenWidth =  getResources().getDisplayMetrics().widthPixels;
        // The dialog is 90% of the screen width, for example 1080 px gives 972 px.
        int dlgWidth = (int) (screenWidth * 0.9f);
        View contentView = dialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = dlgWidth;
        contentView.setLayoutParams(params);

        dialog.findViewById(R.id.header_layout).setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // One handler serves both the activity's layouts and the dialog's buttons, telling them
        // apart by view identity. The click codes are 1 for revoke, 2 for delete, 3 for the
        // hardware back key and 4 for title-bar back.
        if(v == revokeLayout) {
            // Skips the click while the dialog is already showing, so it is neither shown nor
            // reported twice.
            if (dialog != null && !dialog.isShowing()) {
                StatsReporter.report(true, "beautify_privacy","showcase", "0",
                        "place", TextUtils.equals("from_detail", source) ? "1" : "2", "click", "1");
                dialog.show();
            }
        } else if(v == deleteLayout){
            StatsReporter.report(true, "beautify_privacy","showcase", "0",
                    "place", TextUtils.equals("from_detail", source) ? "1" : "2", "click", "2");
            String url = StringUtil.getPrivacyUrl("");
            Intent intent = new Intent(this, CommonWebActivity.class);
            // The URL doubles as the title, so CommonWebActivity shows its title bar whenever the
            // URL is non-empty.
            intent.putExtra("title", url);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if(v == retainButton){
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (v == revokeButton){
            // Once the agreement is cleared, the application's onCreate will leave privacy off for
            // European users on the next start. finishAllActivities then closes this screen too.
            ThemePrefs.getInstance(this).clearEuropeAgreed();
            if (dialog != null) {
                dialog.dismiss();
            }
            StatsReporter.getInstance().stopReporting();
            PrivacyUtil.setPrivacyEnabled(ThemeCollectionsApplication.getInstance(), false);
            ThemeCollectionsApplication.getInstance().finishAllActivities();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is only reported here; the call to super lets it carry on as usual.
            StatsReporter.report(true, "beautify_privacy", "showcase", "0",
                    "place", TextUtils.equals("from_detail", source) ? "1" : "2", "click", "3");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBack() {
        StatsReporter.report(true, "beautify_privacy", "showcase", "0",
                "place", TextUtils.equals("from_detail", source) ? "1" : "2", "click", "4");
        finish();
    }
}
