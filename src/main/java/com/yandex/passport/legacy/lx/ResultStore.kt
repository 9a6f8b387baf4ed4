package com.yandex.passport.legacy.lx

/** Keeps results of finished background tasks for a view model. */
class ResultStore
