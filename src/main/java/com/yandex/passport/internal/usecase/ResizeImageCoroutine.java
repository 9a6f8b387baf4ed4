package com.yandex.passport.internal.usecase;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Suspend lambda of `UpdateAvatarUseCase.resizeImage`: encodes the bitmap as JPEG,
// recycles both bitmaps and returns the encoded bytes.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.UpdateAvatarUseCase$resizeImage$2", f = "UpdateAvatarUseCase.kt", l = {}, m = "invokeSuspend")
public final class ResizeImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // After a successful run both bitmaps are recycled and must not be drawn or reused; if
    // compress throws, neither is recycled.
    public final Bitmap $resizedBitmap;
    public final Bitmap $originalBitmap;

    public ResizeImageCoroutine(Bitmap bitmap, Bitmap bitmap2, Continuation<? super ResizeImageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$resizedBitmap = bitmap;
        this.$originalBitmap = bitmap2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy through create, so the same instance can be started more
        // than once.
        return ((ResizeImageCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ResizeImageCoroutine(this.$resizedBitmap, this.$originalBitmap, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj); // Returns if result is not a failure, otherwise throw exception
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] byteArray;
        try {
            // JPEG at quality 85 on the 0 to 100 scale; the boolean result is not checked, so the
            // array holds whatever was written.
            this.$resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            // Recycling comes only after compress has read the pixels; recycling the resized
            // bitmap first would make the encode fail.
            this.$originalBitmap.recycle();
            this.$resizedBitmap.recycle();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                // closes the stream, keeping the original exception
                kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, throwable);
            }
        }
        // The success path closes the stream with no pending exception.
        kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, null);
        return byteArray;
    }
}
