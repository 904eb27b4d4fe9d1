/*
 * Draws a horizontal bar split into equal rounded segments with gaps, first all in the background
 * color, then whole segments in the progress color. The constructor reads min, progress, max and
 * the colors from XML, and initPaint then fixes the bar height, corner radius and padding. Segment
 * widths come from the screen width rather than the view's width. A segment fills completely as
 * soon as progress passes its start, so a partly reached segment shows as full.
 */
package com.lormezo.college.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.TintTypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.lormezo.college.R;

public class SectionProgressView extends View {
    private int bgColor;//背景色
    private int progressColor;//进度条颜色
    private float minValue;//最小值
    private float maxValue;//最大值
    private float progressValue;//当前进度值
    private int radius;//两端弧度
    /**
     * A float, so the divisions in onDraw stay in floating point.
     */
    private float segmentCount = 4f;//分段数量
    private int segmentGap = 5;//每段之间的空隙
    private int barHeight;//进度条高度
    private Paint paint;
    private int topPadding;//上边距
    private int bottomPadding;//下边距
    private Context context;

    @SuppressLint("RestrictedApi")
    public SectionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            // Indices follow the order of the SectionProgressView styleable: 0 min, 1 progress, 2
            // max, 3 background color, 4 progress color, 5 radius.
            TintTypedArray array = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.SectionProgressView,
                    defStyleAttr, 0);
            int count = array.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = array.getIndex(i);
                switch (index) {
                    case 0:
                        minValue = array.getFloat(index, 0);
                        break;
                    case 1:
                        progressValue = array.getFloat(index, 0);
                        break;
                    case 2:
                        maxValue = array.getFloat(index, 0);
                        break;
                    case 3:
                        bgColor = array.getColor(index, Color.GRAY);
                        break;
                    case 4:
                        progressColor = array.getColor(index, Color.GRAY);
                        break;
                    case 5:
                        radius = array.getDimensionPixelSize(index, 4);
                        break;
                }
            }
            array.recycle();
        }
        initPaint();
    }

    public SectionProgressView(Context context) {
        this(context, null);
    }

    public SectionProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is top padding plus the 20 px bar plus bottom padding; with 8 px paddings that is
        // 36 px.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + barHeight + bottomPadding);//宽度还是原宽度，高度变为 进度条高度+上下边距
    }

    private void initPaint() {
        // The bar is 20 px, not scaled by density; radius becomes half of it, 10 px, which gives
        // fully rounded ends.
        barHeight = 20;
        radius = barHeight / 2;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barHeight);
        // Padding is captured once here, so later padding changes don't move the bar.
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        // The bar is drawn from topPadding down to topPadding + barHeight, directly below the
        // padding.
        int top = topPadding;
        float right;
        for (int i = 1; i <= segmentCount; i++) {
            // Segment i spans from (i-1)/segmentCount of the screen width to i/segmentCount minus
            // the gap; with 1080 px at density 3 the gap is 15 px, so segment 1 covers 0 to 255
            // and segment 2 covers 270 to 525.
            right = getScreenWidth() / segmentCount * i - dpToPx(segmentGap);
            canvas.drawRoundRect(getScreenWidth() / segmentCount * (i - 1), top ,right, top + barHeight ,
                    radius, radius, paint);
        }
        paint.setColor(progressColor);
        // With min 0, max 100 and progress 60 this is 0.6; equal min and max make the float
        // division NaN or infinite.
        double progressPercent = (progressValue - minValue) / (maxValue - minValue);//当前进度的百分比
        for (int i =1;i<=segmentCount;i++){
            // Fills segment i when the fraction exceeds its start (i-1)/segmentCount; at 0.6
            // segments 1 to 3 fill (starts 0, 0.25, 0.5) and segment 4 (start 0.75) stays empty,
            // while a fraction of 0 fills none.
            if(progressPercent > (i-1)*(1/segmentCount)){//不足下个段，到达此段
                right =(int) ((float) (getScreenWidth() * progressPercent)/(1/segmentCount));
                right = getScreenWidth() / segmentCount * i - dpToPx(segmentGap);
                canvas.drawRoundRect(getScreenWidth() / segmentCount * (i - 1), top ,right, top + barHeight ,
                        radius, radius, paint);
            }
        }
    }

    public int getScreenWidth() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 5 dp at density 2.75 is 13.75,
     * plus 0.5 gives 14.
     */
    public int dpToPx(float dp){
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        return (int) (dp*metrics.density +0.5f);
    }
}
