// Replaces MultipleItemRvAdapter of com.github.CymChad:BaseRecyclerViewAdapterHelper (not served for the
// support library): each item's view type picks a registered BaseItemProvider, which gives the layout and binds it.
package com.chad.library.adapter.base;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /** The view type of an item; a provider with that viewType() must be registered. */
    protected abstract int getViewType(T t);

    /** Registers the providers through mProviderDelegate. */
    public abstract void registerItemProvider();

    /** Subclass constructors call this once, after super(data), to register their providers. */
    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(provider(viewType).layout(), parent));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider provider = provider(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    private BaseItemProvider provider(int viewType) {
        return mProviderDelegate.getItemProviders().get(viewType);
    }

    /** The providers of a MultipleItemRvAdapter, by view type. */
    public static class ProviderDelegate {
        private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

        public void registerProvider(BaseItemProvider provider) {
            mItemProviders.put(provider.viewType(), provider);
        }

        public SparseArray<BaseItemProvider> getItemProviders() {
            return mItemProviders;
        }
    }
}
