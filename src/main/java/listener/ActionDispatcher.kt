/*
 * Acts as one callback object for several unrelated interfaces: a document-picker result, a
 * filter, an editor, a line handler, a file-watch action and keyboard content commits. Each method
 * casts the stored target to the type it needs, and accept, edit and onFocusChange also branch on
 * kind. The caller must pair each target type with the right method and kind, because a mismatch
 * throws ClassCastException at the cast.
 */
package listener

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.search.SearchBar
import com.evsario.launcher.R
import cn.hutool.core.bean.BeanUtil
import cn.hutool.core.bean.copier.CopyOptions
import cn.hutool.core.io.LineHandler
import cn.hutool.core.io.watch.WatchAction
import cn.hutool.core.io.watch.WatchKind
import cn.hutool.core.io.watch.WatchServer
import cn.hutool.core.io.watch.Watcher
import cn.hutool.core.lang.Editor
import cn.hutool.core.lang.Filter
import cn.hutool.core.map.MapUtil
import cn.hutool.core.util.ArrayUtil
import cn.hutool.core.util.StrUtil
import cn.hutool.db.sql.Wrapper
import app.dashboard.SettingsFragment
import java.lang.annotation.Annotation
import java.nio.file.Path
import java.nio.file.WatchEvent
import java.util.function.Predicate
import kotlinx.coroutines.launch

class ActionDispatcher(
    val target: Any,
    val kind: Int
) :
    ActivityResultCallback<Uri?>,
    Filter<Any?>,
    Editor<Any?>,
    LineHandler,
    WatchAction {
    /**
     * A null Uri changes nothing. A non-null Uri starts an import in the settings fragment.
     */
    override fun onActivityResult(uri: Uri?) {
        val fragment = target as SettingsFragment
        if (uri != null) {
            try {
                // Persisting the read grant keeps the Uri readable later. Any exception, such as a
                // provider that cannot persist grants, is swallowed, so the import still runs with
                // the current grant.
                fragment.requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (_: Exception) {
            }
            // requireActivity throws when the fragment is detached, so the context and the toast
            // are taken before the coroutine starts, and the import gets the application context
            // rather than the activity.
            val applicationContext = fragment.requireActivity().getApplicationContext()
            fragment.showToast(fragment.getString(R.string.import_in_progress))
            // lifecycleScope ties the import to the fragment's lifecycle, so destroying the
            // fragment cancels it.
            fragment.lifecycleScope.launch {
                fragment.importFromUri(applicationContext, uri)
            }
        }
    }

    /**
     * With kind 3, target is a Predicate over annotations. Otherwise item must be a Map.Entry that
     * passes when its key is in the target array: with target ["a","b"], the entry a=1 passes and
     * c=3 does not.
     */
    override fun accept(item: Any?): Boolean {
        return when (kind) {
            3 -> (target as Predicate<Annotation>).test(item as Annotation)

            else -> ArrayUtil.contains(target as Array<Any?>, (item as Map.Entry<*, *>).key)
        }
    }

    /**
     * Returns false if the permission request throws. Otherwise returns true only when
     * ViewCompat.performReceiveContent returns null.
     */
    fun performCommitContent(contentInfo: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var copy: Bundle? = bundle
        // The permission request and the extra below happen only on API 25+ and when bit 0 of flags is
        // set.
        if (sdkInt >= 25) {
            if (flags and 1 != 0) {
                try {
                    contentInfo.requestPermission()
                } catch (e: Exception) {
                    return false
                }
                // unwrap gives the platform input-content object, which is placed in the extras
                // under the androidx key so receivers can reach it.
                val parcelable = contentInfo.unwrap() as Parcelable
                // A new or copied Bundle keeps the caller's bundle unchanged by the put below.
                if (copy == null) {
                    copy = Bundle()
                } else {
                    // Clones bundle
                    copy = Bundle(copy)
                }
                copy.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
            }
        }
        // The committed content becomes a one-item ClipData from its description and content Uri.
        val clipData = ClipData(
            contentInfo.description,
            ClipData.Item(contentInfo.contentUri)
        )
        // ContentInfoCompat.Builder picks the platform builder on API 31+ itself.
        val builder = ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD)
        builder.setLinkUri(contentInfo.linkUri)
        builder.setExtras(copy)
        // performReceiveContent returns whatever the view's receivers left unconsumed, so null
        // means the content was fully taken.
        return ViewCompat.performReceiveContent(target as View, builder.build()) == null
    }

    /**
     * Only kind 0 does anything; every other kind ignores the call.
     */
    fun onFocusChange(enabled: Boolean) {
        when (kind) {
            0 -> {
                (target as SearchBar).setFocusableInTouchMode(enabled)
            }
        }
    }

    /**
     * The event must not be null, because `!!` throws. Each kind is routed to the matching Watcher
     * method, and kinds outside these four are ignored.
     */
    override fun doAction(event: WatchEvent<*>?, path: Path?) {
        val watcher = target as Watcher
        when (event!!.kind()) {
            WatchKind.CREATE.value -> watcher.onCreate(event, path)
            WatchKind.MODIFY.value -> watcher.onModify(event, path)
            WatchKind.DELETE.value -> watcher.onDelete(event, path)
            WatchKind.OVERFLOW.value -> watcher.onOverflow(event, path)
        }
    }

    /**
     * Kind 4 returns value only when the target set holds it, else null. Kind 5 maps value through
     * the target map and keeps it when unmapped. Any other kind wraps it in the Wrapper's quotes:
     * with "[" and "]", "name" becomes "[name]".
     */
    override fun edit(value: Any?): Any? {
        return when (kind) {
            4 -> if ((target as HashSet<*>).contains(value as String)) value else null

            5 -> (target as Map<String, String>).getOrDefault(value as String, value)

            else -> {
                StrUtil.format("{}{}{}", (target as Wrapper).preWrapQuote, value as String, target.sufWrapQuote)
            }
        }
    }

    /**
     * Every line passed in, null included, is appended to the target collection in arrival order.
     */
    override fun handle(s: String?) {
        (target as MutableCollection<String?>).add(s)
    }
}
