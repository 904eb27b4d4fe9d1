/*
 * Provides the common base for the app's fragments. onCreateView stores the host activity, lets
 * the subclass inflate its view through createView, binds ButterKnife to that view and passes it
 * to initView. Once the activity is created, initData and then initListener run. onDestroyView
 * releases the binding, and the context saved in onAttach is used by showToast.
 */
package com.lormezo.college.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView, so it is null before the fragment's view is first created.
     */
    public FragmentActivity activity;
    /**
     * The context the fragment is attached to; set in onAttach.
     */
    protected Context context;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = createView(inflater);
        //绑定框架
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding, so views injected by ButterKnife can be used inside initView.
        initView(rootView);
        return rootView;
    }

    /**
     * 获取当前布局视图
     */
    public abstract View createView (final LayoutInflater inflater);

    protected abstract void initView (View rootView);

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化数据
        initData();
        // 初始化点击事件
        initListener();
    }

    public void initData () {
    }

    protected void initListener () {
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        //解绑
        unbinder.unbind();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Starts an activity, with the extras in bundle when there are any.
     */
    protected void navigateTo (Class<?> clazz) {
        navigateTo(clazz, null);
    }

    protected void navigateTo (Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Shows a short toast while the fragment is attached.
     */
    public void showToast (String msg) {
        // A fragment not yet attached has no context, so the toast is skipped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
