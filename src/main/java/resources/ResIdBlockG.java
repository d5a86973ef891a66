/*
 * Holds one integer identifier as a public compile-time constant for other code.
 */
package resources;

public final class ResIdBlockG {
    public final static int resId = 2131492969;
}
