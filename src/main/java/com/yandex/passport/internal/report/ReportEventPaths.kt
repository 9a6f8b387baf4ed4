package com.yandex.passport.internal.report

/*
 * Event paths sent through ReportDispatcher that have no tree of their own elsewhere. Each
 * object is one node; its path is its ancestors' segments joined by dots.
 */

/** Failed backend replies ("backend.network_result"). */
internal object NetworkEvents : ReportPath(null, "backend") {
    object NetworkResult : ReportPath(NetworkEvents, "network_result")
    object DeviceAuthorizationCommit : ReportPath(NetworkEvents, "device_authorization_commit")
    object AuthToTrackResult : ReportPath(NetworkEvents, "auth_to_track_result")
}

/** Challenge checks of an account ("challenge.uid"). */
internal object UidEvents {
    object Challenge : ReportPath(null, "challenge") {
        object Uid : ReportPath(Challenge, "uid")
    }
}

/** Web pages opened by track ("send_auth_to_track.track.*"). */
internal object TrackEvents {
    object Track : ReportPath(null, "track") {
        object Opened : ReportPath(Track, "opened")
        object Event : ReportPath(Track, "event")
    }
}

/** Authorization URLs built for web pages ("get_authorization_url.*"). */
internal object UrlEvents : ReportPath(null, "get_authorization_url") {
    object Started : ReportPath(UrlEvents, "started")
    object Failed : ReportPath(UrlEvents, "failed")
    object Url : ReportPath(UrlEvents, "url")
}

/** How an external uri was opened ("uri.mode"). */
internal object UriEvents {
    object UriMode : ReportPath(null, "uri_mode")
}

/** Free-form messages ("message"). */
internal object MessageEvents {
    object Message : ReportPath(null, "message")
}

/** Caught exceptions worth reporting ("exception.error"). */
internal object ExceptionEvents : ReportPath(null, "exception") {
    object Error : ReportPath(ExceptionEvents, "error")
}

/** Account announcements between applications ("announcement"). */
internal object AnnouncementEvents {
    object Announcement : ReportPath(null, "announcement")
}

/** Badges config cache and the badges shown ("badges.*"). */
internal object BadgesEvents : ReportPath(null, "badges") {
    object Badges : ReportPath(BadgesEvents, "shown")
    object CacheUpdated : ReportPath(BadgesEvents, "cache_updated")
    object CacheWriteFailed : ReportPath(BadgesEvents, "cache_write_failed")
    object CacheReadFailed : ReportPath(BadgesEvents, "cache_read_failed")
    object CacheOutdated : ReportPath(BadgesEvents, "cache_outdated")
    object ParseConfigError : ReportPath(BadgesEvents, "parse_config_error")
    object ConfigUpdated : ReportPath(BadgesEvents, "config_updated")
    object UpdateConfigError : ReportPath(BadgesEvents, "update_config_error")
}

/** The local journal of API use ("diary.database_failure"). */
internal object DiaryReportEvent : ReportPath(null, "diary") {
    object DatabaseFailure : ReportPath(DiaryReportEvent, "database_failure")
}

/** Password login ("auth_by_password.*"). */
internal object Events {
    object AuthByPassword : ReportPath(null, "auth_by_password") {
        object Success : ReportPath(AuthByPassword, "success")
        object Failure : ReportPath(AuthByPassword, "failure")
        object Finished : ReportPath(AuthByPassword, "finished")
    }
}

/** Other SDK events. */
internal object ReportEvents {
    object Analytics : ReportPath(null, "analytics")

    object Request : ReportPath(null, "request") {
        object ResultFailure : ReportPath(Request, "result_failure")
    }

    object Bouncer : ReportPath(null, "bouncer") {
        object Render : ReportPath(Bouncer, "render")
    }

    object BrowserOpen : ReportPath(null, "browser_open") {
        object Success : ReportPath(BrowserOpen, "success")
        object Failure : ReportPath(BrowserOpen, "failure")
    }

    object BindPhone : ReportPath(null, "bind_phone") {
        object masterTokenEvent : ReportPath(BindPhone, "master_token")
    }
}
