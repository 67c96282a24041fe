/*
 * Runs the MD5 block compression over a running four-word state. processBlock takes sixteen 32-bit
 * words, reverses the byte order of each, and pushes them through 64 steps in four groups of
 * sixteen, using the companion's roundF, roundG, roundH and roundI helpers. It then adds the
 * result back into state. The starting state and the per-step constants are decoded from strings
 * by getInts when the companion loads, and reset copies the starting values back into state. The
 * class only accepts whole 16-word blocks, so callers supply them and read state directly.
 */
package crypto.md5

import app.bytes.IntBits
import java.util.Arrays

//哈希模块
class Md5Digest {
    /**
     * The four chaining words; every processBlock call reads them as its start values and adds its
     * result back, so the order of block calls matters.
     */
    var state = IntArray(4)

    /**
     * Cleared to null by reset; processBlock neither reads nor writes it.
     */
    var pendingBytes: ByteArray? = null

    /**
     * Set to zero by reset along with pendingBytes.
     */
    var pendingCount: Int = 0

    /**
     * A Long, so a count of processed bytes could exceed 2 GiB without wrapping; reset sets it to
     * zero.
     */
    var byteCount: Long = 0

    /**
     * Without this call state would stay all zeros, because IntArray(4) starts zeroed and the
     * starting values are only copied in by reset.
     */
    init {
        reset()
    }

    /**
     * Restores the decoded starting state so the same instance can hash a new message; earlier
     * blocks leave no trace in state.
     */
    fun reset() {
        for (i in state.indices) {
            // toInt keeps the low 32 bits of the decoded Long, so a starting value above
            // Int.MAX_VALUE becomes a negative Int with the same bit pattern.
            state[i] = initState[i].toInt()
        }

        pendingBytes = null
        pendingCount = 0
        byteCount = 0
    }

    /**
     * m must hold at least 16 ints or indexing throws ArrayIndexOutOfBoundsException; words past
     * index 15 are ignored and m itself is not modified.
     */
    fun processBlock(m: IntArray) {
        var a: Int = state[0]
        var b: Int = state[1]
        var c: Int = state[2]
        var d: Int = state[3]

        // Working copy of the block, so the byte swap below never writes into the caller's array.
        val x = IntArray(16)
        for (i in 0 until 16) {
            val v = m[i]
            // Reverses the four bytes of each word; for v = 0x11223344 the parts are 0x44000000,
            // 0x2200, 0x330000 and 0x11, which OR to 0x44332211.
            x[i] = v shl 24 or
                    ((v ushr 8 and 0xff00) or
                            (v shl 8 and 0xff0000) or
                            (v ushr 24))
        }

        // First group: each step replaces one of a, d, c, b in that rotating order, reads x in
        // order 0 to 15, and uses shifts 7, 12, 17, 22 with sineTable entries 0 to 15, truncated
        // to Int like the starting state.
        a = roundF(a, b, c, d, x[0], 7, sineTable[0].toInt())
        d = roundF(d, a, b, c, x[1], 12, sineTable[1].toInt())
        c = roundF(c, d, a, b, x[2], 17, sineTable[2].toInt())
        b = roundF(b, c, d, a, x[3], 22, sineTable[3].toInt())
        a = roundF(a, b, c, d, x[4], 7, sineTable[4].toInt())
        d = roundF(d, a, b, c, x[5], 12, sineTable[5].toInt())
        c = roundF(c, d, a, b, x[6], 17, sineTable[6].toInt())
        b = roundF(b, c, d, a, x[7], 22, sineTable[7].toInt())
        a = roundF(a, b, c, d, x[8], 7, sineTable[8].toInt())
        d = roundF(d, a, b, c, x[9], 12, sineTable[9].toInt())
        c = roundF(c, d, a, b, x[10], 17, sineTable[10].toInt())
        b = roundF(b, c, d, a, x[11], 22, sineTable[11].toInt())
        a = roundF(a, b, c, d, x[12], 7, sineTable[12].toInt())
        d = roundF(d, a, b, c, x[13], 12, sineTable[13].toInt())
        c = roundF(c, d, a, b, x[14], 17, sineTable[14].toInt())
        b = roundF(b, c, d, a, x[15], 22, sineTable[15].toInt())

        // Second group reads x starting at 1 and stepping by 5 mod 16 (1, 6, 11, 0, ...), with
        // shifts 5, 9, 14, 20 and table entries 16 to 31.
        a = roundG(a, b, c, d, x[1], 5, sineTable[16].toInt())
        d = roundG(d, a, b, c, x[6], 9, sineTable[17].toInt())
        c = roundG(c, d, a, b, x[11], 14, sineTable[18].toInt())
        b = roundG(b, c, d, a, x[0], 20, sineTable[19].toInt())
        a = roundG(a, b, c, d, x[5], 5, sineTable[20].toInt())
        d = roundG(d, a, b, c, x[10], 9, sineTable[21].toInt())
        c = roundG(c, d, a, b, x[15], 14, sineTable[22].toInt())
        b = roundG(b, c, d, a, x[4], 20, sineTable[23].toInt())
        a = roundG(a, b, c, d, x[9], 5, sineTable[24].toInt())
        d = roundG(d, a, b, c, x[14], 9, sineTable[25].toInt())
        c = roundG(c, d, a, b, x[3], 14, sineTable[26].toInt())
        b = roundG(b, c, d, a, x[8], 20, sineTable[27].toInt())
        a = roundG(a, b, c, d, x[13], 5, sineTable[28].toInt())
        d = roundG(d, a, b, c, x[2], 9, sineTable[29].toInt())
        c = roundG(c, d, a, b, x[7], 14, sineTable[30].toInt())
        b = roundG(b, c, d, a, x[12], 20, sineTable[31].toInt())

        // Third group starts at x[5] and steps by 3 mod 16 (5, 8, 11, 14, 1, ...), with shifts 4,
        // 11, 16, 23 and entries 32 to 47.
        a = roundH(a, b, c, d, x[5], 4, sineTable[32].toInt())
        d = roundH(d, a, b, c, x[8], 11, sineTable[33].toInt())
        c = roundH(c, d, a, b, x[11], 16, sineTable[34].toInt())
        b = roundH(b, c, d, a, x[14], 23, sineTable[35].toInt())
        a = roundH(a, b, c, d, x[1], 4, sineTable[36].toInt())
        d = roundH(d, a, b, c, x[4], 11, sineTable[37].toInt())
        c = roundH(c, d, a, b, x[7], 16, sineTable[38].toInt())
        b = roundH(b, c, d, a, x[10], 23, sineTable[39].toInt())
        a = roundH(a, b, c, d, x[13], 4, sineTable[40].toInt())
        d = roundH(d, a, b, c, x[0], 11, sineTable[41].toInt())
        c = roundH(c, d, a, b, x[3], 16, sineTable[42].toInt())
        b = roundH(b, c, d, a, x[6], 23, sineTable[43].toInt())
        a = roundH(a, b, c, d, x[9], 4, sineTable[44].toInt())
        d = roundH(d, a, b, c, x[12], 11, sineTable[45].toInt())
        c = roundH(c, d, a, b, x[15], 16, sineTable[46].toInt())
        b = roundH(b, c, d, a, x[2], 23, sineTable[47].toInt())

        // Fourth group starts at x[0] and steps by 7 mod 16 (0, 7, 14, 5, ...), with shifts 6, 10,
        // 15, 21 and entries 48 to 63.
        a = roundI(a, b, c, d, x[0], 6, sineTable[48].toInt())
        d = roundI(d, a, b, c, x[7], 10, sineTable[49].toInt())
        c = roundI(c, d, a, b, x[14], 15, sineTable[50].toInt())
        b = roundI(b, c, d, a, x[5], 21, sineTable[51].toInt())
        a = roundI(a, b, c, d, x[12], 6, sineTable[52].toInt())
        d = roundI(d, a, b, c, x[3], 10, sineTable[53].toInt())
        c = roundI(c, d, a, b, x[10], 15, sineTable[54].toInt())
        b = roundI(b, c, d, a, x[1], 21, sineTable[55].toInt())
        a = roundI(a, b, c, d, x[8], 6, sineTable[56].toInt())
        d = roundI(d, a, b, c, x[15], 10, sineTable[57].toInt())
        c = roundI(c, d, a, b, x[6], 15, sineTable[58].toInt())
        b = roundI(b, c, d, a, x[13], 21, sineTable[59].toInt())
        a = roundI(a, b, c, d, x[4], 6, sineTable[60].toInt())
        d = roundI(d, a, b, c, x[11], 10, sineTable[61].toInt())
        c = roundI(c, d, a, b, x[2], 15, sineTable[62].toInt())
        b = roundI(b, c, d, a, x[9], 21, sineTable[63].toInt())

        // clear the decoded block words
        Arrays.fill(x, 0)

        // Adds the working values back into the chaining state; Int addition wraps modulo 2^32,
        // which keeps the sum within 32 bits.
        state[0] += a
        state[1] += b
        state[2] += c
        state[3] += d
    }

    companion object {
        /**
         * Returns b + rotateLeft(a + F + x + t, s), where F takes bits of c where b is 1 and bits
         * of d where b is 0; all sums wrap modulo 2^32.
         */
        private fun roundF(a: Int, b: Int, c: Int, d: Int, x: Int, s: Int, t: Int): Int {
            return IntBits.rotateLeft(((c and b) or (d and b.inv())) + (a + x + t), s) + b
        }

        /**
         * Same step shape as roundF, but the selector is d: bits come from b where d is 1 and from
         * c where d is 0.
         */
        private fun roundG(a: Int, b: Int, c: Int, d: Int, x: Int, s: Int, t: Int): Int {
            return IntBits.rotateLeft(((c and d.inv()) or (b and d)) + (a + x + t), s) + b
        }

        /**
         * Same step shape, with the parity (XOR) of b, c and d as the mixing value.
         */
        private fun roundH(a: Int, b: Int, c: Int, d: Int, x: Int, s: Int, t: Int): Int {
            return IntBits.rotateLeft((b xor c xor d) + (a + x + t), s) + b
        }

        /**
         * Same step shape, with c XOR (b OR NOT d) as the mixing value.
         */
        private fun roundI(a: Int, b: Int, c: Int, d: Int, x: Int, s: Int, t: Int): Int {
            return IntBits.rotateLeft((c xor (b or d.inv())) + (a + x + t), s) + b
        }

        // decodes each string digit by digit (character code minus 35) into a number
        private fun getInts(encoded: Array<String>): LongArray {
            // One output entry per input string, in the same order, so an empty array gives an
            // empty table.
            val table = LongArray(encoded.size)
            for (i in encoded.indices) {
                var value = 0L
                for (ch in encoded[i]) {
                    // Reads the string as base-10 digits, most significant first; for "&#(" the
                    // codes 38, 35, 40 give digits 3, 0, 5 and the value 305. Characters outside
                    // '#'..',' give digits outside 0-9 with no check, and Long overflow wraps
                    // silently.
                    value = value * 10 + (ch.code - 35)
                }
                // An empty string leaves value at 0.
                table[i] = value
            }
            return table
        }

        /**
         * Decoded once when the companion object initialises, which happens before any
         * constructor's reset reads it; the four strings become the four state words in order.
         */
        private val initState = getInts(
            arrayOf(
                "\$*&%(+'\$,&",
                "'#%&%&&'\$*",
                "%()%&+&\$#%",
                "%*\$*&&+*+"
            )
        )

        //内建表格
        private val sineTable = getInts(
            arrayOf(
                "&)\$'#,#&)#",
                "&,#('#%*\$#",
                ")#)\$#(+\$,",
                "&%(#''\$,))",
                "'\$\$+('+&,,",
                "\$%###+#'%)",
                "%+%\$*&(,((",
                "'%',%)\$&\$&",
                "\$**##&('\$)",
                "%&&)((%+*,",
                "'%,',%(%&&",
                "%&#'()&\$&'",
                "\$+#')#&)+%",
                "'%(')%)\$,(",
                "%*,%,)(##)",
                "\$%&)(&(&%,",
                "'\$%,\$*#*+)",
                "&%%(')())'",
                ")'&*\$**\$&",
                "&,%\$#),,,'",
                "&(,&'#+)#(",
                "&+#\$)#+&",
                "&)&''++,)\$",
                "&++,'%,''+",
                "()+'')'&+",
                "&%*(\$)&)#)",
                "'\$#*)#&&&(",
                "\$\$)&(&\$(#\$",
                "%+(#%+(+%,",
                "'%'&()&(\$%",
                "\$*&(&%+'*&",
                "%&)+&(,()%",
                "'%,'(++*&+",
                "%%*%&,%+&&",
                "\$+&,#&#()%",
                "'%(,)(**'#",
                "%*)&,*(%&)",
                "\$%*%+,&&(&",
                "'\$&,'),))'",
                "&%##%&))()",
                ")+\$%*,\$*'",
                "&,&)'&##*'",
                "&(*%''(&\$*",
                "*)#%,\$+,",
                "&)(')#%+#,",
                "&+*&\$(\$')\$",
                "(&#*'%(%#",
                "&%,,)%+)'(",
                "'#,)&&)'(%",
                "\$\$%)+,\$'\$(",
                "%+*+)\$%&,\$",
                "'%&*(&&%'\$",
                "\$*##'+((*\$",
                "%&,,,+#),#",
                "'%,&,\$(**&",
                "%%'##''',*",
                "\$+*&&\$&&(,",
                "'%)'&((((%",
                "%*&'*)+,\$)",
                "\$&#,\$(\$)',",
                "'\$','''%%)",
                "&\$*'*(),\$*",
                "*\$+*+*%(,",
                "&,(\$'+\$*'("
            )
        )

    }
}
