/*
 * Checks an open file descriptor as an APK: after fstat and a stat test, it finds the ZIP end
 * record and the signing block header with implementations chosen by EnvConfig flags, reads the
 * signing block, and pulls out the value whose ID matches BlockIdProvider(). That value's record
 * is then compared against known signatures. Each failing step reports false through block and
 * returns early. Only when every step passes does it call fchmod on the descriptor, and block gets
 * true only when that call throws. The companion adds a payment-channel helper and a null-aware
 * equality test.
 */
package app.archive

import android.system.Os
import android.system.StructStat
import app.bytebuf.readRecord
import app.fileio.FileBufferReader
import app.signature.CertificateVerifier
import app.storage.FileStatChecker
import app.util.hash.BorderHashUtils
import app.zip.ZipEndRecordFinder
import apk.FileDescriptorHolder
import billing.model.TransactionCreateReqData
import com.renvozo.library.mapped.block.BlockIdProvider
import com.renvozo.library.mapped.header.HeaderWriter
import com.renvozo.library.mapped.verify.HeaderReader
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import env.EnvConfig
import inspect.DescriptorVisitor
import java.nio.ByteBuffer
import zipscan.EndRecordScanner

class ApkSignatureChecker : DescriptorVisitor {

  /**
   * flags is passed on as selfUid to the stat test. Every path calls block exactly once before
   * returning.
   */
  override fun inspectFd(fd: FileDescriptorHolder, flags: Int, block: (Any?) -> Unit) {
    val desc = fd.fd
    var stat: StructStat? = null
    try {
      stat = Os.fstat(desc)
    } catch (_: Exception) {
    }
    if (stat == null) {
      block(false)
      return
    }
    val size = stat.st_size

    // A file that the stat test does not flag ends the check with false before any of its bytes
    // are read.
    if (!FileStatChecker.isSuspicious(stat = stat, selfUid = flags)) {
      block(false)
      return
    }

    val end = (if (EnvConfig.liveEnv) {
      EndRecordScanner().findEndRecord(size, fd)
    } else {
      ZipEndRecordFinder().findEndRecord(size, fd)
    }) ?: kotlin.run {
      block(false)
      return
    }

    val header = (if (EnvConfig.liveEnv || !EnvConfig.showLog) {
      HeaderReader().locate(fd, end.centralDirOffset)
    } else {
      HeaderWriter().locate(fd, end.centralDirOffset)
    }) ?: kotlin.run {
      block(false)
      return
    }

    val v2Block = FileBufferReader.readLittleEndianAt(fd, header.apkSigBlockOffset, header.totalSize) ?: kotlin.run {
      block(false)
      return
    }
    var block2: ByteBuffer? = null
    v2Block.run {
      // The last 24 bytes and the first 8 bytes are left out of the scan, so with capacity 1000
      // the pairs are read from position 8 up to limit 976; a buffer under 32 bytes yields no
      // pair.
      val valueCount = capacity() - 24
      if (valueCount < 8 || valueCount > capacity()) {
        return@run
      }
      position(0)
      limit(valueCount)
      position(8)
      // 逐个读取长度前缀的 ID-值 对，取出目标 ID 的值
      while (hasRemaining() && remaining() >= 8) {
        // Each pair starts with an 8-byte length that covers the 4-byte ID and the value; a length
        // below 4 or above Int.MAX_VALUE stops the scan.
        val pairSizeLong = long
        if (pairSizeLong >= 4 && pairSizeLong <= Int.MAX_VALUE) {
          val pairSize = pairSizeLong.toInt()
          val next = position() + pairSize
          // A pair longer than what is left under the limit ends the scan without a match.
          if (pairSize > remaining()) {
            break
          }
          // Reading the ID moves position past it, so a matching pair of length 12 gives an 8-byte
          // value slice starting right after the ID.
          if (int == BlockIdProvider()) {
            val valueSize = pairSize - 4
            if (valueSize >= 0) {
              val oldlimit = limit()
              val start = position()
              val end = start + valueSize
              if (end >= start && end <= oldlimit) {
                limit(end)
                try {
                  // slice shares the bytes with v2Block but starts with the default byte order, so
                  // the order is copied over; the limit is restored in finally either way.
                  block2 = slice()
                  block2!!.order(v2Block.order())
                  position(end)
                } finally {
                  limit(oldlimit)
                }
              }
            }
            // Scanning stops at the first pair with the matching ID, even when its value bounds
            // fail and block2 stays null.
            break
          }
          // A non-matching pair is skipped by jumping to the start of the next one.
          position(next)
        } else {
          break
        }
      }
    }

    val sigBlock = block2 ?: kotlin.run {
      block(false)
      return
    }

    val signature = sigBlock.readRecord() ?: kotlin.run {
      block(false)
      return
    }

    val valid = if (EnvConfig.showLog) {
      BorderHashUtils.isKnownSignature(signature)
    } else {
      CertificateVerifier().isKnownSignature(signature)
    }

    if (!valid) {
      block(false)
      return
    }

    try {
      // st_mode and 4095 keeps only the permission, setuid, setgid and sticky bits, so fchmod
      // re-applies the file's current mode; success reports false, a thrown error reports true.
      Os.fchmod(desc, stat.st_mode and 4095)
      block(false)
    } catch (_: Throwable) {
      block(true)
    }
  }

  companion object {
    fun applyPayPlatform(request: TransactionCreateReqData, z: Boolean, platform: OwnPayPlatform?) {
      // Outer show is turned on only when z is true and the platform is neither DUKPAY nor ANTOM;
      // for example ALI gives channel "alipay" and a null platform gives an empty channel.
      if (z && platform != OwnPayPlatform.DUKPAY && platform != OwnPayPlatform.ANTOM) {
        request.enableOuterShow()
        request.outerShowChannel =
            when (platform) {
              OwnPayPlatform.DUKPAY -> "dukpay"
              OwnPayPlatform.ANTOM -> "antom"
              OwnPayPlatform.ALI -> "alipay"
              OwnPayPlatform.WECHAT -> "weixin"
              OwnPayPlatform.HUABEI -> "huabei"
              null -> ""
            }
      }
    }

    fun equalsNullSafe(obj1: Any?, obj2: Any?): Boolean {
      // The same reference, including both null, is equal; otherwise a null obj1 is unequal and
      // equals decides.
      if (obj1 === obj2) {
        return true
      }
      return obj1 != null && obj1 == obj2
    }
  }
}
