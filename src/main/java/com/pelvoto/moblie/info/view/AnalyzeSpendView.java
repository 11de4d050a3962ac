/*
 * A label and amount pair inflated into this LinearLayout. initializeViews always sets the label.
 * It shows the real amount only when the cached user has isVerifyStatus or IsKaCompany true, and
 * otherwise shows a masked placeholder. The getters hand out the two TextViews so callers can
 * style them.
 */
package com.pelvoto.moblie.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

public class AnalyzeSpendView extends LinearLayout {

    private Context mContext;
    private TextView analyzeSpendColumn;
    private TextView analyzeSpendExpenses;

    public AnalyzeSpendView(Context context) {
        this(context, null);
    }

    public AnalyzeSpendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalyzeSpendView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bindViews();
    }

    //添加View
    private void bindViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_analyze_spend, this);
        analyzeSpendColumn = (TextView) findViewById(R.id.analyze_spend_column);
        analyzeSpendExpenses = (TextView) findViewById(R.id.analyze_spend_expenses);
    }

    public void initializeViews(String column,String expenses) {
        analyzeSpendColumn.setText(column);
        // Both tests read UserCache.getUser(), so a user must be cached before this runs. The
        // second test is evaluated only when the first is false.
        if (UserCache.getUser().isVerifyStatus() || UserCache.getUser().IsKaCompany()) {
            analyzeSpendExpenses.setText(expenses);
        } else {
            // The placeholder hides the amount while neither condition holds.
            analyzeSpendExpenses.setText("¥--.--");
        }
    }

    public TextView getAnalyzeSpendColumn(){return analyzeSpendColumn;}
    public TextView getAnalyzeSpendExpenses(){return analyzeSpendExpenses;}

}
