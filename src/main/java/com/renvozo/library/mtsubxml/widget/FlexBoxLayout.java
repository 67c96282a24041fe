/*
 * ViewGroup that places its children in rows, each row centred horizontally. onMeasure walks the
 * visible children left to right, starts a new row when the running width reaches the content
 * width, and records the rows; onLayout then places those recorded rows, so it depends on an
 * earlier measure pass. Spacing fields are in dp and are converted with density wherever they are
 * used. When a child that is itself a group overflows, onMeasure hides that group's first child to
 * narrow it and restores it on the next measure. The static bindActions shows, hides or wires
 * known child views according to a server config.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.Logger2;
import appcontext.AppContextHolder;

import com.renvozo.library.mtsubxml.MTSubPayWindowKt.PayCallback;
import com.renvozo.library.mtsubxml.base.BaseCompatActivity;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 流式布局
 */
public class FlexBoxLayout extends ViewGroup {
    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Row lists rebuilt by each full onMeasure; one empty row is always created first, and another
     * is appended only when a child overflows.
     */
    public final ArrayList<List<View>> rows = new ArrayList<>();
    /**
     * Grandchild views this layout set GONE to narrow an overflowing child; they are set VISIBLE
     * again at the start of the next full measure.
     */
    public final HashSet<View> hiddenViews = new HashSet<>();
    /**
     * Gaps are in dp and are turned into pixels as space times density plus 0.5, truncated.
     */
    public int verticalSpace;
    public int horizontalSpace;
    /**
     * When true and a size has already been measured, onMeasure keeps that size and onLayout
     * places nothing.
     */
    public boolean measured;
    public int contentWidth;
    public final int screenWidth;
    public final float density;

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setHorizontalSpace(int space) {
        horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }

    /**
     * Every id looked up here must exist among the flexbox's descendants. Spacing is set to 8 dp
     * on each side before any visibility change.
     */
    public static void bindActions(BaseCompatActivity activity, FlexBoxLayout flexBoxLayout, MTSubWindowConfigForServe configForServe, PayCallback payCallback) {
        flexBoxLayout.setHorizontalSpace(8);
        flexBoxLayout.setVerticalSpace(8);
        // For each optional link, the config either hides its container or colours its label and
        // attaches the click listener; an empty colour string keeps the colour from the layout.
        if (!configForServe.getDuoPlanViewVisible()) {
            flexBoxLayout.findViewById(2131361996).setVisibility(View.GONE);
        } else {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on anything it does not recognise.
            if (!configForServe.getDuoPlanColor().isEmpty()) {
                TextView tv = flexBoxLayout.findViewById(2131362463);
                tv.setTextColor(Color.parseColor(configForServe.getDuoPlanColor()));
            }
            flexBoxLayout.findViewById(2131362463).setOnClickListener(new DuoPlanClickListener(payCallback, activity, configForServe));
        }
        if (!configForServe.getFriendBuyViewVisible()) {
            flexBoxLayout.findViewById(2131362085).setVisibility(View.GONE);
        } else {
            if (!configForServe.getFriendBuyColor().isEmpty()) {
                TextView tv = flexBoxLayout.findViewById(2131362465);
                tv.setTextColor(Color.parseColor(configForServe.getFriendBuyColor()));
            }
            flexBoxLayout.findViewById(2131362465).setOnClickListener(new VipClickListener(payCallback, activity, configForServe));
        }
        if (!configForServe.getContactUsViewVisible()) {
            flexBoxLayout.findViewById(2131361949).setVisibility(View.GONE);
        } else {
            flexBoxLayout.findViewById(2131362462).setOnClickListener(new ContactUsClickListener(payCallback, activity, configForServe));
        }
        // FAQ and service work the other way round: they are shown only when enabled and are
        // otherwise left as inflated.
        if (configForServe.getFaqViewVisible()) {
            flexBoxLayout.findViewById(2131362661).setVisibility(View.VISIBLE);
            flexBoxLayout.findViewById(2131362464).setOnClickListener(new ActionClickListener(payCallback, activity));
        }
        if (!configForServe.getVipPrivacyVisible()) {
            flexBoxLayout.findViewById(2131362658).setVisibility(View.GONE);
        } else {
            flexBoxLayout.findViewById(2131362467).setOnClickListener(new PrivacyClauseClickListener(payCallback, activity, configForServe));
        }
        if (configForServe.getServiceViewVisible()) {
            flexBoxLayout.findViewById(2131362709).setVisibility(View.VISIBLE);
            // When the service link is the only one left, because pricing, student, friend and
            // contact are all off and the agreement is off or the app is domestic, this view is
            // hidden.
            if (!configForServe.getFeaturePricingViewVisible() && !configForServe.getStudentOfferViewVisible() && !configForServe.getFriendBuyViewVisible() && !configForServe.getContactUsViewVisible() && (!configForServe.getVipAgreementVisible() || AppContextHolder.isDomestic)) {
                flexBoxLayout.findViewById(2131362541).setVisibility(View.GONE);
            }
            flexBoxLayout.findViewById(2131362471).setOnClickListener(new FlexBoxClickListener(payCallback, activity));
        }
        // The redeem view needs both the config flag and the app-level redeem switch.
        if (configForServe.getRedeemCodeViewVisible()) {
            if (AppContextHolder.isRedeemEnabled()) {
                flexBoxLayout.findViewById(2131362665).setVisibility(View.VISIBLE);
            }
        }
        // The domestic case shows one view, hides both agreement views and returns before the
        // agreement listener is attached.
        if (AppContextHolder.isDomestic) {
            flexBoxLayout.findViewById(2131362669).setVisibility(View.VISIBLE);
            flexBoxLayout.findViewById(2131362536).setVisibility(View.GONE);
            flexBoxLayout.findViewById(2131362474).setVisibility(View.GONE);
            return;
        }
        // Otherwise the agreement listener is attached only when the config allows the agreement.
        if (!configForServe.getVipAgreementVisible()) {
            flexBoxLayout.findViewById(2131362536).setVisibility(View.GONE);
            flexBoxLayout.findViewById(2131362474).setVisibility(View.GONE);
            return;
        }
        flexBoxLayout.findViewById(2131362474).setOnClickListener(new ResumeClickListener(payCallback, activity, configForServe));
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Placement uses the rows recorded by the last full measure.
        if (!measured) {
            int paddingTop = getPaddingTop();
            int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // Example: horizontalSpace 8 at density 3 gives 24.5, truncated to 24 px between
            // neighbours.
            int horIndent = (int) (horizontalSpace * density + 0.5f);
            for (List<View> row : rows) {
                // First pass: adds up the visible widths plus one gap between each pair and keeps
                // the tallest child as the row height; GONE views are skipped and take no gap.
                int rowWidth = 0;
                int rowHeight = 0;
                int visibleRowViewIndex = 0;
                for (View v : row) {
                    if (v.getVisibility() == View.GONE) {
                        continue;
                    }
                    if (visibleRowViewIndex > 0) {
                        rowWidth += horIndent;
                    }
                    rowWidth += v.getMeasuredWidth();
                    rowHeight = Math.max(rowHeight, v.getMeasuredHeight());
                    visibleRowViewIndex++;
                }

                // A row with no visible child adds no height.
                if (visibleRowViewIndex == 0) {
                    continue;
                }

                int paddingLeft = getPaddingLeft();
                // Centres the row: a content width of 1000 and a row width of 700 start it at
                // paddingLeft + 150.
                paddingLeft += (contentWidth - rowWidth) / 2;

                for (View v : row) {
                    if (v.getVisibility() == View.GONE) {
                        continue;
                    }
                    v.layout(paddingLeft, paddingTop, paddingLeft + v.getMeasuredWidth(), paddingTop + v.getMeasuredHeight());
                    paddingLeft += horIndent + v.getMeasuredWidth();
                }
                // The next row begins below this row's tallest child plus the vertical gap.
                paddingTop += rowHeight + (int) (verticalSpace * density + 0.5f);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // when upstream measures us again, ignore
        if (measured && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Reports the kept size, so repeated measures from the parent neither re-flow nor
            // re-hide children.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Undoes the previous pass's hiding first, so every child is measured at full width again.
        for (View view : hiddenViews) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        hiddenViews.clear();

        rows.clear();
        rows.add(new ArrayList<>());

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        contentWidth = widthSize - getPaddingLeft() - getPaddingRight();

        Logger2.debug("FlexBoxLayout", "widthSize::" + widthSize);
        Logger2.debug("FlexBoxLayout", "mViewContentWidth::" + contentWidth);

        int childrenHeightCount = 0;
        int rowHeight = 0;

        int measuredViewCount = getChildCount();
        // rowWidth starts at the left padding, and each child then adds its width, its own side
        // paddings and one full gap.
        int rowWidth = getPaddingLeft();

        int horIndent = 0;

        for (int i = 0; i < measuredViewCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            // Children are measured against this layout's own specs.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            if (childView.getMeasuredHeight() + childView.getPaddingTop() + childView.getPaddingBottom() > rowHeight) {
                rowHeight = childView.getMeasuredHeight() + childView.getPaddingTop() + childView.getPaddingBottom();
            }

            horIndent = (int) (horizontalSpace * density + 0.5f);
            // Example: a 200 px child with 10 px side paddings and a 24 px gap adds 244 px.
            rowWidth += childView.getMeasuredWidth() + childView.getPaddingLeft() + horIndent + childView.getPaddingRight();

            if (childrenHeightCount < rowHeight) {
                childrenHeightCount = rowHeight;
            }

            // The check runs after the child's width has been added, so the child that crosses the
            // limit becomes the first entry of the new row.
            if (rowWidth >= contentWidth) {
                // If the overflowing child is a group whose first child is visible, that first
                // child is hidden and the group is re-measured narrower; it stays hidden until the
                // next full measure.
                if (childView instanceof ViewGroup) {
                    View v = ((ViewGroup) childView).getChildAt(0);
                    if (v.getVisibility() == View.VISIBLE) {
                        v.setVisibility(View.GONE);
                        hiddenViews.add(v);
                        measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                    }
                }
                rows.add(new ArrayList<>());

                // The new row's width starts from this child alone, with no left padding or gap.
                rowWidth = childView.getMeasuredWidth() + childView.getPaddingLeft() + childView.getPaddingRight();
                if (rowHeight == 0) {
                    rowHeight = childView.getMeasuredHeight() + childView.getPaddingTop() + childView.getPaddingBottom();
                }

                // Example: two rows of 50 px children with a 24 px gap. The first child sets the
                // count to 50, and the wrap adds 50 + 24 for 124. Later children of the new row
                // raise it only if they are taller than 124.
                childrenHeightCount += rowHeight + (int) (verticalSpace * density + 0.5f);
                rowHeight = 0;
            }

            rows.get(rows.size() - 1).add(childView);
        }


        // Without an exact width, the layout claims the full screen width rather than its content
        // width.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : screenWidth;
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? heightSize :
                Math.max(getSuggestedMinimumHeight(), childrenHeightCount + getPaddingBottom() + getPaddingTop());

        // AT_MOST caps the height computed from the content at the parent's limit.
        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, heightSize);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
