package com.smart.ad.message.puifunny;

import com.smart.ad.message.base.MessageActivity;

/**
 * A screen of the ad library that shows no interstitial on resume.
 */
public class LAcceleratesmartActivity extends MessageActivity {
}
