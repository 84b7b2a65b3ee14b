package com.galvidex.textfree.call.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.beans.GreetingItem;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemTypes;

/**
 * A list of items of one kind (its title, the items with the one in use checked, a message when there are none,
 * and an add button where adding is enabled): a tapped item is handed to {@link #onGreetingSelected}, the add
 * button to {@link #openGreetingAtPosition} with the place of the new item.
 */
public abstract class AbstractManageItemsFragment extends PingerFragment {

    /** Null until the view is made. */
    protected LoadingState loadingState;
    protected final ItemsAdapter adapter = new ItemsAdapter();
    private TextView emptyView;

    protected abstract String getTitle();

    protected abstract String getAddButtonText();

    protected abstract ItemTypes.Type getItemType();

    protected abstract String getEmptyMessage();

    protected abstract String getTooManyMessage();

    protected abstract void openGreetingAtPosition(int position);

    protected abstract void onGreetingSelected(String itemId);

    protected abstract boolean isAddEnabled();

    protected abstract void openGreetingById(String id);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manage_items_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getLifecycleActivity().setTitle(getTitle());
        loadingState = new LoadingState(view.findViewById(R.id.loading));
        emptyView = view.findViewById(R.id.empty);
        emptyView.setText(getEmptyMessage());
        ListView list = view.findViewById(R.id.items);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> onGreetingSelected(adapter.getItem(position).getId()));
        Button add = view.findViewById(R.id.add);
        add.setText(getAddButtonText());
        add.setVisibility(isAddEnabled() ? View.VISIBLE : View.GONE);
        add.setOnClickListener(button -> openGreetingAtPosition(adapter.getCount()));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loadingState != null) {
            loadingState.stopped = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingState != null) {
            loadingState.stopped = true;
        }
    }

    /** Shows the empty message while the list holds no item. */
    protected void updateEmptyState() {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The list's progress indicator, and whether the screen is stopped (no longer seen). */
    protected static class LoadingState {
        private final View progress;
        private boolean stopped;

        LoadingState(View progress) {
            this.progress = progress;
        }

        public void setLoading(boolean loading) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        public boolean isStopped() {
            return stopped;
        }
    }

    /** The list's rows: each item's name, checked when it is the one in use. */
    protected static class ItemsAdapter extends BaseAdapter {
        private final List<GreetingItem> items = new ArrayList<>();

        public void setItems(List<GreetingItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public GreetingItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_checked, parent, false));
            row.setText(getItem(position).getName());
            row.setChecked(getItem(position).isDefault());
            return row;
        }
    }
}
