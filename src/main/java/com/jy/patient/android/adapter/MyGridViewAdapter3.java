/*
 * Lays out product cells. Each cell shows the first entry of getImage(), the goods name, the min
 * price, and a line made of the yueshou string resource followed by getGoods_sales(). Images are
 * displayed through Universal Image Loader, which getView initializes with the default
 * configuration before each display call.
 */
package com.jy.patient.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.patient.android.R;
import com.jy.patient.android.model.SHangPinLieBiaoModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyGridViewAdapter3 extends BaseAdapter {

    private Context context;
    private List<SHangPinLieBiaoModel.DataBeanX.DataBean> url;


    public MyGridViewAdapter3(Context context, List<SHangPinLieBiaoModel.DataBeanX.DataBean> url) {
        this.url = url;
        this.context = context;

    }


    @Override
    public int getCount() {
        // One cell per DataBean in the list.
        return url.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        ImageView imageView;
        TextView title;
        TextView jiage;
        TextView yueshou;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent. The holder keeps the image view and the three text
            // views in the tag so recycled cells skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item, null);
            holder = new Holder();
            holder.imageView = convertView.findViewById(R.id.rimg);
            holder.title = convertView.findViewById(R.id.title);
            holder.jiage = convertView.findViewById(R.id.jiage);
            holder.yueshou = convertView.findViewById(R.id.yueshou);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Initialization runs on every bind, so the loader is set up before displayImage even if
        // no other code initialized it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Only the first entry of getImage() is shown, and its file path is passed as given, with
        // no scheme added.
        ImageLoader.getInstance().displayImage(url.get(position).getImage().get(0).getFile_path(), holder.imageView);
        holder.title.setText(url.get(position).getGoods_name());
        holder.jiage.setText(url.get(position).getGoods_min_price());
        // The resource string and the sales value are joined with no separator: resource text "X"
        // and sales 120 give "X120".
        holder.yueshou.setText(context.getResources().getString(R.string.yueshou) + url.get(position).getGoods_sales());
        return convertView;
    }
}
