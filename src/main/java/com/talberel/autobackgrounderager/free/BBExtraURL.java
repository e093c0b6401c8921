package com.talberel.autobackgrounderager.free;

//////////////////////////////////////////////////////////////////////
// BB EXTRA URL BB EXTRA URL
//////////////////////////////////////////////////////////////////////
public class BBExtraURL
{
    // Interstitial ad unit id. This is the ad service's public test unit, which serves only test
    // ads and belongs to no account.
    public static final String adUnitId = "ca-app-pub-3940256099942544/1033173712";
}
