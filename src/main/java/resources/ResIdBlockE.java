/*
 * Holds one integer identifier as a public compile-time constant for other code.
 */
package resources;

public final class ResIdBlockE {
    public final static int resId = 2131230827;
}
