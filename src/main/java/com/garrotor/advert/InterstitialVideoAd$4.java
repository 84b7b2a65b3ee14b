/*
 * Prepared callback for the MediaPlayer path of InterstitialVideoAd. When preparation completes,
 * it cancels and nulls the ad's timeout timer and removes itself via setOnPreparedListener(null).
 * It then starts InterstitialVideoAdActivity for the held ad resource and config with the last
 * argument false, and clears adResource on the ad.
 */
package com.garrotor.advert;

import android.content.Context;
import android.media.MediaPlayer;

import com.garrotor.advert.vast.InterstitialVideoAdActivity;

class InterstitialVideoAd$4 implements MediaPlayer.OnPreparedListener {
  final InterstitialVideoAd interstitialVideoAd;
  final MediaPlayer mediaPlayer;

  InterstitialVideoAd$4(InterstitialVideoAd interstitialVideoAd, MediaPlayer mediaPlayer) {
    this.interstitialVideoAd = interstitialVideoAd;
    this.mediaPlayer = mediaPlayer;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    this.interstitialVideoAd.countDownTimer.cancel();
    this.interstitialVideoAd.countDownTimer = null;
    this.mediaPlayer.setOnPreparedListener(null);
    InterstitialVideoAd interstitialVideoAd = this.interstitialVideoAd;
    Context context = interstitialVideoAd.context;
    context.startActivity(InterstitialVideoAdActivity.createIntent(context, interstitialVideoAd.adResource, interstitialVideoAd.adConfig, false));
    this.interstitialVideoAd.adResource = null;
  }
}
