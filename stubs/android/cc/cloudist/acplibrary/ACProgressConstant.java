// Stand-in for ACProgress (cc.cloudist.acplibrary): the spin-direction constant the callers pass.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
