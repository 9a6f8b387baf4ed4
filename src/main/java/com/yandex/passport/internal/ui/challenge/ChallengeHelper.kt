package com.yandex.passport.internal.ui.challenge

/**
 * Shared by the challenged screens' models ([BaseChallengeModel]) and the bouncer's challenge start
 * (ChallengeStartMiddleware); holds nothing of its own.
 */
internal class ChallengeHelper
