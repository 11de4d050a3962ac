/*
 * Builds one delivery entry view: title, content and time text, plus an upper line, a lower line
 * and a bottom line. The visibility of those lines depends on the lineMode argument. The static
 * getDistributionItem creates an entry and fills it through initializeViews in one step. Every
 * constructor inflates the same layout and binds its children before any text is set.
 */
package com.pelvoto.moblie.info.indent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.store.R;

public class DeliveryInfoView extends LinearLayout {

    private Context mContext;

    /**
     * 上View，下View
     */
    private View lineUp, lineBottom,bottomLine;
    /**
     * 文本内容
     */
    private TextView textStatu, textStatus,textTime;

    /**
     * 点
     */
    private View point;

    public DeliveryInfoView(Context context) {
        // Both shorter constructors lead into the three-argument one, so inflation and binding
        // happen once whichever constructor is used.
        this(context, null);
    }

    public DeliveryInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bindViews();
    }

    private void bindViews() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout. The
        // findViewById calls below search those children, so they must run after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_indent_delivery_info, this);

        lineBottom = findViewById(R.id.indent_delivery_info_lineBottom);
        point = (ImageView) findViewById(R.id.indent_delivery_info_point);
        lineUp = findViewById(R.id.indent_delivery_info_lineUp);
        textStatu = (TextView) findViewById(R.id.indent_delivery_info_Status);
        textStatus = (TextView) findViewById(R.id.indent_delivery_info_textStatus);
        textTime = (TextView) findViewById(R.id.indent_delivery_info_textTime);
        bottomLine = findViewById(R.id.indent_delivery_info_bottomLine);
    }
    
    /**
     * Values for the lineMode argument of initializeViews; any other number, such as 0, shows both
     * the upper and lower lines.
     */
    public static class LineMode
    {
    	public static final int NO_UP = 1;			//没有上线
    	public static final int NO_BOTTOM = 2;	//没有下线
    }

    
    /**
     * 创建一个配送信息条目
     *
     * @param lineMode 线条模式，见 {@link LineMode}
     */
    public static DeliveryInfoView getDistributionItem(Context mContext, int position, String title, String content, String time, int lineMode) {
        // Each call inflates a new view, which the caller must add to a parent for it to appear.
        DeliveryInfoView distributionItemView = new DeliveryInfoView(mContext);
        distributionItemView.initializeViews(position, title, content, time, lineMode);
        return distributionItemView;
    }

    /**
     * 自动配置view
     *
     * @param lineMode 线条模式，见 {@link LineMode}
     */
    public void initializeViews(int position, String title, String content, String time, int lineMode) {
        // Content goes to textStatus and the title to textStatu, despite their similar names.
        textStatus.setText(content);
        textTime.setText(time);
        textStatu.setText(title);

        // In this branch and the last one, bottomLine keeps whatever visibility the layout gave
        // it; only NO_BOTTOM hides it.
        if (lineMode == LineMode.NO_UP) {
            lineUp.setVisibility(GONE);
            lineBottom.setVisibility(VISIBLE);
        } else if (lineMode == LineMode.NO_BOTTOM) {
            lineUp.setVisibility(VISIBLE);
            lineBottom.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
        } else {
            lineUp.setVisibility(VISIBLE);
            lineBottom.setVisibility(VISIBLE);
        }
    }
}
