package hu.obroria.framework.core;

/**
 * The data-binding ids of the bindable properties and variables.
 */
public class BR {
    public static final int _all = 0;
    public static final int fullName = 1;
    public static final int noNetwork = 2;
    public static final int processing = 3;
    public static final int versionName = 4;
    public static final int viewmodel = 5;
}
