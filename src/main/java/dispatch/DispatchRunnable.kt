/*
 * Packs one deferred callback into a Runnable. run picks a branch by kind, casts target and data
 * to the types that branch expects, and passes requestCode as that branch's integer argument.
 * Kinds 0 and 1 deliver activity results to an ActivityResultRegistry. Kind 2 notifies listener
 * entries, kind 3 reports a scroll percentage, and any other kind updates a StateHolder's
 * observer. A target or data of the wrong type for its kind throws ClassCastException when run.
 */
package dispatch

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.customtabs.EngagementSignalsCallback
import listeners.ListenerEntry
import listeners.ListenerEvent
import state.StateHolder
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

internal class DispatchRunnable(val requestCode: Int, val kind: Int, val target: Any, val data: Any): Runnable {

    override fun run() {
            when (this.kind) {
                0 -> {
                    // Only the SynchronousResult's value is delivered, under requestCode.
                    this.dispatchActivityResultIfNeeded(this.target as ActivityResultRegistry, this.data as ActivityResultContract.SynchronousResult<*>, this.requestCode)
                    return
                }
                1 -> {
                    this.dispatchActivityResultStartIntentSenderIfNeeded(this.target as ActivityResultRegistry, this.data as IntentSender.SendIntentException, this.requestCode)
                    return
                }
                2 -> {
                    this.dispatchOnBackPressedIfNeeded(this.target as CopyOnWriteArraySet<ListenerEntry>, this.data as ListenerEvent, this.requestCode)
                    return
                }
                3 -> {
                    this.dispatchOnGreatestScrollPercentageIncreased(this.target as EngagementSignalsCallback, this.data as Bundle, this.requestCode)
                    return
                }
                else -> {
                    this.dispatchOnStateUpdated(this.target as StateHolder, this.data as Serializable, this.requestCode)
                    return
                }

            }
    }

    /**
     * Here requestCode carries the percentage. For example, kind 3 with requestCode 75 calls
     * onGreatestScrollPercentageIncreased(75, data).
     */
    private fun dispatchOnGreatestScrollPercentageIncreased(callback: EngagementSignalsCallback, data: Bundle, percentage: Int) {
        callback.onGreatestScrollPercentageIncreased(percentage, data)
    }

    private fun dispatchActivityResultIfNeeded(registry: ActivityResultRegistry, result: ActivityResultContract.SynchronousResult<*>, requestCode: Int) {
        // Codes with no key in the registry are dropped silently.
        registry.dispatchResult(requestCode, result.value)

    }

    private fun dispatchActivityResultStartIntentSenderIfNeeded(registry: ActivityResultRegistry, ex: IntentSender.SendIntentException, requestCode: Int) {
        // Wraps the exception in an intent with the intent-sender request action and exception
        // extra. It is then dispatched with result code 0, which is Activity.RESULT_CANCELED.
        val intent = Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", ex)
        registry.dispatchResult(requestCode, 0, intent)
    }

    /**
     * Iteration works over a snapshot of the set, so entries added or removed during dispatch do
     * not change this pass.
     */
    private fun dispatchOnBackPressedIfNeeded(listeners: CopyOnWriteArraySet<ListenerEntry>, payload: ListenerEvent, requestCode: Int) {
        listeners.forEach {
            if (!it.released) {
                // A requestCode of -1 adds no flag, but the entry is still marked pending and
                // dispatched.
                if (requestCode != -1) {
                    it.flags.add(requestCode)
                }

                it.pending = true
                payload.dispatch(it.listener)
            }}

    }

    private fun dispatchOnStateUpdated(source: StateHolder, arg: Serializable, requestCode: Int) {
        // The observer receives requestCode first and the payload second.
        source.observer.onStateUpdated(requestCode, arg)
    }

}
