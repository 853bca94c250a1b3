// Stand-in for Google Mobile Ads (no ad server here): what answered a banner's load.
package com.google.android.gms.ads;

public class ResponseInfo {
}
