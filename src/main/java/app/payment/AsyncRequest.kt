/*
 * Runs one channel request off the main thread: the caller suspends while a block built from the
 * call, plugin and result runs on the IO dispatcher.
 */
package app.payment

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncRequest(
  private val call: MethodCall,
  private val plugin: WeChatPlugin,
  private val result: MethodChannel.Result
) {

  suspend fun run() = withContext(Dispatchers.IO, AlipayPayContinuation(call, plugin, result, null) as suspend CoroutineScope.() -> Unit)
}
