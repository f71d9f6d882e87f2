/*
 * Shows pictures saved on the device: Glide loads each picture from its file path, and its name
 * goes under it. refreshData replaces the shown rows with the list stored as JSON in the
 * LOCAL_IMAGE_LIST preference.
 */
package com.fenbetia.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.fenbetia.MyApplication;
import com.fenbetia.bean.LocalImageBean;
import com.gjl.homegame.R;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local pictures grid: each picture from its file, with its name.
 */
public class ImageAdapter extends BaseRecyclerAdapter<LocalImageBean> {

    public ImageAdapter(List<LocalImageBean> data) {
        super(data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_local_image;
    }

    @Override
    protected void convert(ViewHolder holder, LocalImageBean item, int position) {
        ImageView image = holder.getView(R.id.local_image);
        Glide.with(image.getContext()).load(new File(item.getPath())).into(image);
        ((TextView) holder.getView(R.id.local_name)).setText(item.getName());
    }

    /**
     * Reloads the list in place from the LOCAL_IMAGE_LIST preference and redraws.
     */
    public void refreshData() {
        String json = PrefsUtil.getString(MyApplication.getInstance(), "LOCAL_IMAGE_LIST", "");
        // Clearing before parsing means an empty or missing preference leaves an empty grid, not
        // the old rows.
        data.clear();
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the element type, so Gson builds LocalImageBean objects rather
            // than generic maps; they are appended into the existing data list before the redraw.
            List<LocalImageBean> list = JsonUtil.fromJson(json, new TypeToken<ArrayList<LocalImageBean>>() {}.getType());
            data.addAll(list);
        }
        notifyDataSetChanged();
    }
}
