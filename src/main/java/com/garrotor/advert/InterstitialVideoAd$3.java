/*
 * Timeout timer paired with the listener in InterstitialVideoAd$2. If the countdown expires before
 * that listener cancels it, the timer passes the listener to player.u, releases the player, clears
 * the static activePlayer and calls finishAd on the ad. onTick is empty, so only expiry has any
 * effect.
 */
package com.garrotor.advert;

import android.os.CountDownTimer;

import com.google.android.exoplayer2.d0_2;

class InterstitialVideoAd$3 extends CountDownTimer {
  final InterstitialVideoAd interstitialVideoAd;
  final d0_2 player;
  final com.google.android.exoplayer2.w_2.b_2 listener;

  InterstitialVideoAd$3(final InterstitialVideoAd interstitialVideoAd, long millisInFuture, final long countDownInterval, d0_2 player, com.google.android.exoplayer2.w_2.b_2 listener) {
    super(millisInFuture, countDownInterval);
    this.interstitialVideoAd = interstitialVideoAd;
    this.player = player;
    this.listener = listener;
  }

  @Override
  public void onFinish() {
    this.player.u(this.listener);
    this.player.release();
    InterstitialVideoAd.activePlayer = null;
    this.interstitialVideoAd.finishAd();
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }
}
