package listener

/** Something that follows a view's animation frames. */
interface ViewUpdateListener
