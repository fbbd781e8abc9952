// Stand-in for MultiType 2.x (me.drakeet.multitype, only 3.x+ is served): a RecyclerView adapter that picks the
// row provider by the item's class.
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewProvider> providers = new ArrayList<>();
    private FlatTypeAdapter flatTypeAdapter;

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    public void register(Class<?> clazz, ItemViewProvider provider) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            classes.add(clazz);
            providers.add(provider);
        }
    }

    public void applyGlobalMultiTypePool() {
        for (Map.Entry<Class<?>, ItemViewProvider> e : GlobalMultiTypePool.PROVIDERS.entrySet()) {
            if (!classes.contains(e.getKey())) {
                register(e.getKey(), e.getValue());
            }
        }
    }

    public void setFlatTypeAdapter(FlatTypeAdapter flatTypeAdapter) {
        this.flatTypeAdapter = flatTypeAdapter;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        Class<?> clazz = flatTypeAdapter != null ? flatTypeAdapter.onFlattenClass(item) : item.getClass();
        int index = classes.indexOf(clazz);
        if (index < 0) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(clazz)) {
                    return i;
                }
            }
            // An unregistered class throws IllegalStateException here, whereas MultiType 2.x
            // throws its own ProviderNotFoundException.
            throw new IllegalStateException("No ItemViewProvider registered for " + clazz.getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        providers.get(getItemViewType(position)).onBindViewHolder(holder, items.get(position));
    }
}
