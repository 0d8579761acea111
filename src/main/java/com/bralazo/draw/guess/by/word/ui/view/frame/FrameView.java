/*
 * Replays a recorded drawing as an animation. setData takes a list of Action strokes, each a stack
 * of timed points. On every frame, drawLine adds the next points to a 1000x1000 cache bitmap, and
 * onDraw scales that bitmap into the square view with the pencil at the latest point. onDraw keeps
 * invalidating itself while drawLine makes progress; at the end it hides the pencil and calls the
 * FrameViewCallback once. pauseDraw, stopDraw and clean halt the loop.
 */
package com.bralazo.draw.guess.by.word.ui.view.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.Action;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.PointBean;
import com.bralazo.draw.guess.by.word.ui.view.frame.callback.FrameViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 画画view
 * <p>
 * 在1000*1000分辨率下绘制，
 */
public class FrameView extends View {

    //=====================风格 属性===================
    //背景图相关----------
    private RectF frameRectF;
    //背景边角值
    private int rectRx;
    private int rectRy;
    //背景线宽
    private int strokeWidth;
    //背景笔刷
    private Paint rectPaint;
    //横线偏移量
    private int offsetX;
    //是否绘制背景
    private boolean drawBg;


    //=====================数据属性=====================
    private List<Action> actionList = new ArrayList<>();

    //=================总变量========================
    private Paint mPaint;
    private Path path;

    //===============缓存变量===================
    private Bitmap cacheBitmap;
    private Canvas bitmapCanvas;

    //==================回放内部变量====================
    //动作下标  贴点下标
    private int actionIndex, pointIndex;
    //回放开始时间
    private long startTime, lastPointTime;
    /**
     * -1 in both means no pencil is drawn; drawLine sets them to the last point it drew.
     */
    private int pencilX = -1, pencilY = -1;
    private int pencilWidth, pencilHeight;
    /**
     * Depth counter for drawLine's catch-up recursion. It is capped at 10 and set back to 0 as
     * each call returns.
     */
    private int cycleIndex = 0;

    private DrawPencil drawPencil;

    private boolean isUserStop = false;
    private boolean isUserPause = false;

    public FrameView(Context context) {
        this(context, null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameView);
        rectRx = (int) typedArray.getDimension(R.styleable.FrameView_rectRx, 10.0f);
        rectRy = (int) typedArray.getDimension(R.styleable.FrameView_rectRy, 10.0f);
        strokeWidth = (int) typedArray.getDimension(R.styleable.FrameView_strokeWidth, 5.0f);
        pencilWidth = (int) typedArray.getDimension(R.styleable.FrameView_pencilWidth, 60.0f);
        pencilHeight = (int) typedArray.getDimension(R.styleable.FrameView_pencilHeight, 60.0f);
        drawBg = typedArray.getBoolean(R.styleable.FrameView_drawBg, true);
        typedArray.recycle();
    }

    private void init() {
        //总变量、笔刷
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        //背景
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);

        path = new Path();

        //初始化画笔bitmap
        Bitmap pencil = BitmapFactory.decodeResource(getResources(), R.drawable.pencil);
        drawPencil = new DrawPencil(pencil, pencilWidth, pencilHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square of the smaller side; for example, a 1080x1500 spec measures 1080x1080.
        int length = Math.min(specWidth, specHeight);
        setMeasuredDimension(length, length);

        //不规则的画布、控件必须居中
        if (getWidth() > getMeasuredWidth()) {
            // getWidth is the size from the previous layout, which is 0 on the first measure. If
            // that width is larger than the new square, offsetX is half the excess, e.g.
            // (1200-1080)/2 = 60.
            offsetX = (getWidth() - getMeasuredWidth()) / 2;
        } else {
            offsetX = 0;
        }
        // Inset by half the stroke so the border line stays inside the view; this is integer
        // division, so a stroke of 5 gives 2.
        frameRectF = new RectF(strokeWidth / 2 + offsetX, strokeWidth / 2, length - strokeWidth / 2 + offsetX, length - strokeWidth / 2);
    }



    //绘制底部黑框--- 窗口
    private void drawBgRect(Canvas canvas) {
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(frameRectF, rectRx, rectRy, rectPaint);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.BLACK);
        rectPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(frameRectF, rectRx, rectRy, rectPaint);
    }


    //获取bitmap
    public Bitmap getDrawBitmap() {
        // Null before the first frame and again after clean or setData, which recycle the bitmap
        // returned earlier.
        return cacheBitmap;
    }


    /**
     * Only setData clears isUserStop, so startDraw cannot resume a stopped replay.
     */
    public void stopDraw() {
        isUserStop = true;

        pencilX = -1;
        pencilY = -1;
        invalidate();
    }

    public void pauseDraw() {
        isUserPause = true;
    }

    public void startDraw() {
        // Resetting startTime keeps the paused time out of the elapsed value, which would
        // otherwise let drawLine catch up many points at once.
        if (isUserPause) {
            isUserPause = false;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    /**
     * With isUserStop set, drawLine never runs, so the bitmap is not recreated and only the
     * background is painted.
     */
    public void clean() {
        isUserStop = true;

        actionList = new ArrayList<>();
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        actionIndex = 0;
        pointIndex = 0;

        startTime = System.currentTimeMillis();
        lastPointTime = 0;
        invalidate();
    }

    public void setData(List<Action> actionList) {
        this.actionList = actionList;

        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        isUserStop = false;
        isUserPause = false;

        actionIndex = 0;
        pointIndex = 0;

        //重新设置回放开始时间
        startTime = System.currentTimeMillis();
        lastPointTime = 0;

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawBg) {
            canvas.drawColor(getResources().getColor(R.color.color_window_bg));
            drawBgRect(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }


        canvas.save();
        // Maps the 1000-unit drawing space onto the view minus twice the stroke; a 1010-pixel view
        // with stroke 5 scales by 1.0. Both axes use the measured width because the view is
        // square.
        float scalex = (getMeasuredWidth() - strokeWidth * 2) * 1.0f / 1000f;
        float scaley = (getMeasuredWidth() - strokeWidth * 2) * 1.0f / 1000f;
        canvas.scale(scalex, scaley);
        canvas.translate(strokeWidth, strokeWidth);

        //线条
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, offsetX, 0, mPaint);

            if (drawPencil != null && pencilX != -1 && pencilY != -1) {
                drawPencil.draw(canvas, pencilX, pencilY);
            }
        }
        canvas.restore();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (isUserStop || isUserPause) {
            return;
        }
        // drawLine runs after the bitmap has been painted, so the points it adds appear on the
        // next frame.
        if (drawLine(elapsedTime)) {
            startTime = System.currentTimeMillis();
            invalidate();
        } else {
            // Setting pencilX back to -1 lets this block run only once, so drawEnd fires a single
            // time per replay, and never for an empty list.
            if (pencilX != -1) {
                pencilX = -1;
                pencilY = -1;
                invalidate();
                if (frameViewCallback != null && actionList != null && actionList.size() != 0) {
                    frameViewCallback.drawEnd();
                }
            }

        }

    }

    //绘制点的路径
    private boolean drawLine(long elapsedTime) {
        //画线处理
        if (cacheBitmap == null) {
            // Created lazily at 1000x1000, the resolution of the point coordinates.
            cacheBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(cacheBitmap);
        }
        //同一个动作分多次回调画出，setPath 需要在这里
        if (actionIndex < actionList.size()) {
            // Once past the last point of the current stroke, move on to the next stroke from its
            // first point.
            if (pointIndex > actionList.get(actionIndex).stack.size() - 1) {
                pointIndex = 0;
                actionIndex++;
            }
            // At the start of each stroke, the path is rebuilt from its first point with that
            // stroke's color and width, and lastPointTime goes back to 0.
            if (pointIndex == 0 && actionIndex < actionList.size()) {
                lastPointTime = 0;
                path.reset();   //每次都需要重置
                path.moveTo(actionList.get(actionIndex).stack.get(pointIndex).x, actionList.get(actionIndex).stack.get(pointIndex).y);
                mPaint.setColor(actionList.get(actionIndex).color);
                mPaint.setStrokeWidth(getStrokeWidth(actionList.get(actionIndex).strokeWidth));
            }
        }

        if (actionIndex < actionList.size() && pointIndex < actionList.get(actionIndex).stack.size()) {
            PointBean contourBean = actionList.get(actionIndex).stack.get(pointIndex);
            PointBean lastBean;
            if (pointIndex == 0) {
                lastBean = actionList.get(actionIndex).stack.get(0);
            } else {
                lastBean = actionList.get(actionIndex).stack.get(pointIndex - 1);
            }
            pencilX = contourBean.x;
            pencilY = contourBean.y;
            // Smooths the line by using the previous point as the control point and the midpoint
            // as the end. With last point (100,100) and current point (200,140), the curve ends at
            // (150,120). The whole path is drawn onto the bitmap again each time.
            path.quadTo(lastBean.x, lastBean.y, (contourBean.x + lastBean.x) / 2, (contourBean.y + lastBean.y) / 2);
            //记录bitmapcanvas
            bitmapCanvas.drawPath(path, mPaint);
            pointIndex++;
            //加速回调
            if (elapsedTime > (contourBean.time - lastPointTime) && cycleIndex < 10) {
                // Catch-up: while the time since the last frame is longer than the gap from
                // lastPointTime to this point, the next point is drawn in the same frame, up to 10
                // extra. With lastPointTime 1000, elapsed 40 and points at 1010, 1030 and 1050,
                // all three are drawn and lastPointTime becomes 1050.
                cycleIndex++;
                drawLine(elapsedTime);
            } else {
                lastPointTime = contourBean.time;
            }
            cycleIndex = 0;
            return true;
        } else {
            cycleIndex = 0;
            return false;
        }
    }

    private FrameViewCallback frameViewCallback;

    public void addFrameViewCallback(FrameViewCallback frameViewCallback) {
        this.frameViewCallback = frameViewCallback;
    }


    /**
     * Maps stored width levels 1, 2 and 3 to 6, 21 and 48 units of drawing space; any other level
     * gets 6.
     */
    private int getStrokeWidth(int width) {
        if (width == 1) {
            return 6;
        } else if (width == 2) {
            return 21;
        } else if (width == 3) {
            return 48;
        } else {
            return 6;
        }
    }

}
