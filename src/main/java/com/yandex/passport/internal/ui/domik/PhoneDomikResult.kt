/*
 * Wraps a DomikResult together with the phone number it was obtained for. Every DomikResult member
 * is delegated to the wrapped result except the bundle, flag and parcel members overridden here.
 * The flag set is extended with BIND_PHONE, and the parcel format nests the wrapped result ahead
 * of the number.
 */
package com.yandex.passport.internal.ui.domik

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.util.EnumSet

class PhoneDomikResult(
  domikResult: DomikResult,
  phoneNumber: String,
) : DomikResult by domikResult {
  @JvmField
  val domikResult: DomikResult = domikResult

  @JvmField
  val phoneNumber: String = phoneNumber

  // The bundle is built from this result, not from the wrapped one
  override fun toBundle(): Bundle = super.toBundle()

  override fun getFilteredFlags(): EnumSet<DomikFlag> {
    // Example: wrapped flags {A} become {A, BIND_PHONE}. Because an EnumSet holds each value once,
    // a result that already has BIND_PHONE keeps the same set.
    val flags = domikResult.getFilteredFlags().toList() + DomikFlag.BIND_PHONE
    val set = EnumSet.noneOf(DomikFlag::class.java)
    set.addAll(flags)
    return set
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // writeParcelable also records the concrete class, so the creator can rebuild whichever
    // DomikResult implementation was wrapped, using this class's loader. The phone number follows
    // and is read second.
    out.writeParcelable(domikResult, flags)
    out.writeString(phoneNumber)
  }

  class PhoneDomikResultCreator : Parcelable.Creator<PhoneDomikResult> {
    /**
     * Both reads assert non-null, so a parcel missing either value throws.
     */
    override fun createFromParcel(parcel: Parcel): PhoneDomikResult = PhoneDomikResult(
      domikResult = parcel.readParcelable<DomikResult>(PhoneDomikResult::class.java.classLoader)!!,
      phoneNumber = parcel.readString()!!
    )

    override fun newArray(size: Int): Array<PhoneDomikResult?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PhoneDomikResult> = PhoneDomikResultCreator() // ktlint-disable standard:property-naming
  }
}
