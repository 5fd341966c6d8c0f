package com.drateno.mas.event;

import com.drateno.mas.Yodo1Mas;

/**
 * What happened to an ad: 1001 opened, 1002 closed, 1003 loaded, 2001 reward earned, or an error's
 * code.
 */
public class Yodo1MasAdEvent {
    public final int code;
    public final Yodo1Mas.AdType type;
    public final String message;

    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type, String message) {
        this.code = code;
        this.type = type;
        this.message = message;
    }
}
