/*
 * Runs under Robolectric and checks that N2JHeapSize.getHeapSize() returns three KB figures for
 * native and then three for app, in the exact bracketed format.
 */
package com.dratatix.trans.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class N2JHeapSizeTest {

    @Test
    public void reportsNativeThenAppHeapInKb() {
        Matcher m = Pattern.compile("native\\[\\d+KB,\\d+KB,\\d+KB\\],app\\[(\\d+)KB,\\d+KB,\\d+KB\\];")
                .matcher(N2JHeapSize.getHeapSize());
        assertTrue(m.matches());
        // The first app figure must equal the JVM max heap in KB, for example 268435456 bytes
        // gives 262144.
        assertEquals(Runtime.getRuntime().maxMemory() / 1024, Long.parseLong(m.group(1)));
    }
}
