/*
 * Empty class used as the metric argument type of JniPrtListener.onMetric.
 */
package com.dratatix.trans.jni;

public class N2JMetric {
}
