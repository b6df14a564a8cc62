/*
 * Shows a two-page privacy consent dialog and, when the user backs out or closes it, a second
 * "retention" dialog that asks again. The constructor builds both dialogs up front: styled
 * paragraphs with clickable policy links go into two scrolling pages in a ViewPager, and a dot
 * indicator tracks the current page. One click handler serves the confirm and close controls here
 * and the two buttons of the retention dialog. Each path records consent in preferences, notifies
 * the registered PrivacyListener, and sends a stats event. The retentionTriggered flag changes
 * which event fields later clicks report.
 */
package com.telbenex.themecollections.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.utils.StringUtil;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.ThemeCollectionsApplication;
import com.telbenex.themecollections.activity.CommonWebActivity;
import com.telbenex.themecollections.util.DisplayUtils;
import com.telbenex.themecollections.util.PrefHelper;
import com.telbenex.themecollections.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and for the buttons inside retentionDialog, so
 * onClick tells them apart by comparing view references.
 */
public class EuropePrivacyDialog extends BaseDialog implements View.OnClickListener{
	private Context appContext;
	/**
	 * Holds exactly the two pre-inflated pages (terms, then rights); the adapter shows these same
	 * instances rather than inflating new ones.
	 */
	private List<View> pages;
	private ViewPager viewPager;
	private ScrollView termsPage, rightsPage;
	private PageIndicator indicator;
	private Button confirmButton, positiveButton, negativeButton;
	private TextView themeNameView;
	private ImageView themeIconView, closeView, dialogCloseView;
	private PrivacyListener listener;
	/**
	 * Created once in the constructor and reused on every close or back press, so its buttons stay
	 * bound to this instance's onClick.
	 */
	private BaseDialog retentionDialog;
	private String themeName;
	private int themeIconRes = -1;
	private Resources resources;
	/**
	 * Set true in show(); onBackPressed opens the retention dialog only while this is true.
	 */
	private boolean isVisible = false;

	// reported as the "place" value of privacy events
	private boolean placeFlag;
	/**
	 * Becomes true only in onBackPressed. After that, confirm and link clicks report in the
	 * "secondclick" field instead of "firstclick".
	 */
	private boolean retentionTriggered = false;
	/**
	 * Colour shared by every link span; it must be loaded before any build*Text method runs, which
	 * initPages guarantees.
	 */
	private int linkColor;

	/**
	 * A single bullet span instance is attached to every bulleted paragraph built below.
	 */
	private ResizableBulletSpan bulletSpan;

	/**
	 * Keeps the page indicator in step with swipes; show() registers it and dismiss() removes it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
            if (indicator != null) {
                indicator.setActiveMarker(position);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    /**
     * The dialog is fully built here, so setThemeInfo and setListener can be called any time after
     * construction.
     */
    public EuropePrivacyDialog(Context context) {
        super(context);
        appContext = context;
        resources = getContext().getResources();
        initView();
    }

    /**
     * Order matters: the content view must be set before any findViewById, and pages must be
     * filled before the adapter and indicator read their count.
     */
    private void initView() {
        setContentView(R.layout.europe_policy_layout);

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.custom_dialog_bg);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 92% of the screen, truncated to an int. On a 1080 px wide screen, 1080 * 0.92 =
        // 993.6, which becomes 993.
        params.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.92f);
        window.setAttributes(params);

        viewPager = findViewById(R.id.europe_policy_viewpager);
        pages = new ArrayList<>();
        initPages();
        PageAdapter<View> adapter = new PageAdapter<View>(pages);
        viewPager.setAdapter(adapter);
        // getItemPosition returns POSITION_NONE, so this call makes the pager re-query all pages
        // from the list.
        adapter.notifyDataSetChanged();

        indicator = findViewById(R.id.indicator_view);
        // Adds one indicator marker per page, which is two markers given initPages.
        for(int i=0; i<pages.size(); i++) {
            indicator.addMarker(i,
                    new PageIndicator.MarkerResources(R.drawable.theme_indecator_current,
                            R.drawable.theme_indecator_default), true);
        }

        themeNameView = findViewById(R.id.tv_theme_name);
        themeIconView = findViewById(R.id.iv_theme_icon);

        if (themeIconRes != -1) {
			themeIconView.setImageResource(themeIconRes);
		}

		confirmButton = findViewById(R.id.btn_confirm_protocol);
		confirmButton.setOnClickListener(this);

		closeView = findViewById(R.id.iv_close_protocol);
		closeView.setOnClickListener(this);

		// Built eagerly so that close and back presses can show it immediately without rebuilding
		// views.
		initRetentionDialog();

	}

	/**
	 * Fills two ScrollView pages from the same item layout. The first holds the title with links
	 * plus purpose, sharing and rights bullets. The second holds the revoke title, the download
	 * and adjust bullets, and the learn-more links. The same margin params are reused for every
	 * paragraph.
	 */
	private void initPages() {
		// The bullet span and link colour are set first because every build*Text call below reads
		// them.
		bulletSpan = new ResizableBulletSpan(DisplayUtils.dpToPx(getContext(),2), DisplayUtils.dpToPx(getContext(),8), 0x4C000000);
		linkColor = resources.getColor(R.color.theme_btn_txt_color);
		termsPage = (ScrollView) LayoutInflater.from(getContext()).inflate(
		        R.layout.europe_viewapger_item, null);
		LinearLayout layout = termsPage.findViewById(R.id.ll_europe_viewpager_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = DisplayUtils.dpToPx(getContext(), 12);
        params.leftMargin = DisplayUtils.dpToPx(getContext(), 12);
        params.bottomMargin = DisplayUtils.dpToPx(getContext(), 8);
		TextView textView = new TextView(getContext());
		textView.setTextColor(resources.getColor(R.color.launcher_guide_word_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// LinkMovementMethod is what routes taps to the ClickableSpans; paragraphs without it are
		// not clickable.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(buildTitleText());
		// A zero highlight colour is fully transparent, so tapping a link leaves no coloured
		// selection behind.
		textView.setHighlightColor(0);
		layout.addView(textView, params);

		TextView purpose = new TextView(getContext());
		purpose.setTextColor(resources.getColor(R.color.launcher_subtitle_word_color));
		purpose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		purpose.setText(buildPurposeText());
		layout.addView(purpose, params);

		TextView sharing = new TextView(getContext());
		sharing.setTextColor(resources.getColor(R.color.launcher_subtitle_word_color));
		sharing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		sharing.setText(buildThirdSharingText());
		layout.addView(sharing, params);

		TextView rights = new TextView(getContext());
		rights.setTextColor(resources.getColor(R.color.launcher_subtitle_word_color));
		rights.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		rights.setText(buildRightsText());
		layout.addView(rights, params);

		rightsPage = (ScrollView) LayoutInflater.from(getContext()).inflate(
                R.layout.europe_viewapger_item, null);
		LinearLayout rightsLayout = rightsPage.findViewById(R.id.ll_europe_viewpager_container);
		TextView rightsTitle = new TextView(getContext());
		rightsTitle.setTextColor(resources.getColor(R.color.launcher_guide_word_color));
		rightsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		rightsTitle.setText(R.string.theme_europe_privacy_revoke_title);
		rightsLayout.addView(rightsTitle, params);

		TextView revoke = new TextView(getContext());
		revoke.setTextColor(resources.getColor(R.color.launcher_subtitle_word_color));
		revoke.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		revoke.setMovementMethod(LinkMovementMethod.getInstance());
		revoke.setText(buildDownloadText());
		revoke.setHighlightColor(0);
		rightsLayout.addView(revoke, params);
		TextView adjust = new TextView(getContext());
		adjust.setTextColor(resources.getColor(R.color.launcher_subtitle_word_color));
		adjust.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		adjust.setText(buildAdjustingText());
		rightsLayout.addView(adjust, params);
		TextView learnMore = new TextView(getContext());
		learnMore.setTextColor(resources.getColor(R.color.launcher_subtitle_word_color));
		learnMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		learnMore.setMovementMethod(LinkMovementMethod.getInstance());
		learnMore.setText(buildLearnMoreText());
		learnMore.setHighlightColor(0);
		rightsLayout.addView(learnMore, params);

		// Insertion order fixes page order: index 0 is the terms page and index 1 is the rights
		// page.
		pages.add(termsPage);
		pages.add(rightsPage);
	}

	/**
	 * The retention dialog offers "continue", which accepts, or the negative button, which
	 * rejects. Its close icon is hidden, so the only exits are the two buttons or the back key.
	 */
	private void initRetentionDialog() {
        Drawable coverDrawable = resources.getDrawable(R.drawable.retain_cover);
        retentionDialog = new BaseDialog(getContext());
        retentionDialog.setContentView(R.layout.custom_alert_dialog);
        TextView titleView = retentionDialog.findViewById(R.id.title_text);
        titleView.setText(R.string.theme_europe_privacy_retention_content);
        negativeButton = retentionDialog.findViewById(R.id.btn_negative);
        negativeButton.setText(R.string.theme_europe_privacy_retention_negative);
        negativeButton.setOnClickListener(this);
        positiveButton = retentionDialog.findViewById(R.id.btn_positive);
        positiveButton.setText(R.string.theme_continue);
        positiveButton.setOnClickListener(this);
        dialogCloseView = retentionDialog.findViewById(R.id.dialog_iv_close);
        dialogCloseView.setVisibility(View.GONE);
        // Highlights the "continue" button each time the retention dialog appears.
        retentionDialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                ViewUtils.setHighlighted(positiveButton, true);
            }
        });

        // The back key here counts as a rejection. It reports retentionclick "3", shows the tip
        // toast, dismisses the dialog, calls onReject and records the rejection in stats, the same
        // as the negative button apart from the event code.
        retentionDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode,
                    final KeyEvent event) {
                boolean result = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    reportPrivacyEvent("1", "0", "0", "3", "0");
                    Toast.makeText(getContext(), R.string.theme_europe_privacy_tips, Toast.LENGTH_SHORT).show();

                    if (retentionDialog != null && retentionDialog.isShowing()) {
                        retentionDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onReject();
                    }
                    StatsReporter.getInstance().onPrivacyRejected();


                    // Returning true consumes the back key, so the dialog's default cancel
                    // handling does not also run.
                    result = true;
                }

                return result;
            }
        });

        // Touching outside is ignored, so the user has to choose an option.
        retentionDialog.setCanceledOnTouchOutside(false);

        int bitmapWidth = coverDrawable.getIntrinsicWidth();
        final int bitmapHeight = coverDrawable.getIntrinsicHeight();
        int dialogWidth = (int) (resources.getDisplayMetrics().widthPixels * 0.9f);
        // The header keeps the cover image's aspect ratio at 90% of the screen width. For a
        // 400x200 image on a 1080 px screen, dialogWidth = 972 and the height is 200 * 972 / 400 =
        // 486. Multiplying before dividing avoids losing precision in integer division.
        int headerHeight = bitmapHeight * dialogWidth / bitmapWidth;

        View dialogContent = retentionDialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
        params.width = dialogWidth;
        dialogContent.setLayoutParams(params);
        View headerLayout = retentionDialog.findViewById(R.id.header_layout);
        params = headerLayout.getLayoutParams();
        params.width = dialogWidth;
        params.height = headerHeight;
        headerLayout.setLayoutParams(params);
        }

	/**
	 * Formats the learn-more sentence with three link labels, then colours each label and makes it
	 * clickable. Each label is found by its first occurrence in the formatted text, and a label
	 * that is not found gets no spans.
	 */
	private SpannableString buildLearnMoreText(){
		String adChoices = getContext().getString(R.string.theme_advertis_choices);
		String privacyPolicy = getContext().getString(R.string.theme_privacy_policy);
		String termsOfUse = getContext().getString(R.string.theme_terms_of_use);
		SpannableString ss = new SpannableString(getContext().getString(R.string.theme_europe_privacy_learn_more,
				adChoices,privacyPolicy, termsOfUse));
		// indexOf returns -1 when a translation does not contain the label; the start >= 0 checks
		// below skip that label.
		int adChoicesStart = ss.toString().indexOf(adChoices);
		int adChoicesEnd = adChoicesStart + adChoices.length();
		int termsStart = ss.toString().indexOf(termsOfUse);
		int termsEnd = termsStart + termsOfUse.length();

		int policyStart = ss.toString().indexOf(privacyPolicy);
		int policyEnd = policyStart + privacyPolicy.length();

		ForegroundColorSpan adChoicesColor = new ForegroundColorSpan(linkColor);
		ForegroundColorSpan termsColor = new ForegroundColorSpan(linkColor);
		ForegroundColorSpan policyColor = new ForegroundColorSpan(linkColor);

		PolicyLinkSpan adChoicesLink = new PolicyLinkSpan(StringUtil.decode(""), adChoices);
		PolicyLinkSpan termsLink = new PolicyLinkSpan(StringUtil.decode(""), termsOfUse);
		PolicyLinkSpan policyLink = new PolicyLinkSpan(StringUtil.decode(""), privacyPolicy);

		if (adChoicesStart >= 0) {
		    ss.setSpan(adChoicesColor, adChoicesStart, adChoicesEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		    ss.setSpan(adChoicesLink, adChoicesStart, adChoicesEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (termsStart >= 0) {
		    ss.setSpan(termsColor, termsStart, termsEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		    ss.setSpan(termsLink, termsStart, termsEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		if (policyStart >= 0) {
		    ss.setSpan(policyColor, policyStart, policyEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		    ss.setSpan(policyLink, policyStart, policyEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	/**
	 * Wraps the whole string in the shared bullet span; the thirdSharing, rights and adjusting
	 * builders follow the same pattern.
	 */
	private SpannableString buildPurposeText() {
		String purpose_collection = resources.getString(R.string.theme_europe_privacy_purpose_collection);
		SpannableString ss = new SpannableString(purpose_collection);
		ss.setSpan(bulletSpan,0, purpose_collection.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	private SpannableString buildThirdSharingText() {
		String third_sharing = resources.getString(R.string.theme_europe_privacy_third_sharing);
		SpannableString ss = new SpannableString(third_sharing);
		ss.setSpan(bulletSpan,0, third_sharing.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	private SpannableString buildRightsText() {
		String rights = resources.getString(R.string.theme_europe_privacy_rights);
		SpannableString ss = new SpannableString(rights);
		ss.setSpan(bulletSpan,0, rights.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

    /**
     * Does the same as buildLearnMoreText, but for the title sentence with two links: privacy
     * policy and terms of use.
     */
    private SpannableString buildTitleText() {
        String termsOfUse = getContext().getString(R.string.theme_terms_of_use);
        String privacyPolicy = getContext().getString(R.string.theme_privacy_policy);
        SpannableString ss = new SpannableString(getContext().getString(
                R.string.theme_europe_privacy_title, privacyPolicy, termsOfUse));
        int termsStart = ss.toString().indexOf(termsOfUse);
        int termsEnd = termsStart + termsOfUse.length();
        int policyStart = ss.toString().indexOf(privacyPolicy);
        int policyEnd = policyStart + privacyPolicy.length();

        ForegroundColorSpan termsColor = new ForegroundColorSpan(linkColor);
        ForegroundColorSpan policyColor = new ForegroundColorSpan(linkColor);

		PolicyLinkSpan termsLink = new PolicyLinkSpan(StringUtil.decode(""), termsOfUse);
		PolicyLinkSpan policyLink = new PolicyLinkSpan(StringUtil.decode(""), privacyPolicy);

        if (termsStart >= 0) {
            ss.setSpan(termsColor, termsStart, termsEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(termsLink, termsStart, termsEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        if (policyStart >= 0) {
            ss.setSpan(policyColor, policyStart, policyEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(policyLink, policyStart, policyEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return ss;
    }

	/**
	 * The whole paragraph gets the bullet span, and only the embedded url text gets the link
	 * colour and click handling. The url is located by indexOf after formatting.
	 */
	private SpannableString buildDownloadText() {
		String url = StringUtil.decode("");
		String str =  resources.getString(R.string.theme_europe_privacy_download_appchoices, url);
		SpannableString ss = new SpannableString(str);
		int urlStart = ss.toString().indexOf(url);
		int urlEnd = urlStart + url.length();
		// The bullet span covers the full string, independent of whether the url was found.
		ss.setSpan(bulletSpan, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan urlSpan = new ForegroundColorSpan(linkColor);
		PolicyLinkSpan urlLink = new PolicyLinkSpan(StringUtil.decode(""), url);
		if (urlStart >= 0) {
			ss.setSpan(urlSpan, urlStart, urlEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(urlLink, urlStart, urlEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	private SpannableString buildAdjustingText() {
		String str = resources.getString(R.string.theme_europe_privacy_adjusting_settings);
		SpannableString ss = new SpannableString(str);
		ss.setSpan(bulletSpan, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	public void setListener(PrivacyListener listener) {
		this.listener = listener;
	}

	/**
	 * Handles four sources. Negative rejects via the retention dialog. Positive accepts via the
	 * retention dialog. Confirm accepts from the main dialog. Close swaps the main dialog for the
	 * retention dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v == negativeButton) {
			reportPrivacyEvent("1", "0", "0", "2", "0");
			Toast.makeText(getContext(), R.string.theme_europe_privacy_tips, Toast.LENGTH_SHORT).show();

			if (retentionDialog != null && retentionDialog.isShowing()) {
                retentionDialog.dismiss();
            }
            if (listener != null) {
                listener.onReject();
            }
            StatsReporter.getInstance().onPrivacyRejected();
		} else if (v == positiveButton) {
            if (retentionDialog != null) {
				reportPrivacyEvent("1","0","0","1", "0");
				retentionDialog.dismiss();
				ThemePrefs.getInstance(appContext).setEuropeAgreed(true);
				if (listener != null) {
					listener.onAccept();
				}
				StatsReporter.getInstance().onPrivacyAccepted();
			}
		} else if (v == confirmButton) {
			// The preference and listener are updated before dismiss(), so a listener sees consent
			// already stored.
			ThemePrefs.getInstance(appContext).setEuropeAgreed(true);
			if (listener != null) {
				listener.onAccept();
			}
			dismiss();
			// Confirm is reported as firstclick "1" before any back press, or as secondclick "1"
			// once retentionTriggered is set.
			if (!retentionTriggered) {
				reportPrivacyEvent("1","1","0","0","0");
			}
			if (retentionTriggered) {
				reportPrivacyEvent("1","0","0","0", "1");
			}
			StatsReporter.getInstance().onPrivacyAccepted();
			ThemeCollectionsApplication collectionsApplication = ThemeCollectionsApplication.getInstance();
			if (collectionsApplication != null) {
				// Of the accept paths, only confirm also sets this privacy flag, and only when the
				// application instance is available.
				PrefHelper.setPrivacyFlag(collectionsApplication, true);
			}
		} else if (closeView == v) {
			// Unlike onBackPressed, closing does not set retentionTriggered or report an event
			// before showing the retention dialog.
			dismiss();
			if (retentionDialog != null && !retentionDialog.isShowing()) {
				retentionDialog.show();
			}
		}
	}

	/**
	 * Safe to call after construction, since both views already exist. An icon of -1 leaves the
	 * current image. An empty or null name hides the name view instead of setting text.
	 */
	public void setThemeInfo(int iconRes, String name) {
        themeIconRes = iconRes;
        themeName = name;
        if (themeIconRes != -1 && themeIconView != null) {
            themeIconView.setImageResource(themeIconRes);
        }
        if (themeNameView != null) {
            if (!TextUtils.isEmpty(name)) {
                themeNameView.setText(name);
            } else {
                themeNameView.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Receives the user's final choice; each accept or reject path calls the matching method at
	 * most once.
	 */
	public interface PrivacyListener {
		void onAccept();
		void onReject();
	}
	/**
	 * Serves the prebuilt views directly. instantiateItem attaches the view at a position and
	 * destroyItem detaches it, so each view keeps its state between visits.
	 */
	class PageAdapter<T extends View> extends PagerAdapter {
		private List<? extends View> pageViews;

		public PageAdapter(List<? extends View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			// A null list is treated as zero pages.
			return pageViews == null ? 0 : pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			// For a null list or an out-of-range position it returns a blank View without adding
			// it to the container.
			if (pageViews == null || position < 0 || position >= pageViews.size()) {
				view = new View(getContext());
			} else {
				view = pageViews.get(position);
                container.addView(view);
			}
            return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and re-instantiate every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}
	@Override
	public void onBackPressed() {
		if (retentionDialog != null && !retentionDialog.isShowing() && isVisible) {
			reportPrivacyEvent("1", "3", "0", "0", "0");
			retentionTriggered = true;
			dismiss();
			retentionDialog.show();
		}
	}

	/**
	 * Consumes every touch that reaches the dialog without calling super, which skips Dialog's
	 * default handling of touches outside the window.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}
	@Override
	public void show() {
		super.show();
		isVisible = true;
		if (termsPage != null) {
			termsPage.scrollTo(0, 0);
		}
		if (rightsPage != null) {
			rightsPage.scrollTo(0, 0);
		}
		if (viewPager != null) {

		    viewPager.addOnPageChangeListener(pageChangeListener);
		    if (pages != null && !pages.isEmpty()) {
    		    viewPager.setCurrentItem(0);
		    }
		}
  }

  @Override
  public void dismiss() {
  	super.dismiss();
  	if(viewPager != null) {
  	    viewPager.removeOnPageChangeListener(pageChangeListener);
  	}
  }

	/**
	 * The arguments map in order to windowshow, firstclick, retentionshow, retentionclick and
	 * secondclick, and place is "1" or "2" from placeFlag. In the calls here, firstclick uses 1
	 * for confirm, 3 for back and 4 or 5 for links. Retentionclick uses 1 for continue, 2 for
	 * negative and 3 for back. Secondclick reuses the confirm and link codes after retention.
	 */
	private void reportPrivacyEvent(String windowShow, String firstClick, String retentionShow,
			String retentionClick, String secondClick) {
		StatsReporter.report(true, "beautify_privacyrequest", "windowshow", windowShow,
				"place", placeFlag ? "1" : "2", "firstclick", firstClick,
				"retentionshow", retentionShow, "retentionclick", retentionClick, "secondclick", secondClick);
	}
	/**
	 * A clickable span that reports the click to stats, then opens the given url in
	 * CommonWebActivity, passing its display title alongside it.
	 */
	class PolicyLinkSpan extends ClickableSpan {
		private String url;
		private String title;
		public PolicyLinkSpan(String url, String title){
			this.url = url;
			this.title = title;
		}
		@Override
		public void onClick(View widget) {
			// The event is reported as firstclick or secondclick depending on retentionTriggered,
			// matching how confirm clicks are reported.
			if (TextUtils.equals(StringUtil.decode(""), url)){
				if(!retentionTriggered) {
					reportPrivacyEvent("1", "4", "0", "0", "0");
				}else{
					reportPrivacyEvent("1", "0", "0", "0", "4");
				}
			}
			if (TextUtils.equals(StringUtil.decode(""), url)){
				if(!retentionTriggered){
					reportPrivacyEvent("1", "5", "0", "0", "0");
				}else{
					reportPrivacyEvent("1", "0", "0", "0", "5");
				}
			}
			// Starts the activity from the dialog's context, passing the link text as "title" and
			// the address as "url".
			Intent intent = new Intent(getContext(), CommonWebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			getContext().startActivity(intent);
		}
	}
}
