package app.musicplayer.aidl.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter over one data object, set before the adapter is shown.
 */
public abstract class DataAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
