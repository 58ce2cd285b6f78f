/*
 * Shows one document of a live room's files. newInstance stores the FilesBean as JSON text in the
 * arguments, and onCreateView parses it back, sets the name and lists the pages top to bottom.
 * Each row is an image loaded by GlideLoader with a position label.
 */
package com.jy.patient.android.chatroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jy.patient.android.R;
import com.jy.patient.android.model.ZHiBoXiangQing;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.GlideLoader;

/**
 * One document of a live room: its name and its pages, one image each.
 */
public class DocDetailFragment extends Fragment {

    private static final String FILE = "file";

    public static Fragment newInstance(ZHiBoXiangQing.DataBean.FilesBean file) {
        DocDetailFragment fragment = new DocDetailFragment();
        Bundle args = new Bundle();
        // JSON text in the arguments lets the fragment rebuild the file after recreation, since
        // the system restores arguments but not fields.
        args.putString(FILE, new Gson().toJson(file));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc_detail, container, false);
        // Needs the arguments set by newInstance; a fragment created another way has null
        // arguments here.
        ZHiBoXiangQing.DataBean.FilesBean file = new Gson().fromJson(getArguments().getString(FILE),
                ZHiBoXiangQing.DataBean.FilesBean.class);
        ((TextView) view.findViewById(R.id.doc_detail_name)).setText(file.getName());
        RecyclerView pages = view.findViewById(R.id.doc_detail_pages);
        pages.setLayoutManager(new LinearLayoutManager(getActivity()));
        pages.setAdapter(new BaseRecyclerAdapter<ZHiBoXiangQing.DataBean.FilesBean.AllPagesBean>(getActivity(), file.getAll_pages(), R.layout.item_doc_page) {
            @Override
            public void convert(BaseRecyclerHolder holder, ZHiBoXiangQing.DataBean.FilesBean.AllPagesBean page, int position, boolean isScrolling) {
                GlideLoader.load(getActivity(), page.getUrl(), (ImageView) holder.getView(R.id.doc_page_img));
                // Position counts from 0, so the first of 12 pages reads 1/12 and the last reads
                // 12/12.
                holder.setText(R.id.doc_page_no, (position + 1) + "/" + getItemCount());
            }
        });
        return view;
    }
}
