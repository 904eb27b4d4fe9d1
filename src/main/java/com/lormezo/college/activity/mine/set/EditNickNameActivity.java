/*
 * Edits a nickname and returns it to the caller as an activity result. initData fills the field
 * from the nickname extra and shows its length against 20. The text listener keeps that counter
 * current and enables the right-hand title button only when the trimmed text is non-empty.
 * Pressing that button returns the text as typed under the same nickname key with RESULT_OK and
 * closes the screen.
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

public class EditNickNameActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView        tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout  titleBar;
    @BindView(R.id.view_line_top)
    View            viewLineTop;
    @BindView(R.id.view2)
    View            view2;
    @BindView(R.id.tv_text_count)
    TextView        tvTextCount;
    @BindView(R.id.edit_nickname)
    ClearEditText   editNickname;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_nick_name);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String nickname = getIntent().getStringExtra("nickname");
        // A missing extra gives null, which TextView shows as an empty field, so the count reads
        // 0/20.
        editNickname.setText(nickname);
        tvTextCount.setText(editNickname.getText().length() + "/20");
    }

    @Override
    public void initListener() {
        editNickname.setOnXTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                tvTextCount.setText(text.length() + "/20");
                // Whitespace-only input such as three spaces still counts toward the shown length,
                // giving 3/20, but keeps the button disabled.
                if (text.toString().trim().length() > 0) {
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
            // The text is returned as typed, including any leading or trailing spaces.
            intent.putExtra("nickname", editNickname.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

}
