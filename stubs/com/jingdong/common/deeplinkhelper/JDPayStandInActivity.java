// Stand-in for the host app's JD Pay screen, which no registry serves: it closes at once as cancelled, so no order is ever paid.
package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The pay screen: answers "not paid" (RESULT_CANCELED) and closes.
 */
public class JDPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }
}
