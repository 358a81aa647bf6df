// Stand-in for androidx.activity's internal ImmLeaksCleaner.Cleaner: reads the input method manager's
// hidden lock and served views by reflection.
package dispatch

import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

/** Built with null fields when the manager lacks one of them; then every read fails softly. */
class ServedViewAccess(private val lock: Field?, private val servedView: Field?, private val nextServedView: Field?) {

    fun lockOf(imm: InputMethodManager): Any? = try {
        lock?.get(imm)
    } catch (e: IllegalAccessException) {
        null
    }

    fun viewOf(imm: InputMethodManager): View? = try {
        servedView?.get(imm) as View?
    } catch (e: IllegalAccessException) {
        null
    } catch (e: ClassCastException) {
        null
    }

    fun release(imm: InputMethodManager): Boolean {
        val field = nextServedView ?: return false
        return try {
            field.set(imm, null)
            true
        } catch (e: IllegalAccessException) {
            false
        }
    }
}

object ServedViewAccessFactory : () -> ServedViewAccess {
    override fun invoke(): ServedViewAccess = try {
        ServedViewAccess(field("mH"), field("mServedView"), field("mNextServedView"))
    } catch (e: NoSuchFieldException) {
        ServedViewAccess(null, null, null)
    }

    private fun field(name: String): Field =
        InputMethodManager::class.java.getDeclaredField(name).apply { isAccessible = true }
}
