/*
 * Shows one theme's preview images in a paged gallery, and applies or installs that theme from the
 * bottom button. The theme is chosen by the position extra from MainActivity, which indexes both
 * ThemeDataLoader's list and Constants.THEME_PREVIEW_IMAGES. Applying animates the progress bar
 * from 0 to 0.8 over 4 s, while the service client's ApplyListener stores a result code in
 * applyResult. That code is acted on once the first phase has ended, except code 3, which is acted
 * on at once. Success runs a second phase to 1.0, then goes home and finishes the app's
 * activities. Other codes reset the button with a toast, and back is ignored while applying.
 */
package com.telbenex.themecollections.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbenex.launcher.theme.config.ThemeDataLoader;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.config.ThemeServiceClient;
import com.telbenex.launcher.theme.core.ThemeBean;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.ThemeCollectionsApplication;
import com.telbenex.themecollections.constant.Constants;
import com.telbenex.themecollections.util.ActivityUtils;
import com.telbenex.themecollections.util.PrefHelper;
import com.telbenex.themecollections.view.MagicProgressBar;
import com.telbenex.themecollections.view.ViewPagerIndicator;

import java.util.List;

/**
 * 主题详情.
 */

public class ThemeDetailActivity extends BaseThemeActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.install_btn)
    TextView mInstallBtn;
    @BindView(R.id.progress_bar)
    MagicProgressBar mProgressBar;
    @BindView(R.id.theme_tip_txt)
    TextView mThemeTipTxt;

    /**
     * Indexed by the same position as the theme, so Constants.THEME_PREVIEW_IMAGES needs a row for
     * every theme position.
     */
    private int[] previewImages;
    private ThemeBean theme;
    private ThemeServiceClient serviceClient;
    private boolean animating;
    /**
     * -1 means no result yet, and resetApplyState sets it back to -1.
     */
    private int applyResult = -1;
    /**
     * Blocks repeat apply clicks and both back paths until a result resets it.
     */
    private boolean applying = false;
    private float progress = 0f;
    private int selectedPos;
    /**
     * Limits the "other applying" toast for code 3 to one every 2000 ms.
     */
    private long lastToastTime = 0;
    ObjectAnimator progressAnimator;
    private long applyStartTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ActivityUtils.setupStatusBar(this, 10, null);
        ButterKnife.bind(this);

        selectedPos = getIntent().getIntExtra("THEME_MAIN_SELECTED_POS", 0);
        List<ThemeBean> themes = ThemeDataLoader.getInstance().getThemes();
        // For a missing list or an out-of-range position, the method returns early, before theme,
        // the images and the pager are set, and theme stays null so applyOnClick ignores clicks.
        if(themes == null || (selectedPos < 0 || selectedPos >= themes.size())) {
            return;
        }
        theme = themes.get(selectedPos);
        previewImages = Constants.THEME_PREVIEW_IMAGES[selectedPos];

        setupViewPager();

        com.cm.stats.StatsReporter.report(false, "beautify_jhtheme_detail", "click",
                "0", "covertid", String.valueOf(theme.tid));
    }

    private void setupViewPager() {
        mViewPager.setPageMargin(getDimensionPx(R.dimen.detail_viewpager_margin));
        // Keeps up to three pages on each side of the current one alive, so their ImageViews are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ThemeDetailActivity.this);
                image.setImageResource(previewImages[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Also covers the case where onCreate returned before previewImages was set.
                return previewImages == null ? 0 : previewImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        mIndicator.setViewPager(mViewPager);

        // Compact screens move the pager up by detail_viewpager_top_diff.
        int viewTop = PrefHelper.isCompactScreen(this) ? getDimensionPx(R.dimen.detail_viewpager_top) - getDimensionPx(R.dimen.detail_viewpager_top_diff) : getDimensionPx(R.dimen.detail_viewpager_top);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        params.setMargins(0, viewTop, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so the button label and tip follow installs or updates made while
        // away.
        installState = queryInstallState();
        switch (installState) {
            case CanApply:
                mInstallBtn.setText(getString(
                        R.string.detail_apply_str));
                mThemeTipTxt.setVisibility(View.GONE);
                break;
            case UnInstall:
                mInstallBtn.setText(getString(R.string.main_install_btn_str));
                mThemeTipTxt.setVisibility(View.VISIBLE);
                break;
            case NeedUpdate:
                mInstallBtn.setText(getString(R.string.main_update_btn_str));
                mThemeTipTxt.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void animateProgress(float start, float end, long duration) {
        // Records where the phase starts: 0 for the 0→0.8 run, 0.8 for the 0.8→1.0 run.
        // handleApplyResult tells the two phases apart by this value.
        progress = start;
        progressAnimator = ObjectAnimator.ofFloat(mProgressBar, "percent", start, end);
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Runs on each normal end, and also after cancel, because Android calls
                // onAnimationEnd after onAnimationCancel.
                handleApplyResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.start();
    }

    private void handleApplyResult() {
        switch (applyResult) {
            // The result has not arrived yet, so onApplyFinished will call this again once the
            // code comes in.
            case -1:
                // do nothing
                break;
            case 0:
                // progress 0 means the first phase just ended, so the 0.8 to 1.0 phase starts.
                // When that phase ends, progress is 0.8 and this falls to the else branch.
                if (progress == 0) {
                    animateProgress(0.8f, 1.0f, 999);
                } else {
                    Toast.makeText(this, getString(R.string.detail_apply_success_tip), Toast.LENGTH_SHORT).show();
                    resetApplyState();
                    finishApply();
                }
                break;
            case 3:
                resetApplyState();

                // Example: a second code 3 within 1500 ms of the last toast resets the state but
                // shows no new toast.
                if (System.currentTimeMillis() - lastToastTime > 2000) {
                    Toast.makeText(this, getString(R.string.detail_other_applying_tip), Toast.LENGTH_SHORT).show();
                    lastToastTime = System.currentTimeMillis();
                }
                break;
            default:
                Toast.makeText(this, getString(R.string.detail_apply_failed_tip), Toast.LENGTH_SHORT).show();
                resetApplyState();
                break;
        }
    }

    @OnClick(R.id.install_btn)
    public void applyOnClick(View view) {
        if(applying || theme == null) {
            return;
        }

        // When the theme cannot be applied yet, the inherited applyTheme(selectedPos) runs instead
        // and no progress animation starts.
        if(canApply()) {
            serviceClient = ThemeCollectionsApplication.getInstance().getManager();
            // The listener is set before applyTheme, so a callback that arrives during that call
            // is not lost.
            serviceClient.setApplyListener(applyCallback);

            boolean applyStarted = serviceClient.applyTheme(theme);
            if(applyStarted) {
                applying = true;
                mInstallBtn.setText(getString(R.string.detail_applying_str));
                animateProgress(0, 0.8f, 4000);
            } else {
                // If the client does not start the apply, the position is saved in ThemePrefs and
                // the user is sent home.
                ThemePrefs.getInstance(this).setLastSelectedPosition(selectedPos);
                goHome();
            }
        } else {
            applyTheme(selectedPos);
        }

        String arg = "1";
        // Uses the state read at the last resume: 1 = UnInstall, 2 = CanApply and 3 = NeedUpdate.
        // Any other state keeps the default "1".
        switch (installState) {
            case UnInstall:
                arg = "1";
                break;
            case CanApply:
                arg = "2";
                break;
            case NeedUpdate:
                arg = "3";
                break;
            default:
                break;
        }

        com.cm.stats.StatsReporter.report(false, "beautify_jhtheme_detail", "click",
                arg, "covertid", String.valueOf(theme.tid));
    }

    private void finishApply() {
        goHome();
        // Runs after the home start, so the app's screens are closed only after home has been
        // asked for.
        ThemeCollectionsApplication.getInstance().finishAllActivities();
    }

    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            // Limits the home intent to installedPackage. If starting fails, the exception is
            // dropped and the user stays on this screen.
            intent.setPackage(installedPackage);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void resetApplyState() {
        mInstallBtn.setText(getString(R.string.detail_apply_str));
        progress = 0;
        // applyResult and progress are reset before cancel, so the onAnimationEnd that cancel
        // triggers finds -1 and does nothing.
        applyResult = -1;
        mProgressBar.setPercent(0);
        progressAnimator.cancel();
        applying = false;
    }

    @OnClick(R.id.back_img)
    public void backOnClick(View view) {
        // Ignored while applying, so the screen stays until the result resets the state.
        if(!applying) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(!applying) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(serviceClient != null) {
            // Detaches the callback, so no result is delivered to this activity after it is
            // destroyed.
            serviceClient.setApplyListener(null);
        }
    }

    ThemeServiceClient.ApplyListener applyCallback = new ThemeServiceClient.ApplyListener() {
        @Override
        public void onApplyStarted() {
            applyStartTime = System.currentTimeMillis();
        }

        @Override
        public void onApplyFinished(int result) {
            applyResult = result;
            // Code 3 is handled at once even mid-animation. Other codes wait for the running phase
            // to end, which then calls handleApplyResult itself.
            if (!animating || result == 3) {
                handleApplyResult();
            }

            int timeset = 0;
            if(result == 0) {
                // Whole seconds from onApplyStarted: for example, a 2500 ms apply reports 2. Any
                // non-zero result reports 0.
                timeset = (int) ((System.currentTimeMillis() - applyStartTime) / 1000);
            }

            com.cm.stats.StatsReporter.report(false, "beautify_jhtheme_set", "result", result == 0 ? "0" : "1",
                    "covertid", String.valueOf(theme.tid), "timeset", String.valueOf(timeset));
        }
    };
}
