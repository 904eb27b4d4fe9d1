/*
 * Draws one line of text whose horizontal position follows a progress value, so a label can ride
 * above a progress bar. A pre-draw listener refreshes the measured size, the paint and the
 * pixels-per-unit scale before each draw. onDraw then places the text centre at progress × scale
 * and clamps it so the text stays inside the side margins. Callers push new values through
 * setProgressAndText, which stores them and requests a redraw.
 */
package com.lormezo.college.alivideoplay.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.StsRepository.DensityUtil;

/**
 * <pre>
 *     desc   : 进度文本
 * </pre>
 */

public class ProgressTextView extends View {
    private static final String TAG = ProgressTextView.class.getSimpleName();
    //进度文本
    private String text;
    //进度文本颜色
    private int textColor;
    //进度文本字体大小
    private int textSize;
    //左右边距
    private float textMargin;
    //控件高度
    private int measuredHeight;
    //控件宽度
    private int measuredWidth;
    //当前进度
    private int progress;
    //进度总长
    private int max;
    //画笔
    private Paint paint;
    //缩小因子((宽度-两侧边距)/进度的总长)值
    private double scale;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textColor = Color.WHITE;
        progress = 0;
        text = "";
        max = 100;
        // Defaults used when no XML attributes are supplied; textMargin stays 0 in that case.
        textSize = 36; //px

        if (context != null && attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.progresstextview_styleable);
            textColor = typedArray.getColor(R.styleable.progresstextview_styleable_setProgresstextview_textColor, Color.WHITE);
            textSize = typedArray.getDimensionPixelSize(R.styleable.progresstextview_styleable_setProgresstextview_textSize, 36);
            // The margin on each side is half the resolved dimension, so the default of 20 px
            // gives 10 px.
            textMargin = typedArray.getDimension(R.styleable.progresstextview_styleable_setProgresstextview_textSize, 20) / 2;
        }

        registerPreDrawListener();
    }

    /**
     *  伴随视图树显示与绘制过程的监听器的注册
     * Register a callback to be invoked when the view tree is about to be drawn
     */
    private void registerPreDrawListener() {
        // Runs before every draw, so size, paint and scale always match the current layout;
        // returning true lets the draw go ahead. Because paint is first created here, onDraw
        // depends on this listener having run.
        getViewTreeObserver().addOnPreDrawListener(() -> {
            //在view将被绘制但是刚计算出所有的测量和布局的时候执行。
            measuredHeight = getMeasuredHeight();
            measuredWidth = getMeasuredWidth();
            initPaint();//涂料 -> 画笔
            computeScale();//计算缩放
            return true;
        });
    }

    /**
     * 初始画笔参数
     */
    private void initPaint() {
        paint = new Paint();
        // 11sp converted to pixels for the screen density; centre alignment makes the x passed to
        // drawText the text's midpoint.
        paint.setTextSize(DensityUtil.sp2px(getContext(), 11f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.black_8c));
    }

    private void computeScale() {
        // Pixels per progress unit across the usable width; for width 300, margin 10 and max 100
        // the scale is (300 − 20) / 100 = 2.8, so progress 50 puts the text centre at 140.
        scale = (double) (measuredWidth - 2 * textMargin) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgressText(canvas);
        super.onDraw(canvas);
    }

    /**
     * 绘制进度文本计算
     */
    private void drawProgressText(Canvas canvas) {
        //绘制进度文本
        //按进度算出文本中心的横坐标
        float relativeStartX = (float) (progress * scale);
        float halfTextWidth = paint.measureText(text) / 2;
        // Right clamp: with width 300, margin 10, half text width 15 and x 280, 295 exceeds 290,
        // so x moves left by 5 to 275.
        if (relativeStartX + halfTextWidth  > measuredWidth - textMargin) {
            relativeStartX = relativeStartX - ((relativeStartX + halfTextWidth ) - (measuredWidth - textMargin));
        }
        // Left clamp: with x 0, margin 10 and half text width 15, 10 is below 15, so x moves right
        // by 5 to 5; after the shift by the margin the centre lands at 15 and the text starts at
        // 0.
        if (relativeStartX + textMargin < halfTextWidth) {
            relativeStartX = relativeStartX + (halfTextWidth - (relativeStartX + textMargin));
        }
        //在 x 方向进行位移
        canvas.translate(textMargin, 0);
        // The view height is used as the baseline, so the text sits on the bottom edge. The x was
        // computed relative to the margin, which is why the canvas is shifted first.
        canvas.drawText(text, relativeStartX, measuredHeight, paint);
    }

    /**
     * Progress is in the same units as max (0–100 by default); must be called on the UI thread, as
     * invalidate requires.
     */
    public void setProgressAndText(int progress, String text) {
        this.progress = progress;
        this.text = text;
        invalidate();
    }
}
