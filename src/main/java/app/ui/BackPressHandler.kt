package app.ui

import android.util.Log
import com.evsario.launcher.MainActivity
import d0.O_2
import d0.P_2
import d0.Z_2
import d0.c0_2
import d0.d0_2
import d0.n_2
import d0.y_2
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each event is dispatched on kind. Kinds without a branch reach the empty default methods and do
 * nothing.
 */
class BackPressHandler(
    var enabled: Boolean
) {
    val callbacks: CopyOnWriteArrayList<Any?> = CopyOnWriteArrayList<Any?>()
    var onBackCallback: (() -> Unit)? = null

    /**
     * An activity owner starts enabled.
     */
    constructor(activity: MainActivity) : this(true) {
        kind = 0
        owner = activity
    }

    /**
     * A P_2 owner starts disabled.
     */
    constructor(callback: P_2) : this(enabled = false) {
        kind = 1
        owner = callback
    }

    // Owner kind:
    // 0 = MainActivity (back to the first page, else pass the back press on)
    // 1 = P_2 (fragment back stack handling)
    var kind: Int = 0
    var owner: Any? = null

    /**
     * Only kind 1 reacts to a cancelled gesture, and only while manager.h is non-null.
     */
    fun onBackCancelled() {
        when (kind) {
            1 -> {
                val loggable = Log.isLoggable("FragmentManager", Log.DEBUG)
                val manager = owner as P_2
                if (loggable) {
                    Objects.toString(manager)
                }
                if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
                    Objects.toString(manager.h)
                }
                val transition = manager.h
                if (transition != null) {
                    transition.r = false
                    transition.d()
                    val pending = manager.h
                    val runnable = B.a_2(manager, 23)
                    // The list p is created lazily, on the first runnable added.
                    if (pending.p == null) {
                        pending.p = ArrayList()
                    }
                    pending.p.add(runnable)
                    // i is true only across z(true) and E(). h is cleared last, after every call
                    // that uses it.
                    manager.h.e(false, true)
                    manager.i = true
                    manager.z(true)
                    manager.E()
                    manager.i = false
                    manager.h = null
                }
                return
            }
            else -> return
        }
    }

    /**
     * Empty hook: kinds without a branch ignore this event.
     */
    fun defaultBackCancelled() {}

    /**
     * Kind 0: from any page but 0, back returns to page 0. On page 0, the handler disables itself
     * before running onBackCallback and activity.m().c().
     */
    fun onBackPressed() {
        when (kind) {
            0 -> {
                val activity = owner as MainActivity
                if (activity.currentPage != 0) {
                    activity.selectPage(0)
                } else {
                    enabled = false
                    onBackCallback?.invoke()
                    activity.m().c()
                }
                return
            }
            else -> {
                val loggable = Log.isLoggable("FragmentManager", Log.DEBUG)
                val manager = owner as P_2
                if (loggable) {
                    Objects.toString(manager)
                }
                // i is true only for the duration of z(true).
                manager.i = true
                manager.z(true)
                manager.i = false
                // h and j are read after z(true) runs, not before.
                val transition = manager.h
                val backCallback = manager.j
                if (transition != null) {
                    val listeners = manager.o
                    if (!listeners.isEmpty()) {
                        val fragments = LinkedHashSet(P_2.F(manager.h))
                        for (listener in listeners) {
                            B2.e_2.m(listener)
                            val iterator = fragments.iterator()
                            if (iterator.hasNext()) {
                                iterator.next() as y_2
                                throw NullPointerException()
                            }
                        }
                    }
                    // Every op's fragment gets r = false before the controllers run.
                    for (op in manager.h.a as List<Z_2>) {
                        val fragment = op.b
                        if (fragment != null) {
                            fragment.r = false
                        }
                    }
                    // f receives a one-item list with range 0 to 1, so only manager.h is
                    // processed.
                    for (controller in manager.f(ArrayList(Collections.singletonList(manager.h)), 0, 1) as Set<n_2>) {
                        Log.isLoggable("FragmentManager", Log.DEBUG)
                        val pending = controller.c
                        controller.l(pending)
                        controller.c(pending)
                    }
                    // After the controllers run, only fragments whose K is null go through
                    // g(fragment).k().
                    for (op in manager.h.a as List<Z_2>) {
                        val fragment = op.b
                        if (fragment != null && fragment.K == null) {
                            manager.g(fragment).k()
                        }
                    }
                    // h is cleared before f0() and before the debug logging.
                    manager.h = null
                    manager.f0()
                    if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
                        backCallback.enabled
                        manager.toString()
                    }
                } else if (backCallback.enabled) {
                    Log.isLoggable("FragmentManager", Log.DEBUG)
                    manager.R()
                } else {
                    Log.isLoggable("FragmentManager", Log.DEBUG)
                    manager.g.c()
                }
                return
            }
        }
    }

    /**
     * Kind 1 acts only while manager.h is set. Other kinds reach the empty default.
     */
    fun onBackProgressed(backEvent: a.b_2) {
        when (kind) {
            1 -> {
                val loggable = Log.isLoggable("FragmentManager", Log.VERBOSE)
                val manager = owner as P_2
                if (loggable) {
                    Objects.toString(manager)
                }
                if (manager.h != null) {
                    for (controller in manager.f(ArrayList(Collections.singletonList(manager.h)), 0, 1) as Set<n_2>) {
                        Log.isLoggable("FragmentManager", Log.VERBOSE)
                        val pending = controller.c as ArrayList<d0_2>
                        val effects = ArrayList<Any?>()
                        for (operation in pending) {
                            d2.p_2.X(effects, operation.k)
                        }
                        // Effects from all pending operations are collected into one list before
                        // c(backEvent, controller.a) is called on each.
                        val distinctEffects = d2.j_2.g0(d2.j_2.j0(effects))
                        val size = distinctEffects.size
                        for (i in 0 until size) {
                            (distinctEffects[i] as c0_2).c(backEvent, controller.a)
                        }
                    }
                    val iterator = manager.o.iterator()
                    if (iterator.hasNext()) {
                        B2.e_2.m(iterator.next())
                        throw NullPointerException()
                    }
                }
                return
            }
            else -> {
                defaultBackProgressed(backEvent)
                return
            }
        }
    }

    /**
     * Empty hook: kinds without a branch ignore progress events.
     */
    fun defaultBackProgressed(backEvent: a.b_2) {}

    /**
     * Kind 1 calls w(), then passes a new O_2(manager) to x with false.
     */
    fun onBackStarted(backEvent: a.b_2) {
        when (kind) {
            1 -> {
                val loggable = Log.isLoggable("FragmentManager", Log.DEBUG)
                val manager = owner as P_2
                if (loggable) {
                    Objects.toString(manager)
                }
                manager.w()
                manager.x(O_2(manager), false)
                return
            }
            else -> {
                defaultBackStarted(backEvent)
                return
            }
        }
    }

    /**
     * Empty hook: kinds without a branch ignore gesture starts.
     */
    fun defaultBackStarted(backEvent: a.b_2) {}
}
