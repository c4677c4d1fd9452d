// Stand-in for the ad SDK's AdError: what a failed load reports (only when a test asks for no fill, with no ad network here).
package com.facebook.ads;

public class AdError {
}
