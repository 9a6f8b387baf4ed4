package views

/** The owner of a built view, under the package the menu's view factories import it from. */
typealias ViewProvider = viewdsl.ViewProvider
