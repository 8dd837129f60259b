package unnamed

import android.content.Context
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper
import android.app.Activity

import java.math.RoundingMode
import java.text.DecimalFormat

// Up to two decimals, truncated rather than rounded
val formatter: DecimalFormat = DecimalFormat("0.##").apply {
    roundingMode = RoundingMode.DOWN
}

/**
 * 150 formats as "1.5", since trailing zeros are dropped.
 */
fun Long.formatCents(): String = formatter.format(this / 100.0)

/**
 * Integer division truncates toward zero: 199 gives 1, -199 gives -1.
 */
fun centsToWholeUnits(cents: Long) = cents / 100L

fun View.findViewActivity(): Activity? {
    return context.findActivity()
}

// Unwraps theme wrappers until the hosting Activity is reached (the game screen is a plain Activity)
fun Context?.findActivity(): Activity? {
    var context: Context? = this
    // A null context, or one that is neither wrapper type, returns null rather than looping.
    while (context !is Activity) {
        context = when (context) {
            is ContextThemeWrapper -> context.baseContext
            is android.view.ContextThemeWrapper -> context.baseContext
            else -> return null
        }
    }
    return context
}
