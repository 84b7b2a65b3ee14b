/*
 * Usable as a Runnable, which ignores the outcome, or through upload, which returns it. Plain
 * files are zipped under the server logger's current-file lock and removed only when zipping
 * succeeds; the archives are then listed and sent after the lock is released.
 */
package core;

import android.content.Context;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.logger.ServerLogger;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

/**
 * Sends the log files to the server: notes why in the app log, archives the plain log files (today's too) and
 * uploads every archive; those the server took are deleted.
 */
public class LogUploadRunnable implements Runnable {

    private final String source;

    public LogUploadRunnable(String source) {
        this.source = source;
    }

    @Override
    public void run() {
        upload();
    }

    /** Whether every archive was uploaded. */
    public boolean upload() {
        ServerLogger.writeIntoLogFile("Logs sent: " + source + "\n", "appLog");
        Context context = PingerApplication.getInstance().getApplicationContext();
        File logsDir = new File(context.getFilesDir(), "logs");
        synchronized (ServerLogger.currentLogFileLock) {
            File[] plainFiles = logsDir.listFiles((dir, name) -> name.endsWith(".log") && name.contains(ServerLogger.LOG_FILE_SEPARATOR));
            for (File file : plainFiles == null ? new File[0] : plainFiles) {
                // The name before its first dot is split on the log separator: part 0 parses as
                // the date, part 1 is the log type used in the zip's name.
                String[] dateAndType = file.getName().split("\\.")[0].split(ServerLogger.LOG_FILE_SEPARATOR);
                try {
                    Date date = ServerLogger.simpleDateFormat.parse(dateAndType[0]);
                    String zipName = ServerLogger.getZipFileName(context, date, dateAndType[1]);
                    if (ServerLogger.createZipFile(context, file.getName(), zipName, file.length())) {
                        file.delete();
                    }
                } catch (ParseException e) {
                    // A file whose date will not parse is logged and left in place, not zipped or
                    // deleted.
                    ServerLogger.logException(e, false);
                }
            }
        }
        File[] archives = logsDir.listFiles(ServerLogger.filenameFilter);
        // When the logs folder cannot be listed, an empty array is passed on instead of null.
        return ServerLogger.uploadFilesToServer(archives == null ? new File[0] : archives);
    }
}
