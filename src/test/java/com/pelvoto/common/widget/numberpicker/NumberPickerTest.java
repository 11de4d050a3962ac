/*
 * Drives a NumberPicker built in code through setValue and setMaxValue over the range 0 to max.
 * Each listener call is logged as old->new in a list shared by the helper and the tests. The tests
 * pin down which calls fire a change event and how values outside the range are clamped.
 */
package com.pelvoto.common.widget.numberpicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    /**
     * JUnit creates a new test instance for each method, so each test starts with an empty log.
     */
    private final List<String> changes = new ArrayList<>();

    private NumberPicker picker(int max) {
        NumberPicker picker = new NumberPicker(RuntimeEnvironment.getApplication(), null);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                changes.add(oldVal + "->" + newVal);
            }
        });
        return picker;
    }

    @Test
    public void listenerHearsOnlyRealChangesMadeWithNotify() {
        NumberPicker picker = picker(2);
        // The picker starts at 0, so setting 0 with notify changes nothing and logs nothing; 1
        // without notify moves silently; 0 with notify then logs 1->0.
        picker.setValue(0, true);
        picker.setValue(1, false);
        picker.setValue(0, true);
        assertEquals("[1->0]", changes.toString());
    }

    @Test
    public void outOfRangeValuesAreClamped() {
        NumberPicker picker = picker(3);
        // 9 is above the maximum of 3, so the value is clamped to 3 and the event reports 0->3.
        picker.setValue(9, true);
        assertEquals(3, picker.getValue());
        // Lowering the maximum pulls the value down without an event.
        picker.setMaxValue(1);
        assertEquals(1, picker.getValue());
        assertEquals("[0->3]", changes.toString());
    }
}
