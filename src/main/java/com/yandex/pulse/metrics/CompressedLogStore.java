/*
 * Stores gzip-compressed metrics logs in memory and trims them through a delegate that receives
 * the surviving logs. Callers append serialized logs with addLog, which compresses, hashes and
 * timestamps each one into the logs list, then call evictOldLogs to keep the newest logs within
 * the byte budget and entry minimum. Drop counts and oversized log sizes go to histograms.
 * pendingIndex marks a pending log, with -1 meaning there is none.
 */
package com.yandex.pulse.metrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import storage.LogStoreBase;

public final class CompressedLogStore extends LogStoreBase {
    public final LogStoreDelegate delegate;
    public final int minEntries;
    public final int maxTotalBytes;
    public final int maxEntryBytes;
    public final ArrayList<CompressedLog> logs = new ArrayList<>();
    /**
     * -1 is the "no pending log" value that hasPendingLog checks.
     */
    public int pendingIndex = -1;

    public interface LogStoreDelegate {
        CompressedLog[] getLogs();

        void setLogs(final CompressedLog[] compressedLogs);
    }

    public CompressedLogStore(final LogStoreDelegate logStoreDelegate, final int minimumEntryCount,
                              final int maxTotalEntrySize) {
        super(0);
        delegate = logStoreDelegate;
        minEntries = minimumEntryCount;
        // The total byte budget is fixed at 300000 whatever the constructor arguments are.
        maxTotalBytes = 300000;
        // A zero maximum means no per-entry limit, so every log passes the size check.
        maxEntryBytes = maxTotalEntrySize == 0 ? Integer.MAX_VALUE : maxTotalEntrySize;
    }

    public final boolean hasPendingLog() {
        return pendingIndex != -1;
    }

    /**
     * Keeps the newest logs until both the byte limit and the minimum entry count are reached,
     * drops oversized logs and passes the rest to the delegate.
     */
    public final void evictOldLogs() {
        final ArrayList<CompressedLog> keptLogs = new ArrayList<>();
        int index = logs.size();
        int total = 0;
        int count = 0;
        while (index > 0) {
            final int logSize = logs.get(index - 1).data.length;
            // The limits are checked before the current log is counted, so the log that crosses
            // the budget is still kept: with a 300000 budget, a minimum of 2 and sizes 100000,
            // 200000, 150000 (oldest first), the newest two are kept (total 350000) and the oldest
            // is dropped.
            if (total >= maxTotalBytes && count >= minEntries) {
                break;
            }

            // Oversized logs are skipped without counting toward the totals, but the index still
            // moves past them.
            if (logSize <= maxEntryBytes) {
                total += logSize;
                count++;
            }
            index--;
        }

        // Everything older than the stop index counts as dropped; oversized logs in the kept range
        // are added to this count below.
        int totalDropped = index;
        for (; index < logs.size(); index++) {
            final int logSize = logs.get(index).data.length;
            if (logSize > maxEntryBytes) {
                LargeLogDroppedMetrics.largeLogDroppedHistogram.record(logSize);
                totalDropped++;
            } else {
                keptLogs.add(logs.get(index));
            }
        }

        if (totalDropped > 0) {
            UnsentLogsDroppedMetrics.unsentLogsDroppedHistogram.record(totalDropped);
        }

        if (keptLogs.isEmpty()) {
            // With nothing kept, the delegate receives null, not an empty array.
            delegate.setLogs(null);
        } else {
            delegate.setLogs(keptLogs.toArray(new CompressedLog[keptLogs.size()]));
        }
    }

    /**
     * Compresses a log and appends it to `logs`.
     *
     * @param log serialized protocol buffer bytes.
     */
    public final void addLog(final byte[] log) {
        final CompressedLog compressedLog = new CompressedLog();
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = null;
        boolean compressed = false;
        try {
            gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(log);
            compressed = true;
        } catch (final IOException ex) {
            // A failed compression leaves the data unset
        } finally {
            if (gzipStream != null) {
                try {
                    // Closing writes the gzip trailer, so toByteArray must come after this finally
                    // block to get complete data.
                    gzipStream.close();
                } catch (final IOException ignored) {
                }
            }
        }
        compressedLog.data = compressed ? byteStream.toByteArray() : null;
        try {
            // Hash of the uncompressed log.
            compressedLog.hash = MessageDigest.getInstance("SHA-1").digest(log);
        } catch (final NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
        compressedLog.timestampSeconds = System.currentTimeMillis() / 1000;

        logs.add(compressedLog);
        // The ratio is in whole percent, so 1000 bytes compressed to 250 records 25.
        ProtoCompressionRatioMetrics.compressionRatioHistogram.record((compressedLog.data.length * 100) / log.length);
    }
}
