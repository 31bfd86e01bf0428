// Stand-in for the Alipay SDK's PayTask. Billing is not available here: every payment ends
// unpaid, answered as if the user cancelled (resultStatus 6001). It never reports success.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付功能暂不可用");
        result.put("result", "");
        return result;
    }
}
