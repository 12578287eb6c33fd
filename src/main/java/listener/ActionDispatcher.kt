package listener

import accessibility.ViewCommand
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.i_2
import com.evsario.launcher.R
import cn.hutool.core.bean.BeanUtil
import cn.hutool.core.bean.copier.CopyOptions
import cn.hutool.core.io.LineHandler
import cn.hutool.core.io.watch.WatchAction
import cn.hutool.core.io.watch.WatchServer
import cn.hutool.core.io.watch.Watcher
import cn.hutool.core.lang.Editor
import cn.hutool.core.lang.Filter
import cn.hutool.core.map.MapUtil
import cn.hutool.db.sql.Wrapper
import compat.CompatWrapper
import app.dashboard.SettingsFragment
import inputcontent.InputContentSource
import java.lang.annotation.Annotation
import java.nio.file.Path
import java.nio.file.WatchEvent
import java.util.function.Predicate
import kotlinx.coroutines.launch
import result.ResultCallback
import ui.ClipDataBuilder
import ui.ContentBuilder
import ui.ViewUtils

/**
 * kind picks the behaviour for each interface method. target must be the type that kind expects,
 * or the casts throw ClassCastException.
 */
class ActionDispatcher(
    val target: Any,
    val kind: Int
) :
    ResultCallback,
    Filter<Any?>,
    Editor<Any?>,
    LineHandler,
    WatchAction,
    ViewCommand {
    override fun onUriSelected(result: Any?) {
        val uri = result as Uri?
        val fragment = target as SettingsFragment
        // A null uri means nothing was picked, so no toast and no import.
        if (uri != null) {
            try {
                // Failing to persist the grant is ignored; the import still runs.
                fragment.requireActivity().getContentResolver().takePersistableUriPermission(uri, 1)
            } catch (unused: Exception) {
            }
            // The application context is taken now, so the coroutine never calls requireActivity,
            // which throws once the fragment is detached.
            val applicationContext = fragment.requireActivity().getApplicationContext()
            fragment.showToast(fragment.getString(R.string.import_in_progress))
            // The import is tied to the fragment's lifecycle and is cancelled when that lifecycle
            // is destroyed.
            fragment.lifecycleScope.launch {
                fragment.importFromUri(applicationContext, uri)
            }
        }
    }

    /**
     * kind 3 tests an annotation with the Predicate; every other kind treats item as a map entry.
     */
    override fun accept(item: Any?): Boolean {
        return when (kind) {
            3 -> (target as Predicate<Annotation>).test(item as Annotation)

            else -> MapUtil.h(target as Array<Any?>, item as Map.Entry<*, *>)
        }
    }

    override fun onDragHandleTouch(view: View): Boolean {
        return (target as BottomSheetDragHandleView).c()
    }

    /**
     * Returns false if the permission request throws. Otherwise returns true only when
     * ViewUtils.receiveContent returns null.
     */
    fun performCommitContent(contentInfo: CompatWrapper, i: Int, bundle: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var copy: Bundle? = bundle
        // The permission request and the extra below happen only on API 25+ and when bit 0 of i is
        // set.
        if (sdkInt >= 25) {
            if (i and 1 != 0) {
                try {
                    (contentInfo.delegate as InputContentSource).requestPermission()
                } catch (e: Exception) {
                    return false
                }
                val parcelable = (contentInfo.delegate as InputContentSource).inputContentInfo() as Parcelable
                // The caller's bundle is copied, never changed; a null bundle gets a fresh one.
                if (copy == null) {
                    copy = Bundle()
                } else {
                    // Clones bundle
                    copy = Bundle(copy)
                }
                copy.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
            }
        }
        val clipData = ClipData(
            (contentInfo.delegate as InputContentSource).description(),
            ClipData.Item((contentInfo.delegate as InputContentSource).contentUri())
        )
        val builder: ContentBuilder
        // API 31+ builds through CompatWrapper, and older versions through ClipDataBuilder. Both
        // use source 2 and get the same link and extras.
        if (sdkInt >= 31) {
            builder = CompatWrapper(clipData, 2)
        } else {
            val clipBuilder = ClipDataBuilder()
            builder = clipBuilder
            clipBuilder.clip = clipData
            clipBuilder.source = 2
        }
        builder.setLinkUri((contentInfo.delegate as InputContentSource).linkUri())
        builder.setExtras(copy)
        // target must be a View here.
        return ViewUtils.receiveContent(target as View, builder.build()) == null
    }

    fun onFocusChange(enabled: Boolean) {
        when (kind) {
            0 -> {
                (target as SearchBar).setFocusableInTouchMode(enabled)
            }
            else -> {
                val menuDelegate = target as i_2
                val textView = menuDelegate.h
                // Only applies when the text view exists and has input type 0. Enabled sets 2 and
                // disabled sets 1.
                if (textView != null && textView.getInputType() == 0) {
                    val i = if (enabled) 2 else 1
                    menuDelegate.d.importantForAccessibility = i
                }
            }
        }
    }

    override fun doAction(event: WatchEvent<*>?, path: Path?) {
        WatchServer.a(target as Watcher, event, path)
    }

    override fun edit(value: Any?): Any? {
        return when (kind) {
            // kinds 4 and 5 need a HashSet and a Map as target; any other kind needs a Wrapper.
            // value must be a String.
            4 -> BeanUtil.d(target as HashSet<*>, value as String)

            5 -> CopyOptions.b(target as Map<*, *>, value as String)

            else -> {
                Wrapper.a(target as Wrapper, value as String)
            }
        }
    }

    override fun handle(s: String?) {
        (target as MutableCollection<String?>).add(s)
    }
}
