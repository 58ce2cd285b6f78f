/*
 * Shows a read-only description screen: the "miaosu" and "shichang" texts from the intent, plus a
 * grid of images from the "imglist" extra. Tapping a grid cell opens PhotoViewActivity with only
 * the non-empty image URLs and the tapped image's index among them.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jy.patient.android.R;
import com.jy.patient.android.adapter.GridAdapter2;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.MyGridView2;

import java.util.ArrayList;
import java.util.List;

public class BingQingMiaoSuActivity extends AppCompatActivity {
    private TextView miaosu, shichang;
    private ImageView fanhui;
    private MyGridView2 gridview;
    private GridAdapter2 gridAdapter2;
    /**
     * These initial values are replaced by the intent extras in onCreate, which may be null.
     */
    private String miaosus = "", shichangs = "";
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_qing_miao_su);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        list = new ArrayList<>();
        miaosu = (TextView) findViewById(R.id.miaosu);
        shichang = (TextView) findViewById(R.id.shichang);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        gridview = (MyGridView2) findViewById(R.id.jiazuGridView);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BingQingMiaoSuActivity.this.finish();
            }
        });

        miaosus = getIntent().getStringExtra("miaosu");
        shichangs = getIntent().getStringExtra("shichang");
        // The "imglist" extra is required, because addAll throws a NullPointerException when given
        // null.
        list.addAll(getIntent().getStringArrayListExtra("imglist"));
        gridAdapter2 = new GridAdapter2(this, list);
        // Keeps the non-empty entries in their order, while the adapter still gets the full list
        // with any empty strings left in.
        final ArrayList<String> imageurl = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (!"".equals(list.get(i))) {
                imageurl.add(list.get(i));
            }
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When every entry is empty, a tap does nothing.
                if (imageurl.size() != 0) {
                    Intent intent = new Intent(BingQingMiaoSuActivity.this, PhotoViewActivity.class);
                    intent.putExtra("imageurl", imageurl);
                    // Maps a grid position to an index into imageurl by counting the non-empty
                    // entries before it; for ["a", "", "b"], tapping position 2 gives index 1,
                    // which is "b".
                    int index = 0;
                    for (int i = 0; i < position; i++) {
                        if (!"".equals(list.get(i))) {
                            index++;
                        }
                    }
                    // The index is passed as a String under "position1".
                    intent.putExtra("position1", String.valueOf(index));
                    startActivity(intent);
                }
            }
        });
        miaosu.setText(miaosus);
        shichang.setText(shichangs);
        gridview.setAdapter(gridAdapter2);
    }

}
