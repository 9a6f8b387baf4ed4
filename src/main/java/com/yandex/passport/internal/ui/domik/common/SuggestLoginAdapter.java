/*
 * A RecyclerView adapter that shows each string in items as a button inflated from
 * passport_item_suggest. Each bind gives the button a click listener built from the holder and
 * that row's string. The holder exposes the adapter, whose OnSuggestClickListener receives the
 * chosen string. Callers fill the public items list and must notify the adapter themselves.
 */
package com.yandex.passport.internal.ui.domik.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.passport.R;

import java.util.ArrayList;

public final class SuggestLoginAdapter extends RecyclerView.Adapter {
    public final OnSuggestClickListener listener;
    /**
     * This is a raw list, but onBindViewHolder casts every element to String, so it must hold only
     * strings.
     */
    public final ArrayList items = new ArrayList();

    public interface OnSuggestClickListener {
        void onSuggestClick(String str);
    }

    public final class SuggestViewHolder extends RecyclerView.ViewHolder {
        public final Button button;

        public SuggestViewHolder(View view) {
            super(view);
            // The root view of passport_item_suggest must be a Button, or this cast throws.
            this.button = (Button) view;
        }

        /** The adapter this holder belongs to (its click listener reports to the adapter's listener). */
        public SuggestLoginAdapter getAdapter() {
            return SuggestLoginAdapter.this;
        }
    }

    public SuggestLoginAdapter(OnSuggestClickListener onSuggestClickListener) {
        this.listener = onSuggestClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SuggestViewHolder suggestViewHolder = (SuggestViewHolder) viewHolder;
        String str = (String) this.items.get(i);
        Button button = suggestViewHolder.button;
        button.setText(str);
        // A fresh listener is set on every bind, so a recycled button never keeps the string of
        // the row it showed before.
        button.setOnClickListener(new LinkClickListener(suggestViewHolder, 0, str));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SuggestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.passport_item_suggest, viewGroup, false));
    }
}
