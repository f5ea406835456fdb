package com.jalvofen.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * BigDecimal因为超越了基本数据类型的表达范围,因此有更广泛的运用场景,尤其在表示货币时
 * <p/>
 * 如果使用适度,将会增加开发速度和减少出错概率
 * <p/>
 * 快速构建BitInteger(new BitInteger(xxx); //xxx可以是基本数据类型
 * <p/>
 * BigDecimal可以进行运算的方法有:加(add),减(subtract),乘(multiply),除(divide)
 * <p/>
 * 因为BigDecmial被设计成为不可被更改的,因此它无法像StringBuilder一样没有返回值
 * <p/>
 * 只要记住所有BigDecmial的add,subtract,multipy,devide并没有修改自身值,而是返回一个新的BigDecimal.
 * <p/>
 */
public class BigDecimalUtil {

    /**
     * 提供精确的加法运算。
     *
     * @param val1 被加数
     * @param val2 加数
     * @return 两个参数的和
     */
    public static String add(String val1, String val2) {

        // Strings are parsed exactly, so "0.1" + "0.2" gives "0.3". A null or non-numeric string
        // throws.
        BigDecimal bigDecimal = new BigDecimal(val1);
        return bigDecimal.add(new BigDecimal(val2)).toString();
    }

    /**
     * 提供精确的比较
     *
     * @param val1 被比较数
     * @param val2 比较数
     * @return
     */
    public static int compare(double val1, double val2) {

        // valueOf uses the double's shortest decimal form, so 0.1 compares as 0.1 rather than as
        // its binary expansion. The result is -1, 0 or 1.
        BigDecimal bigDecimal1 = BigDecimal.valueOf(val1);
        BigDecimal bigDecimal2 = BigDecimal.valueOf(val2);
        return bigDecimal1.compareTo(bigDecimal2);
    }

    /**
     * 浮点数除法的API提供
     *
     * @param val1
     * @param val2
     * @return
     */
    public static double divide(double val1, double val2) {

        // DECIMAL64 keeps 16 significant digits, e.g. 1/3 gives 0.3333333333333333. A zero divisor
        // throws ArithmeticException.
        BigDecimal bigDecimal1 = BigDecimal.valueOf(val1);
        BigDecimal bigDecimal2 = BigDecimal.valueOf(val2);
        // 限定精度，避免无限循环小数抛出异常
        return bigDecimal1.divide(bigDecimal2, MathContext.DECIMAL64).doubleValue();
    }

    /**
     * 浮点数除法的API提供
     *
     * @param val1
     * @param val2
     * @return
     */
    public static float divide(int val1, int val2) {

        BigDecimal bigDecimal1 = new BigDecimal(val1);
        BigDecimal bigDecimal2 = new BigDecimal(val2);

        // Ten decimal places with half-up rounding, so 2/3 gives 0.6666666667 before the float
        // conversion. A val2 of 0 throws.
        BigDecimal ret = bigDecimal1.divide(bigDecimal2, 10, RoundingMode.HALF_UP);
        return ret.floatValue();
    }

    public static float divide(int val1, int val2, int scale) {

        BigDecimal bigDecimal1 = new BigDecimal(val1);
        BigDecimal bigDecimal2 = new BigDecimal(val2);

        // A negative scale rounds to tens, hundreds and so on. A val2 of 0 throws.
        BigDecimal ret = bigDecimal1.divide(bigDecimal2, scale, RoundingMode.HALF_UP);
        return ret.floatValue();
    }

    public static float divide(float val1, float val2, int scale) {

        // Each float is read from its shortest decimal form, so 1.005f is 1.005 before dividing.
        BigDecimal bigDecimal1 = new BigDecimal(Float.toString(val1));
        BigDecimal bigDecimal2 = new BigDecimal(Float.toString(val2));

        BigDecimal ret = bigDecimal1.divide(bigDecimal2, scale, RoundingMode.HALF_UP);
        return ret.floatValue();
    }

    /**
     * @param value                需要设置小数的数
     * @param numberOfKeepDecimals 需要保存的小数位数
     * @return
     */
    public static double keepDecimal(double value, int numberOfKeepDecimals) {
        // Rounds half up on the decimal form: 2.345 kept to 2 places gives 2.35, and 0 places
        // gives a whole number.
        BigDecimal bd = BigDecimal.valueOf(value);
        //0代表不保留小数，即保留整数
        //第二个参数要要设置保留小数的最大位数
        return bd.setScale(numberOfKeepDecimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * @param value                需要设置小数的数
     * @param numberOfKeepDecimals 需要保存的小数位数
     * @return
     */
    public static double keepDecimal(float value, int numberOfKeepDecimals) {
        // The float is read from its shortest decimal form, so 1.005f kept to 2 places gives 1.01.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        //0代表不保留小数，即保留整数
        //第二个参数要要设置保留小数的最大位数
        return bd.setScale(numberOfKeepDecimals, RoundingMode.HALF_UP).doubleValue();
    }

}
