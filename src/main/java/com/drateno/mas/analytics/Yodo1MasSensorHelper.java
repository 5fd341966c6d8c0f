package com.drateno.mas.analytics;

/**
 * Results of ad requests, as the adapters track them. No analytics service is joined: the
 * adapters log them.
 */
public class Yodo1MasSensorHelper {
    public enum AdResult {SUCCESS, FAIL}
}
