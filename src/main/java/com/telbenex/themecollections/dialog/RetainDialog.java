/*
 * Shows a modal promo dialog with a rounded cover image and three actions, reporting each step
 * under one stats event. On create it reports "0". Get-now opens either an explicit activity in
 * the given package or a view intent, reports "1" and dismisses. Later and close report "2" and
 * "3" and dismiss, and only later notifies the OnLaterListener; the back key reports "4".
 * ButterKnife binding in onCreate must run before loadCover, which writes to the bound image
 * field.
 */
package com.telbenex.themecollections.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.utils.StringUtil;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.component.RoundedBitmapTransform;
import com.telbenex.themecollections.util.PrefHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class RetainDialog extends Dialog {

    private Context context;
    /**
     * Chooses the get-now path: true launches a component inside packageName, false opens a view
     * intent.
     */
    private boolean launchInternal;
    @BindView(R.id.cover_img)
    ImageView mCoverImg;

    private String packageName;

    private OnLaterListener laterListener;

    public interface OnLaterListener {
        void onLater();
    }

    public RetainDialog(Context context, int themeResId, String packageName, boolean launchInternal) {
        super(context, themeResId);
        this.context = context;
        this.packageName = packageName;
        this.launchInternal = launchInternal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retain_layout);
        ButterKnife.bind(this);

        setupWindow();
        loadCover();

        reportClick("0");
    }

    private void loadCover() {

        // The dimension goes through PrefHelper.getRadius before rounding. The result is set as
        // the image background rather than its source, and it arrives asynchronously after
        // onCreate returns.
        float radius = context.getResources().getDimension(R.dimen.retain_root_corners);
        Glide.with(context).load(R.drawable.retain_cover)
                .asBitmap()
                .thumbnail(0.1f)
                .transform(new CenterCrop(context), new RoundedBitmapTransform(context, PrefHelper.getRadius(context, radius)))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> transition) {
                        BitmapDrawable background = new BitmapDrawable(bitmap);
                        mCoverImg.setBackground(background);
                    }
                });
    }

    private void setupWindow() {
        // Touches outside do not close the dialog, so it can only be left through its buttons or
        // the back key.
        setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Window window = getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.dimAmount = 0.6f;
        // Width is the screen width minus the margin dimension; for a 1080-pixel-wide display and
        // a 96-pixel margin the dialog is 984 pixels wide.
        attrs.width = size.x - (int) context.getResources().getDimension(R.dimen.retain_root_margin);
        window.setAttributes(attrs);
    }

    @OnClick(R.id.get_now_btn)
    public void getNowOnClick(View view) {

        if (launchInternal) {
            openTargetPage();
        } else {
            openBrowser();
        }
        // Reported after the launch attempt, so "1" is sent even when startActivity failed.
        reportClick("1");
        dismiss();
    }

    private void openBrowser() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(StringUtil.getTarget("")));
        // A failed launch, such as no activity able to handle the intent, is swallowed so the
        // dialog still reports and dismisses.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // do nothing
        }
    }

    private void openTargetPage() {
        Intent intent = new Intent();
        String target = StringUtil.getTarget("");
        // Explicit component built from packageName plus the class name returned by
        // StringUtil.getTarget; the extras below go along with it.
        intent.setClassName(packageName, target);
        intent.putExtra("target", 2);
        intent.putExtra("TARGET_PAGE", 1);
        intent.putExtra("inlet", "22");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // do nothing
        }
    }

    @OnClick({R.id.later_btn, R.id.close_img})
    public void closeOnClick(View view) {

        // Both buttons share this handler, so the view id decides what is reported. Only the later
        // button calls the listener, and either path dismisses.
        if (view.getId() == R.id.later_btn) {
            reportClick("2");
            if (laterListener != null) {
                laterListener.onLater();
            }
        }
        
        if (view.getId() == R.id.close_img) {
            reportClick("3");
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void reportClick(String click) {
        StatsReporter.report(false, "beautify_jhtheme_back", "click", click);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported on key down, and then the default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportClick("4");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * May be left unset; with null, the later button only reports and dismisses.
     */
    public void setLaterListener(OnLaterListener laterListener) {
        this.laterListener = laterListener;
    }
}
