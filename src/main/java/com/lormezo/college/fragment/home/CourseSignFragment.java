/*
 * Shows a course detail header: title, learner count, star rating, current and struck-through
 * original price, exclusive tag, intro and people text, and the teacher's avatar, name and labels.
 * initView builds a list adapter over an empty items list, attaches the header and keeps
 * references to its views. Those views are filled only when a CEvent.CourseDetail arrives on
 * EventBus, so initView must run before any such event. onDestroy unregisters from EventBus.
 */
package com.lormezo.college.fragment.home;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.activity.TeacherActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.CourseDetailResult;
import com.lormezo.college.utils.JfUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseSignFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private TextView exclusiveTag;
    private BaseQuickAdapter adapter;
    private TextView priceText;
    private TextView signOneText;
    private TextView signTwoText;
    private LinearLayout teacherLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView jobText;
    private RatingBar ratingBar;
    private TextView studyNumText;
    private TextView titleText;
    private TextView originalPriceText;
    private List<String> items;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_course_sign, null);
    }

    @Override
    protected void initView(View convertView) {
        items = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_course, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

            }
        };
        rvList.setAdapter(adapter);

        addTopView();

        EventBus.getDefault().register(this);
    }

    private void addTopView() {
        View notSelectView = getLayoutInflater().inflate(R.layout.item_course_sign_top, null);
        // MATCH_PARENT width and WRAP_CONTENT height, so the header spans the list.
        notSelectView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        adapter.addHeaderView(notSelectView);

        // The header's views are kept in fields so onEvent can fill them later.
        titleText = notSelectView.findViewById(R.id.tv_title);
        studyNumText = notSelectView.findViewById(R.id.tv_study_num);
        ratingBar = notSelectView.findViewById(R.id.score_dialog_ratingBar);
        priceText = notSelectView.findViewById(R.id.tv_money);
        originalPriceText = notSelectView.findViewById(R.id.tv_money_original);
        exclusiveTag = notSelectView.findViewById(R.id.tv_dujia);
        signOneText = notSelectView.findViewById(R.id.tv_sign_one);
        signTwoText = notSelectView.findViewById(R.id.tv_sign_two);

        teacherLayout = notSelectView.findViewById(R.id.ll_teacher);
        avatarImage = notSelectView.findViewById(R.id.iv_face);
        nameText = notSelectView.findViewById(R.id.tv_name);
        jobText = notSelectView.findViewById(R.id.tv_job);
    }

    @Override
    public void initData() {

    }

    /**
     * Fills every header view from the event's CourseDetailResult; each new event overwrites the
     * earlier values and the teacher click target.
     */
    @Subscribe
    public void onEvent(CEvent.CourseDetail event) {
        CourseDetailResult courseDetailResult = event.result;

        titleText.setText(courseDetailResult.getCurriulum().getTitle());
        studyNumText.setText(courseDetailResult.getCurriulum().getWatchAppuser() + "人在学");

        // The stars string is parsed and capped at 5, e.g. "6" becomes 5.0.
        float f = Float.parseFloat(courseDetailResult.getCurriulum().getStars());
        if (f >= 5) {
            f = 5.0f;
        }

        // mStart is the number of stars drawn, while f is used unrounded as the rating. When
        // strIsInteger accepts the text of f, its integer part is used; otherwise a fraction
        // rounds up, capped at 5. For example, 3.5 gives 4 stars with rating 3.5, and 4.2 gives 5.
        int mStart;
        if (JfUtility.strIsInteger("" + f)) {
            mStart = (int) f;
        } else if (f > (int) f) {
            mStart = (int) f + 1;
            if (mStart >= 5) {
                mStart = 5;
            }
        } else {
            mStart = (int) f;
        }

        ratingBar.setNumStars(mStart);
        ratingBar.setRating(f);

        // The price is divided by 100 and shown with two decimals, e.g. 12990 becomes "¥ 129.90".
        priceText.setText("¥ " + new DecimalFormat("0.00").format(courseDetailResult.getCurriulum().getRealityPrice() / 100.0));

        String originalPrice = "¥ " + new DecimalFormat("0.00").format(courseDetailResult.getCurriulum().getSuggestPrice() / 100.0);
        // The span covers the whole text, so the original price is struck through from the ¥ sign
        // to the last digit.
        SpannableString strikethrough = new SpannableString(originalPrice);
        strikethrough.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalPriceText.setText(strikethrough);

        if (courseDetailResult.getCurriulum().getExclusive().equals("1")) {//1为独家
            exclusiveTag.setVisibility(View.VISIBLE);
        } else {
            exclusiveTag.setVisibility(View.GONE);
        }

        signOneText.setText(courseDetailResult.getCurriulum().getIntro());
        signTwoText.setText(courseDetailResult.getCurriulum().getPeople());

        Glide.with(getActivity())
                .load(courseDetailResult.getTeacher().getHeadImg())
                .apply(new RequestOptions().circleCrop()
                        .placeholder(R.drawable.img_avatar)
                        .error(R.drawable.img_avatar))
                .into(avatarImage);

        // The listener captures this event's result, so a click opens TeacherActivity with the
        // latest teacher's user id under "id".
        teacherLayout.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), TeacherActivity.class);
            intent.putExtra("id", courseDetailResult.getTeacher().getUserId());
            startActivity(intent);
        });

        nameText.setText(courseDetailResult.getTeacher().getNickName());

        // Joins the teacher's label names with commas, e.g. labels A, B and C give "A,B,C"; an
        // empty list leaves the text empty.
        String leacherLabel = "";
        for (int i = 0; i < courseDetailResult.getTeacher().getLeacherLabelList().size(); i++) {
            if (leacherLabel.length() == 0) {
                leacherLabel = leacherLabel + courseDetailResult.getTeacher().getLeacherLabelList().get(i).getLabelName();
            } else {
                leacherLabel = leacherLabel + "," + courseDetailResult.getTeacher().getLeacherLabelList().get(i).getLabelName();
            }
        }
        jobText.setText(leacherLabel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so EventBus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
