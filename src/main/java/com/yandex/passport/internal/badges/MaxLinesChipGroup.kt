/*
 * A chip group that caps its height at maxLines rows. It removes trailing chips from layout until
 * the group measures short enough.
 */
package com.yandex.passport.internal.badges

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.core.view.children
import com.google.android.material.R
import com.google.android.material.chip.ChipGroup

@SuppressLint("RestrictedApi")
class MaxLinesChipGroup @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.chipGroupStyle
) : ChipGroup(context, attrs, defStyleAttr) {

    var maxLines: Int = Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val chipHeight = children.maxOfOrNull { it.measuredHeight } ?: 0
        // The tallest chip sets the row height, and Long math avoids overflow while maxLines is
        // Int.MAX_VALUE. Example: 32px chips, spacing 8, maxLines 2 and no padding give 32*2+8 =
        // 72.
        val desiredHeight = paddingTop.toLong() + paddingBottom +
            chipHeight.toLong() * maxLines + lineSpacing.toLong() * (maxLines - 1)
        // Each pass drops the last chip and measures again. The loop stops once nothing is left to
        // remove.
        while (measuredHeight > desiredHeight && childCount > 0) {
            removeViewInLayout(getChildAt(childCount - 1))
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
