/*
 * Shows missions in item_mission rows: the title, the points prefixed with a plus sign, and a
 * button whose label and enabled state follow isDone().
 */
package com.fenbetia.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.fenbetia.bean.MissionListBean;
import com.gjl.homegame.R;

import java.util.List;

/**
 * The missions: title, points and a button (reported to OnItemChildClickListener) that shows
 * whether the mission is done.
 */
public class MissionAdapter extends BaseRecyclerAdapter<MissionListBean> {

    public MissionAdapter(List<MissionListBean> data) {
        super(data);
        // Registering the button's id lets taps on it reach the item child click listener.
        addChildClickViewIds(R.id.mission_button);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_mission;
    }

    @Override
    protected void convert(ViewHolder holder, MissionListBean item, int position) {
        ((TextView) holder.getView(R.id.mission_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.mission_points)).setText("+" + item.getPoints());
        Button button = holder.getView(R.id.mission_button);
        button.setText(item.isDone() ? R.string.mission_done : R.string.mission_todo);
        // A done mission's button is disabled so it takes no more taps. Rows are recycled, so both
        // the text and the enabled state must be set on every bind.
        button.setEnabled(!item.isDone());
    }
}
