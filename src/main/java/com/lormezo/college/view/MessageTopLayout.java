/*
 * Compound menu tile that inflates an icon in a container, a label and a red dot into this
 * RelativeLayout. The label, icon and dot visibility come from XML attributes. The icon container
 * grows while the tile is pressed, and setCenterImgShow toggles the dot at any later time.
 */
package com.lormezo.college.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormezo.college.R;

public class MessageTopLayout extends RelativeLayout {
    private View dotView;
    private RelativeLayout imageContainer;

    public MessageTopLayout(Context context) {
        super(context);
        init(null);
    }

    public MessageTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MessageTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Passing this view as root attaches the inflated layout directly to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_message_top_menu, this);
        imageContainer = view.findViewById(R.id.rl_image);
        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView ivContent = view.findViewById(R.id.iv_content);
        dotView = view.findViewById(R.id.view_dot);
        // Without attributes the label, icon and dot keep the values from the layout file.
        if (attrs != null) {//说明有attrs属性
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.messageTop);
            // Indices follow the order of the messageTop styleable: 0 is the label text, 1 the
            // icon resource and 2 whether the dot shows.
            String content = typedArray.getString(0);
            // With no icon given, icon_message_fance is used; the dot defaults to hidden.
            int icon = typedArray.getResourceId(1, R.drawable.icon_message_fance);
            boolean showRedCircle = typedArray.getBoolean(2, false);
            tvContent.setText(content);
            ivContent.setImageResource(icon);
            setCenterImgShow(showRedCircle);
            typedArray.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Enlarges the icon container 1.2 times on press and restores it on release or cancel;
        // returning the superclass result leaves click handling unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageContainer.setScaleX(1.2f);
                imageContainer.setScaleY(1.2f);
                break;
            case MotionEvent.ACTION_UP:
                imageContainer.setScaleX(1.0f);
                imageContainer.setScaleY(1.0f);
                break;
            case MotionEvent.ACTION_CANCEL:
                imageContainer.setScaleX(1.0f);
                imageContainer.setScaleY(1.0f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCenterImgShow(boolean showCenterImg) {
        if (showCenterImg) {
            dotView.setVisibility(VISIBLE);
        } else {
            // GONE also removes the dot from layout, not just from view.
            dotView.setVisibility(GONE);
        }
    }
}
