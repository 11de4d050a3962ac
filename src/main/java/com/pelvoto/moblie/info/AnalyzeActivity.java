/*
 * Shows a spending analysis for a chosen year and month: it fetches accounting data through
 * HttpInfo, then fills a table of spending per category and a pie chart with a colour legend.
 * onCreate binds views and requests the default period. The callback either renders through
 * initializeViews and shows content, or shows the error state. The period lives in dataYear and
 * dataMonth; the year and month dialogs update these fields and call initData again, which
 * rebuilds the whole screen from the new response.
 */
package com.pelvoto.moblie.info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.widget.androidcharts.PieHelper;
import com.pelvoto.common.widget.androidcharts.PieView;
import com.pelvoto.moblie.info.bean.AnalyzeAccount;
import com.pelvoto.moblie.info.bean.AnalyzeItem;
import com.pelvoto.moblie.info.bean.RespAnalyzeAccount;
import com.pelvoto.moblie.info.http.HttpInfo;
import com.pelvoto.moblie.info.view.AnalyzePieViewDescView;
import com.pelvoto.moblie.info.view.AnalyzeSpendView;
import com.pelvoto.moblie.info.view.SelectStrDialog;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.store.R;

import java.util.ArrayList;

public class AnalyzeActivity extends BaseActivity {

    private TextView analyzeMonth, analyzeSpending, analyzeSave;
    private LinearLayout analyzeSpendingDataLin;
    private LinearLayout analyzePieviewDataLin;
    private TextView analyzeMonthTv, analyzeYear, analyzeYearTv;
    private LinearLayout analyzeSpendingLin, analyzePieViewLin;
    private PieView analyzePieView;

    /**
     * Eight slice colours. Slice i uses index i, and index 7 also colours the combined remainder
     * slice when there are eight or more categories.
     */
    private final int[] DEFAULT_COLOR_LIST = new int[]{Color.parseColor("#E23F45"), Color.parseColor("#F38542"),
            Color.parseColor("#F69E41"), Color.parseColor("#8BB87E"), Color.parseColor("#C2E5EA"), Color.parseColor("#76D1E9"),
            Color.parseColor("#6593C3"), Color.parseColor("#FBD759")};

    private String[] years = new String[]{"2016"};
    /**
     * The first entry stands for the whole year; when it is chosen, dataMonth stores an empty
     * string instead and the request sends that empty month.
     */
    private String[] months = new String[]{"全年", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private String dataYear = "2016";
    /**
     * Empty means the whole year; otherwise it holds one of the two-digit months entries.
     */
    private String dataMonth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze);

        setTitle("数据分析");
        analyzeYear = (TextView) findViewById(R.id.analyze_year);
        analyzeYearTv = (TextView) findViewById(R.id.analyze_yearTv);
        analyzeMonth = (TextView) findViewById(R.id.analyze_month);
        analyzeMonthTv = (TextView) findViewById(R.id.analyze_monthTv);

        analyzeSpending = (TextView) findViewById(R.id.analyze_spending);
        analyzeSave = (TextView) findViewById(R.id.analyze_save);
        analyzeSpendingLin = (LinearLayout) findViewById(R.id.analyze_spendingLin);
        analyzeSpendingDataLin = (LinearLayout) findViewById(R.id.analyze_spendingDataLin);
        analyzePieViewLin = (LinearLayout) findViewById(R.id.analyze_pieViewLin);
        analyzePieView = (PieView) findViewById(R.id.analyze_pieView);
        analyzePieviewDataLin = (LinearLayout) findViewById(R.id.analyze_pieview_dataLin);

        initData(dataYear, dataMonth);
        showLoading();
    }

    private void initData(String year, String month) {
        HttpInfo.getAccounting(year, month, new RespCallback<RespAnalyzeAccount>(RespAnalyzeAccount.class) {
            @Override
            public void onProcessSuccess(RespAnalyzeAccount result) {
                // A successful response without data is shown as an error rather than rendered
                // empty.
                if (result.getData() == null) {
                    showError();
                } else {
                    initializeViews(result.getData());
                    showContent();
                }
            }

            @Override
            public void onProcessFailure(RespAnalyzeAccount result) {
                super.onProcessFailure(result);
                showError();
            }
        });
    }

    private void initializeViews(AnalyzeAccount analyzeAccount) {
        // Both containers are cleared first because this runs again after every period change and
        // would otherwise append rows below the previous ones.
        analyzeSpendingDataLin.removeAllViews();
        analyzePieviewDataLin.removeAllViews();
        analyzeYearTv.setText(dataYear);
        // An empty dataMonth is labelled with the whole-year entry.
        if (dataMonth.equals("")) {
            analyzeMonthTv.setText("全年");
        } else {
            analyzeMonthTv.setText(dataMonth);
        }
        analyzeSpending.setText("共支出:" + GoodsHelper.getPrice(NumberUtil.format(analyzeAccount.getTotalExpenses())));
        analyzeSave.setText("共节省:" + GoodsHelper.getPrice(NumberUtil.format(analyzeAccount.getTotalDiscount())));

        // The first table row is a header with the column and expenses titles, coloured with
        // color_orange_normal.
        AnalyzeSpendView analyzeSpendView = new AnalyzeSpendView(getContext());
        analyzeSpendView.initializeViews("品类", "支出");
        analyzeSpendView.getAnalyzeSpendColumn().setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
        analyzeSpendView.getAnalyzeSpendExpenses().setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
        analyzeSpendingDataLin.addView(analyzeSpendView);

        ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
        Double totalExpenses = analyzeAccount.getTotalExpenses();

        // A null content list hides both the table and the chart. An empty list keeps them
        // visible, with only the header and no slices.
        if (analyzeAccount.getContent() != null) {
            analyzeSpendingLin.setVisibility(View.VISIBLE);
            analyzePieViewLin.setVisibility(View.VISIBLE);
            // With fewer than eight categories each gets its own slice, so at most seven slices
            // use colour indexes 0 to 6.
            if (analyzeAccount.getContent().size() < 8) {
                for (int i = 0; i < analyzeAccount.getContent().size(); i++) {
                    AnalyzeItem analyzeItem = analyzeAccount.getContent().get(i);
                    AnalyzeSpendView analyzeSpendViewItem = new AnalyzeSpendView(getContext());
                    analyzeSpendViewItem.initializeViews(analyzeItem.getColumn(), "¥" + NumberUtil.decimalFormat(analyzeItem.getExpenses()));
                    analyzeSpendingDataLin.addView(analyzeSpendViewItem);

                    // Share of the total as a percentage. The ratio passes through Double.toString
                    // and Float.valueOf before being multiplied by 100; for example, 25 of 200
                    // gives 0.125 and a slice of 12.5.
                    float percent = (float) 100 * Float.valueOf((Double.valueOf(analyzeItem.getExpenses() / totalExpenses)).toString());
                    pieHelperArrayList.add(new PieHelper(percent));
                    AnalyzePieViewDescView analyzePieViewDescView = new AnalyzePieViewDescView(getContext());
                    analyzePieViewDescView.initializeViews(DEFAULT_COLOR_LIST[i % 8], analyzeItem.getColumn());
                    analyzePieviewDataLin.addView(analyzePieViewDescView);
                }
            } else {
                // The pie shows the first seven categories, the rest is summed up as "other"
                double qita = 0d;
                // Every category is still listed in the table; only the pie is capped. With ten
                // categories, items 0 to 6 get their own slices and items 7, 8 and 9 are summed
                // into qita.
                for (int i = 0; i < analyzeAccount.getContent().size(); i++) {
                    AnalyzeItem analyzeItem = analyzeAccount.getContent().get(i);
                    AnalyzeSpendView analyzeSpendViewItem = new AnalyzeSpendView(getContext());
                    analyzeSpendViewItem.initializeViews(analyzeItem.getColumn(), "¥" + NumberUtil.decimalFormat(analyzeItem.getExpenses()));
                    analyzeSpendingDataLin.addView(analyzeSpendViewItem);

                    if (i < 7) {
                        float percent = (float) 100 * Float.valueOf((Double.valueOf(analyzeItem.getExpenses() / totalExpenses)).toString());
                        pieHelperArrayList.add(new PieHelper(percent));
                        AnalyzePieViewDescView analyzePieViewDescView = new AnalyzePieViewDescView(getContext());
                        analyzePieViewDescView.initializeViews(DEFAULT_COLOR_LIST[i % 8], analyzeItem.getColumn());
                        analyzePieviewDataLin.addView(analyzePieViewDescView);
                    } else {
                        qita += analyzeItem.getExpenses();
                    }
                }
                // The summed remainder becomes the eighth slice with the last colour, so this
                // branch always yields exactly eight slices.
                float percent = (float) 100 * Float.valueOf((Double.valueOf(qita / totalExpenses)).toString());
                pieHelperArrayList.add(new PieHelper(percent));
                AnalyzePieViewDescView analyzePieViewDescView = new AnalyzePieViewDescView(getContext());
                analyzePieViewDescView.initializeViews(DEFAULT_COLOR_LIST[7], "其他");
                analyzePieviewDataLin.addView(analyzePieViewDescView);
            }
            analyzePieView.selectedPie(-999);
            analyzePieView.showPercentLabel(true);
            analyzePieView.setDate(pieHelperArrayList);
        } else {
            analyzeSpendingLin.setVisibility(View.GONE);
            analyzePieViewLin.setVisibility(View.GONE);
        }

        // The listeners are set again on every render, replacing the previous ones on the same
        // views.
        analyzeYearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // years has a single entry, so the dialog starts at index 0. The chosen year is
                // stored, and the data is requested again for the current month.
                SelectStrDialog selectStrDialog = new SelectStrDialog(getContext(), years, 0, new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        super.onResult(result);
                        dataYear = result;
                        String month = dataMonth;
                        if (dataMonth.equals("全年")) {
                            month = "";
                        }
                        initData(dataYear, month);
                    }
                });
                selectStrDialog.show();
            }
        });
        analyzeMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the current month's position for the dialog's initial selection. An empty
                // dataMonth matches no entry and falls back to 0, the whole-year entry.
                int index = 0;
                for (int i = 0; i < months.length; i++) {
                    if (dataMonth.equals(months[i])) {
                        index = i;
                        break;
                    }
                }
                SelectStrDialog selectStrDialog = new SelectStrDialog(getContext(), months, index, new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        super.onResult(result);
                        String month = result;
                        // Storing the whole-year choice as an empty string keeps dataMonth
                        // consistent with its initial value and with the label logic in
                        // initializeViews.
                        if (result.equals("全年")) {
                            month = "";
                        }
                        dataMonth = month;
                        initData(dataYear, dataMonth);
                    }
                });
                selectStrDialog.show();
            }
        });
    }
}
