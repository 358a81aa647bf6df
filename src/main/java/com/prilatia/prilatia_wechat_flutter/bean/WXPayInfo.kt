/*
 * A Parcelable holder for the WeChat payment parameters, with every field nullable.
 */
package com.prilatia.prilatia_wechat_flutter.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WXPayInfo(
    val timeStamp: String?,
    val appId: String?,
    val outTradeNo: String?,
    val mchid: String?,
    val paySign: String?,
    val prepayId: String?,
    val nonceStr: String?,
) : Parcelable {
    /**
     * Replaces the data-class default and lists all seven fields in declaration order, printing
     * null for absent ones.
     */
    override fun toString(): String {
        return "WXPayInfo(timeStamp=$timeStamp, appId=$appId, outTradeNo=$outTradeNo, mchid=$mchid, paySign=$paySign, prepayId=$prepayId, nonceStar=$nonceStr)"
    }
}
