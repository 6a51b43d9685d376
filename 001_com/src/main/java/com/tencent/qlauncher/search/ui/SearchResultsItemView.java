/*
 * Draws one row of a search result list straight onto a canvas and adds right-hand action buttons
 * as child views. The first row built after startup or after clearCache loads the dimensions,
 * colors, strings and drawables into static fields, and every row shares them. bindItem stores the
 * item and query and rebuilds the child buttons by item type. refreshItem keeps the existing
 * children, retags them and, for suggestion rows, rewrites their button labels. Each draw goes
 * through drawContent to drawItem, which paints the divider and icon and then picks a text layout
 * by item type, while onMeasure fixes the row height from the item.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.search.model.ImageSearchItem;
import com.tencent.qlauncher.search.model.SearchItem;
import com.tencent.qlauncher.search.model.SearchSuggestion;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.yiya.view.CanvasDrawHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Per-row state is the bound item, the query and the highlight flag; everything static is a shared
 * resource cache.
 */
public class SearchResultsItemView extends SearchCustomFrameLayout {
    /**
     * Suffix appended to the title of subType 1 items in drawSingleTextWithIcon.
     */
    private static String webAppPostfix;
    /**
     * Default row height: onMeasure uses it as the exact height, and most draw methods center
     * icons and text against it.
     */
    private static int itemHeight;
    private static int dividerHeight;
    /**
     * Created on the first divider draw rather than in the constructor, and nulled by clearCache
     * so it is rebuilt with the reloaded color.
     */
    private static Paint dividerPaint;
    private static Paint backgroundPaint;
    /**
     * Stays null if parsing the color XML fails; the open and visit buttons then keep the
     * TextView's default text color.
     */
    private static ColorStateList buttonTextColor;
    private static int buttonWidth;
    private static int button1Width;
    private static int buttonHeight;
    /**
     * Read once during the static load, so every text width and divider length uses this value
     * until clearCache forces a reload.
     */
    private static int screenWidth;
    private static int dividerMarginLeft;
    private static int buttonSeparatorMarginLeft;
    private static int starWidth;
    private static int dividerColor;
    private static int textColor;
    /**
     * Public, and loaded from resources only while it is still 0, so a color assigned before the
     * first row is built is kept.
     */
    public static int textInputHighlightColor = 0;
    private static int text2Color;
    private static int moreTextColor;
    private static int suggestionsBackgroundColor;
    private static int moreTextHighlightColor;
    private static int leftIconSize;
    private static int textMaxWidthDelta;
    private static int icon1MarginRight;
    private static int paddingLeft;
    private static int singleTextMarginTop;
    private static int text1MarginTop;
    private static int text2MarginTop;
    private static float text1Size;
    private static int text2Size;
    private static int text11PaddingLeft;
    private static int text11PaddingRight;
    private static int button11MarginRight;
    private static int button11TextSize;
    private static int iconMoreMarginLeft;
    private static Drawable starFillDrawable;
    private static Drawable starHalfDrawable;
    private static Drawable starEmptyDrawable;
    private static String newsLabel;
    private static String novelLabel;
    private static String videoLabel;
    private static String musicLabel;
    private static String localAppLabel;
    private static Drawable novelIconDrawable;
    private static Drawable musicIconDrawable;
    private static Drawable videoIconDrawable;
    private static Drawable webIconDrawable;
    private static Drawable contactIconDrawable;
    /**
     * Null until bindItem or refreshItem runs; drawContent paints nothing while it is null.
     */
    private SearchItem item;
    private String query;
    /**
     * Read when buttons are created, so a listener set after bindItem does not reach buttons that
     * already exist.
     */
    private View.OnClickListener onItemClickListener;
    /**
     * Guards the one-time static load in the constructor; clearCache sets it back to false.
     */
    private static boolean initialized = false;
    private Context context;
    private Resources resources;
    private static Drawable moreIconDrawable;
    /**
     * Width of the text last drawn by drawMoreItem, measured with text1Size.
     */
    private int measuredTextWidth;
    private boolean highlighted = false;
    /**
     * Exact height for rows whose subType is 8, and the reference height for centering in
     * drawMoreItem.
     */
    private static int moreItemHeight;
    /**
     * Exact height for type 108 rows and the height of the band drawBackground fills.
     */
    private static int moreSpaceItemHeight;
    private static int itemTextMarginRight;
    private static int itemMarginLeft;
    private static int moreTextMarginIcon;
    private static int text2HighlightColor;
    private static int highlightTextColor;

    /**
     * Each instance keeps its own context and resources, but only the first instance after startup
     * or clearCache fills the static fields.
     */
    public SearchResultsItemView(Context context) {
        super(context);
        this.context = getContext();
        resources = getResources();
        if (!initialized) {
            // The flag is set before any lookup, so rows built later skip the whole block even
            // while these fields are being filled.
            initialized = true;

            // getDimension returns pixels as a float and the cast truncates, for example 48.75
            // becomes 48.
            itemHeight = (int) resources.getDimension(R.dimen.search_listview_item_height);
            dividerHeight = (int) resources.getDimension(R.dimen.search_listview_item_divider_height);
            // The color resource is parsed as XML into a ColorStateList, so the button text can
            // change color with the button's pressed or enabled state.
            final XmlResourceParser xrp = resources.getXml(R.color.search_haina_button_text_color);
            if (xrp != null) {
                try {
                    buttonTextColor = ColorStateList.createFromXml(resources, xrp);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            dividerMarginLeft = (int) resources.getDimension(R.dimen.search_listview_item_divider_marginLeft);
            icon1MarginRight = (int) resources.getDimension(R.dimen.search_listview_item_icon1_marginRight);
            paddingLeft = (int) resources.getDimension(R.dimen.search_listview_paddingLeft);
            iconMoreMarginLeft = (int) resources.getDimension(R.dimen.search_listview_item_iconmore_margin_left);
            // Unlike the truncating casts around it, getDimensionPixelSize rounds to whole pixels.
            textMaxWidthDelta = resources.getDimensionPixelSize(R.dimen.search_text_maxWidth_delta);

            screenWidth = loadScreenWidth();
            buttonWidth = (int) resources.getDimension(R.dimen.search_listitem_item_textview_btn_width);
            buttonHeight = (int) resources.getDimension(R.dimen.search_listitem_item_textview_btn_height);
            leftIconSize = (int) resources.getDimension(R.dimen.search_listitem_item_lefticon_size);
            // The float field receives a truncated int, so the text size is always a whole number
            // of pixels.
            text1Size = (int) resources.getDimension(R.dimen.suggestion_text1_size);
            text2Size = (int) resources.getDimension(R.dimen.suggestion_text2_size);

            singleTextMarginTop = (int) resources.getDimension(R.dimen.search_listview_item_single_text_marginTop);
            text1MarginTop = (int) resources.getDimension(R.dimen.search_listview_item_text1_marginTop);
            text2MarginTop = (int) resources.getDimension(R.dimen.search_listview_item_text2_marginTop);

            text11PaddingRight = (int) resources.getDimension(R.dimen.search_listview_item_text11_paddingRight);
            text11PaddingLeft = (int) resources.getDimension(R.dimen.search_listview_item_text11_paddingleft);

            buttonSeparatorMarginLeft = (int) resources.getDimension(R.dimen.search_listview_item_button_separator_marginLeft);
            starWidth = (int) resources.getDimension(R.dimen.search_listview_item_star_width);

            dividerColor = resources.getColor(R.color.search_listview_divider);
            textColor = resources.getColor(R.color.search_listview_text);
            // Highlighted rows draw their title in plain white instead of a resource color.
            highlightTextColor = Color.WHITE;
            // A nonzero value set from outside takes precedence over the resource color.
            if (textInputHighlightColor == 0) {
                textInputHighlightColor = resources.getColor(R.color.search_listview_text_input_highlight);
            }
            text2Color = resources.getColor(R.color.search_listview_text2);
            // Second lines of highlighted rows also switch to white.
            text2HighlightColor = Color.WHITE;
            moreTextColor = resources.getColor(R.color.search_listview_text_more);
            suggestionsBackgroundColor = resources.getColor(R.color.search_suggestionslist_background);
            moreTextHighlightColor = resources.getColor(R.color.search_listview_text_more_highlight);
            button11MarginRight = (int) resources.getDimension(R.dimen.search_listview_item_button11_marginRight);
            button11TextSize = (int) resources.getDimension(R.dimen.search_listview_item_button11_textSize);
            button1Width = (int) resources.getDimension(R.dimen.search_listview_item_button1_width);

            starFillDrawable = resources.getDrawable(R.drawable.yiya_food_star_fill);
            starHalfDrawable = resources.getDrawable(R.drawable.yiya_food_star_half);
            starEmptyDrawable = resources.getDrawable(R.drawable.yiya_food_star_default);

            newsLabel = resources.getString(R.string.search_smartbox_news);
            novelLabel = resources.getString(R.string.search_smartbox_novel);
            videoLabel = resources.getString(R.string.search_smartbox_video);
            musicLabel = resources.getString(R.string.search_smartbox_music);

            webAppPostfix = resources.getString(R.string.search_history_item_webapp_postfix);

            localAppLabel = resources.getString(R.string.search_local_app);

            // Drawn by drawMoreItem for every "more" row.
            moreIconDrawable = resources.getDrawable(R.drawable.search_more_icon);
            // These icons are copied into item.icon by drawIcon according to the row type.
            contactIconDrawable = resources.getDrawable(R.drawable.search_contact_icon);
            videoIconDrawable = resources.getDrawable(R.drawable.search_video_icon);
            musicIconDrawable = resources.getDrawable(R.drawable.search_music_icon);
            novelIconDrawable = resources.getDrawable(R.drawable.search_novel_icon);

            webIconDrawable = resources.getDrawable(R.drawable.search_web_icon);

            itemMarginLeft = (int) resources.getDimension(R.dimen.suggestion_item_margin_left);
            itemTextMarginRight = (int) resources.getDimension(R.dimen.suggestion_itemtext_margin_right);
            moreTextMarginIcon = (int) resources.getDimension(R.dimen.suggestion_moretext_margin_icon);
            moreItemHeight = (int) resources.getDimension(R.dimen.suggestion_moreitem_height);
            moreSpaceItemHeight = (int) resources.getDimension(R.dimen.suggestion_morespaceitem_height);
        }
    }

    /**
     * Drops part of the cache and clears initialized, so the next constructor reloads every static
     * value; fields not nulled here keep their old values until that reload replaces them. The
     * lazily created paints are rebuilt on the next draw with the new colors.
     */
    public static void clearCache() {
        buttonTextColor = null;
        dividerPaint = null;
        backgroundPaint = null;
        starFillDrawable = null;
        starHalfDrawable = null;
        starEmptyDrawable = null;
        newsLabel = null;
        novelLabel = null;
        videoLabel = null;
        musicLabel = null;
        webAppPostfix = null;
        initialized = false;
    }

    /**
     * Skips all painting for a row that has not been bound yet.
     */
    @Override
    protected final void drawContent(Canvas canvas) {
        if (item == null) {
            return;
        }
        drawItem(canvas);
    }

    /**
     * Setting the view's tag lets click handlers find the item. removeAllViews drops the previous
     * item's buttons before addActionView adds new ones; without it, buttons would pile up when a
     * row is reused.
     */
    public final void bindItem(SearchItem item, String query) {
        this.item = item;
        this.query = query;
        setTag(item);
        removeAllViews();
        addActionView();
    }

    /**
     * Keeps the existing children, so it only fits when the row was last bound with an item whose
     * type gives the same button layout. Only the tags and, for suggestions, the button text
     * change.
     */
    public final void refreshItem(SearchItem item, String query) {
        this.item = item;
        this.query = query;
        setTag(this.item);
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            // The click listener sits on the TextView inside each wrapper FrameLayout, so that
            // inner view also needs the new tag; the cast expects child 0 of any FrameLayout child
            // to be a TextView.
            if (view instanceof FrameLayout) {
                ((TextView) ((FrameLayout) view).getChildAt(0)).setTag(item);
            }
            view.setTag(item);
        }
        // Only suggestion rows (type 4) have a label that can change between refreshes.
        switch (item.type) {
        case 4:
            applyItemText(item);
            break;
        default:
            break;
        }
    }

    /**
     * Expects child 0 to be the wrapper built by addTextButton. For suggestionType 5 the label
     * follows actionState: state 0 gives update when needsUpdate is set, else open when installed,
     * else download; state 1 gives cancel; any other state leaves the old text.
     */
    private void applyItemText(SearchItem item) {
        final SearchSuggestion suggestionItem = (SearchSuggestion) item;
        if (suggestionItem.suggestionType == 5) {
            final ImageSearchItem imageItem = (ImageSearchItem) suggestionItem;
            final FrameLayout layout = (FrameLayout) getChildAt(0);
            final TextView bitemView = (TextView) layout.getChildAt(0);
            if (imageItem.actionState == 0) {
                if (imageItem.needsUpdate) {
                    bitemView.setText(R.string.search_update);
                } else if (imageItem.installed) {
                    bitemView.setText(R.string.search_open);
                } else {
                    bitemView.setText(R.string.search_download);
                }
            } else if (imageItem.actionState == 1) {
                bitemView.setText(R.string.search_cancel);
            }
        } else if (SearchUtils.isValidSuggestion(suggestionItem)) {
            final FrameLayout layout = (FrameLayout) getChildAt(0);
            final TextView bitemView = (TextView) layout.getChildAt(0);
            switch (suggestionItem.suggestionType) {
            case 3:
                bitemView.setText(newsLabel);
                break;
            case 1:
                bitemView.setText(novelLabel);
                break;
            case 4:
                bitemView.setText(videoLabel);
                break;
            case 8:
                bitemView.setText(musicLabel);
                break;
            }

        }
    }

    /**
     * Type 1 gets an open button, type 2 gets call and SMS buttons or a hotwords button, and type
     * 4 gets a suggestion button. Any other type gets no children.
     */
    private void addActionView() {
        switch (item.type) {
        case 1:
            addOpenButton();
            break;
        case 2:
            if (!item.hasHotwords) {
                addCallSmsButtons();
            } else {
                addHotwordsButton();
            }
            break;
        case 4:
            addTextButton();
            break;
        default:
            break;
        }
    }

    /**
     * A right-aligned image button as tall as the row and button1Width wide.
     */
    private void addHotwordsButton() {
        final SearchItem itemForRead = item;
        final FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(button1Width, itemHeight);
        final ImageView hotwordsButton = new ImageView(context);
        hotwordsButton.setImageResource(R.drawable.search_hotwords_selector);
        hotwordsButton.setOnClickListener(onItemClickListener);
        hotwordsButton.setTag(itemForRead);
        // Not focusable, so the button does not take focus away from the list row itself.
        hotwordsButton.setFocusable(false);
        hotwordsButton.setBackgroundResource(R.drawable.search_image_button_bg);
        hotwordsButton.setScaleType(ImageView.ScaleType.CENTER);
        pa.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.addView(hotwordsButton, pa);
    }

    /**
     * Suggestion type 7 gets a visit button, and types 0 and 100 get no button. Every other type
     * gets the rounded text button; a type not named in the label chain below gets a button with
     * no text.
     */
    private void addTextButton() {
        final SearchItem itemForRead = item;
        final SearchSuggestion suggestionItem = (SearchSuggestion) itemForRead;
        if (suggestionItem.suggestionType == 7) {
            addVisitButton();
            return;
        }
        if (suggestionItem.suggestionType == 0
                || suggestionItem.suggestionType == 100) {
            return;
        }
        final TextView btnText = new TextView(context);
        btnText.setTextColor(Color.WHITE);
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, button11TextSize);
        btnText.setBackgroundResource(R.drawable.search_listview_button_bg_round_corner);
        btnText.setOnClickListener(onItemClickListener);
        btnText.setTag(itemForRead);
        btnText.setClickable(true);
        btnText.setGravity(Gravity.CENTER);
        // The button has a fixed size and a right margin inside its wrapper; for example,
        // buttonWidth 120 and margin 16 make a 136-pixel wrapper with the button ending 16 pixels
        // before the wrapper's right edge.
        final FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);

        params4.setMargins(0, 0, button11MarginRight, 0);
        params4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        final SearchSuggestion suggestionItemForRead = (SearchSuggestion) itemForRead;

        if (suggestionItemForRead.suggestionType == 1) {
            btnText.setText(novelLabel);
        } else if (suggestionItemForRead.suggestionType == 8) {
            btnText.setText(musicLabel);
        } else if (suggestionItemForRead.suggestionType == 3) {
            btnText.setText(newsLabel);
        } else if (suggestionItemForRead.suggestionType == 4) {
            btnText.setText(videoLabel);
        } else if (suggestionItemForRead.suggestionType == 5) {
            final ImageSearchItem imageItem = (ImageSearchItem) suggestionItemForRead;
            if (imageItem.actionState == 0) {
                if (imageItem.needsUpdate) {
                    btnText.setText(R.string.search_update);
                } else if (imageItem.installed) {
                    btnText.setText(R.string.search_open);
                } else {
                    btnText.setText(R.string.search_download);
                }
            } else if (imageItem.actionState == 1) {
                btnText.setText(R.string.search_cancel);
            }
        }
        // The transparent, clickable wrapper spans the full row height and has its own touch
        // listener, so touches near the button are handled by the wrapper and not by the row.
        final FrameLayout buttonFrameLayout = new FrameLayout(context);
        buttonFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        buttonFrameLayout.setClickable(true);
        buttonFrameLayout.setOnTouchListener(new ItemTouchListener(this));
        buttonFrameLayout.addView(btnText, params4);
        // The wrapper is the button width plus its right margin, pinned to the right edge of the
        // row.
        final FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(buttonWidth + button11MarginRight, itemHeight);
        pa4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.addView(buttonFrameLayout, pa4);
    }

    /**
     * Two image buttons as tall as the row, sharing one listener and tag. The call button is
     * placed with a left margin worked out from the screen width, and the SMS button is
     * right-aligned.
     */
    private void addCallSmsButtons() {
        final SearchItem itemForRead = item;
        ImageView v = new ImageView(context);
        v.setImageResource(R.drawable.search_call_selector);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(button1Width, itemHeight);
        // Example: screenWidth 1080, button1Width 120 and separator margin 10 give a margin of
        // 1080-240-20 = 820, so the call button covers 820 to 940 and the SMS button 960 to 1080.
        params.setMargins(screenWidth - button1Width * 2 - buttonSeparatorMarginLeft * 2, 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        v.setOnClickListener(onItemClickListener);
        v.setTag(itemForRead);
        v.setFocusable(false);
        // Ids 0 and 1 are what tell the call and SMS buttons apart, since both share the same
        // listener and tag.
        v.setId(0);
        v.setBackgroundResource(R.drawable.search_image_button_bg);
        v.setScaleType(ImageView.ScaleType.CENTER);
        v.setPadding(0, 0, 0, 0);
        this.addView(v, params);

        v = new ImageView(context);
        v.setImageResource(R.drawable.search_sms_selector);
        v.setOnClickListener(onItemClickListener);
        v.setTag(itemForRead);
        v.setFocusable(false);
        v.setPadding(0, 0, 0, 0);
        v.setId(1);
        v.setBackgroundResource(R.drawable.search_image_button_bg);
        v.setScaleType(ImageView.ScaleType.CENTER);

        params = new FrameLayout.LayoutParams(button1Width, itemHeight);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.addView(v, params);
    }

    /**
     * Same wrapper structure as addTextButton, but the text uses the state-dependent color list
     * and always reads open.
     */
    private void addOpenButton() {
        final SearchItem itemForRead = item;
        final TextView btnText = new TextView(context);
        if (buttonTextColor != null) {
            btnText.setTextColor(buttonTextColor);
        }
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, button11TextSize);
        btnText.setBackgroundResource(R.drawable.search_listview_button_bg_round_corner);
        btnText.setOnClickListener(onItemClickListener);
        btnText.setTag(itemForRead);
        btnText.setClickable(true);
        btnText.setText(R.string.search_open);
        btnText.setGravity(Gravity.CENTER);
        final FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        params4.setMargins(0, 0, button11MarginRight, 0);
        params4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        final FrameLayout buttonFrameLayout = new FrameLayout(context);
        buttonFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        buttonFrameLayout.setClickable(true);
        buttonFrameLayout.setOnTouchListener(new ItemTouchListener(this));
        buttonFrameLayout.addView(btnText, params4);
        final FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(buttonWidth + button11MarginRight, itemHeight);
        pa4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.addView(buttonFrameLayout, pa4);
    }

    /**
     * Used for suggestion type 7: the same wrapper structure as addOpenButton, with the visit
     * label.
     */
    private void addVisitButton() {
        final SearchItem itemForRead = item;
        final TextView btnText = new TextView(context);
        if (buttonTextColor != null) {
            btnText.setTextColor(buttonTextColor);
        }
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, button11TextSize);
        btnText.setBackgroundResource(R.drawable.search_listview_button_bg_round_corner);
        btnText.setOnClickListener(onItemClickListener);
        btnText.setTag(itemForRead);
        btnText.setClickable(true);
        btnText.setText(R.string.search_visit);
        btnText.setGravity(Gravity.CENTER);
        final FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        params4.setMargins(0, 0, button11MarginRight, 0);
        params4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        final FrameLayout buttonFrameLayout = new FrameLayout(context);
        buttonFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        buttonFrameLayout.setClickable(true);
        buttonFrameLayout.setOnTouchListener(new ItemTouchListener(this));
        buttonFrameLayout.addView(btnText, params4);
        final FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(buttonWidth + button11MarginRight, itemHeight);
        pa4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.addView(buttonFrameLayout, pa4);
    }

    /**
     * Must be set before bindItem, because buttons capture the listener when they are created.
     */
    public final void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Every bound row gets the divider and icon first, then a layout chosen by type. Types 100 to
     * 107 draw as "more" rows. Type 108 fills a background band last, so the band paints over
     * anything drawn earlier within its height. Other types get only the divider and icon.
     */
    private void drawItem(Canvas canvas) {
        final SearchItem itemForRead = item;
        drawDivider(canvas);
        drawIcon(canvas);
        switch (itemForRead.type) {
        case 1:
            drawSingleTextWithIcon(canvas);
            break;
        case 2:
            drawTwoLineText(canvas);
            break;
        case 4:
            drawTextType4(canvas);
            break;
        case 100:
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
        case 106:
        case 107:
            drawMoreItem(canvas);
            break;
        case 108:
            drawBackground(canvas);
            break;
        default:
            break;
        }

    }

    /**
     * Suggestion type 7 uses the two-line title and description layout, and type 5 uses the icon
     * layout. Every other type gets one highlighted line centered vertically.
     */
    private void drawTextType4(Canvas canvas) {
        final SearchItem itemForRead = item;
        final SearchSuggestion suggestion = (SearchSuggestion) itemForRead;
        if (suggestion.suggestionType == 7) {
            drawTwoTextItem(canvas);
            return;
        }
        if (suggestion.suggestionType == 5) {
            drawTextWithIcon(canvas);
            return;
        }
        final int mark_height = (int) drawHelper.measureTextHeight(itemForRead.text, text1Size);
        final int textX = dividerMarginLeft + itemTextMarginRight;
        // The baseline comes from the row height and the measured text height, raised by 5 pixels;
        // for example, itemHeight 100 and a text height of 30 give 130/2-5 = 60.
        final int textY = (itemHeight + mark_height) / 2 - 5;

        // Space is kept for the right button and its margins. Example: 1080-40-120-32-10 = 878 for
        // textX 40, buttonWidth 120, margin 16 and padding 10; textMaxWidthDelta is then
        // subtracted from that when drawing.
        final int textWidth = screenWidth - textX - buttonWidth - button11MarginRight * 2 - text11PaddingRight;

        // This local shadows the static textColor, picking the white highlight color when the row
        // is highlighted.
        final int textColor = highlighted ? SearchResultsItemView.highlightTextColor
                : SearchResultsItemView.textColor;
        drawHelper.drawHighlightedText(canvas, itemForRead.text, this.query, textX, textY, textWidth - textMaxWidthDelta, textColor,
                text1Size, null, null);
    }

    /**
     * Called only during the one-time static load.
     */
    private static int loadScreenWidth() {
        return StatusBarHelper.getInstance().getScreenWidth();
    }

    /**
     * A full-width strip along the bottom of a standard-height row; for example, itemHeight 100
     * and dividerHeight 1 fill y 99 to 100.
     */
    private static void drawDivider(Canvas canvas) {
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
        }
        canvas.drawRect(new RectF(0, itemHeight - dividerHeight, screenWidth, itemHeight), dividerPaint);
    }

    /**
     * Writes a shared static drawable into item.icon for contacts and for some suggestion types;
     * other types keep whatever icon the item already carries. The icon is drawn at its intrinsic
     * size at itemMarginLeft, centered vertically.
     */
    private void drawIcon(Canvas canvas) {
        final SearchItem itemForRead = item;
        final int type = itemForRead.type;
        final boolean selected = itemForRead.selected;
        switch (type) {
        case 2:
            itemForRead.icon = contactIconDrawable;
            break;
        case 4:
            final SearchSuggestion suggestionItem = (SearchSuggestion) itemForRead;
            // Suggestion types 100, 3 and 5, and any type not listed, leave the item's existing
            // icon unchanged.
            if (suggestionItem.suggestionType == 0) {
                itemForRead.icon = webIconDrawable;
            } else if (suggestionItem.suggestionType == 100) {
            } else if (suggestionItem.suggestionType == 1) {
                itemForRead.icon = novelIconDrawable;
            } else if (suggestionItem.suggestionType == 8) {
                itemForRead.icon = musicIconDrawable;
            } else if (suggestionItem.suggestionType == 3) {

            } else if (suggestionItem.suggestionType == 4) {
                itemForRead.icon = videoIconDrawable;
            } else if (suggestionItem.suggestionType == 5) {
            } else {
            }
        // Case 4 has no break and falls through to default, which only breaks.
        default:
            break;
        }

        if (itemForRead.icon != null) {
            final int lefticon_height = itemForRead.icon.getIntrinsicHeight();
            final int lefticon_width = itemForRead.icon.getIntrinsicWidth();
            final Rect rect = new Rect(0, 0, lefticon_width, lefticon_height);
            // Vertical centering example: an icon 48 pixels high in a 100-pixel row gets its top
            // at 26.
            rect.offsetTo(itemMarginLeft, (itemHeight - lefticon_height) / 2);
            CanvasDrawHelper.drawDrawable(canvas, itemForRead.icon, rect);
            setTag(itemForRead);
        }
    }

    /**
     * A contact without hotwords draws its name and a second line, both highlighted against the
     * query, in a width that leaves room for the call and SMS buttons and their separators. A
     * contact with hotwords uses the single-line layout instead.
     */
    private void drawTwoLineText(Canvas canvas) {
        final SearchItem itemForRead = item;
        if (!((SearchItem) item).hasHotwords) {

            final int textX = dividerMarginLeft + itemTextMarginRight;
            // The baseline is the top margin plus the text size, so the first line sits just below
            // text1MarginTop.
            final int textY = (int) (text1MarginTop + text1Size);
            final int textWidth = screenWidth - textX - button1Width * 2 - buttonSeparatorMarginLeft * 2
                    - text11PaddingRight - text11PaddingLeft;
            final int text1Color = highlighted ? SearchResultsItemView.highlightTextColor
                    : SearchResultsItemView.textColor;
            final int text2Color = highlighted ? text2HighlightColor
                    : SearchResultsItemView.text2Color;
            drawHelper.drawHighlightedText(canvas, itemForRead.text, this.query, textX, textY, textWidth, text1Color, text1Size, null,
                    null);

            final int text2Y = text2MarginTop + text2Size;
            drawHelper.drawHighlightedText(canvas, itemForRead.text2, this.query, textX, text2Y, textWidth, text2Color, text2Size, null,
                    null);
        } else {
            drawSingleTextWithIcon(canvas);
        }
    }

    /**
     * Layout for suggestion type 7: a highlighted title and description that start after
     * paddingLeft. The description is narrowed by a further two right margins.
     */
    private void drawTwoTextItem(Canvas canvas) {
        final SearchItem itemForRead = item;

        final int textX = dividerMarginLeft + paddingLeft;
        final int textY = (int) (text1MarginTop + text1Size);

        final int textWidth = screenWidth - textX - button1Width - button11MarginRight;

        final String title = itemForRead.text;
        final int text1Color = highlighted ? SearchResultsItemView.highlightTextColor
                : SearchResultsItemView.textColor;
        final int text2Color = highlighted ? text2HighlightColor
                : SearchResultsItemView.text2Color;
        drawHelper.drawHighlightedText(canvas, title, this.query, textX, textY, textWidth, text1Color, text1Size, null, null);
        final int text2Y = text2MarginTop + text2Size;
        final String des = itemForRead.text2;
        drawHelper.drawHighlightedText(canvas, des, this.query, textX, text2Y, textWidth - button11MarginRight * 2, text2Color,
                text2Size, null, null);
    }

    /**
     * Layout for image suggestions (type 5). A left icon of fixed size leftIconSize is drawn only
     * when the item has one and leftIconVisible is set, and the text moves right past it. Example:
     * dividerMarginLeft 10, paddingLeft 20, leftIconSize 48 and icon1MarginRight 12 put the icon
     * at x 30 and the text at x 90.
     */
    private void drawTextWithIcon(Canvas canvas) {
        final ImageSearchItem itemForRead = (ImageSearchItem) item;
        int textX = 0;
        boolean isDrawLeftIcon = false;
        if (itemForRead.leftIcon != null && itemForRead.leftIconVisible) {
            final int lefticon_height = leftIconSize;
            final int lefticon_width = leftIconSize;
            final Rect rect = new Rect(0, 0, lefticon_width, lefticon_height);
            textX = dividerMarginLeft + paddingLeft;
            rect.offsetTo(textX, (itemHeight - lefticon_height) / 2);
            CanvasDrawHelper.drawDrawable(canvas, itemForRead.leftIcon, rect);
            isDrawLeftIcon = true;
        } else {
            isDrawLeftIcon = false;
        }
        if (!isDrawLeftIcon) {
            textX = dividerMarginLeft + paddingLeft;
        } else {
            textX = textX + (leftIconSize + icon1MarginRight);// left icon margin
        }
        final int textY = (int) (text1MarginTop + text1Size);
        final int textWidth = screenWidth - textX - text11PaddingRight - buttonWidth - button11MarginRight * 2;
        final String title = itemForRead.text;
        final int text1Color = highlighted ? SearchResultsItemView.highlightTextColor
                : SearchResultsItemView.textColor;
        final int text2Color = highlighted ? text2HighlightColor
                : SearchResultsItemView.text2Color;
        drawHelper.drawHighlightedText(canvas, title, this.query, textX, textY, textWidth, text1Color, text1Size, null, null);
        final int text2Y = text2MarginTop + text2Size;
        final String des = itemForRead.subtitle;
        // The subtitle is drawn plainly, without highlighting the query.
        drawHelper.drawText(canvas, des, textX, text2Y, textWidth, text2Color, text2Size, null, null);
    }

    /**
     * Layout for type 1 rows and for contacts with hotwords. With a left icon, the text starts
     * after dividerMarginLeft, paddingLeft, the icon and its margin; without one, it starts at
     * paddingLeft alone.
     */
    private void drawSingleTextWithIcon(Canvas canvas) {
        final SearchItem itemForRead = item;
        int textX;
        textX = 0;
        if (itemForRead.leftIcon != null) {
            final int lefticon_height = leftIconSize;
            final int lefticon_width = leftIconSize;
            final Rect rect = new Rect(0, 0, lefticon_width, lefticon_height);
            textX = dividerMarginLeft + paddingLeft;
            rect.offsetTo(textX, (itemHeight - lefticon_height) / 2);

            CanvasDrawHelper.drawDrawable(canvas, itemForRead.leftIcon, rect);

            textX = textX + (leftIconSize + icon1MarginRight);// left icon margin
        } else {
            textX = paddingLeft;
        }

        final int textY = text1MarginTop + (int) text1Size;
        final int textWidth = screenWidth - textX - text11PaddingRight - button11MarginRight - buttonWidth;
        final int text1Color = highlighted ? SearchResultsItemView.highlightTextColor
                : SearchResultsItemView.textColor;
        String title = itemForRead.text;

        // For subType 1 the item's own text field is cut to its first five characters before the
        // suffix is added, so the shortened text stays on the item. For example, "Calculator"
        // becomes "Calcu" followed by the suffix.
        if (((SearchItem) itemForRead).subType == 1) {

            if (itemForRead.text.length() >= 5) {
                itemForRead.text = itemForRead.text.substring(0, 5);
            }
            title = itemForRead.text + webAppPostfix;
        }

        drawHelper.drawHighlightedText(canvas, title, this.query, textX, textY, textWidth - button11MarginRight * 2, text1Color,
                text1Size, null, null);

        final int text2Color = highlighted ? text2HighlightColor
                : SearchResultsItemView.text2Color;
        final int text2Y = text2MarginTop + text2Size;
        // The second line is always the fixed local-app label, whatever the item holds.
        final String appType = localAppLabel;
        drawHelper.drawText(canvas, appType, textX, text2Y, textWidth, text2Color, text2Size, null, null);

    }

    /**
     * "More" rows place the icon and text against moreItemHeight instead of itemHeight. The text
     * starts at moreTextMarginIcon measured from the row's left edge and is drawn without query
     * highlighting. The bottom divider shares the lazily created divider paint with drawDivider.
     */
    private void drawMoreItem(Canvas canvas) {
        final SearchItem itemForRead = item;
        measuredTextWidth = (int) drawHelper.measureTextWidth(itemForRead.text, text1Size);
        final int mark_height = (int) drawHelper.measureTextHeight(itemForRead.text, text1Size);

        final int lefticon_height = moreIconDrawable.getIntrinsicHeight();
        final int lefticon_width = moreIconDrawable.getIntrinsicWidth();
        final Rect rect = new Rect(0, 0, lefticon_width, lefticon_height);
        rect.offsetTo(iconMoreMarginLeft, (moreItemHeight - lefticon_height) / 2);
        CanvasDrawHelper.drawDrawable(canvas, moreIconDrawable, rect);
        final int textX = moreTextMarginIcon;
        // The baseline is centered the same way as in drawTextType4, minus 5 pixels, but against
        // the more-row height.
        final int textY = (moreItemHeight + mark_height) / 2 - 5;
        final int textWidth = screenWidth - textX - text11PaddingRight;
        final int textColor = highlighted ? SearchResultsItemView.moreTextHighlightColor
                : SearchResultsItemView.moreTextColor;
        drawHelper.drawText(canvas, itemForRead.text, textX, textY, textWidth, textColor, text1Size, null, null);

        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
        }
        canvas.drawRect(new RectF(0, moreItemHeight - dividerHeight, screenWidth, moreItemHeight), dividerPaint);
    }

    /**
     * Fills the top moreSpaceItemHeight pixels across the screen width with the suggestion list
     * background color, creating its paint on first use.
     */
    private static void drawBackground(Canvas canvas) {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(suggestionsBackgroundColor);
        }
        canvas.drawRect(new RectF(0, 0, screenWidth, moreSpaceItemHeight), backgroundPaint);
    }

    /**
     * Adds nothing to FrameLayout's layout; the children are placed by the gravity and margins set
     * when they were added.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Passes the width through unchanged and forces an exact height: moreItemHeight for subType 8,
     * else moreSpaceItemHeight for type 108, else itemHeight. subType is checked first, so it wins
     * over type. The item is read directly, so a row has to be bound before it is measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
        if (item.subType == 8) {
            heightMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(moreItemHeight, View.MeasureSpec.EXACTLY);
        } else if (item.type == 108) {
            heightMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(moreSpaceItemHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec1);
    }

}
