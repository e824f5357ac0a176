package com.teltaza.base.data.bean

/**
 * One chapter as the backend sends it: its content encrypted with its secret (see ChapterCipher).
 */
class ChapterUrlBean {
    @JvmField
    var secret: String? = null
    /**
     * secret and content must be non-null before ChapterCipher.decrypt is called.
     */
    @JvmField
    var content: String? = null
    @JvmField
    var chapterTitle: String? = null
}
