/*
 * Continuation for DiaryArgumentsRecorder.recordIntentArguments. Between suspensions it keeps the
 * recorder, a string value, a Bundle, the latest result and a state label. When resumed through p,
 * it stores the result and re-enters recordIntentArguments with itself, so the method carries on
 * from the state held here.
 */
package com.yandex.passport.internal.report.diary;

import android.os.Bundle;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.report.diary.DiaryArgumentsRecorder", f = "DiaryArgumentsRecorder.kt", l = {76, 80, 87, 90, 93, 96, 99, 103, 107, 110, 115, 116, 125, 130, 137, 150, 151, 160}, m = "recordIntentArguments")
public final class RecordIntentArgumentsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // These saved fields let values survive across the suspension points of recordIntentArguments.
    public DiaryArgumentsRecorder savedRecorder;
    public String savedValue;
    public Bundle savedBundle;
    public Object result;
    public int label;
    public final DiaryArgumentsRecorder recorder;

    public RecordIntentArgumentsContinuation(DiaryArgumentsRecorder diaryArgumentsRecorder, kotlin.coroutines.Continuation<? super RecordIntentArgumentsContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.recorder = diaryArgumentsRecorder;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // By the Kotlin coroutine convention, setting the sign bit flags a resume, so the
        // re-entered method reuses this object instead of making a new one.
        this.label |= Integer.MIN_VALUE;
        return this.recorder.recordIntentArguments(null, 0, null, this);
    }
}
