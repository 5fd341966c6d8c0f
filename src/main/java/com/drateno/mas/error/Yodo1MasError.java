package com.drateno.mas.error;

/**
 * An error of the mediation layer or of an ad network, with its code.
 */
public class Yodo1MasError extends Exception {
    public final int code;

    public Yodo1MasError(int code, String message) {
        super(message);
        this.code = code;
    }
}
