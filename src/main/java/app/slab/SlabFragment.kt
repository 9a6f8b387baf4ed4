package app.slab

import androidx.fragment.app.Fragment as l_2

/**
 * Declares no members; all behaviour is inherited from the superclass.
 */
class SlabFragment : l_2()
