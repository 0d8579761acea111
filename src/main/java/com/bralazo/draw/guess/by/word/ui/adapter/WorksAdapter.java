/*
 * Shows a grid of work tiles. The first list.size() positions are unlocked and the rest, up to
 * count, are drawn as locked placeholders. setData replaces both the list and the total and
 * redraws every tile. getItemCount uses count rather than the list size, so count decides how many
 * tiles exist. Each holder reads the shared list when it is bound, and taps on unlocked tiles are
 * passed by position to the listener that setOnClickListener last stored.
 */
package com.bralazo.draw.guess.by.word.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.model.bean.Work;

import java.util.List;

public class WorksAdapter extends RecyclerView.Adapter<WorksAdapter.WorksHolder> {

    private List<Work> list;
    /**
     * Total tile count, locked ones included; getItemCount narrows it to int.
     */
    private long count;
    private OnClickListener listener;

    public void setData(List<Work> list,long count){
        this.list = list;
        this.count=count;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WorksHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works, null);
        return new WorksHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorksHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Example: a list of 3 works with a count of 10 gives 10 tiles, and positions 3 to 9 are
        // locked.
        return (int)count;
    }

    class WorksHolder extends RecyclerView.ViewHolder {

        private TextView tvText;
        private final TextView tvLock;

        public WorksHolder(@NonNull View view) {
            super(view);
            tvText = view.findViewById(R.id.tv_text);
            tvLock = view.findViewById(R.id.tv_lock);
        }

        /**
         * Holders are recycled, so both branches reset the background, lock badge, text and click
         * listener. Without this, a locked tile could keep an unlocked tile's name or listener.
         */
        public void bind(int position) {
            if (position<list.size()) {
                tvText.setBackgroundResource(R.drawable.item_bg);
                tvLock.setVisibility(View.GONE);
                tvText.setText(list.get(position).name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // listener is read at click time, so a listener set after binding still
                        // gets the click.
                        if (listener!=null){
                            listener.onClick(position);
                        }
                    }
                });
            }else {
                itemView.setOnClickListener(null);
                tvText.setBackgroundResource(R.drawable.item_bg_gray);
                tvLock.setVisibility(View.VISIBLE);
                tvText.setText("");
            }
        }
    }

    public interface OnClickListener{
        void onClick(int position);
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener=listener;
    }
}
