// Stand-in for the host app's payment service (JD Pay), which no registry serves: it never pays; the pay screen closes unpaid.
package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the pay screen with the order's pay data; the caller gets the result in onActivityResult
 * under its request code.
 */
public class DeeplinkJDpaySdkHelper {

    public static void startJDPayActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, JDPayStandInActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
