import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Replacement for the fixed-point math library the phone build links, which no registry serves.
 * A number is a long with a settable count of fractional bits; the arithmetic runs through double.
 * A result with no real value (division by zero, sqrt of a negative, log of 0 or less, asin or
 * acos beyond 1, pow with no real result) throws ArithmeticException.
 */
public class MathFP {

    private static int precision;

    public static long E;
    public static long PI;

    static {
        setPrecision(24);
    }

    /** Sets the count of fractional bits for all later calls, E and PI included. */
    public static void setPrecision(int bits) {
        precision = bits;
        E = fp(Math.E);
        PI = fp(Math.PI);
    }

    private static double value(long x) {
        return x / (double) (1L << precision);
    }

    private static long fp(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new ArithmeticException("no real result");
        }
        return Math.round(d * (1L << precision));
    }

    public static long toFP(String s) {
        return fp(Double.parseDouble(s));
    }

    /** A whole number. */
    public static long toFP(long n) {
        return n << precision;
    }

    /** The whole part, cut toward zero. */
    public static long toLong(long x) {
        return (long) value(x);
    }

    /** Always a point and that many decimals, rounded half up: toString(-2.5, 5) is "-2.50000". */
    public static String toString(long x, int decimals) {
        return new BigDecimal(x).divide(BigDecimal.valueOf(1L << precision))
                .setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static long add(long a, long b) {
        return a + b;
    }

    public static long sub(long a, long b) {
        return a - b;
    }

    public static long mul(long a, long b) {
        return fp(value(a) * value(b));
    }

    public static long div(long a, long b) {
        return fp(value(a) / value(b));
    }

    public static long pow(long a, long b) {
        return fp(Math.pow(value(a), value(b)));
    }

    public static long sqrt(long x) {
        return fp(Math.sqrt(value(x)));
    }

    /** The natural logarithm. */
    public static long log(long x) {
        return fp(Math.log(value(x)));
    }

    public static long sin(long x) {
        return fp(Math.sin(value(x)));
    }

    public static long cos(long x) {
        return fp(Math.cos(value(x)));
    }

    public static long asin(long x) {
        return fp(Math.asin(value(x)));
    }

    public static long acos(long x) {
        return fp(Math.acos(value(x)));
    }

    public static long atan(long x) {
        return fp(Math.atan(value(x)));
    }

    public static long abs(long x) {
        return Math.abs(x);
    }
}
