/*
 * A Fragment subclass that adds no members and behaves as a plain Fragment.
 */
package app.slab

import androidx.fragment.app.Fragment

class SlabFragment : Fragment()
