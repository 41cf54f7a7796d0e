/*
 * Renders the bottom navigation bar as a RecyclerView list of MainBarList entries. The entry whose
 * type equals the selected type is marked selected, and the red dot is shown only on the entry of
 * type "8". The selected type is kept as a string so it compares directly with
 * MainBarList.getType(), which is also a string. setSelectedType and setShowRedDot rebind every
 * row. Clicks go to the listener set through setOnItemClickListener, and do nothing until one is
 * set.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavan.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * 底部导航栏
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.Holder> {
    private final Context context;
    private final List<MainBarList> list;
    private String selectedType;// 选中的页卡类型
    private boolean showRedDot;
    private OnItemClickListener listener;

    /**
     * Only selectedType, context and list are kept; templateId, isShowClass and isHaveNewGou are
     * accepted but not stored. The list is assigned, not copied, so changes the caller makes to it
     * appear on the next rebind.
     */
    public MainBarAdapter(int selectedType, Context context, List<MainBarList> list, int templateId,
                          boolean isShowClass, boolean isHaveNewGou) {
        this.selectedType = String.valueOf(selectedType);
        this.context = context;
        this.list = list;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = String.valueOf(selectedType);
        notifyDataSetChanged();
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MainBarList bar = list.get(position);
        // 服务器返回的条目没有图标，用占位图
        holder.icon.setImageResource(bar.getIconRes() != 0 ? bar.getIconRes() : R.drawable.main_icon_default_selector);
        holder.title.setText(bar.getTitle());
        // Selection is a string comparison, so a selectedType of 1 becomes "1" and matches a bar
        // built with type 1.
        holder.itemView.setSelected(selectedType.equals(bar.getType()));
        holder.redDot.setVisibility(showRedDot && "8".equals(bar.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // 再次点击已选中的首页则回到顶部
            if (selectedType.equals(bar.getType()) && "1".equals(bar.getType())) {
                listener.onScrollTop(v);
            } else {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the index is still right if rows moved after binding.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View redDot;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bar_icon_iv);
            title = itemView.findViewById(R.id.bar_title_tv);
            redDot = itemView.findViewById(R.id.bar_red_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onScrollTop(View v);
    }
}
