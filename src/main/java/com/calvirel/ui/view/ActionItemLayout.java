/*
 * Builds a card-style list row in code: a left icon stack, a middle title and subtitle column, and
 * a right oval that shows a check or play state. The constructor reads XML attributes into fields
 * through readAttributes, then buildLayout turns those fields into a fresh view tree. setChecked
 * and setVideo change state and rebuild the tree. onMeasure then sizes the icons and check oval
 * from the measured size, finding each child by its index. Colors come from attributes, then from
 * non-empty AppState strings, then from resources.
 */
package com.calvirel.ui.view;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.makeramen.roundedimageview.RoundedImageView;

import com.calvirel.R;
import com.calvirel.app.AppState;

public class ActionItemLayout extends RelativeLayout {
    private Drawable primaryIcon, secondaryIcon;
    /**
     * defaultIcon and checkedIcon are the two images the check oval can show; checkedIcon is used
     * when the attribute supplied it.
     */
    private VectorDrawableCompat defaultIcon, whiteTintIcon, checkedIcon;
    /**
     * Hold the resolved colors, so every rebuild reuses the values chosen once in readAttributes.
     */
    private int cardBackgroundColor, contentBackgroundColor;
    private float titleSize, subtitleSize;
    private String titleText, subtitleText;
    private int titleColor, subtitleColor;
    private boolean checked;
    private boolean video = false;


    public boolean isChecked() {
        return checked;
    }

    public boolean isVideo() {
        return video;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public ActionItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        buildLayout(context);
    }

    /**
     * Creates all child views from the current fields, so the view always matches the state at the
     * time of the last call.
     */
    private void buildLayout(Context context) {
        // Called again by setChecked and setVideo, so the old card must go first; otherwise cards
        // would stack, and onMeasure, which reads getChildAt(0), would size the stale one.
        removeAllViews();
        int yRadius = (int) context.getResources().getDimension(R.dimen.idpal_6dp);
        CardView cardView = new CardView(context);
        cardView.setCardElevation(yRadius);
        cardView.setRadius(yRadius);
        LayoutParams cardLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The card height follows the app-wide minimum size rather than the parent, e.g.
        // getMinSize() 1080 gives (int) 98.28 = 98 px, and the text heights below are fractions of
        // it.
        cardLayoutParams.height = (int) (AppState.instance.getMinSize() * 0.091);
        cardView.setLayoutParams(cardLayoutParams);
        cardView.setCardBackgroundColor(cardBackgroundColor);
        RelativeLayout itemRelativeLayout = new RelativeLayout(context);
        itemRelativeLayout.setBackgroundColor(contentBackgroundColor);
        itemRelativeLayout.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        );
        FrameLayout frameLayout = new FrameLayout(context);
        // The frame needs an id because the text column's RIGHT_OF rule refers to it;
        // frameLayoutCheck gets one for LEFT_OF.
        frameLayout.setId(View.generateViewId());
        LayoutParams frameLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The margin is in raw pixels, not dp, so its visual size varies with screen density.
        frameLayoutParams.setMargins(20, 0, 0, 0);
        frameLayout.setLayoutParams(frameLayoutParams);
        ImageView secondaryIconImageView = new ImageView(context);
        secondaryIconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        secondaryIconImageView.setImageDrawable(secondaryIcon);
        ImageView primaryIconImageView = new ImageView(context);
        primaryIconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        primaryIconImageView.setImageDrawable(primaryIcon);

        FrameLayout.LayoutParams primaryIconParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER_VERTICAL);
        primaryIconParams.gravity = Gravity.CENTER;
        primaryIconImageView.setLayoutParams(primaryIconParams);
        FrameLayout.LayoutParams secondaryIconParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER_VERTICAL);
        secondaryIconParams.gravity = Gravity.CENTER;
        secondaryIconImageView.setLayoutParams(secondaryIconParams);
        // Children are added secondary first, so the primary icon draws on top, and onMeasure
        // relies on this index order (0 is the secondary view, 1 the primary view).
        frameLayout.addView(secondaryIconImageView);
        frameLayout.addView(primaryIconImageView);
        itemRelativeLayout.addView(frameLayout);

        FrameLayout frameLayoutCheck = new FrameLayout(context);
        frameLayoutCheck.setId(View.generateViewId());
        LayoutParams frameCheckLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        frameCheckLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The check column width is a share of the page size, e.g. getPageSize() 1080 gives (int)
        // 169.56 = 169 px; its height is set in onMeasure.
        frameCheckLayoutParams.width = (int) (AppState.instance.getPageSize() * 0.157);

        frameLayoutCheck.setLayoutParams(frameCheckLayoutParams);
        frameLayoutCheck.setBackgroundColor(cardBackgroundColor);
        int yPadding = (int) context.getResources().getDimension(R.dimen.idpal_4dp);
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.mutateBackground(true);
        imageView.setOval(true);
        // The play drawable replaces the white oval only when both the app status is 2 and this
        // row is a video row; otherwise the oval background is plain white.
        if (AppState.instance.getStatus() == 2 && isVideo()) {
            imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.idpal_ic_play));
        } else {
            imageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }
        // When unchecked the oval gets no image, leaving only its background; when checked,
        // checkedIcon wins if it was created, else defaultIcon.
        if (isChecked()) {
            imageView.setImageDrawable(checkedIcon == null ? defaultIcon : checkedIcon);
        }
        FrameLayout.LayoutParams imageViewParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        imageViewParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageViewParams);

        // Padding of the 4dp dimension on every side keeps the check image inside the oval edge.
        imageView.setPadding(yPadding, yPadding, yPadding, yPadding);
        frameLayoutCheck.addView(imageView);
        itemRelativeLayout.addView(frameLayoutCheck);


        LinearLayout textLinearLayout = new LinearLayout(context);
        textLinearLayout.setBackgroundColor(contentBackgroundColor);
        textLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams textLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These two rules pin the text column between the icon frame and the check column, so its
        // width is whatever remains.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, frameLayout.getId());
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, frameLayoutCheck.getId());

        textLinearLayout.setLayoutParams(textLayoutParams);
        textLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleTextView = new TextView(context);
        titleTextView.setText(titleText);
        titleTextView.setTextColor(titleColor);
        LinearLayout.LayoutParams titleTextViewParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);


        int sideMarignTitle = 29;
        titleTextViewParams.setMargins(sideMarignTitle, 0, sideMarignTitle, 0);
        // Height is 36% of the card height, e.g. 98 px gives (int) 35.28 = 35 px; the subtitle
        // below gets 21.4%, 20 px.
        titleTextViewParams.height = (int) (cardLayoutParams.height * 0.36);
        titleTextView.setLayoutParams(titleTextViewParams);
        textLinearLayout.addView(titleTextView);
        titleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.idpal_opensans_semi_bold));


        TextView subtitleTextView = new TextView(context);

        subtitleTextView.setText(subtitleText);
        subtitleTextView.setTextColor(subtitleColor);
        LinearLayout.LayoutParams subtitleTextViewParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        int sideMarginSubtitle = 29;
        // The 15 px bottom margin plus 1 px top margin push the subtitle up toward the title
        // within the vertically centred column.
        subtitleTextViewParams.setMargins(sideMarginSubtitle, 1, sideMarginSubtitle, 15);
        subtitleTextViewParams.height = (int) (cardLayoutParams.height * 0.214);
        subtitleTextView.setLayoutParams(subtitleTextViewParams);
        textLinearLayout.addView(subtitleTextView);
        subtitleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.idpal_open_sans_regular));


        itemRelativeLayout.addView(textLinearLayout);
        cardView.addView(itemRelativeLayout);
        addView(cardView);

        // Both branches apply the same uniform autosizing in pixels: title from 18 to 100 px,
        // subtitle from 12 to 100 px, in 1 px steps, so text fills its fixed-height box; the
        // compat call covers versions before O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleTextView.setAutoSizeTextTypeUniformWithConfiguration(
                    18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
            subtitleTextView.setAutoSizeTextTypeUniformWithConfiguration(
                    12, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    titleTextView, 18, 100, 1,
                    TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    subtitleTextView,
                    12, 100, 1,
                    TypedValue.COMPLEX_UNIT_PX);
        }
        // Only an empty string hides the subtitle; a null subtitle keeps its view visible, with no
        // text.
        if (subtitleText!= null && subtitleText.isEmpty()) {
            subtitleTextView.setVisibility(View.GONE);
        }

    }


    /**
     * The indices are positions in R.styleable.ActionItemLayout, named by its attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {


        Resources.Theme theme = context.getTheme();


        TypedArray a = theme.obtainStyledAttributes(attrs,
                R.styleable.ActionItemLayout, 0, 0);
        // -1 marks an absent attribute, so an icon is only built and tinted when a resource was
        // given.
        int whiteTinIconResId = a.getResourceId(R.styleable.ActionItemLayout_idpal_whiteTintIcon, -1);
        int checkedIconId = a.getResourceId(R.styleable.ActionItemLayout_idpal_checkedIcon, -1);
        if (whiteTinIconResId != -1) {
            whiteTintIcon = VectorDrawableCompat.create(context.getResources(), whiteTinIconResId, null);
            whiteTintIcon.setTint(ContextCompat.getColor(context, android.R.color.white));

        }

        if (checkedIconId != -1) {
            checkedIcon = VectorDrawableCompat.create(context.getResources(), checkedIconId, null);
            checkedIcon.setTint(ContextCompat.getColor(context, R.color.idpal_colorPrimaryDark));

        }
        primaryIcon = a.getDrawable(R.styleable.ActionItemLayout_idpal_primaryIcon);
        secondaryIcon = a.getDrawable(R.styleable.ActionItemLayout_idpal_secondaryIcon);

        // For each color the XML attribute wins; the resource color is the default unless the
        // matching AppState string is non-empty, in which case the parsed string becomes the
        // default instead. A string Color.parseColor cannot parse throws here.
        cardBackgroundColor = a.getColor(R.styleable.ActionItemLayout_idpal_cardBackgroundColor,
                ContextCompat.getColor(context, R.color.idpal_colorPrimaryDark));
        contentBackgroundColor = a.getColor(R.styleable.ActionItemLayout_idpal_contentBackgroundColor,
                ContextCompat.getColor(context, R.color.idpal_colorPrimary));
        if (AppState.instance.getLabelI() != null && !AppState.instance.getLabelI().isEmpty()) {
            cardBackgroundColor = a.getColor(R.styleable.ActionItemLayout_idpal_cardBackgroundColor, Color.parseColor(AppState.instance.getLabelI()));
        }
        if (AppState.instance.getSelectable() != null && !AppState.instance.getSelectable().isEmpty()) {
            contentBackgroundColor = a.getColor(R.styleable.ActionItemLayout_idpal_contentBackgroundColor, Color.parseColor(AppState.instance.getSelectable()));
        }
        titleText = a.getString(R.styleable.ActionItemLayout_idpal_titleText);
        subtitleText = a.getString(R.styleable.ActionItemLayout_idpal_subtitleText);
        // The same AppState string supplies the default for both title and subtitle, so both share
        // one color unless set in XML.
        if (AppState.instance.getAnimated() != null && !AppState.instance.getAnimated().isEmpty()) {
            titleColor = a.getColor(R.styleable.ActionItemLayout_idpal_titleColor,
                    Color.parseColor(AppState.instance.getAnimated()));
            subtitleColor = a.getColor(R.styleable.ActionItemLayout_idpal_subtitleColor,
                    Color.parseColor(AppState.instance.getAnimated()));
        } else {

            titleColor = a.getColor(R.styleable.ActionItemLayout_idpal_titleColor,
                    ResourcesCompat.getColor(getResources(), R.color.idpal_fallback_color, null));
            subtitleColor = a.getColor(R.styleable.ActionItemLayout_idpal_subtitleColor,
                    ResourcesCompat.getColor(getResources(), R.color.idpal_fallback_color, null));
        }

        // Dimensions are returned in pixels, with the 18sp and 12sp resources as defaults when the
        // attributes are missing.
        titleSize = a.getDimension(R.styleable.ActionItemLayout_idpal_titleSize,
                context.getResources().getDimension(R.dimen.idpal_18sp));
        subtitleSize = a.getDimension(R.styleable.ActionItemLayout_idpal_subtitleSize,
                context.getResources().getDimension(R.dimen.idpal_12sp));
        // The check icon attribute falls back to the bundled check drawable, so defaultIcon is always created.
        int checkId = a.getResourceId(
                R.styleable.ActionItemLayout_idpal_checkIcon,
                R.drawable.idpal_ic_action_check);
        defaultIcon = VectorDrawableCompat.create(context.getResources(), checkId, context.getTheme());
        // The TypedArray is recycled only after every attribute has been read from it.
        a.recycle();

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Rebuilding is required because buildLayout is the only place the check image and play
        // background are chosen.
        buildLayout(getContext());
    }

    public void setSubtitleText(String subtitleText) {
        // Only the field changes; the shown text updates at the next buildLayout, which setChecked
        // or setVideo trigger.
        this.subtitleText = subtitleText;

    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setVideo(boolean video) {
        this.video = video;
        buildLayout(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent pass runs first so the measured width and height are known; child sizes are
        // then derived from them. Example: width 1000, height 100 gives icon frame 165, icons 74
        // and 41, check oval 34.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        int layoutWidth = getMeasuredWidth();

        CardView cardView = (CardView) getChildAt(0);
        RelativeLayout itemRelativeLayout = (RelativeLayout) cardView.getChildAt(0);
        FrameLayout frameLayout = (FrameLayout) itemRelativeLayout.getChildAt(0);
        ViewGroup.LayoutParams frameLayoutParams = frameLayout.getLayoutParams();
        // The icon frame takes 16.5% of the row width, replacing the MATCH_PARENT width set in
        // buildLayout.
        frameLayoutParams.width = (int) (float) (layoutWidth * 0.165);
        frameLayout.setLayoutParams(frameLayoutParams);
        ImageView primaryImageView = (ImageView) frameLayout.getChildAt(0);
        ViewGroup.LayoutParams primaryImageViewLayoutParams = primaryImageView.getLayoutParams();
        // Child 0 is the view holding secondaryIcon, so that view gets the larger 74% square and
        // the primaryIcon view gets 41%.
        primaryImageViewLayoutParams.height = primaryImageViewLayoutParams.width = (int) (float) (0.740 * height);
        primaryImageView.setLayoutParams(primaryImageViewLayoutParams);
        ImageView secondaryImageView = (ImageView) frameLayout.getChildAt(1);
        ViewGroup.LayoutParams secondaryImageViewLayoutParams = secondaryImageView.getLayoutParams();
        secondaryImageViewLayoutParams.height = secondaryImageViewLayoutParams.width = (int) (float) (0.411 * height);
        secondaryImageView.setLayoutParams(secondaryImageViewLayoutParams);

        FrameLayout checkFrameLayout = (FrameLayout) itemRelativeLayout.getChildAt(1);
        ViewGroup.LayoutParams frameLayoutCheckLayoutParams = checkFrameLayout.getLayoutParams();
        // The check column matches the row height, which buildLayout left as MATCH_PARENT.
        frameLayoutCheckLayoutParams.height = height;
        checkFrameLayout.setLayoutParams(frameLayoutCheckLayoutParams);

        ImageView imageView = (RoundedImageView) checkFrameLayout.getChildAt(0);
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        imageViewLayoutParams.height = imageViewLayoutParams.width = (int) (float) (height * 0.34);
        imageView.setLayoutParams(imageViewLayoutParams);
        // The measured size stays what the parent pass produced; only child layout params change.
        setMeasuredDimension(layoutWidth, height);
    }
}
