package app.result

import app.anim.CardAnimator

class CallbackContract(
    val callback: ResultCallback,
    val contract: CardAnimator
)
