/*
 * Draws a letter-picking puzzle as one custom view: a top row of answer slots, a grid of candidate
 * letters below, and two prop buttons (hint and bomb) in an extra column to the right. initData
 * rebuilds the layout on every measure and on reset, while selectMap, which ties each filled top
 * slot to the bottom button its letter came from, survives those rebuilds so placed letters
 * reappear. A press starts a short grow-and-shrink animation, and the move, removal or prop call
 * happens only when it ends and only if canClickButton is set. Filling the last slot compares the
 * row with answerStr and reports success or error to the listener, and a timer blinks the
 * underline of the next empty slot. Callers set the answer and the letters, then call reset and
 * build.
 */
package com.bralazo.draw.guess.by.word.ui.view.select;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.ui.view.select.bean.PropBean;
import com.bralazo.draw.guess.by.word.ui.view.select.listener.SelectViewListener;
import com.bralazo.draw.guess.by.word.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelectView extends View {
    /**
     * Tell updateAnimOffset and the zoom-out end callback which list a pressed index belongs to:
     * topList, bottomList or propList.
     */
    private static final int TYPE_SELECT_TOP = 1;
    private static final int TYPE_SELECT_BOTTOM = 0;
    private static final int TYPE_SELECT_PROP = 2;

    /**
     * Target word; its length sets the number of top slots, and a full row equal to it counts as
     * solved. initAttrs overwrites this with the answerStr attribute, which is null when the
     * layout omits it.
     */
    private String answerStr = "ABCD";

    /**
     * When false, onTouchEvent swallows every event without hit-testing. canClickButton differs:
     * with it off, the press animation still plays and only the action is dropped.
     */
    private boolean touchEnable=true;
    /**
     * Blink phase for the next-slot underline. changeLineColor flips it on each tick, so the
     * highlight color shows on every other tick.
     */
    private boolean isChangeColor=true;

    //缩放动画时间
    private static final long TIME_ANIM = 100;
    /**
     * Only one press animation runs at a time. zoomInAnim and zoomOutAnim cancel whichever of
     * these is still running before they start a new one.
     */
    private ValueAnimator zoomInAnimator;
    private ValueAnimator zoomOutAnimator;
    //缩放的视图
    private DrawButton animView;


    /*
    最上面的区域，列表每个单元的宽度，个数是答案的个数
     */
    private int topButtonWidth;
    // The configured widths; initData caps topButtonWidth and bottomButtonWidth from them.
    private int topButtonWh;
    /**
     * Number of top slots, set from answerStr.length() in initData.
     */
    private int topButtonNumX;
    private int topViewBgColor;
    //letterView绘制背景矩形时的圆角
    private int buttonRectRx;
    private int buttonRectRy;
    private int buttonRectStrokeWidth;

    private int topButtonBgColor;

    private List<PropBean> propBeanList;

    /*
    最上面的区域，列表每个单元的水平间距
     */
    private int topButtonOffsetX;

    /*
    中间区域，列表每个单元的宽度
     */
    private int bottomViewBgColor;

    private int bottomButtonBgColor;
    private int bottomButtonWidth;
    private int bottomButtonWh;
    //X方向个数
    private int bottomButtonNumX;
    //Y方向个数
    private int bottomButtonNum;

    /*
    中间区域，列表每个单元的水平/竖直间距
     */
    private int bottomButtonOffsetX;
    private int bottomButtonOffsetY;

    private int topViewHeight;
    private int bottomViewHeight;

    //上方区域，绘制的视图列表
    private List<DrawButton> topList;
    //底部区域，绘制的视图列表
    private List<DrawButton> bottomList;

    private List<DrawButton> propList;

    private Paint bgPaint;

    /**
     * Maps a top slot index to the index in bottomList whose letter fills it. autoRemoveBottom and
     * autoRemoveTop write negative keys as -bottomIndex-1 (bottom 3 gives key -4) for letters a
     * prop took away, which keeps them outside the 0..topButtonNumX-1 slot range. The map is kept
     * across initData so rebuilt buttons show the same state.
     */
    private HashMap<Integer, Integer> selectMap;

    ///所有可能的答案
    private String selectStr;
    //是否可以点击按钮
    private boolean canClickButton;

    private SelectViewListener selectViewListener;

    private Typeface buttonTextTypeface;

    /**
     * Runs changeLineColor every 500 ms. initTimer creates it, and reset and onDetachedFromWindow
     * cancel it.
     */
    private Timer timer;

    private int topViewLineStrokeWidth;

    //提示线的颜色分两种，初始颜色、实时颜色
    //实时颜色
    private int topViewLineFirstColor;
    /**
     * Underline color for every slot except the blinking one, which uses topViewLineFirstColor.
     */
    private int topViewLineDefColor;

    //字都不在的时候最小的间距
    private int minTopMarginLeft;
    /**
     * These margins only cap the button widths in initData. The rows themselves are centred, so
     * the real side margins can be wider.
     */
    private int minBottomMarginLeft;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor reads attributes before init and initTimer. Timer ticks change nothing until
     * the first measure has run initData and built topList.
     */
    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
        initTimer();
    }

    /**
     * When the layout omits a dimension, the default is taken as raw pixels, for example a 100 px
     * top height and a 40 px slot width. answerStr and selectStr must come from here or from the
     * setters before the first measure, because initData reads their lengths.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectView);

        topViewBgColor = typedArray.getColor(R.styleable.SelectView_top_view_bg, getResources().getColor(R.color.color_selectview_top_bg));
        bottomViewBgColor = typedArray.getColor(R.styleable.SelectView_bottom_view_bg, getResources().getColor(R.color.color_selectview_bottom_bg));
        topButtonBgColor = typedArray.getColor(R.styleable.SelectView_top_button_bg, getResources().getColor(R.color.color_selectview_top_button_def_bg));
        bottomButtonBgColor = typedArray.getColor(R.styleable.SelectView_bottom_button_bg, getResources().getColor(R.color.color_selectview_bottom_button_bg));

        topViewHeight = (int) typedArray.getDimension(R.styleable.SelectView_top_view_height, 100);
        bottomViewHeight = (int) typedArray.getDimension(R.styleable.SelectView_bottom_view_height, 200);
        topButtonWidth = (int) typedArray.getDimension(R.styleable.SelectView_top_button_wh, 40);
        bottomButtonWidth = (int) typedArray.getDimension(R.styleable.SelectView_bottom_button_wh, 50);
        topButtonWh = topButtonWidth;
        bottomButtonWh = bottomButtonWidth;

        bottomButtonNumX = typedArray.getInteger(R.styleable.SelectView_bottomButtonNumX, 5);
        bottomButtonNum = typedArray.getInteger(R.styleable.SelectView_bottomButtonNum, 2);

        topButtonOffsetX = (int) typedArray.getDimension(R.styleable.SelectView_top_button_offset_x, 15);
        bottomButtonOffsetX = (int) typedArray.getDimension(R.styleable.SelectView_bottom_button_offset_x, 20);
        bottomButtonOffsetY = (int) typedArray.getDimension(R.styleable.SelectView_bottom_button_offset_y, 20);

        answerStr = typedArray.getString(R.styleable.SelectView_answerStr);
        selectStr = typedArray.getString(R.styleable.SelectView_selectStr);

        buttonRectRx = (int) typedArray.getDimension(R.styleable.SelectView_button_rect_rx, 5);
        buttonRectRy = (int) typedArray.getDimension(R.styleable.SelectView_button_rect_ry, 5);
        buttonRectStrokeWidth = (int) typedArray.getDimension(R.styleable.SelectView_button_rect_strokeWidth, 5);

        topViewLineFirstColor=typedArray.getColor(R.styleable.SelectView_topViewLineFirstColor, getResources().getColor(R.color.color_selectview_tip_line_first_bg));
        topViewLineDefColor=typedArray.getColor(R.styleable.SelectView_topViewLineDefColor, getResources().getColor(R.color.color_selectview_tip_line_def_bg));

        topViewLineStrokeWidth=(int) typedArray.getDimension(R.styleable.SelectView_topViewLineStrokeWidth, 5);

        minTopMarginLeft=(int) typedArray.getDimension(R.styleable.SelectView_minTopMarginLeft, 100);
        minBottomMarginLeft=(int) typedArray.getDimension(R.styleable.SelectView_minBottomMarginLeft, 100);

        // Returns the TypedArray for reuse; no attribute can be read from it after this.
        typedArray.recycle();

    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        // Loaded once per view from the app assets and passed to every letter button built in
        // initData and updateAnimOffset.
        buttonTextTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARLRDBD.TTF");

    }

    /**
     * The constructor and reset both call this. The null check keeps a second call from starting
     * another schedule while a timer is alive.
     */
    private void initTimer(){
        if (timer==null){
            timer=new Timer();
            // The first tick comes after 500 ms and then one every 500 ms, on the timer's own
            // background thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // topList belongs to the UI thread, so the change runs there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            changeLineColor();
                        }
                    });
                }
            }, 500, 500);
        }
    }

    /**
     * Posted to the UI thread by the timer. Returns early until initData has built topList.
     */
    private void changeLineColor(){
        if(topList==null||topList.size()==0){
            return;
        }
        // getFirstEmptyIndexTopList is evaluated for each slot. When the row is full it returns
        // topList.size(), which matches no i, so every underline gets the default color.
        for(int i=0;i<topList.size();i++){
            if(i==getFirstEmptyIndexTopList()&&isChangeColor){
                topList.get(i).setLineColor(topViewLineFirstColor);
            }else{
                topList.get(i).setLineColor(topViewLineDefColor);
            }
        }

        // With this flip, the first empty slot switches between highlight and default on alternate
        // ticks, for example on at 500 ms and off at 1000 ms.
        isChangeColor=!isChangeColor;

        postInvalidate();
    }

    /**
     * Rebuilds every button from the measured width, answerStr, selectStr and selectMap. Sizes
     * only make sense once the view has a measured width, which is why onMeasure calls this.
     */
    private void initData() {
        topButtonNumX = answerStr.length();

        // Forces at least half as many bottom columns as answer letters; a 12-letter answer raises
        // the count to 6.
        if(bottomButtonNumX<topButtonNumX/2){
            bottomButtonNumX=topButtonNumX/2;
        }

        // Largest slot width that still leaves both minimum margins. With width 1080, margin 100,
        // 4 slots and 15 px gaps this is (1080-200-45)/4 = 208.
        int topButtonMaxWidth=(getMeasuredWidth()-minTopMarginLeft*2-(topButtonNumX-1)*topButtonOffsetX)/topButtonNumX;

        // Divides by bottomButtonNumX+1 because one extra column holds the prop buttons. With
        // width 1080, margin 100, 5 columns and 20 px gaps this is (1080-200-100)/6 = 130.
        int bottomButtonMaxWidth=(getMeasuredWidth()-minBottomMarginLeft*2-bottomButtonNumX*bottomButtonOffsetX)/(bottomButtonNumX+1);

        // The cap starts from the configured widths, so a shorter answer gets its full width back.
        topButtonWidth = topButtonWh;
        bottomButtonWidth = bottomButtonWh;
        if (topButtonWidth>topButtonMaxWidth){
            topButtonWidth=topButtonMaxWidth;
        }
        if(bottomButtonWidth>bottomButtonMaxWidth){
            bottomButtonWidth=bottomButtonMaxWidth;
        }

        // Centres the row. Four 40 px slots with 15 px gaps make a row 205 px wide, so on a 1080
        // px view it starts at (1080-205)/2 = 437.
        int topStartLeft = (getMeasuredWidth() - (topButtonWidth * topButtonNumX + topButtonOffsetX * (topButtonNumX - 1))) / 2;
        int topStartTop = (topViewHeight - topButtonWidth) / 2;

        int bottomStartLeft = (getMeasuredWidth() - (bottomButtonWidth * (bottomButtonNumX+1) + bottomButtonOffsetX * (bottomButtonNumX))) / 2;
        // Centres the block of rows vertically in the bottom area, with room for one vertical gap
        // between rows, which fits the default of two rows.
        int bottomStartTop = topViewHeight + (bottomViewHeight - bottomButtonWidth * bottomButtonNum - bottomButtonOffsetY) / 2;

        // Bitmaps are decoded once and reused on later rebuilds. Index 0 is the hint prop and
        // index 1 the bomb, which also gets a grey image.
        if (propBeanList == null) {
            //道具图片
            propBeanList = new ArrayList<>();
            propBeanList.add(new PropBean(BitmapFactory.decodeResource(getResources(), R.drawable.round_hint), null));
            propBeanList.add(new PropBean(BitmapFactory.decodeResource(getResources(), R.drawable.round_bomb), BitmapFactory.decodeResource(getResources(), R.drawable.round_bomb_grey)));
        }

        // Created only when missing, so placed letters survive a re-measure; reset is what clears
        // it.
        if (selectMap == null) {
            selectMap = new HashMap<>();
        }

        bottomList = new ArrayList<>();
        for (int i = 0; i < selectStr.length(); i++) {
            // Fills row by row. With 5 columns, letter 7 lands in column 7%5 = 2 of row 7/5 = 1.
            int left = bottomStartLeft + (bottomButtonWidth + bottomButtonOffsetX) * ((i % bottomButtonNumX));
            int top = bottomStartTop + (bottomButtonWidth + bottomButtonOffsetY) * ((i / bottomButtonNumX));
            DrawButton bottomLetterView = new DrawButton(
                    left
                    , top
                    , bottomButtonWidth
                    , selectStr.charAt(i)
                    , true
                    , bottomButtonBgColor
                    , buttonTextTypeface
                    , buttonRectRx
                    , buttonRectRy
                    , buttonRectStrokeWidth);

            // When Utils.getKey returns an entry for this index in selectMap, the letter is in
            // use, so its button is drawn blank.
            if (Utils.getKey(selectMap, i)!=null) {
                bottomLetterView.setText(' ');
            }

            bottomList.add(bottomLetterView);
        }

        topList = new ArrayList<>();
        for (int i = 0; i < topButtonNumX; i++) {
            int left = topStartLeft + (topButtonWidth + topButtonOffsetX) * i;

            DrawButton letterView = new DrawButton(left, topStartTop, topButtonWidth, topButtonBgColor, buttonTextTypeface, buttonRectRx, buttonRectRy, buttonRectStrokeWidth
                    , true,topViewLineDefColor,topViewLineStrokeWidth);

            // Restores a placed letter from its source index in selectStr and hides that slot's
            // underline.
            if (selectMap.get(i) != null) {
                letterView.setText(selectStr.charAt(selectMap.get(i)));
                letterView.setDrawLine(false);
            }
            topList.add(letterView);
        }

        propList = new ArrayList<>();
        // Exactly two props are built, one level with each of the first two rows, in the column
        // after the last letter column. propBeanList must therefore hold at least two entries.
        for (int i = 0; i < 2; i++) {
            int left = bottomStartLeft + (bottomButtonWidth + bottomButtonOffsetX) * (bottomButtonNumX);
            int top = bottomStartTop + (bottomButtonWidth + bottomButtonOffsetY) * i;
            // The scale fits the bitmap to the button width; a 200 px image in a 50 px button gets
            // 0.25.
            DrawButton propLetterView = new DrawButton(
                    left
                    , top
                    , bottomButtonWidth
                    , true
                    , propBeanList.get(i).bitmap
                    , propBeanList.get(i).bitmap_grey
                    , bottomButtonWidth * 1.0f / propBeanList.get(i).bitmap.getWidth());
            propList.add(propLetterView);
        }

        // The bomb prop is enabled only while a wrong letter is still left to remove.
        checkBombEnable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The default height stacks the two areas; with the default dimensions that is 100 + 200 =
        // 300 px.
        int defHeight = topViewHeight + bottomViewHeight;

        //wrap_content
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // A wrap_content width falls back to a fixed 500 px.
            setMeasuredDimension(500, defHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(500, height);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, defHeight);
        } else {
            setMeasuredDimension(width, height);
        }

        // Layout depends on the measured width, so the buttons are rebuilt on each measure pass
        // after setMeasuredDimension.
        initData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints the whole view with the window color first and then the two area backgrounds.
        // checkAnswerSetColor swaps topViewBgColor to show a right or a wrong answer.
        canvas.drawColor(getResources().getColor(R.color.color_window_bg));
        //最上边
        bgPaint.setColor(topViewBgColor);
        canvas.drawRect(0, 0, getMeasuredWidth(), topViewHeight, bgPaint);

        // onDraw relies on initData having filled topList, bottomList and propList during
        // measuring.
        for (DrawButton topLetterView : topList) {
            topLetterView.draw(canvas);
        }

        //下面字
        bgPaint.setColor(bottomViewBgColor);
        canvas.drawRect(0,
                topViewHeight,
                getMeasuredWidth(),
                topViewHeight + bottomViewHeight,
                bgPaint);

        for (DrawButton bottomLetterView : bottomList) {
            bottomLetterView.draw(canvas);
        }

        for (DrawButton propLetterView : propList) {
            propLetterView.draw(canvas);
        }

        // The animated copy is drawn last so it sits above the resting buttons.
        if (animView != null) {
            // For a prop, the square under the enlarged copy is filled with the bottom background
            // first, which hides the resting image behind it.
            if (animView.isDrawProp()) {
                bgPaint.setColor(bottomViewBgColor);
                canvas.drawRect(animView.getX(),
                        animView.getY(),
                        animView.getX() + animView.getWidth(),
                        animView.getY() + animView.getWidth(),
                        bgPaint);
            }
            animView.draw(canvas);
        }
    }

    /**
     * Returns the first slot holding a blank ' ', or topList.size() when every slot holds a
     * letter. Callers treat that size as the full-row value.
     */
    private int getFirstEmptyIndexTopList() {
        for (int i = 0; i < topList.size(); i++) {
            if (topList.get(i).getText() == ' ') {
                return i;
            }
        }
        return topList.size();
    }

    private boolean isTopListFull() {
        return getFirstEmptyIndexTopList() == topList.size();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when disabled keeps this view consuming the whole gesture.
        if (!touchEnable){
            return true;
        }
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        // Only ACTION_DOWN is handled. A press counts as soon as the finger lands, and the action
        // itself waits for the animation to finish.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each list is hit-tested in turn. A later hit replaces the animation of an earlier
            // one, because zoomInAnim cancels running animators.
            for (int i = 0; i < bottomList.size(); i++) {
                if (bottomList.get(i).contains(eventX, eventY)) {

                    zoomInAnim(i, TYPE_SELECT_BOTTOM);
                }
            }

            for (int i = 0; i < topList.size(); i++) {
                if (topList.get(i).contains(eventX, eventY)) {
                    zoomInAnim(i, TYPE_SELECT_TOP);
                }
            }

            for (int i = 0; i < propList.size(); i++) {
                if (propList.get(i).contains(eventX, eventY)) {
                    zoomInAnim(i, TYPE_SELECT_PROP);
                }
            }
        }
        return true;
    }


    /**
     * Grows the pressed button by up to 20% over 100 ms, then passes the same index and type to
     * zoomOutAnim.
     */
    private void zoomInAnim(final int index, final int type) {
        if (zoomInAnimator != null && zoomInAnimator.isRunning()) {
            zoomInAnimator.cancel();
        }
        if (zoomOutAnimator != null && zoomOutAnimator.isRunning()) {
            zoomOutAnimator.cancel();
        }
        zoomInAnimator = ValueAnimator.ofFloat(0, 0.2f);
        zoomInAnimator.setDuration(TIME_ANIM);
        zoomInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float currentAnimValue = (Float) valueAnimator.getAnimatedValue();
                updateAnimOffset(index, currentAnimValue, type);
            }
        });

        zoomInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                zoomOutAnim(index, type);
            }
        });

        zoomInAnimator.start();
    }


    /**
     * Shrinks the button back from 20% to 0 over 100 ms. The click action runs only after this
     * ends, so the effect comes about 200 ms after the press.
     */
    private void zoomOutAnim(final int index, final int type) {
        if (zoomInAnimator != null && zoomInAnimator.isRunning()) {
            zoomInAnimator.cancel();
        }
        if (zoomOutAnimator != null && zoomOutAnimator.isRunning()) {
            zoomOutAnimator.cancel();
        }

        zoomOutAnimator = ValueAnimator.ofFloat(0.2f, 0f);
        zoomOutAnimator.setDuration(TIME_ANIM);
        zoomOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float currentAnimValue = (Float) valueAnimator.getAnimatedValue();
                updateAnimOffset(index, currentAnimValue, type);
            }
        });

        zoomOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // animView is cleared before the action, so the next onDraw shows only the updated
                // resting buttons.
                animView = null;
                // canClickButton gates every action. It starts false, reset sets it true and a
                // solved answer sets it false again, and while it is false a press only animates.
                if (canClickButton) {
                    if (type == TYPE_SELECT_BOTTOM) {
                        clickBottomButtonView(index);
                    } else if (type == TYPE_SELECT_TOP) {
                        clickTopButtonView(index);
                    } else if (type == TYPE_SELECT_PROP) {
                        clickPropButtonView(index);
                    }
                }
            }
        });

        zoomOutAnimator.start();
    }

    /**
     * Builds a fresh enlarged copy of the pressed button for each frame instead of resizing the
     * button, so the button's own position and hit area stay unchanged.
     */
    private void updateAnimOffset(int index, Float currentAnimValue, int type) {
        DrawButton draw = null;
        switch (type) {
            case TYPE_SELECT_BOTTOM:
                draw = bottomList.get(index);
                break;
            case TYPE_SELECT_TOP:
                draw = topList.get(index);
                break;
            case TYPE_SELECT_PROP:
                draw = propList.get(index);
                break;
        }

        // Moves the corner back by half the growth so the copy stays centred. Width 50 at value
        // 0.2 gives x-5, y-5 and size 60.
        float x = draw.getX() - draw.getWidth() * currentAnimValue / 2;
        float y = draw.getY() - draw.getWidth() * currentAnimValue / 2;
        int wh = (int) (draw.getWidth() * (currentAnimValue + 1));

        switch (type) {
            case TYPE_SELECT_BOTTOM:
                animView = new DrawButton(x, y, wh, draw.getText(), draw.isDrawText(), draw.getBgColor(), draw.getTypeface(),
                        draw.getRx(), draw.getRy(), draw.getRectStrokeWidth());
                break;
            case TYPE_SELECT_TOP:
                animView = new DrawButton(x, y, wh, draw.getText(), draw.isDrawText(), draw.getBgColor(), draw.getTypeface(),
                        draw.getRx(), draw.getRy(), draw.getRectStrokeWidth());
                // Top slots also copy their underline state, so the line stays visible while the
                // copy animates.
                animView.setDrawLine(draw.isDrawLine());
                animView.setLineColor(draw.getLineColor());
                animView.setLineStrokeWidth(draw.getLineStrokeWidth());
                break;
            case TYPE_SELECT_PROP:
                // The prop copy scales its bitmap by the same factor as its size.
                animView = new DrawButton(x, y, wh, true, draw.getBitmap(), draw.getBitmap_grey(), draw.getScale() * (currentAnimValue + 1));
                break;
        }

        invalidate();
    }

    ///////////////////////////////////////////////点击以及命中测试/////////////////////////

    private void clickBottomButtonView(int index) {
        // Places the pressed letter into the first empty top slot.
        DrawButton bottomLetterView = bottomList.get(index);
        // Acts only when the pressed button still shows a letter and a top slot is free. The answer
        // is checked only once the row is full.
        if (bottomLetterView.isDrawText()&&bottomLetterView.getText()!=' '&&!isTopListFull()) {
            // All three getFirstEmptyIndexTopList calls run before the slot gets its letter, so
            // they name the same slot. If the text were set first, the later calls would point at
            // the next slot.
            selectMap.put(getFirstEmptyIndexTopList(), index);
            if (bottomLetterView.getText()!=' '){
                topList.get(getFirstEmptyIndexTopList()).setDrawLine(false);
            }
            topList.get(getFirstEmptyIndexTopList()).setText(bottomLetterView.getText());
            // The bottom button shows a blank while its letter is in use; clickTopButtonView puts
            // the letter back.
            bottomList.get(index).setText(' ');

            if (isTopListFull()) {
                checkAnswerSetColor();
            }

            invalidate();
        }
    }


    /**
     * Only slots with a selectMap entry react. The letter goes back to the bottom button it came
     * from, and the slot's underline shows again.
     */
    private void clickTopButtonView(int index) {
        if (selectMap.get(index) != null) {
            char c = topList.get(index).getText();
            topList.get(index).setText(' ');
            topList.get(index).setDrawLine(true);
            bottomList.get(selectMap.get(index)).setText(c);

            // Removing the entry makes the slot empty for getFirstEmptyIndexTopList.
            selectMap.remove(index);

            // The row is no longer full after this, so the check restores the normal color and
            // tells the listener to hide its tip.
            checkAnswerSetColor();

            invalidate();
        }
    }

    /**
     * Prop 0 calls useHintProp and prop 1 calls useBombProp. The view itself changes nothing here;
     * what follows is left to the listener.
     */
    private void clickPropButtonView(int index) {
        if (selectViewListener != null) {
            if (index == 0) {
                selectViewListener.useHintProp();
            } else if (index == 1) {
                selectViewListener.useBombProp();
            }
        }
    }

    //////////////////////////功能函数//////////////////////////////////////////////////////////////////////

    private void checkAnswerSetColor() {

        // There are three outcomes. A full row equal to answerStr is solved: clicks are turned off
        // and success is reported. A full row that differs shows the error color and shakes. A row
        // that is not full gets the normal color back and hides the tip.
        if (isTopListFull() && getTopStr().equals(answerStr)) {
            topViewBgColor = getResources().getColor(R.color.color_selectview_top_bg);
            canClickButton = false;
            if (selectViewListener != null) {
                selectViewListener.selectSuccess();
                selectViewListener.tipSuccess();
            }
        } else if (isTopListFull()) {
            topViewBgColor = getResources().getColor(R.color.color_selectview_top_button_error_bg);
            startFlickAnim();
            if (selectViewListener != null) {
                selectViewListener.tipError();
            }
        } else {
            topViewBgColor = getResources().getColor(R.color.color_selectview_top_bg);
            if (selectViewListener != null) {
                selectViewListener.hideTip();
            }
        }
    }

    private void startFlickAnim() {
        // The keyframes swing left, right, left, right and return to 0 within 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, -1f, 0f, 1f, 0f, -1f, 0f, 1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float currentAnimValue = (Float) valueAnimator.getAnimatedValue();

                for (DrawButton topButton : topList) {
                    // The offset is a tenth of the slot width times the keyframe value, for
                    // example 4 px for 40 px slots.
                    topButton.moveX((int) (topButtonWidth * 0.1f * currentAnimValue));
                }

                invalidate();
            }
        });
        animator.start();
    }

    /////////////get/set////////////////////////////////////////////////////
    private String getTopStr() {
        // Blank slots add ' ', so the string has one character per slot, which is
        // answerStr.length() characters after initData.
        StringBuffer sb = new StringBuffer();
        for (DrawButton letterView : topList) {
            sb.append(letterView.getText());
        }
        return sb.toString();
    }

    private String getBottomStr() {
        StringBuffer sb = new StringBuffer();
        for (DrawButton letterView : bottomList) {
            sb.append(letterView.getText());
        }
        return sb.toString();
    }

    /**
     * Takes effect at the next initData, through reset or a re-measure.
     */
    public SelectView setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
        return this;
    }

    /**
     * Takes effect at the next initData, like setAnswerStr.
     */
    public SelectView setSelectText(String selectStr) {
        this.selectStr = selectStr;
        return this;
    }

    /**
     * Clears every placement, re-enables clicks, rebuilds the buttons and restarts the blink
     * timer. The view must already be measured, because initData sizes buttons from the measured
     * width.
     */
    public SelectView reset() {
        selectMap = new HashMap<>();
        canClickButton = true;

        if (timer!=null){
            timer.cancel();
            timer=null;
        }

        initData();

        initTimer();

        return this;
    }

    /**
     * Brings the top background and the listener's tip in line with the current state and redraws;
     * call it after reset so the cleared row gets the normal color.
     */
    public void build() {
        checkAnswerSetColor();
        invalidate();
    }

    public void setOnSelectViewListener(SelectViewListener selectViewListener) {
        this.selectViewListener = selectViewListener;
    }

    /**
     * Index of the first slot that is empty or differs from answerStr, or -1 when the row spells
     * the answer. With answer CAT and a top row of C, O and a blank, it returns 1.
     */
    public int getTopHintErrorIndex() {
        for (int i = 0; i < getTopStr().length(); i++) {
            if (answerStr.charAt(i) != getTopStr().charAt(i) || getTopStr().charAt(i) == ' ') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds where the hint letter sits in the bottom row. The hint letter is the answer letter for
     * the first wrong or empty slot. Returns -1 when the row is solved or when no bottom button
     * shows that letter.
     */
    public int getHintIndex() {
        char hint;
        if (getTopHintErrorIndex() == -1) {
            if (isTopListFull()) {
                return -1;
            } else {
                hint = answerStr.charAt(getFirstEmptyIndexTopList());
            }
        } else {
            hint = answerStr.charAt(getTopHintErrorIndex());
        }


        for (int i = 0; i < getBottomStr().length(); i++) {
            if (getBottomStr().charAt(i) == hint) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends every slot from index to the end back to the bottom row; clickTopButtonView skips
     * slots that are empty.
     */
    public SelectView clickAll(int index) {
        for (int i = index; i < topList.size(); i++) {
            clickTopButtonView(i);
        }
        return this;
    }

    /**
     * Works like a tap but skips the animation and the canClickButton check.
     */
    public SelectView autoSelectBottom(int index) {
        clickBottomButtonView(index);
        return this;
    }

    /**
     * First filled slot whose letter is wrong there and appears nowhere in answerStr. A letter
     * that belongs at another place in the answer does not count. Returns -1 if there is none.
     */
    public int getTopBombErrorIndex() {
        for (int i = 0; i < getTopStr().length(); i++) {
            if (answerStr.charAt(i) != getTopStr().charAt(i)) {
                if (getTopStr().charAt(i) != ' ') {
                    if (!answerStr.contains(String.valueOf(getTopStr().charAt(i)))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * First bottom button showing a letter that is absent from answerStr. Blanks are skipped, and
     * -1 means no such letter is left.
     */
    public int getBombIndex() {
        for (int i = 0; i < getBottomStr().length(); i++) {
            if (!answerStr.contains(String.valueOf(getBottomStr().charAt(i)))) {
                if (getBottomStr().charAt(i) != ' ') {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Clears a filled slot the way a bomb does. Its entry moves to key -bottomIndex-1, so its
     * bottom letter stays recorded as used; slot 2 filled from bottom 5 becomes key -6 mapping to
     * 5. The slot must have an entry, since unboxing a null Integer throws.
     */
    public SelectView autoRemoveTop(int index) {
        topList.get(index).setText(' ');
        topList.get(index).setDrawLine(true);
        // The new entry is written before the old one is removed, because both reads use the old
        // key.
        selectMap.put(-selectMap.get(index) - 1, selectMap.get(index));
        selectMap.remove(index);
        checkBombEnable();
        return this;
    }

    /**
     * Blanks a bottom letter and records it in selectMap under key -index-1, so index 3 goes under
     * -4.
     */
    public SelectView autoRemoveBottom(int index) {
        bottomList.get(index).setText(' ');
        selectMap.put(-index - 1, index);
        checkBombEnable();
        return this;
    }

    public SelectView autoRemoveBottomAnim(int index) {
        return this;
    }

    /**
     * Empties every slot from the first wrong or empty one, then keeps placing the hint letter
     * into the first empty slot until getHintIndex returns -1.
     */
    public void skip() {
        clickAll(getTopHintErrorIndex());
        while (getHintIndex() != -1) {
            autoSelectBottom(getHintIndex());
        }
    }

    /**
     * These return the rectangle DrawButton.getRect gives for one button; the index must be valid
     * for that list.
     */
    public RectF getTopRectF(int index) {
        return topList.get(index).getRect();
    }

    public RectF getBottomRectF(int index) {
        return bottomList.get(index).getRect();
    }

    public RectF getPropRectF(int index) {
        return propList.get(index).getRect();
    }


    /**
     * The bomb is prop index 1. It is disabled when there is neither a wrong top letter nor a
     * non-answer bottom letter left to remove.
     */
    private void checkBombEnable() {
        if (getTopBombErrorIndex() == -1 && getBombIndex() == -1) {
            propList.get(1).setEnable(false);
        } else {
            propList.get(1).setEnable(true);
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setTopViewBgColor(int topViewBgColor) {
        this.topViewBgColor = topViewBgColor;
    }

    public void setCanClickButton(boolean canClickButton) {
        this.canClickButton = canClickButton;
    }

    public RectF getBottomTextRectF() {
        // The result spans from the first bottom button's top-left corner to the last one's
        // bottom-right, which covers the whole letter grid when the last row is full. bottomList
        // must not be empty.
        RectF firstRect=bottomList.get(0).getRect();
        RectF lastRect=bottomList.get(bottomList.size()-1).getRect();
        return new RectF(firstRect.left,firstRect.top,lastRect.right,lastRect.bottom);
    }

    public RectF getTopRectF(){
        // The full-width top band, whatever the number of slots in it.
        return new RectF(0,0,getMeasuredWidth(),topViewHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so its tasks no longer post redraws to a detached view; reset starts a
        // new one.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }
}
