package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.evsario.launcher.R
import com.evsario.launcher.databinding.LiquidGlassBottomNavBinding

/** The main screen's bottom navigation: one item per page, the active one shown selected. */
class LiquidGlassBottomNav @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var onItemSelected: ((Int) -> Unit)? = null
    private var onItemReselected: ((Int) -> Unit)? = null
    private var activeIndex = 0
    private val items: LinearLayout

    init {
        LiquidGlassBottomNavBinding.inflate(LayoutInflater.from(context), this, true)
        items = findViewById(R.id.nav_bar)
        for (i in 0 until items.childCount) {
            items.getChildAt(i).setOnClickListener {
                if (i == activeIndex) onItemReselected?.invoke(i) else onItemSelected?.invoke(i)
            }
        }
        setItemActiveIndex(0)
    }

    fun setOnItemSelected(listener: (Int) -> Unit) {
        onItemSelected = listener
    }

    fun setOnItemReselected(listener: (Int) -> Unit) {
        onItemReselected = listener
    }

    /** Moves the highlight only; no listener runs. */
    fun setItemActiveIndex(index: Int) {
        activeIndex = index
        for (i in 0 until items.childCount) items.getChildAt(i).isSelected = i == index
    }
}
