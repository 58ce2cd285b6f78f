/*
 * Shows a list of entries passed in through the intent extra "JieGuo", with a header holding the
 * doctor avatar and name that also come from intent extras. Each row shows a description, a time
 * and a three-column grid of image URLs, and each grid gets its own adapter built while the outer
 * row is bound. Tapping a thumbnail opens PhotoViewActivity with all of that row's image URLs and
 * the tapped index. When the list is empty, or its first entry has an empty description, an
 * empty-state panel replaces the list.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.model.ZHenDuanJieGuoModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.recycleView.PullToRefreshRecyclerView;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.ScaleImageView;

import java.util.ArrayList;

public class ZHenDuanJieGuoActivity extends AppCompatActivity {

    private ImageView fanhui;
    private PullToRefreshRecyclerView TeshiRecyclerView1;
    private BaseRecyclerAdapter<ZHenDuanJieGuoModel> adapter;
    /**
     * Reassigned every time an outer row is bound, so it only ever refers to the image adapter of
     * the most recently bound row.
     */
    private BaseRecyclerAdapter<String> adapter2;
    private ArrayList<ZHenDuanJieGuoModel> list;
    private ScaleImageView touxiang;
    private TextView huifu;
    private String touxaing,name;
    private RelativeLayout nodata_lr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhen_duan_jie_guo);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        touxiang = (ScaleImageView) findViewById(R.id.touxiang);
        huifu = (TextView) findViewById(R.id.huifu);
        nodata_lr = (RelativeLayout) findViewById(R.id.nodata_lr);
        touxaing = getIntent().getStringExtra("doctortouxiang");
        name=getIntent().getStringExtra("doctorname");
        // String concatenation turns a missing "doctorname" extra into the text "null" ahead of
        // the suffix.
        huifu.setText(name+getResources().getString(R.string.hf));
        GlideLoader.load(ZHenDuanJieGuoActivity.this,touxaing,touxiang);
        // The launching screen must supply this extra; the adapter and the size check further down
        // both read the list without a null check.
        list = (ArrayList<ZHenDuanJieGuoModel>) getIntent().getSerializableExtra("JieGuo");
        TeshiRecyclerView1 = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        // The data comes only from the intent, so there is nothing to reload on pull.
        TeshiRecyclerView1.setPullRefreshEnabled(false);
        TeshiRecyclerView1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        TeshiRecyclerView1.setItemViewCacheSize(10);
        adapter = new BaseRecyclerAdapter<ZHenDuanJieGuoModel>(ZHenDuanJieGuoActivity.this,list,R.layout.jieguo_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ZHenDuanJieGuoModel item, int position, boolean isScrolling) {
                holder.setText(R.id.miaosu,item.getDescribe());
                holder.setText(R.id.shijian,getResources().getString(R.string.sj)+" "+item.getShijian());
                // Rows are recycled, so the image area is made visible again first; otherwise a
                // row that hid it would leave it hidden for the next item bound to that holder.
                holder.itemView.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                try {
                    // The image area is hidden when the list has no URLs or its first URL is
                    // empty; if getImg() returns null, size() throws and the catch hides it too.
                    if(list.get(position).getImg().size()<=0|| TextUtils.isEmpty(list.get(position).getImg().get(0))){
                        holder.itemView.findViewById(R.id.layout).setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    holder.itemView.findViewById(R.id.layout).setVisibility(View.GONE);
                }


                // A fresh grid adapter is built on every bind, fed with this row's own image list.
                adapter2 = new BaseRecyclerAdapter<String>(ZHenDuanJieGuoActivity.this,list.get(position).getImg(),R.layout.jieguo_little) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, String str, int position, boolean isScrolling) {
                        ImageView imageView = (ImageView) holder.getView(R.id.img);
                        GlideLoader.load(ZHenDuanJieGuoActivity.this,str,imageView);

                    }
                };

                adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position) {
                        ArrayList<String> imgkeys = new ArrayList<String>();
                        // The URLs are copied into a new ArrayList, so putExtra stores them
                        // through its Serializable overload.
                        for(int i=0;i<item.getImg().size();i++){
                            imgkeys.add(item.getImg().get(i));
                        }
                        Intent intent = new Intent(ZHenDuanJieGuoActivity.this, PhotoViewActivity.class);
                        intent.putExtra("imageurl",imgkeys);
                        // The index is sent as a string: tapping the third thumbnail sends "2".
                        intent.putExtra("position1",String.valueOf(position));
                        startActivity(intent);
                    }
                });

                RecyclerView news2 = (RecyclerView)holder.getView(R.id.recyclerView2);
                news2.setItemViewCacheSize(10);
                // Three columns per row: five images lay out as a row of three and a row of two.
                news2.setLayoutManager(new GridLayoutManager(ZHenDuanJieGuoActivity.this,3));
                news2.setAdapter(adapter2);
            }
        };

        TeshiRecyclerView1.setAdapter(adapter);
        // Only the first entry's description decides between the list and the empty panel.
        if (list.size()>0&&!TextUtils.isEmpty(list.get(0).getDescribe())){
            TeshiRecyclerView1.setVisibility(View.VISIBLE);
            nodata_lr.setVisibility(View.GONE);
        }else{
            TeshiRecyclerView1.setVisibility(View.GONE);
            nodata_lr.setVisibility(View.VISIBLE);
        }



        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
