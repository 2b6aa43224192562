/*
 * Holds fixed encoded string identifiers as compile-time constants in a single object, one for
 * each named placement such as splash, main screen, unlock, pop-up, dialog and the
 * information-flow slots. Because they are const val, callers get the literal values inlined, and
 * nothing in this object parses them.
 */
package com.garnevik.duan.jule.yuan.gg

object WmAPO {
    const val IN_SPLASH ="0Zy30LtDI/XdM3NAaOo4og=="
    const val IN_MAIN_XV ="VstYnoGzakFqVks5GHLFlg=="
    const val IN_MAIN_XV_BACK ="4x8STithipGF/bL4GnwgYg=="
    const val IN_UNLOCK_FUNCTION_FULL ="FkAr7HtmW+iBD+q0cVx/EQ=="
    const val IN_UNLOCK_PHOTO_FULL ="/2YT+9AhYX4bBBPvC0q84A=="
    const val IN_RECOMMENDED_POP_UP_FULL ="KUSAwGqY9aPq/wI/oYE/qA=="
    const val DIALOG_IN_BOTTOM_INFORMATION_FLOW ="d1zCoWqYh6EOvaKT4fb9Tw=="

    /**
     * Three numbered home information-flow slots, each with its own identifier.
     */
    const val HOME_INFORMATION_FLOW1 ="BWhTuSPk/FwfCkVIq6abTA=="
    const val HOME_INFORMATION_FLOW2 ="L2XNS94zbJaGM2lPyyqX6Q=="
    const val HOME_INFORMATION_FLOW3="h7o71UM0ppGxyHjVyGgTVg=="
    const val IN_BOTTOM_INFORMATION_FLOW ="yAjfg0Gh9PLCTxW7CLS9Fg=="
    const val  IN_PHOTO_INFORMATION_FLOW ="lqOVL7SkMR0F2TIXql6Suw=="
    const val  IN_PORTRAIT_INFORMATION_FLOW ="U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val IN_TEMPLATE_INFORMATION_FLOW ="HnMlXKQu2v8X4zXXkWa17w=="
}
