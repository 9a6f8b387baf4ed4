/*
 * Abstract node bound to a u0_2 through d, which must be set before m(), getParent() or toString()
 * run, or m() throws. c() detaches it with compare-and-set loops that retry while the value they
 * read is still unchanged.
 */
package R4

abstract class t0_2 : v_2(), W_2, j0_2 {
    @JvmField
    var d: u0_2? = null

    final override fun a(): Boolean {
        return true
    }

    final override fun b(): y0_2? {
        return null
    }

    // Detaches this node from its job: clears the job state if this node is the state,
    // otherwise unlinks it from the list of the incomplete state.
    final override fun c() {
        val job = m()
        while (true) {
            val state = job.O()
            // For any value that is not a t0_2, unlinking happens only when it is a j0_2 with a
            // non-null b(); otherwise nothing is done.
            if (state !is t0_2) {
                if (state is j0_2 && state.b() != null) {
                    while (true) {
                        val next = i()
                        if (next is W4.u_2) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val node = next as W4.n_2
                        // One wrapper per next node is built once and stored with lazySet, so
                        // later detachers reuse it.
                        val removedRefUpdater = W4.n_2.c
                        var removed = removedRefUpdater.get(node) as W4.u_2?
                        if (removed == null) {
                            removed = W4.u_2(node)
                            removedRefUpdater.lazySet(node, removed)
                        }
                        do {
                            val nextUpdater = W4.n_2.a
                            // Swings this node's link from next to the wrapper. If the CAS fails
                            // but the link still holds next, it retries; otherwise the outer loop
                            // reads i() again.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                node.d()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // A different t0_2 is stored, so this node is not the value and the method returns
            // without changes.
            if (state !== this) {
                break
            }
            val empty: Z_2 = j_2.h
            do {
                val stateUpdater = u0_2.a
                if (stateUpdater.compareAndSet(job, state, empty)) {
                    return
                }
            } while (stateUpdater.get(job) === state)
        }
    }

    open fun getParent(): p0_2 {
        return m()
    }

    fun m(): u0_2 {
        return d ?: throw UninitializedPropertyAccessException("lateinit property job has not been initialized")
    }

    final override fun toString(): String {
        return javaClass.simpleName + "@" + I.o(this) + "[job@" + I.o(m()) + "]"
    }
}
