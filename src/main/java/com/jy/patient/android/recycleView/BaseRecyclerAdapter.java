/*
 * A generic RecyclerView adapter that inflates one item layout per row, makes the whole row
 * clickable, and wires extra views according to a scene string before handing the row to the
 * subclass's convert. Rows in the "pj" scene get a nested image grid and a text box whose edits
 * are reported with the row position. Rows in "bianji" get an edit button, and rows in "car" get a
 * selection icon, an all-selected report and plus and minus quantity buttons. Callers register
 * listeners through the setters. The attached RecyclerView is kept so click handlers can resolve
 * adapter positions at click time.
 */
package com.jy.patient.android.recycleView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.adapter.GridAdapter;
import com.jy.patient.android.model.Data;
import com.jy.patient.android.model.GouWuCHeLieBiaoModel;
import com.jy.patient.android.model.PingJiaSpModel;
import com.jy.patient.android.utils.AntiShake;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * RecyclerView 通用适配器,使用时，子类实现 convert 绑定条目数据
 * <p>
 * ================================================
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<T> list;
    private int itemLayoutId;
    /**
     * The default "nocjlb" matches none of "pj", "bianji" or "car", so an adapter built without a
     * scene only wires the row click and convert.
     */
    private String cjlb = "nocjlb";
    private OnItemClickListener listener;
    private OnXuanZHongClickListener onXuanZHongClickListener;
    private OnItemLongClickListener longClickListener;
    private OnButtonClickListener btnlistener;
    private OnThListener3 onThListener3;
    private OnThListener4 onThListener4;
    private OnThListener5 onThListener5;
    private OnJiaListener onJiaListener;
    public String position;
    private RecyclerView recyclerView;
    private boolean isScrolling;
    public static String guanzhu = "no";
    private GridAdapter gridAdapter;
    private EditText et;
    private OnJianListener onJianListener;
    private OnResfreshListener mOnResfreshListener;
    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        // The list is stored by reference, not copied, so insert, delete and quantity changes
        // modify the caller's list directly.
        this.list = list;
        this.itemLayoutId = itemLayoutId;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Same as the three-argument constructor, but cjlb selects which extra per-row wiring
     * onBindViewHolder applies.
     */
    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId, String cjlb) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
        this.cjlb = cjlb;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only stored and returned here, so any deletion behaviour must be driven by callers or
     * subclasses reading it.
     */
    private boolean isCanDelete; //是否可以删除

    private GetPinJiaEditListener getPinJiaEditListener;//评价界面输入内容

    public void setPinJiaClickListener(GetPinJiaEditListener getPinJiaEditListener) {
        this.getPinJiaEditListener = getPinJiaEditListener;
    }

    public interface GetPinJiaEditListener {
        void onPinJiabtnClick(String speStr, int position);
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Handlers need this to map a clicked view back to its adapter position, and each handler
        // checks it for null so clicks after detaching are ignored.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public interface OnThListener4 {
        void onThClick4(int position);
    }

    public void setThListener4(OnThListener4 onThListener4) {
        this.onThListener4 = onThListener4;
    }

    public interface OnThListener5 {
        void onThClick5(int sum, int zhPosition);
    }

    public void setThListener5(OnThListener5 onThListener5) {
        this.onThListener5 = onThListener5;
    }

    /**
     * 界面刷新接口回调
     */
    public interface OnResfreshListener {
        void onResfresh(boolean isSelect);
    }

    public void setResfreshListener(OnResfreshListener onResfreshListener) {
        this.mOnResfreshListener = onResfreshListener;
    }

    /**
     * 购物车加一回调
     */
    public interface OnJiaListener {
        void onJia(int position, int sumNum);
    }

    public void setJiaListener(OnJiaListener onJiaListener) {
        this.onJiaListener = onJiaListener;
    }

    /**
     * 购物车减一回调
     */
    public interface OnJianListener {
        void onJian(int position, int sumNum);
    }

    public void setJianListener(OnJianListener onJianListener) {
        this.onJianListener = onJianListener;
    }

    /**
     * The position must lie between 0 and the list size inclusive; only that one slot is notified,
     * so later rows animate down.
     */
    public void insert(T t, int postition) {
        list.add(postition, t);
        notifyItemInserted(postition);
    }
    /**
     * The position must be an existing index; only the removed slot is notified, so later rows
     * shift up.
     */
    public void delete(int positon) {
        list.remove(positon);
        notifyItemRemoved(positon);
    }
    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while still using
        // the parent's layout params.
        View view = inflater.inflate(itemLayoutId, parent, false);//加载布局文件
        return BaseRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // AntiShake.check is keyed by view id; when it flags a repeated tap, the click is
                // dropped before any listener runs.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                if (listener != null && v != null && recyclerView != null) {
                    // The position is looked up at click time, not taken from the bind-time value,
                    // because inserts or deletes above this row may have shifted it since binding.
                    int position = recyclerView.getChildAdapterPosition(v);
                    listener.onItemClick(recyclerView, v, position);
                }
            }
        });

        if ("pj".equals(cjlb)) {
            // The images are copied into a fresh list so a null image list simply yields an empty
            // grid.
            List<Data> list1 = new ArrayList<Data>();
            if (((PingJiaSpModel) list.get(position)).getList() != null) {
                list1.addAll(((PingJiaSpModel) list.get(position)).getList());
            }
            // A new GridAdapter is created on every bind; the field only ever holds the one for
            // the most recently bound row.
            gridAdapter = new GridAdapter(context, list1, "jiazu");
            GridView gridView = (GridView) holder.getView(R.id.gerenGridView);

            gridAdapter.setOnThListener(new GridAdapter.OnThListener2() {
                @Override
                public void onThClick2(View view, String position2) {
                    // Taps inside the grid are reported with the outer row position, not the grid
                    // cell's position.
                    onThListener4.onThClick4(position);
                }
            });
            gridAdapter.setOnThListener23(new GridAdapter.OnThListener23() {
                @Override
                public void onThClick23(int sum, String position2) {
                    if (onThListener5 != null) {
                        // Forwards the grid's sum together with the outer row position, and is
                        // skipped when no listener is set.
                        onThListener5.onThClick5(sum, position);
                    }
                }
            });
            gridView.setAdapter(gridAdapter);

            EditText editText = (EditText) holder.getView(R.id.gerenbinshi);

            // Recycled views keep their old watcher, which is stored in the tag; removing it first
            // stops edits here from also being reported under the previous row's position.
            if (editText.getTag() instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) holder.getView(R.id.gerenbinshi).getTag());
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every change with the full current text, so the listener
                    // receives the whole comment each time rather than a delta.
                    getPinJiaEditListener.onPinJiabtnClick(s.toString(), position);
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
        }
        if ("bianji".equals(cjlb)) {
            // Assumes the item layout has an R.id.bianji view in this scene; the handler passes
            // the bind-time position.
            View v = holder.itemView.findViewById(R.id.bianji);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AntiShake.check(v.getId())) {
                        return;
                    }
                    if (onThListener3 != null && v != null && recyclerView != null) {
                        onThListener3.onThClick3(recyclerView, position);
                    }
                }
            });
        }
        if ("car".equals(cjlb)) {
            List<T> list2 = list;
            View v = holder.itemView.findViewById(R.id.dianji);
            ImageView imageView = (ImageView) v;
            // The icon is chosen from the item's isSelect flag on every bind, so toggling the flag
            // and rebinding updates it.
            if (((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list2.get(position)).isSelect()) {
                imageView.setImageResource(R.drawable.xz);
            } else {
                imageView.setImageResource(R.drawable.mcz);
            }
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AntiShake.check(v.getId())) {
                        return;
                    }
                    if (onXuanZHongClickListener != null && v != null && recyclerView != null) {
                        int position = recyclerView.getChildAdapterPosition(holder.itemView);
                        // The reported index is the click-time adapter position minus one; for
                        // example, a row at adapter position 2 is reported as 1.
                        onXuanZHongClickListener.onXuanZhongClick(position - 1);
                    }
                }
            });
            if (mOnResfreshListener != null) {
                // 是否全部选中
                boolean isAll = !list2.isEmpty();
                for (int i = 0; i < list2.size(); i++) {
                    if (!((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list2.get(i)).isSelect()) {
                        isAll = false;
                        break;
                    }
                }
                // This runs on every bind of every row, so the listener may receive the same
                // result many times per refresh.
                mOnResfreshListener.onResfresh(isAll);
            }
            holder.itemView.findViewById(R.id.jia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AntiShake.check(v.getId())) {
                        return;
                    }
                    List<T> list3 = list;
                    // The quantity is parsed with Integer.valueOf and incremented; a stored "2"
                    // becomes 3, which is written back and sent to the listener.
                    int num = Integer.valueOf(((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list3.get(position)).getTotal_num()) + 1;
                    ((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list3.get(position)).setTotal_num(num);
                    list = list3;
                    onJiaListener.onJia(position, num);
                    // Rebinding every row refreshes both the quantity display and the all-selected
                    // callback above.
                    notifyDataSetChanged();
                }
            });
            holder.itemView.findViewById(R.id.jian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AntiShake.check(v.getId())) {
                        return;
                    }
                    List<T> list3 = list;
                    // The decrement happens only while the quantity is above zero, so a click at 0
                    // changes nothing and fires no callback.
                    if (Integer.valueOf(((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list3.get(position)).getTotal_num()) > 0) {
                        int num = Integer.valueOf(((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list3.get(position)).getTotal_num()) - 1;
                        ((GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean) list3.get(position)).setTotal_num(num);

                        list = list3;
                        onJianListener.onJian(position, num);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        // convert runs after the scene wiring, so the subclass fills the row's content and can
        // still override any listener set above.
        convert(holder, list.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    /**
     * Subclasses bind the item at this position into the holder's views; isScrolling is passed
     * through from the adapter's field.
     */
    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置Button点击监听
     */
    public void setOnBtnClickListener(OnButtonClickListener btnlistener) {
        this.btnlistener = btnlistener;
    }

    /**
     * 设置Item长按监听
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    //设置选中按钮点击回调
    public void setXuZHongClickListener(OnXuanZHongClickListener onXuanZHongClickListener) {
        this.onXuanZHongClickListener = onXuanZHongClickListener;
    }

    //设置编辑按钮点击回调
    public void setOnThListener3(OnThListener3 onthListener3) {
        this.onThListener3 = onthListener3;
    }


    public interface OnItemClickListener {
        /**
         * The position is resolved from the clicked view at click time, not captured at bind time.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * 商品条目中选中按钮点击接口
     */
    public interface OnXuanZHongClickListener {
        /**
         * Receives the adapter position minus one, as computed in the car-scene handler.
         */
        void onXuanZhongClick(int position);
    }

    public interface OnButtonClickListener {
        void onbtnClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

    //编辑按钮点击接口
    public interface OnThListener3 {
        /**
         * Receives the attached RecyclerView and the row position captured when the row was bound.
         */
        void onThClick3(RecyclerView parent, int position);
    }
}
