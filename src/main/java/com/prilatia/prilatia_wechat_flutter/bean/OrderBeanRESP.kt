/*
 * A Parcelable order reply that holds an order id plus an optional Alipay string and optional
 * WeChat payment fields.
 */
package com.prilatia.prilatia_wechat_flutter.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderBeanRESP(
    val orderId: String,
    val alipay: String?,
    val wx: WXPayInfo?,

    ) : Parcelable
