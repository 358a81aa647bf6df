/*
 * Receives WeChat SDK callbacks routed to this activity. onCreate builds an IWXAPI with the
 * configured app id and passes it the launching intent, and the SDK then answers through onResp.
 * Every response except a mini-program launch is posted on the "wxLoginEvent" bus channel.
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

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WxConfig.appId)
        api?.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        // Payment responses are posted on the login channel and return early, so the activity is
        // not finished on this path.
        if(resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LiveEventBus.get<BaseResp>("wxLoginEvent").post(resp);
            return
        }
        // Mini-program launch responses are neither posted nor closed.
        if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            return
        }else {
            LiveEventBus.get<BaseResp>("wxLoginEvent").post(resp);
            finish()
        }
    }
    override fun onReq(req: BaseReq) {
    }
}
