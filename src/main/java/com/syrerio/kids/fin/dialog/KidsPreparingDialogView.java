/*
 * Drives a dialog with two panes in one inflated layout. The first pane shows a "preparing"
 * message with an animated progress image, and the second shows a "ready" message; both messages
 * name an age group. initView inflates the layout. updateLayoutParams looks up the views, sizes
 * them from UiMeasureDefine, fills in the preparing text and caches the view references.
 * showKidsReadyDialog swaps the panes using those cached references, so it changes nothing until
 * updateLayoutParams has found them. onDestroy stops the animation that updateLayoutParams
 * started.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

public class KidsPreparingDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "KidsPreparingDialogView";
    /**
     * The age tag id given to the constructor; only the preparing text uses it, since the ready
     * text takes its own tag argument.
     */
    private int mAgeTag = 0;
    /**
     * This and the view fields below stay null until updateLayoutParams finds them in mRootLayout,
     * which is why every other method checks for null first.
     */
    RelativeLayout mPreparingLayout = null;
    RelativeLayout mReadyLayout = null;
    ImageView mProgressView = null;
    TextView mPreparingContent = null;
    TextView mReadyContent = null;

    public KidsPreparingDialogView(Context context, SyrerioBaseDialog parent, int ageTag) {
        super(context, parent);
        mAgeTag = ageTag;
    }

    /**
     * Each of the three steps is skipped on its own if its view has not been found yet. Calling
     * this before updateLayoutParams therefore leaves the dialog unchanged.
     */
    public void showKidsReadyDialog(int ageTag) {
        if (mReadyContent != null) {
            // The string resource is a format with one argument, the age label chosen by
            // getStringFromAgeTag.
            String ready = getContext().getResources().getString(R.string.stringKidsReadyContent, getStringFromAgeTag(ageTag));
            mReadyContent.setText(ready);
        }
        if (mReadyLayout != null) {
            mReadyLayout.setVisibility(View.VISIBLE);
        }
        if (mPreparingLayout != null) {
            mPreparingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        // Only width and height are replaced; every other window setting comes from the base
        // params.
        WindowManager.LayoutParams lp = super.getDialogLayoutParams();
        lp.width = UiMeasureDefine.PREPARING_DIALOG_WIDTH;
        lp.height = UiMeasureDefine.PREPARING_DIALOG_HEIGHT;
        return lp;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();

        // If initView did not set mRootLayout, no views are found and all the cached fields stay
        // null.
        if (mRootLayout != null) {
            TextView title;
            RelativeLayout.LayoutParams lp;

            mPreparingLayout = (RelativeLayout) mRootLayout.findViewById(R.id.preparing_container_id);
            title = (TextView) mRootLayout.findViewById(R.id.title_id);
            // This cast needs the title's parent in the layout to be a RelativeLayout; any other
            // parent throws ClassCastException here.
            lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
            lp.topMargin = UiMeasureDefine.PREPARING_DIALOG_TITLE_TOP_MARGIN;
            title.setLayoutParams(lp);
            // COMPLEX_UNIT_PX makes the UiMeasureDefine value count as raw pixels rather than
            // scaled sp.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.PREPARING_DIALOG_TITLE_TEXT_SIZE);

            mProgressView = (ImageView) mRootLayout.findViewById(R.id.progress_id);
            lp = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
            lp.topMargin = UiMeasureDefine.PREPARING_DIALOG_PROGRESS_TOP_MARGIN;
            lp.width = UiMeasureDefine.PREPARING_DIALOG_PROGRESS_WIDTH_HEIGHT;
            lp.height = UiMeasureDefine.PREPARING_DIALOG_PROGRESS_WIDTH_HEIGHT;
            mProgressView.setLayoutParams(lp);
            // Starting the animation is deferred to a later pass of the UI thread's message queue,
            // after this layout work. The cast needs the image's drawable to be an
            // AnimationDrawable.
            mProgressView.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable ad = (AnimationDrawable) mProgressView.getDrawable();
                    if (ad != null) {
                        ad.start();
                    }
                }
            });

            mPreparingContent = (TextView) mRootLayout.findViewById(R.id.content_id);
            lp = (RelativeLayout.LayoutParams) mPreparingContent.getLayoutParams();
            lp.topMargin = UiMeasureDefine.PREPARING_DIALOG_CONTENT_TOP_MARGIN;
            mPreparingContent.setLayoutParams(lp);
            mPreparingContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.PREPARING_DIALOG_CONTENT_TEXT_SIZE);
            // line count depends on the platform
            if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
                // Platform "4" forces one line and platform "3" forces three. Any other value
                // keeps the line settings from the layout file.
                mPreparingContent.setSingleLine();
            } else if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
                // Setting max lines and then exact lines fixes the view at three lines high, and
                // any text beyond that is cut off.
                mPreparingContent.setMaxLines(3);
                mPreparingContent.setLines(3);
            }
            // Adds a fixed number of pixels between lines; the 1.0 multiplier leaves the font's
            // own line height unchanged.
            mPreparingContent.setLineSpacing(UiMeasureDefine.PREPARING_DIALOG_TEXT_LINE_SPACING, 1.0f);
            String preparing = getContext().getResources().getString(R.string.stringKidsPreparingContent, getStringFromAgeTag(mAgeTag));
            mPreparingContent.setText(preparing);

            // The ready pane keeps the visibility set in the layout file until showKidsReadyDialog
            // makes it visible.
            mReadyLayout = (RelativeLayout) mRootLayout.findViewById(R.id.ready_container_id);
            TextView ready = (TextView) mRootLayout.findViewById(R.id.ready_title_id);
            lp = (RelativeLayout.LayoutParams) ready.getLayoutParams();
            lp.topMargin = UiMeasureDefine.PREPARING_DIALOG_READY_TITLE_TOP_MARGIN;
            ready.setLayoutParams(lp);
            // The ready title uses the same text size as the preparing title, so both panes match.
            ready.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.PREPARING_DIALOG_TITLE_TEXT_SIZE);

            mReadyContent = (TextView) mRootLayout.findViewById(R.id.ready_content_id);
            lp = (RelativeLayout.LayoutParams) mReadyContent.getLayoutParams();
            lp.topMargin = UiMeasureDefine.PREPARING_DIALOG_READY_CONTENT_TOP_MARGIN;
            mReadyContent.setLayoutParams(lp);
            mReadyContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.PREPARING_DIALOG_CONTENT_TEXT_SIZE);
            mReadyContent.setLineSpacing(UiMeasureDefine.PREPARING_DIALOG_TEXT_LINE_SPACING, 1.0f);
            // Only platform "4" shows the confirm view, with a zero bottom margin and its own text
            // size. It is looked up inside mReadyLayout, so that container must hold the id.
            if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
                TextView confirm = (TextView) mReadyLayout.findViewById(R.id.ready_confirm_id);
                lp = (RelativeLayout.LayoutParams) confirm.getLayoutParams();
                lp.bottomMargin = 0;
                confirm.setLayoutParams(lp);
                confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.PREPARING_DIALOG_READY_CONFIRM_TEXT_SIZE);
                confirm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the progress animation when the view is destroyed. Nothing happens if the progress
     * view was never found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressView != null) {
            AnimationDrawable ad = (AnimationDrawable) mProgressView.getDrawable();
            if (ad != null) {
                ad.stop();
            }
        }
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Assigned after super.initView, so this inflated layout is the root that all later
        // lookups search.
        mRootLayout = View.inflate(context, R.layout.dialog_kids_preparing, null);
    }

    // maps the age tag ids to their labels, defaulting to the youngest age group
    private String getStringFromAgeTag(int ageTag) {
        String result = getContext().getResources().getString(R.string.stringAgeTwoLabel);
        // For example, 5827 picks the four label and 5828 the seven label, while an unknown value
        // such as 0 keeps the default set before these checks.
        if (ageTag == 5826) {
            result = getContext().getResources().getString(R.string.stringAgeTwoLabel);
        } else if (ageTag == 5827) {
            result = getContext().getResources().getString(R.string.stringAgeFourLabel);
        } else if (ageTag == 5828) {
            result = getContext().getResources().getString(R.string.stringAgeSevenLabel);
        }

        return result;
    }
}
