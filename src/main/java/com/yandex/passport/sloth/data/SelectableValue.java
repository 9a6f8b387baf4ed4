/*
 * Pairs a long value with one of two payloads: an account environment (kind 0), or the read
 * selection key of a channel switched to nonblocking mode (kind 1). It also holds static helpers
 * that wait on a key until a deadline and hex-dump bytes. The accessors cast payload, so each one
 * works only for the matching kind.
 */
package com.yandex.passport.sloth.data;

import com.yandex.passport.common.account.AccountEnvironment;
import com.yandex.passport.common.account.AccountUid;
import org.xbill.DNS.Options;

import java.io.IOException;
import java.io.PrintStream;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;

public class SelectableValue implements AccountUid {
  public final int kind;
  public final Object payload;
  public final long value;

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  public SelectableValue(AbstractSelectableChannel channel, long value)
      throws IOException {
    Selector selector = null;

    this.kind = 1;
    this.value = value;

    try {
      selector = Selector.open();
      channel.configureBlocking(false);
      this.payload = channel.register(selector, SelectionKey.OP_READ);
    } catch (Throwable th) {
      // On failure the selector, if it was opened, and the channel are both closed before the
      // error is rethrown.
      if (selector != null) {
        selector.close();
      }
      channel.close();
      throw th;
    }
  }

  public SelectableValue(AccountEnvironment environment, long value) {
    kind = 0;
    this.payload = environment;
    this.value = value;
  }

  // Waits for the key to become ready until the given point in time, else throws a timeout.
  public static void awaitSelection(
      SelectionKey selectionKey, long timeout) throws IOException {
    int selected;
    // The timeout is an absolute time in milliseconds. A deadline 300 ms ahead gives select(300),
    // and a deadline of exactly now uses selectNow, since select(0) would block without limit. A
    // deadline already past times out at once.
    long remaining = timeout - System.currentTimeMillis();

    if (remaining > 0) {
      selected = selectionKey.selector().select(remaining);
    } else if (remaining == 0) {
      selected = selectionKey.selector().selectNow();
    } else {
      selected = 0;
    }
    if (selected == 0) {
      throw new SocketTimeoutException();
    }
  }

  // Prints the bytes as a hex dump to stderr when verbose message logging is on.
  public static void logBytes(String name, byte[] bytes) {
    if (Options.check("verbosemsg")) {
      PrintStream err = System.err;
      char[] hex = HEX_DIGITS;
      int length = bytes.length;
      StringBuffer sb = new StringBuffer();
      sb.append(new StringBuffer().append(length).append("b").toString());
      sb.append(
          new StringBuffer(" (").append(name).append(")").toString());
      sb.append(':');
      // Moves past the header to the next tab stop: "12b (msg):" is 10 chars, so (10+8)&-8 = 16.
      int indent = sb.toString().length() + 8 & -8;
      sb.append('\t');
      // Each byte takes three columns, so an indent of 16 gives (80-16)/3 = 21 bytes per line, and
      // each later line starts with indent/8 tabs.
      int bytesPerLine = (80 - indent) / 3;
      for (int index = 0; index < length; index++) {
        if (index != 0 && index % bytesPerLine == 0) {
          sb.append('\n');
          for (int tab = 0; tab < indent / 8; tab++) {
            sb.append('\t');
          }
        }
        byte b = bytes[index];
        char[] digits = HEX_DIGITS;
        sb.append(digits[(b & 255) >> 4]);
        sb.append(digits[b & 15]);
        sb.append(' ');
      }
      sb.append('\n');
      err.println(sb.toString());
    }
  }

  @Override
  public AccountEnvironment getAccountEnvironment() {
    return (AccountEnvironment) payload;
  }

  public void close() throws IOException {
    // Valid only for kind 1; closes the key's selector first and then its channel.
    SelectionKey selectionKey = (SelectionKey) payload;
    selectionKey.selector().close();
    selectionKey.channel().close();
  }

  @Override
  public long getValue() {
    return value;
  }

  @Override
  public String toString() {
    // Kind 0 prints just the value; kind 1 falls back to Object's identity text.
    switch (kind) {
      case 0:
        return String.valueOf(value);
      default:
        return super.toString();
    }
  }
}
