package com.prirevik.common.hashing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job M5: the joined data hashed to upper-case hex, the data itself when the digest is unknown. */
public class HashUtilTest {

    @Test
    public void hashesJoinedDataToUpperHex() {
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", HashUtil.hash("SHA-1", "a", "bc"));
    }

    @Test
    public void unknownDigestGivesTheDataBack() {
        assertEquals("abc", HashUtil.hash("NO-SUCH-DIGEST", "a", "bc"));
    }
}
