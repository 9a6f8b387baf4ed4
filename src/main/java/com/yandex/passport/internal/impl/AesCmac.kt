/*
 * Implements AES-CMAC as a Tink Prf, and also serves as an activity-result callback and a property
 * delegate, depending on which constructor built the instance. Each constructor fixes the meaning
 * of the three untyped fields: an AES key and two subkeys; two result flows and the owning UI API;
 * or a serializer and parser plus a lazily created map. Each method casts the fields to what its
 * own constructor stored. Calling a method on an instance built by another constructor therefore
 * throws ClassCastException.
 */
package com.yandex.passport.internal.impl

import androidx.activity.result.ActivityResultCallback
import com.google.crypto.tink.subtle.Bytes
import com.yandex.passport.api.LoginOutcome
import com.yandex.passport.api.LoginResult as PassportLoginResult
import com.yandex.passport.api.exception.CancelledException
import com.yandex.passport.api.exception.DeclinedException
import com.yandex.passport.api.exception.UnsupportedResultException
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.util.storage.PersistableMap
import com.google.crypto.tink.subtle.EngineFactory
import com.google.crypto.tink.subtle.Validators
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.util.Arrays
import java.util.LinkedHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogTag
import com.google.crypto.tink.prf.Prf
import com.google.crypto.tink.mac.internal.AesUtil

class AesCmac : ActivityResultCallback<PassportLoginResult>, Prf {
  val keyOrSerializer: Any
  val subkeyOrParser: Any
  var subkeyOrMap: Any? = null

  /**
   * Callback form: raw results go to keyOrSerializer and mapped outcomes go to subkeyOrParser.
   * subkeyOrMap holds the owner whose scope runs both emissions.
   */
  constructor(keyOrSerializer: MutableSharedFlow<Any?>, owner: PassportUiApiImpl, subkeyOrParser: MutableSharedFlow<Any?>) {
    this.keyOrSerializer = keyOrSerializer
    this.subkeyOrMap = owner
    this.subkeyOrParser = subkeyOrParser
  }

  /** Creates a new AES-CMAC object using a supplied AES key. */
  constructor(key: ByteArray) {
    Validators.validateAesKeySize(key.size)
    this.keyOrSerializer = SecretKeySpec(key, "AES")

    // ECB without padding over exactly one 16-byte block acts as the raw AES block function. Here
    // it derives the subkeys, and in compute it chains the blocks.
    val cipher = EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, keyOrSerializer as Key)
    // Generate subkeys
    this.subkeyOrParser = AesUtil.dbl(cipher.doFinal(ByteArray(16)))
    // subkeyOrParser becomes K1, the doubled encryption of a zero block, used when the last block
    // is full. subkeyOrMap becomes K2, which is K1 doubled again, used for a padded last block.
    this.subkeyOrMap = AesUtil.dbl(this.subkeyOrParser as ByteArray)
  }

  /**
   * Delegate form: subkeyOrMap starts null and is filled on the first getValue.
   */
  constructor(serializer: Function1<Any?, Any?>, parser: Function1<Any?, Any?>) {
    this.keyOrSerializer = serializer
    this.subkeyOrParser = parser
  }

  override fun compute(input: ByteArray, outputLength: Int): ByteArray {
    // One AES block is the longest tag available. A smaller outputLength truncates the 16-byte
    // digest, and 0 returns an empty array.
    if (outputLength > 16) {
      throw InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes")
    }

    val cipher = EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, keyOrSerializer as SecretKeySpec)
    // Compute intermediary AES blocks.
    val n = Math.max(1, Math.ceil(input.size / 16.0).toInt())
    // n counts 16-byte blocks, with a minimum of one, so empty input still gets one padded block.
    // All blocks but the last are chained here. For example, 20 input bytes give n = 2, one loop
    // pass over bytes 0..15, and a 4-byte last block.
    var x = ByteArray(16)
    for (i in 0 until n - 1) {
      val y = Bytes.xor(x, 0, input, i * 16, 16)
      x = cipher.doFinal(y)
    }
    // Padding/masking if needed.
    val lastBlockLength = input.size - 16 * (n - 1)
    val mKey: ByteArray // m(K)
    // A full last block, for example with 32 input bytes, is masked with K1 and left unpadded.
    // Anything shorter takes the padded path with K2, including empty input, where lastBlockLength
    // is 0.
    if (lastBlockLength == 16) {
      // (n-1)*16 to n*16
      mKey = Bytes.xor(input, (n - 1) * 16, subkeyOrParser as ByteArray, 0, 16)
    } else {
      // (n-1)*16 to input.size (partial last block)
      val lastBlock = Arrays.copyOfRange(input, (n - 1) * 16, input.size)
      if (lastBlock.size >= 16) {
        throw IllegalArgumentException("x must be smaller than a block.")
      }
      // Pad with a single 0x80 byte followed by zeros
      val padded = Arrays.copyOf(lastBlock, 16)
      // For a 4-byte last block, byte 4 becomes 0x80 and bytes 5..15 stay zero. Empty input puts
      // 0x80 at byte 0.
      padded[lastBlock.size] = 0x80.toByte()
      mKey = Bytes.xor(padded, subkeyOrMap as ByteArray)
    }
    // The masked last block is XORed with the chaining value and encrypted once more, which gives
    // the 16-byte tag.
    val digest = cipher.doFinal(Bytes.xor(mKey, x))
    // Return as many as were asked for
    return Arrays.copyOf(digest, outputLength)
  }

  /**
   * Property-delegate read: the first access builds the PersistableMap and caches it in
   * subkeyOrMap, and later reads return that same instance. The map's name joins the owning class
   * name, the property name and ".persistableMap"; a property named items on class a.B gives
   * "a.B.items.persistableMap".
   */
  operator fun getValue(thisRef: Any, property: KProperty<*>): PersistableMap<*, *> {
    val result = subkeyOrMap as PersistableMap<*, *>?
      if (result == null) {
        val serializer = keyOrSerializer as Function1<Any?, Any?>
        val parser = subkeyOrParser as Function1<Any?, Any?>
        val newInstance = PersistableMap<Any?,
            Any?>(LinkedHashMap(),
                  thisRef.javaClass.name + "." + property.name + ".persistableMap",
                  serializer,
                  parser)
        subkeyOrMap = newInstance
        return newInstance
      }
      return result
  }

  // activity result handler
  override fun onActivityResult(activityResult: PassportLoginResult) {
    if (LogTag.controller.isEnabled) {
      LogTag.log(LogLevel.DEBUG, null, "Activity result $activityResult")
    }

    // Forwards the unmapped LoginResult so that collectors of this flow see every outcome,
    // including Redirect.
    val resultSender = keyOrSerializer as MutableSharedFlow<Any?>
    val api = subkeyOrMap as PassportUiApiImpl
    val scope: CoroutineScope = api.scope
    // The raw result and the mapped Result are emitted from two separately launched coroutines in
    // the owner's scope. So onActivityResult returns at once, and neither emission waits for the
    // other.
    scope.launch {
      resultSender.emit(activityResult)
    }

    val finalResultSender = subkeyOrParser as MutableSharedFlow<Any?>

    scope.launch {
      // Only Success counts as success. A Redirect is reported as an unsupported result.
      val result: Result<LoginOutcome> = when (activityResult) {
        // Cancelled and Dismissed become different exception types so collectors can tell them
        // apart. Error forwards its own exception, and Success converts its uid with toUid.
        PassportLoginResult.Cancelled -> Result.failure(CancelledException())
        PassportLoginResult.Dismissed -> Result.failure(DeclinedException())
        is PassportLoginResult.Success -> Result.success(LoginOutcome(LoginResult(
          activityResult.uid.toUid(),
          activityResult.action,
          activityResult.additionalAction
        ), activityResult.phoneNumber))
        is PassportLoginResult.Error -> Result.failure(activityResult.exception)
        is PassportLoginResult.Redirect -> Result.failure(UnsupportedResultException("OpenUrl"))
      }
      finalResultSender.emit(result)
    }
  }
}
