package com.app.newziyou.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.newziyou.databinding.MyWorkPageBinding;

import app.color.presenter.BasePresenter;
import app.color.presenter.MyWorkPresenter;
import app.playback.RecordAccess;

/**
 * Destination userFinshedFragment: My Works. The record access lives as long as the destination,
 * so the grid's saved scroll state outlives the view.
 */
public class MyWorkPage extends PresenterPage<MyWorkPageBinding> {

    /**
     * Created with the page, not the presenter, so every presenter made after a view rebuild gets
     * this same instance.
     */
    public final RecordAccess records = new RecordAccess();

    @Override
    public MyWorkPageBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return MyWorkPageBinding.inflate(inflater, container, false);
    }

    @Override
    public BasePresenter<MyWorkPageBinding> createPresenter() {
        return new MyWorkPresenter(records);
    }
}
