// Stand-in for the ad SDK's AdError: what a failed load reports (never, with no ad network here).
package com.facebook.ads;

public class AdError {
}
