// Stand-in for RecyclerView-turbo (cc.solart.turbo): a list-backed RecyclerView adapter whose
// subclasses create holders per view type and bind one item at a time.
package cc.solart.turbo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTurboAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    public BaseTurboAdapter(Context context, List<T> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data == null ? new ArrayList<>() : data;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void convert(VH holder, T item);

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    protected View inflateItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
