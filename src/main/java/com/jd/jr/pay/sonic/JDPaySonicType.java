/*
 * Two channel modes, standard and ultrasonic, with an integer mapping.
 */
package com.jd.jr.pay.sonic;

/**
 * @类名： JDPaySonicType
 * @包名： com.jd.jr.pay.sonic.JDPaySonicType
 */
public enum JDPaySonicType {

    /** 标准接入 */
    JDPaySonicTypeStand,
    /** 超声接入 */
    JDPaySonicTypeUltrasonic;

    /**
     * Maps 0 to ultrasonic and 1 to standard; any other number returns null, so callers must check
     * the result.
     */
    public static JDPaySonicType createStreamMode(int num) {
        JDPaySonicType jdPaySonicType = null;
        switch (num) {
            case 0:
                jdPaySonicType = JDPaySonicTypeUltrasonic;
                break;
            case 1:
                jdPaySonicType = JDPaySonicTypeStand;
                break;
        }
        return jdPaySonicType;
    }
}
