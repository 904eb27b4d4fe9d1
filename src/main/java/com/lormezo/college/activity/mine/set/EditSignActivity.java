/*
 * Lets the user edit a signature received in the "sign" intent extra and hands the edited text
 * back to the caller. initData fills the field and a "n/40" counter, and the text listener keeps
 * the counter and the confirm button in step as the user types. Tapping the confirm button returns
 * the text with RESULT_OK and closes the screen.
 */
package com.lormezo.college.activity.mine.set;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.view.ClearEditText;

public class EditSignActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout      titleBar;
    @BindView(R.id.view_line_top)
    View                viewLineTop;
    @BindView(R.id.edit_sign)
    ClearEditText       editSign;
    @BindView(R.id.view2)
    View                view2;
    @BindView(R.id.tv_text_count)
    TextView            tvTextCount;
    @BindView(R.id.tv_right)
    TextView            tvRight;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_sign);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        editSign.setText(getIntent().getStringExtra("sign"));
        // The counter uses the raw length. The 40 is only display text here; no limit is enforced
        // in this class.
        tvTextCount.setText(editSign.getText().length() + "/40");
    }

    @Override
    public void initListener() {
        editSign.setOnXTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts every character, whitespace included.
                tvTextCount.setText(s.length() + "/40");
                // The button is enabled only when text remains after trimming. For example, "  "
                // shows "2/40" but leaves the button disabled, with the faded colour.
                if (s.toString().trim().length() > 0) {
                    tvRight.setEnabled(true);
                    tvRight.setTextColor(getResources().getColor(R.color.red_ff1));
                } else {
                    tvRight.setEnabled(false);
                    tvRight.setTextColor(getResources().getColor(R.color.red_33ff1));
                }
            }
        });
        tvRight.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The untrimmed text is returned under the same "sign" key that initData read.
            intent.putExtra("sign", editSign.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });

    }
}
