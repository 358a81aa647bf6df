/*
 * Acts on ON_DESTROY only. It asks a lazily built ServedViewAccess helper to release the view the
 * activity's InputMethodManager still holds. The work runs under a lock the helper supplies for
 * that manager, and release is skipped while the held view is still attached to a window. When
 * release returns true, imm.isActive is read afterwards.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 在ON_DESTROY时释放InputMethodManager持有的View
 */
internal class InputMethodReleaser(val activity: Activity) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event !== Lifecycle.Event.ON_DESTROY) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val helper = helperLazy.value
        // If no lock is found, nothing is released.
        val lock = helper.lockOf(imm) ?: return
        val needQuit = synchronized(lock) {
            // A null view returns from onStateChanged entirely, and the synchronized block still
            // frees the lock.
            val decorView = helper.viewOf(imm) ?: return
            if (decorView.isAttachedToWindow) return@synchronized false
            return@synchronized helper.release(imm)
        }
        if (needQuit) {
            imm.isActive
        }
    }

    companion object {
        /**
         * Built once on first use and shared by every instance.
         */
        internal val helperLazy: Lazy<ServedViewAccess> = lazy(ServedViewAccessFactory)
    }
}
