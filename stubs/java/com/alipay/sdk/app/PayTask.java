// Stand-in for Alipay's payment task (com.alipay.sdk.app.PayTask): no payment can be made here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an order to the payment service. The stand-in has no wallet behind it, so every order
 * answers unpaid: resultStatus 6001 (cancelled by the user), never 9000.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
