/*
 * Checks the spending analysis screen for a logged-in shop: yearly totals per category first, then
 * month picks through the number-picker dialog that reload the figures. The screen helper flattens
 * the visible text of four sections into one string, so each state is compared in a single
 * assertion.
 */
package com.pelvoto.moblie.info;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvoto.common.widget.numberpicker.NumberPicker;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
    }

    /**
     * Depth-first: a TextView adds its text plus a space, a group adds its children in order, and
     * any other view adds nothing. The TextView check comes first, so text-bearing subclasses are
     * read, not descended into.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Sections are joined with "| "; an empty section still leaves its separator, as the January
     * result shows.
     */
    private static String screen(AnalyzeActivity analyze) {
        return texts(analyze.findViewById(R.id.analyze_spending)) + texts(analyze.findViewById(R.id.analyze_save)) + "| "
                + texts(analyze.findViewById(R.id.analyze_spendingDataLin)) + "| " + texts(analyze.findViewById(R.id.analyze_pieview_dataLin));
    }

    /**
     * Sets the picker to index and submits, then waits until the month label reads shown, because
     * the reload is asynchronous.
     */
    private static void pickMonth(AnalyzeActivity analyze, int index, String shown) {
        analyze.findViewById(R.id.analyze_monthTv).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        ((NumberPicker) months.findViewById(R.id.dialog_select_list_numberPicker)).setValue(index, true);
        months.findViewById(R.id.dialog_select_list_numberPicker_submit).performClick();
        TestServer.idleUntil(() -> shown.equals(((TextView) analyze.findViewById(R.id.analyze_monthTv)).getText().toString()));
    }

    @Test
    public void theYearsOrdersAreSummedPerColumnAndAMonthReloads() {
        AnalyzeActivity analyze = Robolectric.buildActivity(AnalyzeActivity.class).setup().get();
        TestServer.idleUntil(() -> analyze.findViewById(R.id.analyze_spendingDataLin).isShown());
        assertEquals("2016 全年", ((TextView) analyze.findViewById(R.id.analyze_yearTv)).getText() + " "
                + ((TextView) analyze.findViewById(R.id.analyze_monthTv)).getText());
        // The total is the sum of the column: 995.00 + 740.00 + 548.00 = 2283.00.
        assertEquals("共支出:¥2283.00 共节省:¥0.00 | 品类 支出 肉禽 ¥995.00 水果 ¥740.00 蔬菜 ¥548.00 | 肉禽 水果 蔬菜 ", screen(analyze));

        pickMonth(analyze, 6, "06");
        assertEquals("共支出:¥710.00 共节省:¥0.00 | 品类 支出 肉禽 ¥710.00 | 肉禽 ", screen(analyze));
        pickMonth(analyze, 1, "01");
        // January has no spending, so the totals fall to zero and the data rows are hidden.
        assertEquals("共支出:¥0.00 共节省:¥0.00 | 品类 支出 | ", screen(analyze));
        assertFalse(analyze.findViewById(R.id.analyze_spendingDataLin).isShown());
        // Going back to June checks that the data rows reappear after an empty month hid them.
        pickMonth(analyze, 6, "06");
        assertTrue(analyze.findViewById(R.id.analyze_spendingDataLin).isShown());
    }
}
