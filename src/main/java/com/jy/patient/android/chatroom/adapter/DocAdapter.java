/*
 * Shows live-room document files in a RecyclerView: each row gets the file name, creation time,
 * page count and a type icon, and a tap reports the file bean and its position to an optional
 * listener. Data arrives only through setData, which swaps the list and redraws every row.
 */
package com.jy.patient.android.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.model.ZHiBoXiangQing;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.MyViewholder>{
        private Context context;
        /**
         * Assigned only in setData; until then it is null and getItemCount reports 0.
         */
        private List<ZHiBoXiangQing.DataBean.FilesBean> list;

        private LayoutInflater layoutInflater;

        public OnItemOnclickListener getOnItemOnclickListener() {
            return onItemOnclickListener;
        }

        public void setOnItemOnclickListener(OnItemOnclickListener onItemOnclickListener) {
            this.onItemOnclickListener = onItemOnclickListener;
        }

        /**
         * Receives row taps; it may stay null, in which case taps are ignored.
         */
        public OnItemOnclickListener onItemOnclickListener;

        public interface OnItemOnclickListener {
            void onItemOnclick(Object object, int position);

        }



        public DocAdapter(Context cxt, List<ZHiBoXiangQing.DataBean.FilesBean> list) {
            context = cxt;
            layoutInflater = LayoutInflater.from(cxt);

        }
        /**
         * Keeps the given reference rather than copying it, then redraws all rows; passing null
         * empties the list.
         */
        public void setData(List<ZHiBoXiangQing.DataBean.FilesBean> list){
            this.list=list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewholder(layoutInflater.inflate(R.layout.doc_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewholder holder, final int position) {
            // The bean and position are captured as finals so the click listener built below
            // reports the values from this bind.
            final ZHiBoXiangQing.DataBean.FilesBean filesBean= list.get(position);
            holder.docTitle_tv.setText(filesBean.getName());
            holder.doc_time_tv.setText(filesBean.getCreate_time());
            // Page count is the size of the all-pages list, so a file with five pages shows 5页.
            holder.pager_tv.setText(filesBean.getAll_pages().size()+"页");
            // Type 1 gets ic_word, 2 gets ic_ptt and 3 gets ic_excel; any other value, including
            // 0, falls back to ic_pdf.
            if(filesBean.getFile_type()==1){
                holder.docType_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_word));
            }else if(filesBean.getFile_type()==2){
                holder.docType_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ptt));
            }else if(filesBean.getFile_type()==3){
                holder.docType_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_excel));
            }else {
                holder.docType_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_pdf));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemOnclickListener!=null){
                        onItemOnclickListener.onItemOnclick(filesBean,position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list==null?0:list.size();
        }

        /**
         * Looks up the four row views once when the holder is created so binding only sets their
         * content.
         */
        public class MyViewholder extends RecyclerView.ViewHolder {
            private ImageView docType_img;
            private TextView docTitle_tv;
            private TextView doc_time_tv;
            private TextView pager_tv;


            public MyViewholder(View itemView) {
                super(itemView);
                docType_img=itemView.findViewById(R.id.docType_img);
                docTitle_tv=itemView.findViewById(R.id.docTitle_tv);
                pager_tv=itemView.findViewById(R.id.pager_tv);
                doc_time_tv=itemView.findViewById(R.id.doc_time_tv);
            }
        }



}
