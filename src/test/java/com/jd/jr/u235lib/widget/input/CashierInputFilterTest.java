/*
 * Checks on Robolectric that an EditText filtered only by CashierInputFilter leaves its text
 * unchanged when an edit adds a third decimal, a second point or a letter, but lets the point be
 * deleted.
 */
package com.jd.jr.u235lib.widget.input;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The money input's rules (issue 5): digits, one point, two decimals. */
@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    @Test
    public void moneyInputKeepsDigitsOnePointAndTwoDecimals() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});

        amount.setText("12.34");
        assertEquals("12.34", amount.getText().toString());
        amount.append("5");
        assertEquals("third decimal refused", "12.34", amount.getText().toString());

        amount.setText("12.3");
        // Index 1 falls between 1 and 2, so this insert would make 1.2.3.
        amount.getText().insert(1, ".");
        assertEquals("second point refused", "12.3", amount.getText().toString());
        amount.append("a");
        assertEquals("letters refused", "12.3", amount.getText().toString());
        // Removes index 2, the point of 12.3, leaving 123.
        amount.getText().delete(2, 3);
        assertEquals("deleting the point is allowed", "123", amount.getText().toString());
    }
}
