/*
 * Asks the backend whether a magic link's track has been confirmed and packs the answer into
 * Parcelable values. getTrackFromMagicRequest reads the environment and track id from the API
 * method and runs one POST through the base class. It then wraps the single magic_link_confirmed
 * flag into MagicTrackRequest and MagicStateRequest. Both Parcelable classes write and read their
 * fields by hand, so each writeToParcel must list the fields in the same order as its
 * createFromParcel.
 */
package com.yandex.passport.internal.network.backend.requests

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * The track of a magic link (the sign-in link sent by e-mail) and its state: whether the link was
 * opened and the sign-in on the track confirmed.
 */
class TrackRequests @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val urlFactory: TrackUrlFactory,
) : BaseBackendRequest2<TrackRequests.Params, TrackRequests.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Response.serializer(),
) {

    /**
     * The base class gets the status request builder from here.
     */
    override fun getRequestFactory(): BackendCall<Params> = urlFactory

    /** The track of the method's magic link with its state; a call without a track fails. */
    suspend fun getTrackFromMagicRequest(method: ApiMethod.GetTrackFromMagicMethod): MagicTrackRequest {
        val environment = method.environment.value
        // A null track id throws IllegalArgumentException with this message before any request is
        // built.
        val trackId = requireNotNull(method.trackId.value) { "No track id of a magic link" }
        // getOrThrow rethrows whatever failure the Result holds, so network, backend and decoding
        // errors reach the caller as exceptions.
        val response = execute(Params(environment, trackId)).getOrThrow()
        // Only the confirmed flag comes from the reply. The environment and track id are the ones
        // that were sent.
        return MagicTrackRequest(environment, trackId, MagicStateRequest(response.magicLinkConfirmed))
    }

    data class Params(val environment: Environment, val trackId: String)

    /**
     * The field has no default, so a reply without magic_link_confirmed fails to decode and
     * surfaces through getOrThrow.
     */
    @Serializable
    data class Response(@SerialName("magic_link_confirmed") val magicLinkConfirmed: Boolean)

    class TrackUrlFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                // The body carries only the track id plus the common query fields.
                path("/1/bundle/mobile/magic_link/status/")
                bodyParam("track_id", params.trackId)
                commonBackendQuery.execute(this)
            }.build()
    }

    /** A magic link's track in [environment] and its [state]. */
    data class MagicTrackRequest(
        val environment: Environment,
        val trackId: String,
        val state: MagicStateRequest,
    ) : Parcelable {
        /**
         * 0 means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order is environment, track id, state. CREATOR reads the values back in
         * exactly this order, so the two lists must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(environment, flags)
            dest.writeString(trackId)
            dest.writeParcelable(state, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MagicTrackRequest> = object : Parcelable.Creator<MagicTrackRequest> {
                // Each !! throws NullPointerException if the parcel holds null where a value was
                // expected. The class-loader form of readParcelable is deprecated, hence the
                // suppressions.
                override fun createFromParcel(parcel: Parcel) = MagicTrackRequest(
                    @Suppress("DEPRECATION") parcel.readParcelable(Environment::class.java.classLoader)!!,
                    parcel.readString()!!,
                    @Suppress("DEPRECATION") parcel.readParcelable(MagicStateRequest::class.java.classLoader)!!,
                )

                // Sized for the framework; the slots start as null.
                override fun newArray(size: Int): Array<MagicTrackRequest?> = arrayOfNulls(size)
            }
        }
    }

    /** Whether the magic link was opened and the sign-in on its track confirmed. */
    data class MagicStateRequest(val isConfirmed: Boolean) : Parcelable {
        /**
         * 0 means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The Boolean is stored as an int: 1 for true and 0 for false.
            dest.writeInt(if (isConfirmed) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MagicStateRequest> = object : Parcelable.Creator<MagicStateRequest> {
                // Any non-zero int reads back as true, so a written 1 gives true and 0 gives
                // false.
                override fun createFromParcel(parcel: Parcel) = MagicStateRequest(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<MagicStateRequest?> = arrayOfNulls(size)
            }
        }
    }
}
