/*
 * Gathers unrelated callbacks and helpers in one class whose mode field, set by each constructor,
 * selects behaviour in the methods that branch on it. The companion holds the stand-alone
 * utilities: building a one-segment Path, deleting text around a collapsed cursor so emoji spans
 * go whole, and reading a Material calendar item style into insets, colours, stroke and shape.
 * Instances act as a ViewModel factory by reflection on a no-argument constructor. They also read
 * package signatures and FontInfo fields, and otherwise give fixed or empty answers to their
 * interfaces.
 */
package app.ui.style

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.graphics.Path
import android.graphics.Rect
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.core.provider.FontsContractCompat
import androidx.core.util.Preconditions
import androidx.emoji2.text.EmojiSpan
import androidx.profileinstaller.ProfileInstaller
import com.google.android.material.R
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import java.io.Serializable
import kotlin.reflect.KClass

open class ItemStyle : MenuPresenter.Callback,
    ViewModelProvider.Factory, ProfileInstaller.DiagnosticsCallback {

    /**
     * The constructors set this value: the plain one stores what it is given, the style one uses
     * 21 and the IntArray one uses 22. onResultReceived branches on it.
     */
    @JvmField
    val mode: Int

    open fun isCustomStyle(): Boolean = false

    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * fromAttributes calls this with values read from a MaterialCalendarItem style; any negative
     * inset makes construction throw IllegalArgumentException.
     */
    constructor(
        bgColor: ColorStateList?,
        textColor: ColorStateList?,
        strokeColor: ColorStateList?,
        strokeWidth: Int,
        shape: ShapeAppearanceModel,
        insets: Rect
    ) {
        this.mode = 21
        // Each inset goes through Preconditions.checkArgumentNonnegative. Dimensions missing from the style are
        // read as 0 by fromAttributes.
        Preconditions.checkArgumentNonnegative(insets.left)
        Preconditions.checkArgumentNonnegative(insets.top)
        Preconditions.checkArgumentNonnegative(insets.right)
        Preconditions.checkArgumentNonnegative(insets.bottom)
    }

    constructor(values: IntArray, animator: ValueAnimator) {
        this.mode = 22
    }

    /**
     * Extends param with a straight line from its current point to (f1, 0).
     */
    open fun applyCornerRadius(f1: Float, f2: Float, f3: Float, param: ShapePath) {
        param.lineTo(f1, 0.0f)
    }

    companion object {
        @JvmField
        var emptyStyle: ItemStyle? = null
        @JvmField
        var sharedStyle: ItemStyle? = null

        /**
         * Returns a new Path holding a single segment from (f1, f2) to (f3, f4).
         */
        @JvmStatic
        fun linePath(f1: Float, f2: Float, f3: Float, f4: Float): Path {
            val path = Path()
            path.moveTo(f1, f2)
            path.lineTo(f3, f4)
            return path
        }

        /**
         * Deletes around a bare cursor only when the range touches an EmojiSpan, widening the
         * range to cover every such span. It returns true after deleting and false without editing
         * in every other case. Lengths count code points when inCodePoints is set, and chars
         * otherwise.
         */
        @JvmStatic
        fun deleteAroundSelection(inputConnection: InputConnection?, text: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            if (text == null || inputConnection == null || beforeLength < 0 || afterLength < 0) return false
            val selStart = Selection.getSelectionStart(text)
            val selEnd = Selection.getSelectionEnd(text)
            // A missing selection, or a non-empty one, is rejected, so only a collapsed cursor is
            // handled.
            if (selStart == -1 || selEnd == -1 || selStart != selEnd) return false

            val start: Int
            val end: Int
            if (inCodePoints) {
                // step back by code points, keeping surrogate pairs whole
                var remainingCount = maxOf(beforeLength, 0)
                val len = text.length
                var result = -1
                // Walking back, each plain char or low-then-high surrogate pair counts as one code
                // point. For example, "a" plus an emoji pair with the cursor at 3 and beforeLength
                // 1 gives start 1. A lone high or unpaired low surrogate leaves result at -1.
                if (selStart >= 0 && len >= selStart && remainingCount >= 0) {
                    var i = selStart
                    var foundComposing = false
                    while (true) {
                        if (remainingCount == 0) {
                            result = i
                            break
                        }
                        i--
                        if (i < 0) {
                            if (!foundComposing) {
                                result = 0
                            }
                            break
                        }
                        val charAtI = text[i]
                        if (foundComposing) {
                            if (!charAtI.isHighSurrogate()) {
                                break
                            }
                            foundComposing = false
                            remainingCount--
                        } else if (!charAtI.isSurrogate()) {
                            remainingCount--
                        } else if (charAtI.isHighSurrogate()) {
                            break
                        } else {
                            foundComposing = true
                        }
                    }
                }
                start = result

                // step forward by code points, keeping surrogate pairs whole
                var remainingAfter = maxOf(afterLength, 0)
                val len2 = text.length
                var endResult = -1
                // The forward walk mirrors the backward one: a high surrogate counts only when a
                // low one follows it, and a stray low surrogate stops the walk with endResult -1.
                if (selEnd >= 0 && len2 >= selEnd && remainingAfter >= 0) {
                    var j = selEnd
                    var foundComposing = false
                    while (true) {
                        if (remainingAfter == 0) {
                            endResult = j
                            break
                        }
                        // Reaching the end of the text clamps to its length, unless a high
                        // surrogate is still unpaired.
                        if (j >= len2) {
                            if (!foundComposing) {
                                endResult = len2
                            }
                            break
                        }
                        val charAtJ = text[j]
                        if (foundComposing) {
                            if (!charAtJ.isLowSurrogate()) {
                                break
                            }
                            foundComposing = false
                            remainingAfter--
                            j++
                        } else if (!charAtJ.isSurrogate()) {
                            remainingAfter--
                            j++
                        } else if (charAtJ.isLowSurrogate()) {
                            break
                        } else {
                            j++
                            foundComposing = true
                        }
                    }
                }
                end = endResult

                // An unpaired surrogate on either side aborts the whole delete before the text is
                // touched.
                if (start == -1 || end == -1) return false
            } else {
                // Char mode only clamps to the text bounds. For example, selStart 2 and beforeLength
                // 5 give start 0.
                start = maxOf(selStart - beforeLength, 0)
                end = minOf(selEnd + afterLength, text.length)
            }

            // With no EmojiSpan in the range nothing is deleted, even though the range itself was
            // valid.
            val spans = text.getSpans(start, end, EmojiSpan::class.java)
            if (spans == null || spans.isEmpty()) return false

            var newStart = start
            var newEnd = end
            // Each overlapping span pulls the bounds outward to its own. For example, range 4..5
            // with a span at 3..5 deletes 3..5.
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                newStart = minOf(spanStart, newStart)
                newEnd = maxOf(spanEnd, newEnd)
            }

            val deleteStart = maxOf(newStart, 0)
            val deleteEnd = minOf(newEnd, text.length)
            // The batch edit wraps the deletion so the input connection sees it as one change.
            inputConnection.beginBatchEdit()
            text.delete(deleteStart, deleteEnd)
            inputConnection.endBatchEdit()
            return true
        }

        @JvmStatic
        fun fromAttributes(context: Context, resId: Int): ItemStyle {
            Preconditions.checkArgument(
                resId != 0,
                "Cannot create a CalendarItemStyle with a styleResId of 0"
            )
            val arr = context.obtainStyledAttributes(resId, R.styleable.MaterialCalendarItem)
            // The indices are positions in R.styleable.MaterialCalendarItem. Absent dimensions read as 0.
            val dayTop = arr.getDimensionPixelOffset(0, 0)
            val dayBottom = arr.getDimensionPixelOffset(2, 0)
            val dayLeft = arr.getDimensionPixelOffset(1, 0)
            val dayRight = arr.getDimensionPixelOffset(3, 0)
            val insets = Rect(dayTop, dayBottom, dayLeft, dayRight)
            val bgColor = MaterialResources.getColorStateList(context, arr, 4)
            val textColor = MaterialResources.getColorStateList(context, arr, 9)
            val strokeColor = MaterialResources.getColorStateList(context, arr, 7)
            val strokeWidth = arr.getDimensionPixelSize(8, 0)
            // Two resource ids from the style feed the shape builder, each defaulting to 0 when
            // absent.
            val lookup = ShapeAppearanceModel.builder(context, arr.getResourceId(5, 0), arr.getResourceId(6, 0)).build()
            // The TypedArray is recycled only after every value has been read, and before the
            // style is built.
            arr.recycle()
            return ItemStyle(bgColor, textColor, strokeColor, strokeWidth, lookup, insets)
        }
    }

    override fun onDiagnosticReceived(eventType: Int, data: Any?) {
    }

    override fun onCloseMenu(menu: MenuBuilder, isExpand: Boolean) {
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        return false
    }

    override fun onResultReceived(code: Int, data: Any?) {
        when (mode) {
            25 -> {
            }
            else -> {
                if (code != 6 && code != 7 && code != 8) {
                    return
                }
                val error = data as Throwable?
            }
        }
    }

    /**
     * Reflection on the no-argument constructor builds the model; any of the three caught failures
     * is rethrown as a RuntimeException naming the class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            return modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    /**
     * Unwraps the Kotlin class and goes through the extras overload, which does not read the
     * extras and falls back to reflection.
     */
    fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val javaClass = modelClass.java
        return create(javaClass, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    /**
     * The result is 1 whatever the angle and width, so no scaling is applied.
     */
    open fun getScaleFactor(degrees: Float, parentWidth: Float): Float {
        return 1.0f
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSigningSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // The GET_SIGNATURES flag fills signatures; an unknown package throws
        // NameNotFoundException to the caller.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures
    }

    /**
     * Anything other than a FontInfo throws ClassCastException.
     */
    open fun getStateValue(stateInfo: Any): Int {
        return (stateInfo as FontsContractCompat.FontInfo).weight
    }

    /**
     * Returns the italic flag of a FontInfo, with the same cast rule as getStateValue.
     */
    open fun isStateEnabled(stateInfo: Any): Boolean {
        return (stateInfo as FontsContractCompat.FontInfo).isItalic
    }

    /**
     * Every text, including null, is reported as not empty.
     */
    open fun isEmptyText(text: CharSequence?): Boolean {
        return false
    }

}
