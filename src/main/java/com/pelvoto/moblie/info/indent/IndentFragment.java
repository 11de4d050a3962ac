/*
 * Shows a paged, pull-to-refresh list of the user's orders filtered by one status code, for one
 * tab of the order list screen. The filter arrives through the arguments set by newInstance and is
 * read in onCreate. onLoadData then pages through the order list, and an item tap opens the detail
 * screen. The adapter's cancel callback asks for confirmation, cancels the order and reloads the
 * list.
 */
package com.pelvoto.moblie.info.indent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.basic.BaseRefreshListFragment;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.info.indent.adapter.IndentAdapter;
import com.pelvoto.moblie.info.indent.bean.Indent;
import com.pelvoto.moblie.info.indent.bean.RespIndentList;
import com.pelvoto.moblie.info.indent.http.HttpIndent;

import java.util.ArrayList;

public class IndentFragment extends BaseRefreshListFragment<Indent> implements AdapterView.OnItemClickListener {
    private String orderType;

    /**
     * An empty public constructor lets the framework recreate the fragment; its state travels
     * through the arguments bundle.
     */
    public IndentFragment() {
    }

    /**
     * The all-orders tab passes an empty string, and the other tabs pass status codes such as "2".
     */
    public static IndentFragment newInstance(String orderType) {
        IndentFragment fragment = new IndentFragment();
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, orderType stays null and is sent as-is in the order request.
            orderType = getArguments().getString("orderType");
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {
        // Null items are ignored; otherwise the clicked order's id opens IndentDetailActivity.
        Indent indent = (Indent) adapterView.getItemAtPosition(position);
        if (indent != null) {
            startActivity(IndentDetailActivity.getIndentDetailIntent(getBaseActivity(), indent.getOrderID()));

        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        showLoading();
    }

    @Override
    protected ABaseAdapter<Indent> createAdapter() {
        // The adapter starts with an empty list and reports an order through this ResultCallback,
        // which asks the user to confirm cancelling it before calling the server.
        return new IndentAdapter(new ArrayList<Indent>(), getBaseActivity(), new ResultCallback<Indent>() {

            @Override
            public void onResult(final Indent result) {
                super.onResult(result);
                getBaseActivity().alert("", "您确定要取消该订单吗?", "取消", "确定", new IDialogListener() {
                    @Override
                    public void onPositiveClick() {
                    }

                    // The cancel request runs from onNegativeClick, while onPositiveClick does
                    // nothing. A loading dialog is shown first, and onFinish dismisses it.
                    @Override
                    public void onNegativeClick() {
                        getBaseActivity().showLoadingDialog();
                        HttpIndent.cancelOrder(result.getOrderID(), new RespCallback<RespString>(RespString.class) {

                            @Override
                            public void onProcessSuccess(RespString result) {
                                // After a successful cancel the list reloads so the order's new
                                // status appears.
                                mRefreshData();
                            }

                            @Override
                            public void onProcessFailure(RespString result) {
                                super.onProcessFailure(result);
                                ToastUtil.show("操作失败");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                getBaseActivity().dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onLoadData(final boolean isRefresh) {
        // A refresh restarts at page 0, and a load-more increments the inherited listPage before
        // requesting. A refresh followed by two load-mores therefore requests pages 0, 1 and 2.
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }
        HttpIndent.getOrders(listPage, orderType, new RespCallback<RespIndentList>(RespIndentList.class) {
            @Override
            public void onProcessSuccess(RespIndentList result) {
                // Success and failure both go to displayDataWithFailureNotify with isRefresh, each
                // with its own message for an empty or failed result.
                displayDataWithFailureNotify(result, "您没有该状态的订单", isRefresh);
            }

            @Override
            public void onProcessFailure(RespIndentList result) {
                super.onProcessFailure(result);
                displayDataWithFailureNotify(result, "获取该订单状态失败", isRefresh);
            }
        });
    }
}
