/*
 * Player listener that acts only when playbackState equals 3 and ignores every other state. It
 * then cancels and clears the ad's pending countDownTimer, passes itself to player.u, and opens
 * InterstitialVideoAdActivity for the held ad resource and config with the last argument true.
 * Finally it clears adResource on the ad.
 */
package com.garrotor.advert;

import android.content.Context;

import com.google.android.exoplayer2.d0_2;
import com.garrotor.advert.vast.InterstitialVideoAdActivity;

class InterstitialVideoAd$2 implements com.google.android.exoplayer2.w_2.b_2 {
  final InterstitialVideoAd interstitialVideoAd;
  final d0_2 player;

  InterstitialVideoAd$2(InterstitialVideoAd interstitialVideoAd, d0_2 player) {
    this.interstitialVideoAd = interstitialVideoAd;
    this.player = player;
  }

  @Override // com.google.android.exoplayer2.w_2.b_2
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    if (playbackState == 3) {
      this.interstitialVideoAd.countDownTimer.cancel();
      this.interstitialVideoAd.countDownTimer = null;
      this.player.u(this);
      InterstitialVideoAd interstitialVideoAd = this.interstitialVideoAd;
      Context context = interstitialVideoAd.context;
      context.startActivity(InterstitialVideoAdActivity.createIntent(context, interstitialVideoAd.adResource, interstitialVideoAd.adConfig, true));
      this.interstitialVideoAd.adResource = null;
    }
  }
}
