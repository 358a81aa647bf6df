/*
 * One process-wide mutable value; it is null until assigned, so readers must handle null.
 */
package config

/**
 * The WeChat appId: WeChatPlugin's register writes it, the WeChat entry activities read it.
 */
object WxConfig {
    var appId: String? = null
}
