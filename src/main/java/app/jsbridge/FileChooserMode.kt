package app.jsbridge

/** What a capture intent records for the page's file input: a photo or a video. */
enum class FileChooserMode {
    IMAGE,
    VIDEO,
}
