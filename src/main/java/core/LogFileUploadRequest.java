package core;

import android.os.Message;
import android.util.Base64;

import com.galvidex.common.config.PingerNetworkConfig;
import com.galvidex.common.messaging.MessageUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one log file to the server (POST /1.0/logs: its name and Base64 bytes), on the calling thread.
 */
public class LogFileUploadRequest {

    private final File file;

    public LogFileUploadRequest(File file) {
        this.file = file;
    }

    /** The result: arg1 is 0 once the server took the file, a negative error code otherwise. */
    public Message send() {
        Message message = Message.obtain();
        try {
            String body = new JSONObject()
                    .put("fileName", file.getName())
                    .put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP))
                    .toString();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(new PingerNetworkConfig().getServerUrl() + "/1.0/logs")
                    .post(RequestBody.create(body, MediaType.get("application/json")))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                message.arg1 = response.isSuccessful() ? 0 : -response.code();
            }
        } catch (IOException e) {
            message.arg1 = MessageUtils.ERROR_IO;
        } catch (Exception e) {
            message.arg1 = -1;
        }
        return message;
    }
}
