/*
 * Helpers for reading and writing account data on an Android Parcel.
 */
package com.yandex.passport.sloth.data;

import android.os.Parcel;
import com.yandex.passport.common.account.AccountUid;

public final class ParcelHelpers {
  public static String readRequiredString(Parcel parcel) {
    // A null string fails with IllegalStateException, so callers always get a non-null value.
    String readString = parcel.readString();
    if (readString == null) {
      throw new IllegalStateException("String is required here".toString());
    }
    return readString;
  }

  public static void writeAccount(Parcel parcel, AccountUid account) {
    // A null account still writes both fields, as a null environment and then 0L.
    parcel.writeSerializable(account != null ? account.getAccountEnvironment() : null);
    parcel.writeLong(account != null ? account.getValue() : 0L);
  }
}
