/*
 * Shows a list of hot search strings, one text row each, and hands the tapped string to an
 * optional ResultCallback. getView inflates a row only when none is recycled and keeps its
 * ViewHolder in the view tag; each bind sets the text and a new click listener for that string.
 */
package com.pelvoto.moblie.searsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.store.R;

import java.util.List;

public class SearchHotAdapter extends ABaseAdapter<String> {

    /**
     * Receives the tapped string; it may stay null, and it is read at click time, so it can be set
     * after the list is shown.
     */
    private ResultCallback<String> resultCallback;

    public SearchHotAdapter(List<String> data, Context context) {
        super(data, context);

    }

    public void setResultCallback(ResultCallback<String> resultCallback){
        this.resultCallback = resultCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView =  getInflater().inflate(R.layout.adapter_search_hot, null);
            convertView.setTag(holder = new ViewHolder(convertView));
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private  TextView adapterSearchHotTv;

        public ViewHolder(View view) {
            adapterSearchHotTv = (TextView) view.findViewById(R.id.adapter_search_hot_tv);
        }

        public void  initializeViews(final String object) {
            adapterSearchHotTv.setText(object);
            // The listener is replaced on each bind so a recycled row reports its current string.
            adapterSearchHotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(resultCallback != null){
                        resultCallback.onResult(object);
                    }
                }
            });
        }

    }

}
