/*
 * Shows the theme list as a three-column grid, and tapping an item opens ThemeDetailActivity with
 * that item's position. Setup runs only when ThemeDataLoader has themes. On each resume the
 * activity re-reads the install state, sets the tips, the install button and the margins from the
 * theme count, and asks the service client for the applied theme name. It then marks the matching
 * position in ThemeDataLoader for the adapter. While that name is still unknown, the activity
 * stays registered as NameListener until onPause clears it. Europe users see a privacy dialog
 * until they agree, and the first back press shows a RetainDialog instead of leaving.
 */
package com.telbenex.themecollections.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbenex.launcher.theme.config.ThemeDataLoader;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.config.ThemeServiceClient;
import com.telbenex.launcher.theme.core.ThemeBean;
import com.telbenex.launcher.theme.utils.RegionUtils;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.ThemeCollectionsApplication;
import com.telbenex.themecollections.adapter.ThemeAdapter;
import com.telbenex.themecollections.component.GridSpacingItemDecoration;
import com.telbenex.themecollections.dialog.RetainDialog;
import com.telbenex.themecollections.listener.RecyclerTouchListener;
import com.telbenex.themecollections.util.ActivityUtils;
import com.telbenex.themecollections.view.EuropePrivacyDialog;

import java.util.List;

/**
 * 主页入口.
 */

public class MainActivity extends BaseThemeActivity implements ThemeServiceClient.NameListener{
    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.click_tip_txt)
    TextView mClickTipTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.install_tip_txt)
    TextView mInstallTipTxt;
    @BindView(R.id.install_btn)
    Button mInstallBtn;
    @BindView(R.id.iv_europe_policy_revoke)
    ImageView mEuropePolicyRevoke;

    /**
     * Makes back show the RetainDialog only once per activity instance; the next back press leaves
     * normally.
     */
    private boolean retainDialogShown = false;
    private boolean isFirstOpen = true;
    /**
     * True once agreement is stored in ThemePrefs or accepted in the dialog, and it decides what
     * the revoke icon opens.
     */
    private boolean europeAllowed = false;
    /**
     * Can only become true for Europe users who have not agreed yet.
     */
    private boolean showPolicyDialog = false;
    private ThemeAdapter themeAdapter;
    private EuropePrivacyDialog policyDialog;
    /**
     * Null until the first queryAppliedTheme, which is why onPause checks it.
     */
    private ThemeServiceClient serviceClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityUtils.setupStatusBar(this, 10, null);
        ButterKnife.bind(this);

        // With no themes, this skips the grid, the dialog and the stats, and onResume skips its
        // work too, so themeAdapter stays null and setSelectedPos never notifies it.
        if (ThemeDataLoader.getInstance().hasThemes()) {
            setupThemeGrid();
            setupPolicyDialog();
            trackOpenEvent();
        }
    }

    /**
     * Looks up the current theme name. A "Not Exists" reply means the name is not known yet, so
     * the listener is registered to select it later through onThemeName. The value returned now is
     * selected in every case.
     */
    private void queryAppliedTheme() {
        serviceClient = ThemeCollectionsApplication.getInstance().getManager();
        String themeName = serviceClient.getServiceName();
        if(!TextUtils.isEmpty(themeName) && themeName.equals("Not Exists")) {
            serviceClient.setNameListener(this);
        }
        selectAppliedTheme(themeName);
    }

    private void setupThemeGrid() {
        // The span count of 3 must match the 3 given to the spacing decoration, or the gaps fall
        // in the wrong columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                getDimensionPx(R.dimen.main_recy_spacing), false));
        themeAdapter = new ThemeAdapter(this);
        mRecyclerView.setAdapter(themeAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position is both the index into ThemeDataLoader's list and the extra
                // that ThemeDetailActivity reads back under the same key.
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(MainActivity.this, ThemeDetailActivity.class);
                intent.putExtra("THEME_MAIN_SELECTED_POS", position);
                startActivity(intent);
                ThemeBean theme = ThemeDataLoader.getInstance().getTheme(position);
                // The click is reported only when a theme exists at that position, because the tid
                // comes from it.
                if(theme != null) {
                    com.cm.stats.StatsReporter.report(false, "beautify_jhtheme_list", "click", "2", "covertid", String.valueOf(theme.tid));
                }
            }
        });
    }

    private void setupPolicyDialog() {
        // Outside Europe, showPolicyDialog stays false, so no dialog is built and the revoke icon
        // keeps its layout visibility.
        if (RegionUtils.isEuropeUser(this)) {
            europeAllowed = ThemePrefs.getInstance(this).isEuropeAgreed();
            showPolicyDialog = !europeAllowed;
            mEuropePolicyRevoke.setVisibility(View.VISIBLE);
        }

        if (showPolicyDialog) {
            policyDialog = new EuropePrivacyDialog(this);
            policyDialog.setThemeInfo(R.drawable.ic_launcher, getString(R.string.app_name));
            policyDialog.setListener(new EuropePrivacyDialog.PrivacyListener() {
                @Override
                public void onAccept() {
                    // Only the in-memory flag changes here. Reject changes nothing, so a later tap
                    // on the revoke icon shows this same dialog again.
                    europeAllowed = true;
                }

                @Override
                public void onReject() {
                }
            });
            policyDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ThemeDataLoader.getInstance().hasThemes()) {
            // Read again on every resume because the install state can change while this screen is
            // hidden, for example after the install button is used.
            installState = queryInstallState();
            updateViews();
            queryAppliedTheme();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(serviceClient != null) {
            // Stops a late name reply from changing the selection while paused. onResume registers
            // the listener again if the name is still "Not Exists".
            serviceClient.setNameListener(null);
        }
    }

    private void updateViews() {
        // update texts
        int count = ThemeDataLoader.getInstance().getThemes().size();
        // canApply() picks one of two groups: the click tip, or the install button with its
        // install tip. Exactly one group is visible.
        mClickTipTxt.setVisibility(canApply() ? View.VISIBLE : View.GONE);
        mInstallBtn.setVisibility(canApply() ? View.GONE : View.VISIBLE);
        mInstallTipTxt.setVisibility(canApply() ? View.GONE : View.VISIBLE);

        int recyTop = 0;
        // More than 6 themes means more than two full rows of three, so the "many" dimens apply to
        // the grid, the title and the install button.
        if (count > 6) {
            recyTop = getDimensionPx(R.dimen.main_recy_top_many);
        } else {
            recyTop = getDimensionPx(R.dimen.main_recy_top_little);
        }
        // When the theme can be applied, the grid moves down by main_recy_top_diff. For example,
        // with 7 themes and canApply() true, the top is main_recy_top_many plus
        // main_recy_top_diff.
        recyTop = canApply() ? recyTop + getDimensionPx(R.dimen.main_recy_top_diff) : recyTop;

        // update button text
        switch (installState) {
            case UnInstall:
                mInstallBtn.setText(getString(R.string.main_install_btn_str));
                break;
            case NeedUpdate:
                mInstallBtn.setText(getString(R.string.main_update_btn_str));
                break;
            // The button is hidden in this state, so its text is left unchanged.
            case CanApply:
            default:
                break;
        }

        // update recyclerview margin top
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Left and right both use main_recy_left, so the grid keeps equal side margins.
        params.setMargins(getDimensionPx(R.dimen.main_recy_left),
                recyTop, getDimensionPx(R.dimen.main_recy_left),
                getDimensionPx(R.dimen.main_recy_bottom));

        // update title txt margin top
        int titleTop = 0;
        if (count > 6) {
            titleTop = getDimensionPx(R.dimen.main_title_top_many);
        }else {
            titleTop = getDimensionPx(R.dimen.main_title_top_little);
        }

        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTitleTxt.getLayoutParams();
        titleParams.setMargins(getDimensionPx(R.dimen.main_title_left),
                titleTop, getDimensionPx(R.dimen.main_title_left),0);

        int installMargin = 0;
        if (count > 6) {
            installMargin = getDimensionPx(R.dimen.main_install_btn_bottom_many);
        } else {
            installMargin = getDimensionPx(R.dimen.main_install_btn_bottom_little);
        }

        ConstraintLayout.LayoutParams installParams = (ConstraintLayout.LayoutParams) mInstallBtn.getLayoutParams();
        installParams.setMargins(0,0,0,installMargin);
    }

    @OnClick(R.id.install_btn)
    public void installOnClick() {
        applyTheme(0);
        // Reports "1" when the state read at the last resume was NeedUpdate, and "0" otherwise.
        com.cm.stats.StatsReporter.report(false, "beautify_jhtheme_list", "click",
                installState == InstallState.NeedUpdate ? "1" : "0", "covertid", "");
    }

    @Override
    public void onBackPressed() {
        // While the privacy dialog is up, back goes to the dialog instead of the retain or exit
        // logic.
        if (showPolicyDialog && policyDialog != null && policyDialog.isShowing()) {
            policyDialog.onBackPressed();
        } else {
            if (!retainDialogShown) {
                // The flag is set before showing, so a later back press takes the super path and
                // leaves even if this dialog was dismissed.
                retainDialogShown = true;
                RetainDialog retainDialog = new RetainDialog(this,
                        R.style.RetainDialog,
                        installedPackage, installState != InstallState.UnInstall
                );
                retainDialog.setLaterListener(new RetainDialog.OnLaterListener() {
                    @Override
                    public void onLater() {
                        finish();
                    }
                });
                retainDialog.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @OnClick(R.id.iv_europe_policy_revoke)
    public void europePolicyRevokeClick() {
        // Europe users who agreed go to DataCollectionActivity. Others reopen the policy dialog,
        // which exists only for Europe users who had not agreed, so outside Europe the tap does
        // nothing.
        if (RegionUtils.isEuropeUser(this)
                && europeAllowed) {
            Intent intent = new Intent(this, DataCollectionActivity.class);
            intent.putExtra("from", "from_detail");
            startActivity(intent);
        } else if(policyDialog != null) {
            policyDialog.show();
        }
    }

    /*****statistics*****/

    private void trackOpenEvent() {
        // The stored flag is read and then cleared, so only the first launch reports "1" and every
        // later launch reports "2".
        isFirstOpen = ThemePrefs.getInstance(this).isFirstOpen();
        ThemePrefs.getInstance(this).setFirstOpen(false);
        boolean isFromCmLauncher = getIntent().getBooleanExtra("from_cml_theme", false);

        installState = queryInstallState();
        // Inlet "1" means the intent carried from_cml_theme=true, and "2" covers every other
        // launch.
        String inlet = isFromCmLauncher ? "1" : "2";
        String cmlState = "";

        // The codes are 0 = UnInstall, 1 = CanApply and 2 = NeedUpdate, and any other state
        // reports an empty string.
        switch (installState) {
            case UnInstall:
                cmlState = "0";
                break;
            case CanApply:
                cmlState = "1";
                break;
            case NeedUpdate:
                cmlState = "2";
                break;
            default:
                break;
        }

        boolean installedLocker = isLockerInstalled();

        boolean installedHd = isHdAppInstalled();

        com.cm.stats.StatsReporter.report(true, "beautify_theme_open", "action",
                isFirstOpen ? "1" : "2", "inlet", inlet,
                "cmlinstalled", cmlState, "lockerinstalled", installedLocker ? "1" : "0",
                "context", "1", "hdinstalled", installedHd ? "1" : "0", "bigtheme", "5"
        );
    }

    @Override
    public void onThemeName(String name) {
        // The service client calls this with the real name once it is known, and it goes through
        // the same matching as the immediate query.
        selectAppliedTheme(name);
    }

    private void selectAppliedTheme(String name) {
        if(TextUtils.isEmpty(name)) {
            setSelectedPos(-1);
            return;
        }

        // A name that does not contain this app's package name clears the selection, since it
        // cannot be one of these themes.
        if(name.contains(getPackageName())) {
            String[] values = name.split("/");
            if(values == null || values.length <= 0) {
                setSelectedPos(-1);
                return;
            }

            // Only the last "/" segment is matched, against each tid in list order as a whole
            // number, and the first hit wins. For example, "x_12" matches tid 12 and not tid 1.
            String themeName = values[values.length - 1];
            List<ThemeBean> themes = ThemeDataLoader.getInstance().getThemes();

            int selectedPos = -1;
            for (int i = 0; i < themes.size(); i++) {
                if (themeName.matches("(.*\\D)?" + themes.get(i).tid + "(\\D.*)?")) {
                    selectedPos = i;
                    break;
                }
            }
            // Stays -1 when no tid matches the last segment.
            setSelectedPos(selectedPos);
        } else {
            setSelectedPos(-1);
        }
    }

    private void setSelectedPos(int selectedPos) {
        // The position is stored in the shared loader rather than here, and the whole grid is
        // redrawn because the previous selection may be anywhere.
        ThemeDataLoader.getInstance().setSelectedPosition(selectedPos);

        if(themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }
}
