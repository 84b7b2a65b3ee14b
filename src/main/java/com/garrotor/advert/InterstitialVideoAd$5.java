/*
 * Timeout for the MediaPlayer path. If the countdown expires before InterstitialVideoAd$4 cancels
 * it, the player's prepared listener is removed, the player is released, the static activePlayer
 * is cleared and the ad's finishAd runs. onTick is empty, so only expiry matters.
 */
package com.garrotor.advert;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

class InterstitialVideoAd$5 extends CountDownTimer {
  final InterstitialVideoAd interstitialVideoAd;
  final MediaPlayer mediaPlayer;

  InterstitialVideoAd$5(final InterstitialVideoAd interstitialVideoAd, long millisInFuture, final long countDownInterval, MediaPlayer mediaPlayer) {
    super(millisInFuture, countDownInterval);
    this.interstitialVideoAd = interstitialVideoAd;
    this.mediaPlayer = mediaPlayer;
  }

  @Override
  public void onFinish() {
    this.mediaPlayer.setOnPreparedListener(null);
    this.mediaPlayer.release();
    InterstitialVideoAd.activePlayer = null;
    this.interstitialVideoAd.finishAd();
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }
}
