// Stand-in for Alipay's PayTask (com.alipay.sdk, a billing SDK not served here): no payment can be made, so
// payV2 answers unpaid (resultStatus "6001", cancelled by the user); only a test's own answerNext call sets
// another answer, for the next payV2 alone.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> next;

    public PayTask(Activity activity) {
    }

    public static void answerNext(Map<String, String> answer) {
        next = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = next;
        next = null;
        if (answer == null) {
            answer = new HashMap<>();
            answer.put("resultStatus", "6001");
        }
        return answer;
    }
}
