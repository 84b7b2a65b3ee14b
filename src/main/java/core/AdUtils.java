package core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers of the ad library: JSON lists, sizes, opening a click URL and calling tracking URLs.
 */
public final class AdUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient();

	private AdUtils() {
	}

	/** The strings of the array; empty for none. */
	public static List<String> jsonArrayToList(JSONArray array) {
		List<String> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** Hands the URL to Android. */
	public static void openUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			AdLogger.getInstance().log(AdLogger.Category.INA, "No activity opens " + url);
		}
	}

	/** Calls each tracking URL of the event (GET) in the background. */
	public static void fireTrackers(final AdType adType, final String event, List<String> urls) {
		if (urls == null) return;
		for (final String url : urls) {
			Request request;
			try {
				request = new Request.Builder().url(url).build();
			} catch (IllegalArgumentException e) {
				AdLogger.getInstance().logForAdType(adType, "Bad " + event + " tracker " + url);
				continue;
			}
			CLIENT.newCall(request).enqueue(new Callback() {
				@Override
				public void onResponse(Call call, Response response) {
					response.close();
				}

				@Override
				public void onFailure(Call call, IOException e) {
					AdLogger.getInstance().logForAdType(adType, event + " tracker failed: " + url);
				}
			});
		}
	}
}
