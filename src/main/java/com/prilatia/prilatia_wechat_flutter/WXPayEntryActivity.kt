/*
 * Receives WeChat payment callbacks. onCreate builds an IWXAPI for the configured app id and
 * passes it the launching intent, and the SDK delivers the result to onResp. Only
 * COMMAND_PAY_BY_WX responses are posted on "wxPayEvent".
 */
package com.prilatia.prilatia_wechat_flutter

import config.WxConfig
import android.app.Activity
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity() , IWXAPIEventHandler {

    var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WxConfig.appId)
        api?.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LiveEventBus.get<BaseResp>("wxPayEvent").post(resp);
        }
        // Runs for every response type, so unposted responses still close the activity.
        finish()
    }

    override fun onReq(req: BaseReq) {}
}
