/*
 * Combines a name label, a SeekBar and a ProgressTextView that shows the current value floating
 * above the thumb. The layout is inflated into this RelativeLayout. A SeekBar listener keeps the
 * floating text in step with every change. It reports the final value to an
 * OnProgressSelectListener only when the user lifts their finger.
 */
package com.lormezo.college.alivideoplay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lormezo.college.R;

/**
 * <pre>
 *     desc   : 美颜滤镜效果进度条
 * </pre>
 */

public class SeekBarWithFloatText extends RelativeLayout {
    private Context context;
    private ProgressTextView progressTextView;
    private TextView nameView;
    private SeekBar seekBar;
    private int progress;

    public SeekBarWithFloatText(Context context) {
        this(context, null);
    }

    public SeekBarWithFloatText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarWithFloatText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // calls below can resolve them.
        layoutInflater.inflate(R.layout.seekbar_with_float_text, this, true);

        progressTextView = (ProgressTextView) findViewById(R.id.ptv_open_persentage);
        nameView = (TextView) findViewById(R.id.tv_name);
        seekBar = (SeekBar) findViewById(R.id.sb_open_persentage);
        progressTextView.setProgressAndText(0, "0");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user-driven changes update the progress field. Changes made through
                // setProgress still redraw the floating text, because the label update below runs
                // in both cases.
                if (b) {
                    progress = i;
                }
                progressTextView.setProgressAndText(i, "" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports once per drag, on release, with the bar's final value; programmatic
                // setProgress calls never reach the listener.
                if (listener != null) {
                    listener.onProgressSelected(seekBar.getProgress());
                }
            }
        });
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Moving the bar fires onProgressChanged with fromUser false, which refreshes the floating
        // text.
        seekBar.setProgress(progress);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    private OnProgressSelectListener listener;

    public void setOnSeekBarChangeListener(OnProgressSelectListener listener) {
        this.listener = listener;
    }

    public interface OnProgressSelectListener {
        void onProgressSelected(int position);
    }
}
