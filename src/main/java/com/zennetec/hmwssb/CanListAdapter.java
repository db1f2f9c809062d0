package com.zennetec.hmwssb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one CAN number per row. It keeps the caller's list object itself, so the caller's changes
 * need a rebind to appear.
 */
public class CanListAdapter extends RecyclerView.Adapter<CanListAdapter.ViewHolder> {

    private List<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    CanListAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.can_item_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view holder when needed
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The value is captured at bind time, so a click reports the number shown in that row.
        final String can = mData.get(position);
        holder.canText.setText(can);
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Clicks before setClickListener is called are ignored.
                if(mClickListener!=null)
                {
                    mClickListener.onItemClick(can);
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView canText;
        ViewHolder(View itemView) {
            super(itemView);
            canText = itemView.findViewById(R.id.canno);
        }

    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Throws IndexOutOfBoundsException for an id outside 0..getItemCount()-1.
        return mData.get(id);
    }


    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(String value);
    }


}
