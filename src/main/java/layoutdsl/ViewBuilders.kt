package layoutdsl

import android.content.Context
import viewdsl.ChildContainer
import viewdsl.ViewHost
import viewdsl.wrapCtxIfNeeded

/** What views are built in (the view DSL's host). */
typealias ViewBuilder = ViewHost

/** A [ViewBuilder] that is a layout: views built in it are added to it. */
typealias ParentViewBuilder = ChildContainer

/** This context themed with [theme], or itself for 0. */
fun Context.themedContext(theme: Int): Context = wrapCtxIfNeeded(this, theme)
