/*
 * Hands each selected retouch effect to the state holder's showEffectPage.
 */
package com.lormeren.video.business.autoretouch

class RetouchEffectSelectHandler(val screen: AutoRetouchScreen) :
    Function1<RetouchEffect, Unit> {
    override fun invoke(effect: RetouchEffect) {
        screen.stateHolder.showEffectPage(effect)
    }
}
