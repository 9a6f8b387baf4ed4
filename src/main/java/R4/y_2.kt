@file:JvmName("y_2")

package R4

/**
 * Folds two contexts, copying the [x_2] elements of both sides on the way.
 */
fun y4.f.a(appendContext: y4.f, isNewCoroutine: Boolean): y4.f {
    // Folds with false, so an empty context gives false.
    val hasElementsLeft = e0(false) { hasLeft: Boolean, element: y4.f.a_2 ->
        hasLeft || element is x_2
    }
    val hasElementsRight = appendContext.e0(false) { hasRight: Boolean, element: y4.f.a_2 ->
        hasRight || element is x_2
    }
    // Fast path: no copyable elements on either side, simply add them
    if (!hasElementsLeft && !hasElementsRight) return A(appendContext)
    var leftoverContext = appendContext
    // Copy the left elements, merging those that also appear on the right
    val folded = e0<y4.f>(y4.h_2.a) { result, element ->
        if (element !is x_2) return@e0 result.A(element)
        // The element is only on the left; a new coroutine gets E(), otherwise the element is
        // kept.
        val newElement = leftoverContext.W(element.key)
        if (newElement == null) {
            return@e0 result.A(if (isNewCoroutine) element.E() else element)
        }
        // Dropping the key keeps the right element from being added a second time.
        leftoverContext = leftoverContext.r0(element.key)
        result.A(element.v0(newElement))
    }
    // Right elements that had no match get E(); the other elements stay unchanged.
    if (hasElementsRight) {
        leftoverContext = leftoverContext.e0<y4.f>(y4.h_2.a) { result, element ->
            if (element is x_2) result.A(element.E()) else result.A(element)
        }
    }
    // Leftover right elements are added after the folded left ones.
    return folded.A(leftoverContext)
}

/**
 * Builds the context of a new coroutine, adding the default dispatcher when the
 * folded context has no continuation interceptor.
 */
fun E_2.b(context: y4.f): y4.f {
    val combined = B().a(context, true)
    val dispatcher = U_2.a
    // The identity check skips the lookup when the context is the dispatcher itself.
    return if (combined !== dispatcher && combined.W(y4.e_2.a_2.a) == null) combined.A(dispatcher) else combined
}

/**
 * Finds the [P0_2] completion up the stack frames of [continuation] and saves the
 * thread context in it; returns it, or null when none applies.
 */
fun c(continuation: y4.d_2<*>, context: y4.f, oldValue: Any?): P0_2<*>? {
    // Only A4.d_2 frames can be walked, so other continuations give null.
    if (continuation !is A4.d_2) return null
    var completion: P0_2<*>? = null
    // Without a Q0_2.a element the frames are not walked and null is returned.
    if (context.W(Q0_2.a) != null) {
        var frame: A4.d_2 = continuation
        // The walk starts at the caller of the given frame, so that frame is never tested itself.
        while (frame !is Q_2) {
            // Ends at the top of the stack when d() returns null.
            frame = frame.d() ?: break
            if (frame is P0_2<*>) {
                completion = frame
                break
            }
        }
        // Only the first P0_2 found saves oldValue.
        completion?.u0(context, oldValue)
        return completion
    }
    return completion
}
