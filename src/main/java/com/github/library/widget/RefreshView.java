/*
 * Draws a refresh indicator by delegating to one of four Indicator implementations picked by
 * indicatorId. The view keeps one anti-aliased stroke Paint and one Path and passes both to the
 * indicator on each draw. Size, progress, arrow drawing and start/stop state go to whichever
 * indicator is current. Wrap-content dimensions get a default size.
 */
package com.github.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.library.indicator.ArcIndicator;
import com.github.library.indicator.DefaultIndicator;
import com.github.library.indicator.DotIndicator;
import com.github.library.indicator.Indicator;
import com.github.library.indicator.WaveIndicator;
import com.github.library.util.DensityUtil;

public class RefreshView extends View {

	private Indicator indicator;
	private Context context;
	private Paint paint;
	private Path path;

	private int indicatorId = 0;
	private int indicatorColor;

	public RefreshView(Context context) {
		this (context,null);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#999999"));
		paint.setStyle(Paint.Style.STROKE);
		path = new Path();
		updateIndicator();
	}

	public void setIndicatorId(int id) {
		this.indicatorId = id;
		updateIndicator();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		paint.setColor(this.indicatorColor);
		invalidate();
	}

	/**
	 * Each call swaps in a new indicator instance, so progress, arrow and state given to the
	 * previous one do not carry over; ids outside 1 to 3 fall back to DefaultIndicator.
	 */
	private void updateIndicator() {
		switch (indicatorId) {
			case 1:
				indicator = new ArcIndicator();
				break;
			case 2:
				indicator = new WaveIndicator();
				break;
			case 3:
				indicator = new DotIndicator();
				break;
			case 0:
			default:
				indicator = new DefaultIndicator();
				break;
		}
		indicator.setTarget(this);
		// Before the first layout getWidth and getHeight return 0, so the indicator created by the
		// constructor gets its real size later from onSizeChanged.
		indicator.setSize(getWidth(), getHeight());
		indicator.initialize();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		indicator.setSize(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		indicator.draw(canvas, path, paint);
	}

	public void setProgress(int progress) {
		indicator.setProgress(progress);
	}

	public void setIsDrawArrow(boolean isDrawArrow) {
		indicator.setDrawArrow(isDrawArrow);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int defaultSize = DensityUtil.dp2px(context, 32f);
		// Any dimension whose mode is AT_MOST, as wrap_content gives, takes defaultSize even if
		// the parent allows less. When only one is AT_MOST the other uses its spec size, and when
		// neither is, the super.onMeasure result stands.
		if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(defaultSize, defaultSize);
		} else if (widthMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(defaultSize, heightSize);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSize, defaultSize);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void startRefresh() {
		indicator.setState(1);
	}

	public void stopRefresh() {
		indicator.setState(2);
	}
}
